// Stand-in for Google Analytics' ExceptionReporter (not the real one): reports nothing and passes the crash on to the handler it wraps.
package com.google.android.gms.analytics;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previousHandler;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler previousHandler, Context context) {
        this.previousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
