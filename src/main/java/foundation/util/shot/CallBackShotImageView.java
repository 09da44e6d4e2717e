/*
 * Callback interface that delivers the file path of a newly detected screenshot image.
 */
package foundation.util.shot;

/**
 * 收到新截图路径的回调
 */
public interface CallBackShotImageView {

    void onRefresh(String imagePath);
}
