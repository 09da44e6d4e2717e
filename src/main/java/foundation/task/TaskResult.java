/*
 * Holder pairing a computed result with any exception raised instead.
 */
package foundation.task;

class TaskResult<Result> {

    public Result result;
    public Exception exception;
}
