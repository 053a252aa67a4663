/*
 * Tests for the staff-rating flow. Each test logs in and opens the staff list of a store the way
 * the store list does, which creates a visit on the server. It then drives the checklist and
 * rating screens, or the Complete button, and checks both the screen and the server's saved visit
 * and ratings. Results are handed back between screens by hand with receiveResult, with the list's
 * controller paused and resumed around each hand-off. Helpers at the bottom find rows, shown texts
 * and the spinner dialog, and post to the server directly to change its data behind the app's
 * back.
 */
package franchisee.fc.fcfranchisee;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendState.Rating;
import backend.StandInServer;
import franchisee.fc.fcfranchisee.Activities.ChecklistActivity;
import franchisee.fc.fcfranchisee.Activities.ExteriorAndGlassActitity;
import franchisee.fc.fcfranchisee.Activities.PersonsListActivity;
import franchisee.fc.fcfranchisee.Adapters.ChecklistReportsAdapter;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.IntentUtils;
import franchisee.fc.fcfranchisee.loader.SimpleArcDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Rating a store's staff and completing the staff rating. */
public class StaffRatingTest extends AppTest {

    /** The store list's "Staff Rating" starts a staff visit and lists the store's staff with its scores. */
    @Test
    public void storeListOpensTheStaffOfTheStore() throws Exception {
        logIn();
        PersonsListActivity list = openFromStoreList("101").get();

        assertEquals("Staff Rating", ((TextView) list.findViewById(R.id.tvActivityTitle)).getText().toString());
        assertEquals("Ravi Kumar", rowText(list, 0, R.id.item_person_name_tv));
        assertEquals("Meena Shah", rowText(list, 1, R.id.item_person_name_tv));
        assertEquals("0/30", rowText(list, 1, R.id.tv_outofRatingStaff));
        // Visit "509" is the one created by opening the list; it is marked as a staff visit and
        // confirmed.
        assertEquals("staff", server.visit("509").visit_for);
        assertEquals("confirmed", server.visit("509").status);
    }

    /** A person and a role open that person's checklist; the rating given there shows in the list. */
    @Test
    public void ratingAPersonShowsTheScoreInTheList() throws Exception {
        logIn();
        // The rating screen later gets a simulated network fix, so fine location is granted before
        // any screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<PersonsListActivity> screen = openFromStoreList("101");
        final PersonsListActivity list = screen.get();

        // Row 1 is Meena, and the manager role is chosen in the role dialog; the returned intent
        // is checked field by field before it is launched.
        Intent open = openChecklistOf(list, 1, R.id.dailog_persons_manager_tv);
        assertEquals(ChecklistActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("S2", open.getStringExtra("staffid"));
        assertEquals("Meena Shah", open.getStringExtra("staffname"));
        assertEquals("Manager", open.getStringExtra("staff"));
        assertEquals("509", open.getStringExtra("visitId"));
        assertEquals("staffrating", open.getStringExtra("fromScreen"));
        assertEquals(EnumUtils.FlagType.EDIT, open.getSerializableExtra("flag"));

        final ChecklistActivity checklist = launch(ChecklistActivity.class, open);
        waitFor("the staff checklist", () -> findShownText(checklist.getWindow().getDecorView(), "Rate Now") != null);
        findShownText(checklist.getWindow().getDecorView(), "Rate Now").performClick();
        Intent rate = nextStarted(checklist);
        final ExteriorAndGlassActitity rating = launch(ExteriorAndGlassActitity.class, rate);
        // The location is pushed through the shadow LocationManager after the rating screen
        // exists, so its listener can receive it.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        final RecyclerView options = rating.findViewById(R.id.recyclerViewRatingsOption);
        waitFor("the rating options", () -> options.getChildCount() > 0);
        // The first option is the one that gives a stored value of 10, as checked below.
        options.getChildAt(0).performClick();
        click(rating, R.id.btnSubmit);
        // Result code 100 is what the rating screen sets once the save finishes, so the test waits
        // for it rather than for the server.
        waitFor("the rating to be saved", () -> shadowOf(rating).getResultCode() == 100);

        Rating saved = null;
        // Keeps the last matching rating; if none matches, saved stays null and the next assertion
        // fails with a NullPointerException.
        for (Rating r : server.ratings()) if ("S2".equals(r.staff_id) && r.visit_id.equals("509")) saved = r;
        assertEquals("131", saved.subcat_id);
        assertEquals(10.0, Double.parseDouble(saved.rating_value), 0);
        // The checklist only returns a result to the list after it has received the rating
        // screen's result, so that result is fed back first.
        shadowOf(checklist).receiveResult(rate, 100, shadowOf(rating).getResultIntent());
        checklist.onBackPressed();
        screen.pause();
        // The result is delivered while the list is paused and only then is the list resumed,
        // matching the lifecycle order where onActivityResult comes before onResume.
        shadowOf(list).receiveResult(open, shadowOf(checklist).getResultCode(), shadowOf(checklist).getResultIntent());
        screen.resume();
        // Only Meena's row changes, from 0/30 to 10/30, and a returned checklist also reveals the
        // Complete button.
        waitFor("the new score", () -> "10/30".equals(rowText(list, 1, R.id.tv_outofRatingStaff)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.btnCompleteVisit).getVisibility());
    }

    /** A row recycled from a rated line shows no rating on an unrated line. */
    @Test
    public void aRecycledRowShowsNoRatingOfAnotherLine() throws Exception {
        logIn();
        PersonsListActivity list = openFromStoreList("101").get();
        // The rating is saved on the server before the checklist opens, so the checklist loads
        // with subcategory 131 already rated and 132 unrated.
        post("api/saveStaffSubcategoryRating", "{\"visit_id\":\"509\",\"staff_id\":\"S2\",\"subcat_id\":\"131\",\"rating_id\":\"370\"}");
        final ChecklistActivity checklist = launch(ChecklistActivity.class, openChecklistOf(list, 1, R.id.dailog_persons_manager_tv));
        waitFor("the staff checklist", () -> findShownText(checklist.getWindow().getDecorView(), "Rate Now") != null);
        RecyclerView rows = checklist.findViewById(R.id.rvChkListReports);
        ChecklistReportsAdapter adapter = (ChecklistReportsAdapter) rows.getAdapter();
        // one holder bound to the rated 131, then to the unrated 132, as the list recycles it
        ChecklistReportsAdapter.ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("10", ((TextView) holder.itemView.findViewById(R.id.tvCurrentRating)).getText().toString());
        adapter.onBindViewHolder(holder, 1);
        // The rating container is hidden with INVISIBLE rather than GONE, so that is the value
        // checked.
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.llCurrentRating).getVisibility());
    }

    /** After a person's checklist, "Complete" sends the staff completion and leaves the screen. */
    @Test
    public void completeSendsTheStaffCompletionAndLeaves() throws Exception {
        logIn();
        // A checklist has been visited and the list reloaded, so the Complete button is showing.
        final PersonsListActivity list = backFromAChecklist();

        click(list, R.id.btnCompleteVisit);
        // Complete first asks for confirmation in a dialog; the OK view in that dialog sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.complete_dialog_ok_tv).performClick();
        waitFor("the screen to close", list::isFinishing);

        assertEquals("completed", server.visit("509").status);
        assertFalse("the spinner is gone", spinnerShown());
    }

    /** A refused completion leaves the user on the list without the spinner and says why; offline only warns. */
    @Test
    public void completeRefusedOrOfflineStaysOnTheList() throws Exception {
        logIn();
        final PersonsListActivity list = backFromAChecklist();
        // The visit is deleted on the server behind the app's back, so the completion request is
        // refused with "Visit not found".
        post("deleteVisitEvent", "{\"visit_id\":\"509\"}");

        click(list, R.id.btnCompleteVisit);
        ShadowDialog.getLatestDialog().findViewById(R.id.complete_dialog_ok_tv).performClick();
        // The spinner being dismissed marks the end of the refused request.
        waitFor("the refusal", () -> !spinnerShown());
        assertEquals("Visit not found", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());

        // Offline, the OK tap shows a connection alert without starting a request, so there is no
        // spinner and the screen stays open.
        goOffline();
        click(list, R.id.btnCompleteVisit);
        ShadowDialog.getLatestDialog().findViewById(R.id.complete_dialog_ok_tv).performClick();
        assertEquals("No Internet Connection", dialogText(ShadowDialog.getLatestDialog(), R.id.alertTitle));
        assertFalse(spinnerShown());
        assertFalse(list.isFinishing());
    }

    /** A store without staff says "No Persons Available"; offline the list warns of the connection. */
    @Test
    public void noStaffAndOfflineAreReported() throws Exception {
        logIn();
        // Store 102 keeps its entry but has no staff, so its list comes back empty.
        server.store("102").staff.clear();
        // A bare activity stands in as the caller, so the intent that IntentUtils starts can be
        // read back with nextStarted.
        Activity stores = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.startStaffRatingActivityForResult(stores, "Staff Rating", "102", "null", EnumUtils.FlagType.EDIT, "staffrating");
        final PersonsListActivity empty = launch(PersonsListActivity.class, nextStarted(stores));
        waitFor("the toast", () -> "No Persons Available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.persons_list_recyclerview)).getChildCount());

        goOffline();
        IntentUtils.startStaffRatingActivityForResult(stores, "Staff Rating", "101", "null", EnumUtils.FlagType.EDIT, "staffrating");
        launch(PersonsListActivity.class, nextStarted(stores));
        assertEquals("No Internet Connection", dialogText(ShadowDialog.getLatestDialog(), R.id.alertTitle));
        assertEquals(9, server.visits().size());
    }

    /** Opens the staff list as the store list's "Staff Rating" button does, and waits for the new visit's scores. */
    private ActivityController<PersonsListActivity> openFromStoreList(String storeId) throws Exception {
        Activity stores = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.startStaffRatingActivityForResult(stores, "Staff Rating", storeId, "null", EnumUtils.FlagType.EDIT, "staffrating");
        ActivityController<PersonsListActivity> screen = Robolectric.buildActivity(PersonsListActivity.class, nextStarted(stores)).create();
        final PersonsListActivity list = screen.get();
        // The list is asked for once the checklist call gives the new visit, and again on resume. A reply for visit
        // "null" (the store's latest scores; Ravi has 15 there) that lands last would stay, so resume after the first.
        waitFor("the new visit", () -> ((RecyclerView) list.findViewById(R.id.persons_list_recyclerview)).getAdapter() != null);
        screen.start().postCreate(null).resume().visible();
        // Row 0 reads 0/30 only once the new visit's scores have replaced any others, so this wait
        // ends on the new visit's data.
        waitFor("the staff list of the new visit", () -> "0/30".equals(rowText(list, 0, R.id.tv_outofRatingStaff)));
        return screen;
    }

    /** Taps a person's row and a role in the dialog; returns the screen that this starts. */
    private static Intent openChecklistOf(PersonsListActivity list, int position, int roleId) {
        // Tapping a row opens the role dialog; roleId picks which of its views is tapped.
        row(list, position).performClick();
        ShadowDialog.getLatestDialog().findViewById(roleId).performClick();
        return nextStarted(list);
    }

    /** Opens Ravi's checklist from the list and goes back, which shows the Complete button. */
    private PersonsListActivity backFromAChecklist() throws Exception {
        ActivityController<PersonsListActivity> screen = openFromStoreList("101");
        PersonsListActivity list = screen.get();
        Intent open = openChecklistOf(list, 0, R.id.dailog_persons_staff_tv);
        final ChecklistActivity checklist = launch(ChecklistActivity.class, open);
        waitFor("the staff checklist", () -> findShownText(checklist.getWindow().getDecorView(), "Rate Now") != null);
        checklist.onBackPressed();
        screen.pause();
        shadowOf(list).receiveResult(open, shadowOf(checklist).getResultCode(), shadowOf(checklist).getResultIntent());
        // the reload on resume dismisses any spinner when it lands, so let it land first
        final RecyclerView.Adapter<?> shown = ((RecyclerView) list.findViewById(R.id.persons_list_recyclerview)).getAdapter();
        screen.resume();
        waitFor("the reloaded list", () -> ((RecyclerView) list.findViewById(R.id.persons_list_recyclerview)).getAdapter() != shown);
        return list;
    }

    /**
     * Only a showing SimpleArcDialog counts; other dialogs such as the completion confirm are
     * ignored.
     */
    private static boolean spinnerShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SimpleArcDialog && d.isShowing()) return true;
        }
        return false;
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the position has no bound holder yet, so waits that read rows see a miss
     * instead of throwing.
     */
    private static View row(PersonsListActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.persons_list_recyclerview);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(R.id.item_persons_layout);
    }

    /**
     * A missing row gives null, which makes equals checks in waitFor return false until the row is
     * bound.
     */
    private static String rowText(PersonsListActivity list, int position, int id) {
        View row = row(list, position);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree that returns the first match in child order;
     * contentEquals compares against any CharSequence, including styled text, and isShown requires
     * every ancestor to be visible.
     */
    private static View findShownText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findShownText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** A call to the server from elsewhere (e.g. the visit deleted from the calendar on another device). */
    private static void post(String path, String json) throws Exception {
        // The path is appended to the server's base URL, so it must not start with a slash if the
        // base ends with one.
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE_URL + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the reply; anything other than 200 fails
        // the test before the app code runs.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
