/*
 * Runs a subclass's onExecute on the AsyncTask background thread and stores either its return
 * value or any thrown Exception in a TaskResult. It then passes both to the subclass's
 * two-argument onPostExecute on the UI thread.
 */
package foundation.task;

import android.os.AsyncTask;

public abstract class MyAsyncTask<Result> extends AsyncTask<Void, Void, TaskResult<Result>> {

    @Override
    protected TaskResult<Result> doInBackground(Void... params) {
        TaskResult<Result> taskResult = new TaskResult<Result>();

        try {
            taskResult.result = onExecute();
        } catch (Exception ex) {
            taskResult.exception = ex;
        }

        return taskResult;
    }

    @Override
    protected void onPostExecute(TaskResult<Result> result) {
        onPostExecute(result.result, result.exception);
    }

    protected abstract Result onExecute() throws Exception;

    protected abstract void onPostExecute(Result result, Exception ex);
}
