/*
 * Receives raw update-check response text, or an error aborting the check.
 */
package foundation.update;

public interface ICheckAgent {

    /**
     * 网络请求返回的数据
     */
    void setInfo(String info);

    /**
     * 设置错误，用于中断
     */
    void setError(UpdateError error);

}
