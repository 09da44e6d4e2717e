/*
 * Shows an update prompt that drives the agent's update or ignore actions.
 */
package foundation.update;

public interface IUpdatePrompter {
    /**
     * 显示一个提示框，使用户去完成，忽略更新、执行下载等
     */
    void prompt(IUpdateAgent agent);
}
