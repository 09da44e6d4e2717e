/*
 * Contract for a task that exposes a string identifier.
 */
package foundation.service;

public interface ITask {

    String getId();

}
