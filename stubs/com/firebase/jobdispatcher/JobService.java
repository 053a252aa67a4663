// Stand-in for Firebase JobDispatcher's JobService (not the real one): a Service that FirebaseJobDispatcher creates and starts itself.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    // Attaches the application context, then creates the service and starts the job, as the system would.
    void runJob(Context context, JobParameters job) {
        attachBaseContext(context);
        onCreate();
        onStartJob(job);
    }
}
