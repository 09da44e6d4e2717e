/*
 * Callbacks for a download's start, integer progress, and finish.
 */
package foundation.update;

public interface OnDownloadListener {

    void onStart();

    void onProgress(int progress);

    void onFinish();
}
