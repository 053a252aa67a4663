// Stand-in for Fabric's services.concurrency.AsyncTask (not the real one): runs its work as android.os.AsyncTask does.
package io.fabric.sdk.android.services.concurrency;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
