/*
 * Drives the calendar, notification, log-out and add-note screens under Robolectric against the
 * server's seeded visits: 501 completed a week ago, 502 overdue three days ago, 503 scheduled and
 * 504 confirmed today, and 505 scheduled in two days. The helpers page the calendar widget to a
 * day relative to today and find its cell by content description. They also force a RecyclerView
 * through measure and layout so its rows exist. Each row's three actions are rendered as a string
 * such as "[Start, Reschedule, Delete]", so one assertion checks both which actions show and their
 * labels.
 */
package franchisee.fc.fcfranchisee;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import backend.BackendState.Visit;
import franchisee.fc.fcfranchisee.Activities.AddNoteActivity;
import franchisee.fc.fcfranchisee.Activities.CalenderActivity;
import franchisee.fc.fcfranchisee.Activities.ChecklistActivity;
import franchisee.fc.fcfranchisee.Activities.LoginActivity;
import franchisee.fc.fcfranchisee.Activities.NotificationActivity;
import franchisee.fc.fcfranchisee.Activities.ResescheduleActivity;
import franchisee.fc.fcfranchisee.Activities.SelfieActivity;
import franchisee.fc.fcfranchisee.Activities.SheduleVisitActivity;
import franchisee.fc.fcfranchisee.Activities.VisitsActivity;
import franchisee.fc.fcfranchisee.Models.NotificationModel;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.database.db_helper.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CalendarTest extends AppTest {

    @Test
    public void calendarMarksTheVisitDaysAndListsATappedDay() throws Exception {
        logIn();
        VisitsActivity home = launch(VisitsActivity.class, new Intent());
        Intent next = drawer(home, R.id.link_calendar);
        assertEquals(CalenderActivity.class.getName(), next.getComponent().getClassName());
        final CalenderActivity calendar = launch(CalenderActivity.class, next);
        // The list becomes visible once the fetched visits are shown, so this waits for the server
        // reply.
        waitFor("the visits", () -> calendar.findViewById(R.id.rvdateStatus).getVisibility() == View.VISIBLE);

        // today: 503 Scheduled and 504 confirmed, neither marks a past-or-today day
        assertEquals(2, rows(calendar).size());
        // Today has visits but no marker, and the day before has neither visits nor a marker.
        assertNull(marker(calendar, 0));
        assertNotNull(marker(calendar, -3)); // 502 overdue
        assertNotNull(marker(calendar, -7)); // 501 completed
        assertNotNull(marker(calendar, 2));  // 505 Scheduled
        assertNull(marker(calendar, -1));

        tapDay(calendar, -3);
        // Tapping a day replaces the list with that day's visits, so row 0 is the tapped day's
        // first visit.
        assertEquals("Reschedule only", "[gone, Reschedule, gone]", actions(rows(calendar).get(0)));
        tapDay(calendar, -7);
        assertEquals("[View Report, gone, gone]", actions(rows(calendar).get(0)));
        tapDay(calendar, 0);
        // Today's scheduled 503 offers all three actions, while the confirmed 504 offers only
        // Resume.
        assertEquals("[Start, Reschedule, Delete]", actions(rows(calendar).get(0)));
        assertEquals("[Resume, gone, gone]", actions(rows(calendar).get(1)));
        tapDay(calendar, -1);
        // A day with no visits swaps the list for the empty message.
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.tvnovisits).getVisibility());
        assertEquals(View.GONE, calendar.findViewById(R.id.rvdateStatus).getVisibility());

        click(calendar, R.id.btnShedule);
        assertEquals(SheduleVisitActivity.class.getName(), nextStarted(calendar).getComponent().getClassName());
        // opened for a store, as the store list opens it, the calendar schedules for that store
        CalenderActivity ofStore = launch(CalenderActivity.class, new Intent().putExtra("fcid", "101"));
        click(ofStore, R.id.btnShedule);
        assertEquals("101", nextStarted(ofStore).getStringExtra("fcid"));
    }

    @Test
    public void aRowOfAnotherStatusOffersNoActions() throws Exception {
        logIn();
        // The status is changed on the server before the screen loads, so the calendar fetches 502
        // as cancelled.
        server.visit("502").status = "cancelled";
        final CalenderActivity calendar = openCalendar();
        assertEquals("[Start, Reschedule, Delete]", actions(rows(calendar).get(0)));
        tapDay(calendar, -3); // the row of today's scheduled 503 shows 502 now
        View row = rows(calendar).get(0);
        // That status hides the whole options bar and sets no status icon.
        assertEquals(View.GONE, row.findViewById(R.id.llvisitOptions).getVisibility());
        assertNull(((ImageView) row.findViewById(R.id.ivdrawable)).getDrawable());
    }

    @Test
    public void theRowActionsOpenTheirScreensAndAVisitStartsOnlyOnItsDay() throws Exception {
        logIn();
        final CalenderActivity calendar = openCalendar();
        tapDay(calendar, 2);
        // A visit two days ahead cannot start early: an alert appears and no screen opens.
        rows(calendar).get(0).findViewById(R.id.tvstartVisit).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("You can not start your visit"));
        assertNull(nextStarted(calendar));

        rows(calendar).get(0).findViewById(R.id.tvrescheduleVisit).performClick();
        // Rescheduling is not held back by the date, and it passes the visit id.
        Intent reschedule = nextStarted(calendar);
        assertEquals(ResescheduleActivity.class.getName(), reschedule.getComponent().getClassName());
        assertEquals("505", reschedule.getStringExtra("visitId"));

        tapDay(calendar, -7);
        rows(calendar).get(0).findViewById(R.id.tvstartVisit).performClick();
        // On a completed visit the start action opens the checklist in view mode.
        Intent report = nextStarted(calendar);
        assertEquals(ChecklistActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(EnumUtils.FlagType.VIEW, report.getSerializableExtra("flag"));
        assertEquals("501", report.getStringExtra("visitId"));

        tapDay(calendar, 0);
        rows(calendar).get(0).findViewById(R.id.tvstartVisit).performClick();
        // Starting today's visit opens the selfie screen, and the server later marks 503
        // confirmed.
        Intent selfie = nextStarted(calendar);
        assertEquals(SelfieActivity.class.getName(), selfie.getComponent().getClassName());
        assertEquals("503", selfie.getStringExtra("visitId"));
        waitFor("the confirmation", () -> server.visit("503").status.equals("confirmed"));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheVisit() throws Exception {
        logIn();
        final CalenderActivity calendar = openCalendar();
        rows(calendar).get(0).findViewById(R.id.tvdeleteVisit).performClick();
        // The confirmation is taken as the latest dialog. Its negative button must leave the
        // server untouched.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want delete this visit?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNotNull(server.visit("503"));

        rows(calendar).get(0).findViewById(R.id.tvdeleteVisit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming deletes the visit on the server first. The list then reloads to the one visit
        // left, 504.
        waitFor("the delete", () -> server.visit("503") == null);
        waitFor("the reload", () -> rows(calendar).size() == 1);
        assertEquals("Resume", ((TextView) rows(calendar).get(0).findViewById(R.id.tvstartVisit)).getText().toString());
    }

    @Test
    public void notificationsAreListedAndDeletedOneByOne() throws Exception {
        logIn();
        notify("Store A", "Pune");
        notify("Store B", "Mumbai");
        VisitsActivity home = launch(VisitsActivity.class, new Intent());
        NotificationActivity screen = launch(NotificationActivity.class, drawer(home, R.id.link_notifications));
        RecyclerView list = screen.findViewById(R.id.rvNANotification);
        assertEquals(2, children(list).size());
        assertEquals("Store A", ((TextView) children(list).get(0).findViewById(R.id.txtRINStoreName)).getText().toString());
        assertEquals("Mumbai", ((TextView) children(list).get(1).findViewById(R.id.txtRINArea)).getText().toString());

        // Deleting a row drops it from the list at once.
        children(list).get(0).findViewById(R.id.ivRINDelete).performClick();
        assertEquals(1, children(list).size());
        assertEquals("Store B", ((TextView) children(list).get(0).findViewById(R.id.txtRINStoreName)).getText().toString());
        // A fresh screen reads the table again, so a single row there shows that the delete
        // reached the database.
        NotificationActivity again = launch(NotificationActivity.class, new Intent());
        assertEquals(1, children((RecyclerView) again.findViewById(R.id.rvNANotification)).size());
    }

    @Test
    public void readingTheNotificationsClosesItsCursor() {
        notify("Store A", "Pune");
        List<Cursor> cursors = new ArrayList<>();
        // The database is reopened read-only with a cursor factory that records every cursor it
        // makes and returns the first one. This lets the test hold the cursor that getNotification
        // reads.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new DatabaseHelper(app).getReadableDatabase().getPath(), (database, driver, table, query) -> {
            cursors.add(new SQLiteCursor(driver, table, query));
            return cursors.get(0);
        }, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, NotificationModel.NMDbCommand.getNotification(db).size());
        assertTrue(cursors.get(0).isClosed());
    }

    @Test
    public void logOutClearsTheLogInAndOpensTheLogInScreenAlone() throws Exception {
        logIn();
        VisitsActivity home = launch(VisitsActivity.class, new Intent());
        Intent login = drawer(home, R.id.link_logout);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Both flags must be set, so the log-in screen starts a new task with the old screens
        // cleared.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, login.getFlags() & flags);
        MyPreferenceManager prefs = new MyPreferenceManager(app);
        assertFalse(prefs.getBooleanPreferences(MyPreferenceManager.ISLOGGED_IN));
        assertNull(prefs.getStringPreferences(MyPreferenceManager.USER_ID));
        // the log-in screen stays instead of passing a logged-in user on
        assertNull(nextStarted(launch(LoginActivity.class, login)));
    }

    @Test
    public void addNoteSendsTheNoteForThePickedDayAndShowsTheReply() throws Exception {
        logIn();
        // The extras carry ids 42 and 101, which the server record must show as user and store.
        Intent intent = new Intent(app, AddNoteActivity.class).putExtra("am_id", "42").putExtra("fcfid", "101");
        AddNoteActivity note = launch(AddNoteActivity.class, intent);
        // Picks today on the note screen's own date picker, found by its id.
        tapDay(note, R.id.datePicker, 0);
        ((TextView) note.findViewById(R.id.noteEditText)).setText("Check the glass");
        click(note, R.id.addNoteButton);
        // A loading dialog must be showing while the request is in flight and must be gone once
        // the reply toast appears.
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        waitFor("the reply", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(loader.isShowing());
        // The toast text, including its leading space, is expected exactly.
        assertEquals(" Visit scheduled on 1 day", ShadowToast.getTextOfLatestToast());
        // The new visit is expected under id 509, with its date in yyyy-MM-dd form.
        Visit added = server.visit("509");
        assertEquals("101", added.store_id);
        assertEquals("42", added.user_id);
        assertEquals(day(0), added.date);
        assertEquals("Check the glass", added.visit_for);
    }

    @Test
    public void addNoteOfflineShowsTheRefreshScreenAndSendsNothing() {
        logIn();
        Intent intent = new Intent(app, AddNoteActivity.class).putExtra("am_id", "42").putExtra("fcfid", "101");
        AddNoteActivity note = launch(AddNoteActivity.class, intent);
        tapDay(note, R.id.datePicker, 0);
        // Going offline only after the screen is set up means only the send is affected.
        goOffline();
        click(note, R.id.addNoteButton);
        assertEquals(View.VISIBLE, note.findViewById(R.id.llRefreshScreen).getVisibility());
        // No dialog at all shows that the request never started.
        assertNull("no loader", ShadowDialog.getLatestDialog());
        assertNull(server.visit("509"));
    }

    // ---------------------------------------------------------------- helpers

    private CalenderActivity openCalendar() throws Exception {
        // Launches the calendar directly and waits for its list, instead of going through the
        // drawer.
        final CalenderActivity calendar = launch(CalenderActivity.class, new Intent());
        waitFor("the visits", () -> calendar.findViewById(R.id.rvdateStatus).getVisibility() == View.VISIBLE);
        return calendar;
    }

    private void notify(String store, String city) {
        NotificationModel n = new NotificationModel();
        n.setFcStoreName(store);
        n.setFcCity(city);
        NotificationModel.NMDbCommand.addNotification(n, new DatabaseHelper(app).getWritableDatabase());
    }

    /** Taps the drawer item and returns the screen it starts. */
    private static Intent drawer(Activity activity, int item) {
        NavigationView nav = activity.findViewById(R.id.drawer_navigation_view);
        // performIdentifierAction runs the item's selection handler. Idling the main looper lets
        // the started screen be recorded before it is read.
        nav.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted(activity);
    }

    private static String day(int offset) {
        // Formats today plus the offset in the form the server's visit date is compared in.
        // Locale.US keeps the digits independent of the default locale.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** The calendar's cell for today + offset days, paging the month as the user would. */
    private static View dayCell(Activity activity, int calendarId, int offset) {
        View calendar = activity.findViewById(calendarId);
        Calendar today = Calendar.getInstance(), day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        // Counts the months between today and the target, across years. If today is in month 11
        // and the target is in month 0 of the next year, 12 + 0 - 11 = 1, so the calendar needs
        // one next-month click.
        int months = (day.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - today.get(Calendar.MONTH);
        for (int i = 0; i < Math.abs(months); i++) {
            find(calendar, months < 0 ? "previous month" : "next month").performClick();
        }
        // The cell is matched by the day-of-month number in its content description within the
        // displayed month, and the first match is taken.
        View cell = find(calendar, String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        // Paging back restores the current month so the next lookup starts from it.
        for (int i = 0; i < Math.abs(months); i++) {
            find(calendar, months < 0 ? "next month" : "previous month").performClick();
        }
        return cell;
    }

    private static View find(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // When nothing matches, get(0) throws IndexOutOfBoundsException and the test fails.
        return found.get(0);
    }

    private static Object marker(Activity activity, int offset) {
        // The marker is the cell's second child. A null drawable means the day has no marker.
        return ((ImageView) ((ViewGroup) dayCell(activity, R.id.calendarView, offset)).getChildAt(1)).getDrawable();
    }

    private static void tapDay(Activity activity, int offset) {
        tapDay(activity, R.id.calendarView, offset);
    }

    private static void tapDay(Activity activity, int calendarId, int offset) {
        dayCell(activity, calendarId, offset).performClick();
        // Idling lets the list update for the tapped day.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ArrayList<View> rows(Activity calendar) {
        return children((RecyclerView) calendar.findViewById(R.id.rvdateStatus));
    }

    private static ArrayList<View> children(RecyclerView list) {
        // A RecyclerView creates its row views only during layout, so it is measured and laid out
        // at a fixed 1080 by 5000 pixels to have room for the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        ArrayList<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of a visit row's Start, Reschedule and Delete actions, "gone" for hidden ones. */
    private static String actions(View row) {
        ArrayList<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tvstartVisit, R.id.tvrescheduleVisit, R.id.tvdeleteVisit}) {
            TextView t = row.findViewById(id);
            // Any action that is not visible becomes gone, so visibility and label are compared in
            // one string.
            texts.add(t.getVisibility() == View.VISIBLE ? t.getText().toString() : "gone");
        }
        return texts.toString();
    }
}
