// Stand-in for Firebase JobDispatcher's GooglePlayDriver (not the real one): carries the context the jobs run in.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {

    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }
}
