/*
 * Exercises actions on a single visit from the four tabs of the visits screen: confirm, start,
 * reschedule through the calendar or with a reason, and view report. Each test checks the Intent
 * started, the dialogs and toasts shown, and the visit's state on the shared `server`. openVisits
 * builds VisitsActivity with an ActivityController so a test can pause and resume it later. row
 * pages the ViewPager to a tab and scrolls its recycler until a row's store name and display date
 * match, and optionDialog opens that row's option dialog. loading and loader treat a showing
 * SimpleArcDialog as the sign that a request is in flight, and dayCell and tapDay drive the
 * reschedule calendar.
 */
package franchisee.fc.fcfranchisee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import franchisee.fc.fcfranchisee.Activities.ChecklistActivity;
import franchisee.fc.fcfranchisee.Activities.PersonsListActivity;
import franchisee.fc.fcfranchisee.Activities.RescheduleVisitActivity;
import franchisee.fc.fcfranchisee.Activities.ResescheduleActivity;
import franchisee.fc.fcfranchisee.Activities.SelfieActivity;
import franchisee.fc.fcfranchisee.Activities.VisitsActivity;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.IntentUtils;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.database.dao.DBMethods;
import franchisee.fc.fcfranchisee.loader.SimpleArcDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Acting on a visit from the visits list (confirm, start, reschedule, view its report). */
public class VisitActionsTest extends AppTest {

    /**
     * Page indexes of the visits ViewPager, used as the tab argument of row and optionDialog.
     */
    private static final int SCHEDULED = 0, ONGOING = 1, VISITED = 2, OVERDUE = 3;

    @Test
    public void confirmSendsTheVisitAndShowsItUnderOngoing() throws Exception {
        VisitsActivity visits = openVisits().get();
        // Confirm first asks for confirmation, naming the store and the visit date in display
        // form.
        optionDialog(visits, SCHEDULED, "Store B", day(0)).findViewById(R.id.btnConfirm).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to confirm your visit to Store B on " + shown(day(0)) + " ?",
                shadowOf(sure).getMessage().toString());
        ok(sure);

        // After the reload the visit must sit under Ongoing and no longer under Scheduled, and the
        // server must hold "confirmed".
        waitFor("the reloaded list", () -> !loading() && row(visits, ONGOING, "Store B", day(0)) != null);
        assertEquals("confirmed", server.visit("503").status);
        assertNull(row(visits, SCHEDULED, "Store B", day(0)));
    }

    @Test
    public void confirmOfflineOrRefusedLeavesNoLoader() throws Exception {
        VisitsActivity visits = openVisits().get();
        // Offline, the confirmation ends in the not-connected message and the server's status
        // stays "Scheduled".
        goOffline();
        optionDialog(visits, SCHEDULED, "Store B", day(0)).findViewById(R.id.btnConfirm).performClick();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(dialogMessage().startsWith("You are not connected to the internet."));
        assertEquals("Scheduled", server.visit("503").status);

        setOnline();
        // The loader belongs to the visits activity. Recording its show event keeps the wait below
        // from passing before the request has started.
        final Dialog loader = loader(visits);
        final boolean[] shown = {false};
        loader.setOnShowListener(dialog -> shown[0] = true);
        // Visit 501 is already completed, so the server refuses the confirm. The loader must still
        // close, and the status stays "completed".
        optionDialog(visits, VISITED, "Store A", day(-7)).findViewById(R.id.btnConfirm).performClick();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        waitFor("the loader to close after the refusal", () -> shown[0] && !loader.isShowing());
        assertEquals("completed", server.visit("501").status);
    }

    @Test
    public void startOnTheVisitDayOpensTheSelfieOrTheChecklist() throws Exception {
        VisitsActivity visits = openVisits().get();
        // Tapping today's scheduled row for Store B opens the selfie screen for visit 503 and also
        // confirms the visit in the background.
        row(visits, SCHEDULED, "Store B", day(0)).findViewById(R.id.mainlinearLayout).performClick();
        Intent selfie = nextStarted(visits);
        assertEquals(SelfieActivity.class.getName(), selfie.getComponent().getClassName());
        assertEquals("Store B", selfie.getStringExtra("StoreName"));
        assertEquals("102", selfie.getStringExtra("fcid"));
        assertEquals("503", selfie.getStringExtra("visitId"));
        assertEquals("ScheduledVisit", selfie.getStringExtra("fromScreen"));
        waitFor("the confirmation", () -> !loading() && "confirmed".equals(server.visit("503").status));

        // A selfie stored for store 101 and visit 504 today lets the ongoing row skip the selfie
        // and open the checklist in EDIT mode.
        new DBMethods().addSelfie("101", "42", "http://127.0.0.1:9000/uploads/selfie.jpg", "Owner", "504", day(0));
        row(visits, ONGOING, "Store A", day(0)).findViewById(R.id.mainlinearLayout).performClick();
        Intent checklist = nextStarted(visits);
        assertEquals(ChecklistActivity.class.getName(), checklist.getComponent().getClassName());
        assertEquals(EnumUtils.FlagType.EDIT, checklist.getSerializableExtra("flag"));
        assertEquals("101", checklist.getStringExtra("storeId"));
        assertEquals("504", checklist.getStringExtra("visitId"));
        assertEquals("StartVisit", checklist.getStringExtra("fromScreen"));
    }

    @Test
    public void startOfAStaffVisitOpensTheStaffListButNotFromARowOnAnotherDay() throws Exception {
        VisitsActivity visits = openVisits().get();
        // Tapping a row dated two days ahead only shows an alert. It starts nothing, shows no
        // loader and leaves visit 505 Scheduled.
        row(visits, SCHEDULED, "Store B", day(2)).findViewById(R.id.mainlinearLayout).performClick();
        assertEquals("You can not start your visit to Store B Its scheduled on " + shown(day(2)),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(nextStarted(visits));
        assertFalse(loading());
        assertEquals("Scheduled", server.visit("505").status);

        // The option dialog's start button on that same visit opens the staff list in EDIT mode.
        optionDialog(visits, SCHEDULED, "Store B", day(2)).findViewById(R.id.btnStartVisit).performClick();
        Intent staff = nextStarted(visits);
        assertEquals(PersonsListActivity.class.getName(), staff.getComponent().getClassName());
        assertEquals(EnumUtils.FlagType.EDIT, staff.getSerializableExtra("flag"));
        assertEquals("505", staff.getStringExtra("visitId"));
        assertEquals("staffrating", staff.getStringExtra("fromScreen"));
    }

    @Test
    public void rescheduleSendsThePickedDayAndTheListShowsIt() throws Exception {
        ActivityController<VisitsActivity> controller = openVisits();
        VisitsActivity visits = controller.get();
        // The option dialog's reschedule button passes visit 505.
        optionDialog(visits, SCHEDULED, "Store B", day(2)).findViewById(R.id.btnReschedule).performClick();
        assertEquals("505", nextStarted(visits).getStringExtra("visitId"));

        // Tapping the overdue Store A row from three days ago opens the calendar reschedule screen
        // for store 101 with visit_for "store".
        row(visits, OVERDUE, "Store A", day(-3)).findViewById(R.id.mainlinearLayout).performClick();
        Intent intent = nextStarted(visits);
        assertEquals(ResescheduleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK); // else its result comes back cancelled at once
        assertEquals("101", intent.getStringExtra("fcfid"));
        assertEquals("store", intent.getStringExtra("visit_for"));
        final ResescheduleActivity reschedule = openCalendar(intent);
        // The calendar marks the day after tomorrow and leaves four days ahead empty.
        assertNotNull(((ImageView) dayCell(reschedule, 2).getChildAt(1)).getDrawable());
        assertNull(((ImageView) dayCell(reschedule, 4).getChildAt(1)).getDrawable());
        // Picking tomorrow and submitting must give the toast, RESULT_OK, and tomorrow as visit
        // 502's date on the server.
        tapDay(reschedule, 1);
        click(reschedule, R.id.btnReShedule);
        waitFor("the reschedule", reschedule::isFinishing);
        assertEquals("Visit Reschedule Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(reschedule).getResultCode());
        assertEquals(day(1), server.visit("502").date);

        // Pausing and resuming makes the list reload, after which the visit shows under Scheduled
        // and no longer under Overdue.
        controller.pause().resume();
        waitFor("the reloaded list", () -> !loading() && row(visits, SCHEDULED, "Store A", day(1)) != null);
        assertNull(row(visits, OVERDUE, "Store A", day(-3)));
    }

    @Test
    public void rescheduleNeverSendsAPastDay() throws Exception {
        logIn();
        // The screen is opened directly for staff visit 505 of store 102, dated two days ahead.
        Intent intent = new Intent(app, ResescheduleActivity.class).putExtra("fcfid", "102").putExtra("visitId", "505")
                .putExtra("date", day(2)).putExtra("visit_for", "staff");
        ResescheduleActivity reschedule = openCalendar(intent);
        click(reschedule, R.id.btnReShedule);
        assertEquals("Please select  date", ShadowToast.getTextOfLatestToast());

        // Tapping yesterday after tomorrow shows the past-day toast and leaves no day selected, so
        // submit again asks for a date.
        tapDay(reschedule, 1);
        tapDay(reschedule, -1);
        assertEquals("Selected date is not less than current date", ShadowToast.getTextOfLatestToast());
        click(reschedule, R.id.btnReShedule);
        assertEquals("Please select  date", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
        // The date on the server is unchanged, and no loader appeared.
        assertEquals(day(2), server.visit("505").date);
    }

    @Test
    public void viewReportOpensTheChecklistOrStaffListReadOnly() throws Exception {
        VisitsActivity visits = openVisits().get();
        // The visited store-type row from seven days ago is visit 501, and tapping it opens the
        // checklist read-only with the store's id and name.
        row(visits, VISITED, "Store A", day(-7)).findViewById(R.id.mainlinearLayout).performClick();
        Intent checklist = nextStarted(visits);
        assertEquals(ChecklistActivity.class.getName(), checklist.getComponent().getClassName());
        assertEquals(EnumUtils.FlagType.VIEW, checklist.getSerializableExtra("flag"));
        assertEquals("101", checklist.getStringExtra("storeId"));
        assertEquals("501", checklist.getStringExtra("visitId"));
        assertEquals("Store A", checklist.getStringExtra("storeName"));

        // The visited row from five days ago is visit 507, and its report opens in the staff list
        // read-only.
        optionDialog(visits, VISITED, "Store A", day(-5)).findViewById(R.id.btnViewReport).performClick();
        Intent staff = nextStarted(visits);
        assertEquals(PersonsListActivity.class.getName(), staff.getComponent().getClassName());
        assertEquals(EnumUtils.FlagType.VIEW, staff.getSerializableExtra("flag"));
        assertEquals("507", staff.getStringExtra("visitId"));
    }

    @Test
    public void aVisitWithoutVisitForStartsAndShowsAsAStaffRating() throws Exception {
        // With visit_for cleared, both visits follow the staff path: start opens the staff list in
        // EDIT mode and the visited row opens it in VIEW mode.
        server.visit("503").visit_for = null;
        server.visit("501").visit_for = null;
        VisitsActivity visits = openVisits().get();
        row(visits, SCHEDULED, "Store B", day(0)).findViewById(R.id.mainlinearLayout).performClick();
        Intent staff = nextStarted(visits);
        assertEquals(PersonsListActivity.class.getName(), staff.getComponent().getClassName());
        assertEquals(EnumUtils.FlagType.EDIT, staff.getSerializableExtra("flag"));
        assertEquals("503", staff.getStringExtra("visitId"));
        waitFor("the confirmation", () -> !loading() && "confirmed".equals(server.visit("503").status));

        row(visits, VISITED, "Store A", day(-7)).findViewById(R.id.mainlinearLayout).performClick();
        staff = nextStarted(visits);
        assertEquals(PersonsListActivity.class.getName(), staff.getComponent().getClassName());
        assertEquals(EnumUtils.FlagType.VIEW, staff.getSerializableExtra("flag"));
        assertEquals("501", staff.getStringExtra("visitId"));
    }

    @Test
    public void rescheduleWithAReasonSendsTheNewDateAndRefusesAnEmptyReason() throws Exception {
        VisitsActivity visits = openVisits().get();
        // Starts the reason-based reschedule screen for visit 505, then launches it from the
        // Intent that was recorded.
        IntentUtils.startRescheduleActivityForResult(visits, "Store B", "102", "505", day(2), "staff");
        Intent intent = nextStarted(visits);
        assertEquals(RescheduleVisitActivity.class.getName(), intent.getComponent().getClassName());
        final RescheduleVisitActivity screen = launch(RescheduleVisitActivity.class, intent);
        assertEquals("Store B", ((TextView) screen.findViewById(R.id.tvStoreName)).getText().toString());

        // With neither a reason nor a date, the reason message comes first.
        click(screen, R.id.btnSubmit);
        assertEquals("Please enter the reason for rescheduling the visit.", dialogMessage());

        click(screen, R.id.btnNewDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate newDay = LocalDate.now().plusDays(5);
        // DatePicker months start at zero, hence the minus one.
        picker.updateDate(newDay.getYear(), newDay.getMonthValue() - 1, newDay.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's date listener update the screen before the reason is typed.
        idle();
        ((EditText) screen.findViewById(R.id.etAdditionalDetails)).setText("Owner away");
        click(screen, R.id.btnSubmit);
        ok(ShadowAlertDialog.getLatestAlertDialog());

        // The server holds the date as yyyy-MM-dd, which matches LocalDate.toString, and holds the
        // reason as the visit's message.
        waitFor("the reply", () -> !loading() && newDay.toString().equals(server.visit("505").date));
        assertEquals("Owner away", server.visit("505").message);
        assertEquals("Visit rescheduled to " + newDay, dialogMessage());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(RescheduleVisitActivity.RESULT_CODE_RECHDULE_SUCCESS, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rescheduleWithAReasonNeedsAPickedDayAndSendsItAsYearMonthDayOnAFrenchDevice() throws Exception {
        // Runs under a French default locale, and the finally block restores the previous one so
        // later tests are unaffected.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRENCH);
        try {
            VisitsActivity visits = openVisits().get();
            IntentUtils.startRescheduleActivityForResult(visits, "Store B", "102", "505", day(2), "staff");
            RescheduleVisitActivity screen = launch(RescheduleVisitActivity.class, nextStarted(visits));
            ((EditText) screen.findViewById(R.id.etAdditionalDetails)).setText("Owner away");
            click(screen, R.id.btnSubmit);
            // A reason without a date is refused with the date message.
            assertEquals("Please select the new date for the visit.", dialogMessage());

            click(screen, R.id.btnNewDate);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // July 10 of next year is always in the future. Its day and month differ, so a swapped
            // order would change the string compared with the server's date.
            LocalDate newDay = LocalDate.of(LocalDate.now().getYear() + 1, 7, 10);
            picker.updateDate(newDay.getYear(), newDay.getMonthValue() - 1, newDay.getDayOfMonth());
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            idle();
            click(screen, R.id.btnSubmit);
            ok(ShadowAlertDialog.getLatestAlertDialog());
            waitFor("the reply", () -> !loading() && newDay.toString().equals(server.visit("505").date));
        } finally {
            Locale.setDefault(before);
        }
    }

    // ---------------------------------------------------------------- helpers

    private ActivityController<VisitsActivity> openVisits() throws Exception {
        // setup() runs the activity through create, start and resume, then the test waits until
        // the pager has an adapter and no loader shows.
        logIn();
        ActivityController<VisitsActivity> controller = Robolectric.buildActivity(VisitsActivity.class,
                new Intent(app, VisitsActivity.class)).setup();
        final ViewPager pager = controller.get().findViewById(R.id.viewpager_visits);
        waitFor("the visits", () -> pager.getAdapter() != null && !loading());
        return controller;
    }

    private ResescheduleActivity openCalendar(Intent intent) throws Exception {
        // Waits until the reschedule calendar's loader has closed, so the markers and days are in
        // place.
        ResescheduleActivity reschedule = launch(ResescheduleActivity.class, intent);
        waitFor("the calendar", () -> !loading());
        return reschedule;
    }

    /** "yyyy-MM-dd" of today plus the given days. */
    private static String day(int fromToday) {
        // LocalDate.toString always gives yyyy-MM-dd, which is the form the server stores.
        return LocalDate.now().plusDays(fromToday).toString();
    }

    /**
     * The app's display form of a yyyy-MM-dd date, as shown in the list rows and messages.
     */
    private static String shown(String date) {
        return Utils.getFormatedDate(date);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses OK of an alert; its listener runs from a posted message. */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * True while any SimpleArcDialog shown so far is still showing.
     */
    private static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SimpleArcDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    private static Dialog loader(Activity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Matches the loader whose base context is this activity. It throws if none has been
            // shown yet, so the caller must run after a load.
            if (dialog instanceof SimpleArcDialog && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) return dialog;
        }
        throw new AssertionError("no loader");
    }

    private static String dialogMessage() {
        // Reads the standard message view of the latest dialog, which works for both alert dialog
        // classes used here.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void setOnline() {
        // Marks a connected Wi-Fi network as active, reversing goOffline.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    /** The row of the given tab showing that store on that date, or null. */
    private static View row(VisitsActivity visits, int tab, String storeName, String date) {
        ViewPager pager = visits.findViewById(R.id.viewpager_visits);
        // Selecting the tab and idling lets its fragment create its view before it is read.
        pager.setCurrentItem(tab);
        idle();
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        RecyclerView list = fragment.getView().findViewById(R.id.rvSchVisitsList);
        // A tab whose list has no adapter yet has no rows, so null is returned.
        if (list.getAdapter() == null) return null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position and idling binds its holder. Otherwise rows off screen
            // have no holder to read.
            list.scrollToPosition(i);
            idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (storeName.equals(((TextView) row.findViewById(R.id.tvStoreName)).getText().toString())
                    && shown(date).equals(((TextView) row.findViewById(R.id.tvSheduleDate)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static Dialog optionDialog(VisitsActivity visits, int tab, String storeName, String date) {
        // Taps the row's option area, then checks that the dialog that opened is titled with the
        // same store.
        row(visits, tab, storeName, date).findViewById(R.id.optionlayout).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(storeName, ((TextView) dialog.findViewById(R.id.textViewTitle)).getText().toString());
        return dialog;
    }

    private static void tapDay(Activity activity, int fromToday) {
        // Idling lets the cell's click handler and its toasts run before the caller checks them.
        dayCell(activity, fromToday).performClick();
        idle();
    }

    /** The calendar cell of today plus the given days, after paging the calendar to its month. */
    private static ViewGroup dayCell(Activity activity, int fromToday) {
        // Looks for the month header as "MMMM yyyy" in the default locale. The first three misses
        // press "previous month" and later misses press "next month", so months from three back to
        // two ahead are found. For example, next month is found at step 7, after three presses
        // back and four forward. The calendar stays on that month.
        View calendar = activity.findViewById(R.id.calendarView);
        LocalDate day = LocalDate.now().plusDays(fromToday);
        String month = new SimpleDateFormat("MMMM yyyy").format(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        ArrayList<View> label = new ArrayList<>();
        for (int step = 0; step < 9 && label.isEmpty(); step++) {
            calendar.findViewsWithText(label, month, View.FIND_VIEWS_WITH_TEXT);
            if (label.isEmpty()) cell(calendar, step < 3 ? "previous month" : "next month").performClick();
        }
        return (ViewGroup) cell(calendar, String.valueOf(day.getDayOfMonth()));
    }

    /**
     * findViewsWithText matches any description that contains the text, ignoring case, so "1"
     * would also find "10" or "21". Only an exact match is returned, and the method throws when
     * none is found.
     */
    private static View cell(View calendar, String description) {
        ArrayList<View> found = new ArrayList<>();
        calendar.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : found) {
            if (description.contentEquals(view.getContentDescription())) return view;
        }
        throw new AssertionError("no calendar cell " + description);
    }
}
