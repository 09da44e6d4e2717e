package foundation.update;

/**
 * 检查或下载更新时的错误，交给 ICheckAgent / IDownloadAgent.setError 和 OnFailureListener
 */
public class UpdateError extends Exception {
}
