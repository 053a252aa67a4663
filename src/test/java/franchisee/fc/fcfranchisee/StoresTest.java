/*
 * Drives the store list, a store's report list, the visit-scheduling calendar and the start-visit
 * button through Robolectric, against the test server in `server` and the helpers inherited from
 * AppTest. Each test logs in first, directly or through openStoreList, then launches a screen and
 * waits for the server's rows before asserting. Screens are read through the helpers below. rows
 * lays out a recycler and flattens the visible text of each row, storeAction taps a store card and
 * one button of its dialog and returns the Intent that was started, and onDay pages the calendar
 * to a day's month, acts on that day's cell and pages back.
 */
package franchisee.fc.fcfranchisee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import backend.BackendState.Visit;
import backend.StandInServer;
import franchisee.fc.fcfranchisee.Activities.ActivityReportListOfStore;
import franchisee.fc.fcfranchisee.Activities.ActivityStoreList;
import franchisee.fc.fcfranchisee.Activities.ChecklistActivity;
import franchisee.fc.fcfranchisee.Activities.PersonsListActivity;
import franchisee.fc.fcfranchisee.Activities.SelfieActivity;
import franchisee.fc.fcfranchisee.Activities.SheduleVisitActivity;
import franchisee.fc.fcfranchisee.Activities.VisitsActivity;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.database.dao.DBMethods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store list and its search, a store's reports, scheduling visits, an unscheduled visit. */
public class StoresTest extends AppTest {

    @Test
    public void storeListShowsTheUsersStoresAndSearchFiltersThem() throws Exception {
        // openStoreList only returns once both of the user's stores are bound, so the row
        // assertions below see a loaded list.
        ActivityStoreList list = openStoreList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.cv_search_card_view).getVisibility());
        // Each row is the visible texts of one card joined by spaces, so a menu glyph shown on the
        // card ends each string.
        assertEquals("[101 Store A Pune ⋮, 102 Store B Mumbai ⋮]", rows(list, R.id.recycler_view).toString());

        // Setting text filters at once: "store b" matches Store B whatever the case, "101" matches
        // by store id, and empty text brings both rows back.
        EditText search = list.findViewById(R.id.edt_search_view);
        search.setText("store b");
        assertEquals("[102 Store B Mumbai ⋮]", rows(list, R.id.recycler_view).toString());
        search.setText("101");
        assertEquals("[101 Store A Pune ⋮]", rows(list, R.id.recycler_view).toString());
        search.setText("");
        assertEquals(2, rows(list, R.id.recycler_view).size());
    }

    @Test
    public void storeListOfflineShowsRefreshAndServerErrorShowsTheMessage() throws Exception {
        logIn();
        // Going offline before the launch makes the screen show its refresh layout instead of a
        // loaded list.
        goOffline();
        ActivityStoreList offline = launch(ActivityStoreList.class, new Intent(app, ActivityStoreList.class));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.llRefreshScreen).getVisibility());
        goOnline();
        // Tapping refresh once online loads the two stores into the same activity.
        click(offline, R.id.tvRefresh);
        waitFor("the stores", () -> rows(offline, R.id.recycler_view).size() == 2);

        // The next load is made for user id "99", and the server's error text for it must appear
        // on the error layout.
        new MyPreferenceManager(app).setStringPreferences(MyPreferenceManager.USER_ID, "99");
        ActivityStoreList failed = launch(ActivityStoreList.class, new Intent(app, ActivityStoreList.class));
        waitFor("the error screen", () -> failed.findViewById(R.id.llErrorLayout).getVisibility() == View.VISIBLE);
        assertEquals("Unknown user", ((TextView) failed.findViewById(R.id.tvError)).getText().toString());
    }

    @Test
    public void viewReportListsTheStoresReportsNewestFirstAndOpensOneReadOnly() throws Exception {
        // Marking visit 502 completed gives Store A a second report.
        server.visit("502").status = "completed"; // Store A now has reports of D-7 (rated 24/40) and D-3 (unrated)
        ActivityStoreList list = openStoreList();
        Intent intent = storeAction(list, 0, R.id.btnViewReport);
        assertEquals(ActivityReportListOfStore.class.getName(), intent.getComponent().getClassName());

        ActivityReportListOfStore reports = launch(ActivityReportListOfStore.class, intent);
        waitFor("the reports", () -> rows(reports, R.id.recycler_view).size() == 2);
        // Newest first: the report from three days ago comes before the one from seven days ago,
        // and the unrated report shows 0 out of 40.
        assertEquals("[Report 2 " + shown(-3) + " 0 (0/40), Report 1 " + shown(-7) + " 24 (24/40)]",
                rows(reports, R.id.recycler_view).toString());
        RecyclerView recycler = reports.findViewById(R.id.recycler_view);
        // The rating colour follows the score: red for the 0 row and green for the 24 row.
        assertEquals(ContextCompat.getColor(app, R.color.red300), rating(recycler, 0).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.green500), rating(recycler, 1).getCurrentTextColor());

        // Position 1 is the older report, which is visit 501, and it must open the checklist in
        // VIEW mode.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent checklist = nextStarted(reports);
        assertEquals(ChecklistActivity.class.getName(), checklist.getComponent().getClassName());
        assertEquals("501", checklist.getStringExtra("visitId"));
        assertEquals("101", checklist.getStringExtra("storeId"));
        assertEquals(EnumUtils.FlagType.VIEW, checklist.getSerializableExtra("flag"));
    }

    @Test
    public void viewCalendarSchedulesVisitsThatShowInTheVisitsList() throws Exception {
        ActivityStoreList list = openStoreList();
        Intent intent = storeAction(list, 0, R.id.btnViewcalendar);
        assertEquals(SheduleVisitActivity.class.getName(), intent.getComponent().getClassName());

        SheduleVisitActivity schedule = launch(SheduleVisitActivity.class, intent);
        // The calendar has loaded once visit 505 marks the day after tomorrow, and the day after
        // that has no marker yet.
        waitFor("the calendar's visits", () -> marker(schedule, 2) != null); // visit 505
        assertNull(marker(schedule, 3));
        // A visit type and two days are chosen before submitting, and the screen finishes after
        // the server accepts.
        click(schedule, R.id.rbVisitStore);
        tapDay(schedule, 1);
        tapDay(schedule, 3);
        click(schedule, R.id.getDateButton);
        waitFor("the schedule to be sent", schedule::isFinishing);
        assertEquals("Visit scheduled on 2 days", ShadowToast.getTextOfLatestToast());

        List<String> scheduled = new ArrayList<>();
        // Only Scheduled store-type visits of store 101 are gathered, and they must be exactly the
        // two picked days in that order.
        for (Visit v : server.visits()) {
            if (v.store_id.equals("101") && v.status.equals("Scheduled") && v.visit_for.equals("Store")) scheduled.add(v.date);
        }
        assertEquals("[" + day(1) + ", " + day(3) + "]", scheduled.toString());
        // A new screen with the same intent reloads from the server, so the new visit must now
        // mark day 3.
        SheduleVisitActivity again = launch(SheduleVisitActivity.class, intent);
        waitFor("the new visit on the calendar", () -> marker(again, 3) != null);

        // The visits screen only gets its pager adapter after loading, and its list must show both
        // new dates in display format.
        VisitsActivity visits = launch(VisitsActivity.class, new Intent(app, VisitsActivity.class));
        waitFor("the visits", () -> ((ViewPager) visits.findViewById(R.id.viewpager_visits)).getAdapter() != null);
        String shownVisits = rows(visits, R.id.rvSchVisitsList).toString();
        assertTrue(shownVisits, shownVisits.contains(Utils.getFormatedDate(day(1))));
        assertTrue(shownVisits, shownVisits.contains(Utils.getFormatedDate(day(3))));
    }

    @Test
    public void schedulingNeedsATypeAndADayFromTodayOn() throws Exception {
        logIn();
        SheduleVisitActivity schedule = launch(SheduleVisitActivity.class,
                new Intent(app, SheduleVisitActivity.class).putExtra("fcid", "101").putExtra("storeName", "Store A"));
        // Without a visit type the type message wins even though a day is selected.
        tapDay(schedule, 1);
        click(schedule, R.id.getDateButton);
        assertEquals("Please Select Visit Type", ShadowToast.getTextOfLatestToast());

        tapDay(schedule, 1); // unselects it again
        // With a type but no day, the date message shows.
        click(schedule, R.id.rbVisitStaff);
        click(schedule, R.id.getDateButton);
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());

        // Yesterday is refused with a toast and stays unselected, so the next submit still asks
        // for a date.
        tapDay(schedule, -1);
        assertEquals("Selected date should not less than current date", ShadowToast.getTextOfLatestToast());
        click(schedule, R.id.getDateButton);
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        assertFalse(schedule.isFinishing());
        // The visit count is still the fixture's 8, so nothing was sent.
        assertEquals(8, server.visits().size());
    }

    @Test
    public void schedulingThatTheServerRefusesShowsItsMessage() throws Exception {
        logIn();
        SheduleVisitActivity schedule = launch(SheduleVisitActivity.class,
                new Intent(app, SheduleVisitActivity.class).putExtra("fcid", "109").putExtra("storeName", "Store Z"));
        // The calendar must finish loading before a day is picked.
        waitFor("the calendar's visits", () -> marker(schedule, 2) != null);
        click(schedule, R.id.rbVisitStore);
        tapDay(schedule, 1);
        click(schedule, R.id.getDateButton);
        waitFor("the error screen", () -> schedule.findViewById(R.id.llErrorLayout).getVisibility() == View.VISIBLE);
        assertEquals("Unknown store", ((TextView) schedule.findViewById(R.id.tvError)).getText().toString());
        assertFalse(schedule.isFinishing());
    }

    @Test
    public void schedulingOpenedOfflineLoadsTheCalendarOnRefresh() throws Exception {
        logIn();
        goOffline();
        // Opened offline, the calendar does not load. It only loads on refresh, and the unchanged
        // visit count shows that nothing was scheduled.
        SheduleVisitActivity schedule = launch(SheduleVisitActivity.class,
                new Intent(app, SheduleVisitActivity.class).putExtra("fcid", "101").putExtra("storeName", "Store A"));
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.llRefreshScreen).getVisibility());
        goOnline();
        click(schedule, R.id.tvRefresh);
        waitFor("the calendar's visits", () -> marker(schedule, 2) != null);
        assertEquals(8, server.visits().size());
    }

    @Test
    public void startVisitOpensTheSelfieScreenOrTheChecklistOnceTodaysSelfieIsStored() throws Exception {
        ActivityStoreList list = openStoreList();
        // Store B at position 1 has no selfie stored for today, so Start Visit goes to the selfie
        // screen with the store and the caller's name.
        Intent selfie = storeAction(list, 1, R.id.btnStartVisit);
        assertEquals(SelfieActivity.class.getName(), selfie.getComponent().getClassName());
        assertEquals("102", selfie.getStringExtra("fcid"));
        assertEquals("Store B", selfie.getStringExtra("StoreName"));
        assertEquals("StoreList", selfie.getStringExtra("fromScreen"));

        // A selfie stored locally for store 102 today, with an empty visit id, makes the same
        // button skip the selfie. The visit id extra is then the literal text "null".
        new DBMethods().addSelfie("102", "42", StandInServer.BASE_URL + "uploads/me.png", "Store B", "", day(0));
        Intent checklist = storeAction(list, 1, R.id.btnStartVisit);
        assertEquals(ChecklistActivity.class.getName(), checklist.getComponent().getClassName());
        assertEquals("null", checklist.getStringExtra("visitId"));
        assertEquals("102", checklist.getStringExtra("storeId"));
        assertEquals(EnumUtils.FlagType.EDIT, checklist.getSerializableExtra("flag"));
        assertEquals("StartVisit", checklist.getStringExtra("fromScreen"));

        // the server gives today's visit 503; opened again from the store list, it keeps its lines once each
        launch(ChecklistActivity.class, checklist);
        // The checklist gets visit 503 from the server and rates the selfie line, which leaves
        // four unrated lines.
        waitFor("the selfie line rated", () -> unrated("503").size() == 4);
        // A second checklist for the same intent must not add those lines again, so the same four
        // ids remain, once each.
        ChecklistActivity again = launch(ChecklistActivity.class, checklist);
        waitFor("the checklist again", () -> ((TabLayout) again.findViewById(R.id.tab_layout_checklist)).getTabCount() > 0);
        assertEquals("[118, 119, 121, 122]", unrated("503").toString());
    }

    @Test
    public void staffRatingOpensTheStaffList() throws Exception {
        ActivityStoreList list = openStoreList();
        // The staff-rating button passes the store id of Store A to the staff list.
        Intent staff = storeAction(list, 0, R.id.btnStafRating);
        assertEquals(PersonsListActivity.class.getName(), staff.getComponent().getClassName());
        assertEquals("101", staff.getStringExtra("storeId"));
    }

    // ---------------------------------------------------------------- helpers

    private ActivityStoreList openStoreList() throws Exception {
        // Logs in, launches the list and waits until both stores are bound. Callers can then index
        // rows 0 (Store A) and 1 (Store B).
        logIn();
        ActivityStoreList list = launch(ActivityStoreList.class, new Intent(app, ActivityStoreList.class));
        waitFor("the stores", () -> rows(list, R.id.recycler_view).size() == 2);
        return list;
    }

    /** Taps the store card at position, then the given button of its dialog; returns the started screen. */
    private static Intent storeAction(Activity list, int position, int button) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // The view holder exists only for bound rows, so the list must already be loaded. A
        // missing position throws a NullPointerException here.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        // Each action button is expected to dismiss the card's dialog before starting its screen.
        assertFalse(dialog.isShowing());
        return nextStarted(list);
    }

    /** The texts of each laid-out row of the recycler view found by id, joined by spaces. */
    private static List<String> rows(Activity activity, int recyclerId) {
        // Idling the main looper first lets posted adapter updates land. Measuring and laying out
        // at a fixed 1080 by 1920 makes the recycler create child views, so only rows that fit in
        // that height are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = activity.findViewById(recyclerId);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(texts(recycler.getChildAt(i)).trim());
        }
        return rows;
    }

    /**
     * Walks the view tree depth first. Each visible TextView, including subclasses such as
     * buttons, adds its text and a space, while hidden ones add nothing. For example, a card with
     * "101", "Store A" and "Pune" gives "101 Store A Pune " before rows trims it.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) s.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    private static TextView rating(RecyclerView recycler, int position) {
        // The row must be bound, and its rating TextView is what the colour assertions read.
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvRating);
    }

    private void goOnline() {
        // Sets the active network to a connected Wi-Fi one, which undoes goOffline for the app's
        // connectivity checks.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void tapDay(Activity activity, int daysFromToday) {
        onDay(activity, daysFromToday, View::performClick);
    }

    /** The visit icon that the calendar shows on the day daysFromToday away, or null. */
    private static Drawable marker(Activity activity, int daysFromToday) {
        // Takes the second child of the day cell as the marker image. A null drawable means the
        // calendar shows no visit that day.
        return onDay(activity, daysFromToday, cell -> ((ImageView) ((ViewGroup) cell).getChildAt(1)).getDrawable());
    }

    /** Applies action to the calendar's cell of the day daysFromToday away, paging the month there and back. */
    private static <T> T onDay(Activity activity, int daysFromToday, Function<View, T> action) {
        // The month offset counts year changes. For example, from Dec 31 with +1 day the result is
        // (1)*12 + 0 - 11 = 1, so "next month" is pressed once, the action runs, and "previous
        // month" is pressed once.
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        int months = (day.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - today.get(Calendar.MONTH);
        View calendar = activity.findViewById(R.id.calendarView);
        for (int i = 0; i < Math.abs(months); i++) described(calendar, months > 0 ? "next month" : "previous month").performClick();
        T result = action.apply(described(calendar, String.valueOf(day.get(Calendar.DAY_OF_MONTH))));
        // Paging back leaves the calendar on the current month, so the next call can again count
        // its offset from today.
        for (int i = 0; i < Math.abs(months); i++) described(calendar, months > 0 ? "previous month" : "next month").performClick();
        // Idling applies any updates posted by the click or by paging before the caller checks
        // toasts or state.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Exactly one view under root must carry the content description. Otherwise the assertion
     * fails, and its message is the description.
     */
    private static View described(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(description, 1, found.size());
        return found.get(0);
    }

    /**
     * Uses the US locale so the digits and the yyyy-MM-dd form do not depend on the device's
     * default locale, which makes the strings comparable to the server's visit dates.
     */
    private static String day(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /**
     * Turns a day into the form the app displays, for comparison with row text.
     */
    private static String shown(int daysFromToday) {
        return Utils.getFormatedDate(day(daysFromToday));
    }
}
