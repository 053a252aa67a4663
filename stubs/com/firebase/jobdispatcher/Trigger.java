// Stand-in for Firebase JobDispatcher's Trigger (not the real one).
package com.firebase.jobdispatcher;

public final class Trigger {

    public static JobTrigger executionWindow(int windowStart, int windowEnd) {
        return new JobTrigger(windowStart, windowEnd);
    }
}
