// Stand-in for Google Analytics (play-services-analytics, not the real one): hands out trackers that report nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
    }

    public void setDryRun(boolean dryRun) {
    }

    // The tracker configuration is not read: nothing is sent anywhere.
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
