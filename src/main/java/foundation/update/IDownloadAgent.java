/*
 * Download listener that also exposes update info and accepts an aborting error.
 */
package foundation.update;

public interface IDownloadAgent extends OnDownloadListener {

    /**
     * 获取 UpdateInfo
     */
    UpdateInfo getInfo();

    /**
     * 设置错误，用于中断下载
     */
    void setError(UpdateError error);
}
