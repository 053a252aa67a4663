// Stand-in for Firebase JobDispatcher's JobParameters (not the real one): what a job's service is started with.
package com.firebase.jobdispatcher;

public interface JobParameters {
}
