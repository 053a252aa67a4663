/*
 * Tests for the app's start: the splash screen checking the server version and moving to log-in,
 * retrying when offline, and showing an upgrade prompt when the server asks for a newer version.
 * They also cover log-in field checks and refusal, the visits screen's four tabs with their row
 * counts, and its offline refresh and error screens. The server state, logIn, launch, waitFor,
 * click and goOffline are inherited from AppTest; goOnline is defined here to undo goOffline.
 * Screens are driven through Robolectric controllers and the main looper is idled by hand so that
 * posted and delayed work runs.
 */
package franchisee.fc.fcfranchisee;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.StandInServer;
import franchisee.fc.fcfranchisee.Activities.LoginActivity;
import franchisee.fc.fcfranchisee.Activities.SplashActivity;
import franchisee.fc.fcfranchisee.Activities.VisitsActivity;
import franchisee.fc.fcfranchisee.Utils.IntentUtils;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.networking.BaseUrls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void splashChecksTheVersionAndOpensLogIn() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the paused main looper's clock by one second so delayed work the splash posted
        // to it gets a chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The reached screen is printed before the assertion so a failing run shows where the
        // splash went instead.
        System.out.println("Reached screen: " + next.getComponent().getShortClassName());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(StandInServer.BASE_URL, BaseUrls.getBaseUrl());
        // The splash also stores the URL configuration; a non-null upload URL in the "live" config
        // shows it was saved.
        assertNotNull(new MyPreferenceManager(app).getUrlConfig("live").getGetUploadImageToS3Url());
    }

    @Test
    public void splashAnimationLetsAResumeRetryAnOfflineStart() throws Exception {
        goOffline();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        final SplashActivity splash = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With no network the splash starts nothing.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        goOnline();
        // Pausing and resuming the splash makes it try again, now online.
        controller.pause().resume();
        waitFor("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upgradeDialogShowsWhenTheServerNeedsANewerVersion() throws Exception {
        // The server now reports version 2, which the app treats as needing an upgrade.
        server.setVersionNo(2);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A ProgressDialog can be the latest dialog while the check runs, so only a different
        // showing dialog counts as the upgrade prompt.
        waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));

        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.update_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's work on the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=franchisee.fc.fcfranchisee", shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void logInGoesThroughBothCallsToTheVisitsInTheirTabs() throws Exception {
        final LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.etId)).setText("auditor@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret");
        click(login, R.id.btnLogin);
        waitFor("the visits screen", () -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = nextStarted(login);
        assertEquals(VisitsActivity.class.getName(), next.getComponent().getClassName());
        // The user id "42" comes from the server's log-in reply and is kept in preferences for
        // later calls.
        assertEquals("42", new MyPreferenceManager(app).getStringPreferences(MyPreferenceManager.USER_ID));

        final VisitsActivity visits = launch(VisitsActivity.class, next);
        final TabLayout tabs = visits.findViewById(R.id.tab_layout_visits);
        // Four tabs appear once both calls have answered; their titles and row counts are then
        // checked in order.
        waitFor("the visits", () -> tabs.getTabCount() == 4);
        String[] titles = {"Scheduled", "Ongoing", "Visited", "Overdue"};
        int[] counts = {2, 1, 3, 1};
        ViewPager pager = visits.findViewById(R.id.viewpager_visits);
        for (int i = 0; i < 4; i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tvTitleTab);
            assertEquals(titles[i], title.getText().toString());
            pager.setCurrentItem(i);
            // Idling after changing page lets the pager create and lay out that page's fragment
            // before its rows are counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], counts[i], rowsOf(pager, i));
        }
    }

    @Test
    public void logInChecksItsFieldsAndRefusesWrongCredentials() throws Exception {
        final LoginActivity login = launch(LoginActivity.class, null);
        // With both fields empty, the username check fires first; the password check runs only
        // once a username is present.
        click(login, R.id.btnLogin);
        assertEquals("Please Enter Username", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.etId)).setText("auditor@example.com");
        click(login, R.id.btnLogin);
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.etPassword)).setText("wrong");
        click(login, R.id.btnLogin);
        waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Username or Password Invalid", message.getText().toString());
        assertNull(shadowOf(login).peekNextStartedActivity());
        // A refused log-in leaves the logged-in flag false.
        assertTrue(!new MyPreferenceManager(app).getBooleanPreferences(MyPreferenceManager.ISLOGGED_IN));
    }

    @Test
    public void visitsOpenTheDrawersTabAndShowRefreshAndErrorScreens() throws Exception {
        logIn();
        // selected_type 3 selects the fourth page, Overdue.
        Intent overdue = new Intent(app, VisitsActivity.class).putExtra("selected_type", 3).putExtra("showSelected", "overdue");
        final VisitsActivity visits = launch(VisitsActivity.class, overdue);
        final ViewPager pager = visits.findViewById(R.id.viewpager_visits);
        waitFor("the visits", () -> pager.getAdapter() != null);
        assertEquals(3, pager.getCurrentItem());

        goOffline();
        VisitsActivity offline = launch(VisitsActivity.class, overdue);
        // Offline, the screen shows its refresh layout instead of the list.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.llRefreshScreen).getVisibility());

        // The server does not know user id 999, so the refresh after going online gets the
        // "Unknown user" error.
        new MyPreferenceManager(app).setStringPreferences(MyPreferenceManager.USER_ID, "999");
        goOnline();
        click(offline, R.id.tvRefresh);
        final View error = offline.findViewById(R.id.llErrorLayout);
        waitFor("the error screen", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("Unknown user", ((TextView) offline.findViewById(R.id.tvError)).getText().toString());
    }

    private void goOnline() {
        // Sets a connected Wi-Fi network as active, undoing the inherited goOffline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    private static int rowsOf(ViewPager pager, int position) {
        // Asks the pager's adapter for the fragment of that page; it returns 0 rows when the list
        // has no adapter yet.
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        RecyclerView list = tab.getView().findViewById(R.id.rvSchVisitsList);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
