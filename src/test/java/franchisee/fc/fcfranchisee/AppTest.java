package franchisee.fc.fcfranchisee;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.StandInServer;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.database.dao.DBMethods;
import franchisee.fc.fcfranchisee.networking.BaseUrls;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-in server runs in process and starts each test from its seed;
 * the app runs under Robolectric and talks to it over HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = StandInServer.start();
        server.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, where Volley delivers its replies, until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Stores the seeded auditor as LoginActivity does, and the server's base url as the splash does. */
    protected void logIn() {
        MyPreferenceManager prefs = new MyPreferenceManager(app);
        prefs.setBooleanPreferences(MyPreferenceManager.ISLOGGED_IN, true);
        prefs.setStringPreferences(MyPreferenceManager.USER_ID, "42");
        prefs.setStringPreferences(MyPreferenceManager.USER_EMAIL, "auditor@example.com");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(BaseUrls.KEY_BASE_URL_LIVE, StandInServer.BASE_URL).commit();
    }

    /** The ids of the subcategories of a visit that completion still lists as unrated. */
    protected static List<String> unrated(String visitId) {
        List<String> subcats = new ArrayList<>();
        Cursor c = new DBMethods().getStatusOfRatedSubCat(visitId);
        while (c != null && c.moveToNext()) subcats.add(c.getString(c.getColumnIndex("subCategoryId")));
        if (c != null) c.close();
        return subcats;
    }

    protected void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
