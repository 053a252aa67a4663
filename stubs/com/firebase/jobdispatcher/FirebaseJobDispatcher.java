// Stand-in for Firebase JobDispatcher (not the real one): runs a job's service on the main looper when its
// trigger window opens, and again after each window while the job recurs.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class FirebaseJobDispatcher {

    // The current schedule of each tag; a run whose schedule was replaced does nothing.
    private static final Map<String, Runnable> SCHEDULED = new HashMap<>();

    private final Context context;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.context = driver.context;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(final Job job) {
        synchronized (SCHEDULED) {
            if (SCHEDULED.containsKey(job.tag) && !job.replaceCurrent) {
                return;
            }
            final Handler handler = new Handler(Looper.getMainLooper());
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    synchronized (SCHEDULED) {
                        if (SCHEDULED.get(job.tag) != this) {
                            return;
                        }
                        if (job.recurring) {
                            handler.postDelayed(this, job.trigger.windowStart * 1000L);
                        } else {
                            SCHEDULED.remove(job.tag);
                        }
                    }
                    JobService service;
                    try {
                        service = job.service.newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException("Cannot create job service " + job.service, e);
                    }
                    service.runJob(context, job);
                }
            };
            SCHEDULED.put(job.tag, run);
            handler.postDelayed(run, job.trigger.windowStart * 1000L);
        }
    }
}
