/*
 * Pending update handle: read its info, perform the update, or ignore it.
 */
package foundation.update;

public interface IUpdateAgent {

    /**
     * 获取 UpdateInfo
     */
    UpdateInfo getInfo();

    /**
     * 执行更新
     */
    void update();

    /**
     * 忽略此次更新
     */
    void ignore();
}
