/*
 * Starts app-wide services and exposes them through a static singleton. onCreate sets up crash
 * reporting, Stetho, fonts and the analytics instance, and clears Glide's disk cache on a
 * background thread. It then gives the Volley queue and the analytics tracker to RequestHandler,
 * and creates the database helper last. getDB and closeDatabase share a synchronized counter, so
 * one writable database is opened for the first user and closed only when the count returns to
 * zero.
 */
package franchisee.fc.fcfranchisee;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.facebook.stetho.Stetho;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import franchisee.fc.fcfranchisee.Utils.FontManager;
import franchisee.fc.fcfranchisee.database.db_helper.DatabaseHelper;
import franchisee.fc.fcfranchisee.networking.RequestHandler;
import franchisee.fc.fcfranchisee.networking.VolleySingleton;

import io.fabric.sdk.android.Fabric;

public class AppController extends Application {



    private SQLiteDatabase database;
    /**
     * Open-reference count for the shared database, kept by getDB and closeDatabase.
     */
    private static int mCounter = 0;
    DatabaseHelper databaseHelper;
    private Context appContext;



    static AppController mInstance;

    private RequestQueue mRequestQueue;

    private static GoogleAnalytics sAnalytics;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        Stetho.initializeWithDefaults(this);
        FontManager.init();
        // Set during onCreate, so getInstance returns null if it is called before the application
        // is created.
        mInstance = this;
        appContext =this;

        sAnalytics = GoogleAnalytics.getInstance(this);

        VolleyLog.DEBUG = true;

        // Glide's clearDiskCache must not run on the main thread, hence the separate thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mInstance != null) {
                    try {
                        Glide.get(mInstance).clearDiskCache();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


        mRequestQueue = VolleySingleton.getInstance().getRequestQueue();


        // getTracker is called here, so the tracker and its exception handler are installed during
        // startup.
        RequestHandler.getInstance().setVolleyReqQueue(this.getApplicationContext(), mRequestQueue, getTracker(TrackerName.APP_TRACKER));


        // Runs last; a getDB call before this finds databaseHelper null, and the resulting
        // exception is caught and null is returned.
        initDataBaseHelper();
    }



    public static synchronized AppController getInstance() {
        return mInstance;
    }



    // Identifies a tracker; currently a single tracker is created regardless of the value.
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * trackerId is ignored; the first call builds one tracker from R.xml.global_tracker and every
     * later call returns it.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {


            if (mTracker == null) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
                analytics.setLocalDispatchPeriod(10);
                analytics.setDryRun(false);
                mTracker = analytics.newTracker(R.xml.global_tracker);


                // Wraps the previous default handler, so uncaught exceptions are reported and then
                // passed on to it.
                Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
                        mTracker, // Currently used Tracker.
                        Thread.getDefaultUncaughtExceptionHandler(), // Current default uncaught exception handler.
                        this);

                // Make myHandler the new default uncaught exception handler.
                Thread.setDefaultUncaughtExceptionHandler(myHandler);

            }
            return mTracker;

    }


    /**
     * Example: two callers take the DB and the count becomes 2. One close makes it 1, and the
     * second close makes it 0 and closes the database. The database is reopened when the count
     * becomes 1, or when it is null, in which case the count is reset to 1.
     */
    public synchronized SQLiteDatabase getDB() {
        mCounter++;
        if (mCounter == 1 || database == null) {
            try {
                mCounter = 1;
                database = databaseHelper.getWritableDatabase();
            } catch (SQLiteException dbex) {
                dbex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return database;
    }

    public synchronized void closeDatabase(SQLiteDatabase db) {
        mCounter--;
        // Closes only when the last holder releases it; earlier calls just lower the count.
        if (mCounter == 0 && db != null) {
            db.close();
        }
    }

    private void initDataBaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(appContext);

        }
    }




}
