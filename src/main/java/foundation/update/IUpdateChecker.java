/*
 * Checks the given URL for updates and reports through the agent.
 */
package foundation.update;

public interface IUpdateChecker {

    void check(ICheckAgent agent, String url);
}
