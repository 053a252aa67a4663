/*
 * Lets subclasses run on the executor from Utils.getCustomExecutorForAsyncTask instead of the
 * default AsyncTask executor, with or without parameters.
 */
package franchisee.fc.fcfranchisee.network;

import android.os.AsyncTask;

import franchisee.fc.fcfranchisee.Utils.Utils;

public abstract class CustomAsyncTask<P, S, T> extends AsyncTask<P, S, T> {
    public CustomAsyncTask() {
    }

    public AsyncTask<P, S, T> executeCustomTask(P... params) {
        return this.executeOnExecutor(Utils.getCustomExecutorForAsyncTask(), params);
    }
    public AsyncTask<P, S, T> executeCustomTask() {
        // Passes null as the params array, so doInBackground receives null.
        return this.executeOnExecutor(Utils.getCustomExecutorForAsyncTask(), null);
    }
}
