/*
 * Robolectric tests that drive ChecklistActivity through visit 504 at store 101. Each test starts
 * the activity with the intent that startVisit builds, usually after takeSelfie has stored a
 * selfie row in the local database, and waits in loaded until the tabs exist before reading any
 * row. Rows are found by their subcategory text among the RecyclerView's laid-out children, and
 * the tall h2000dp qualifier lets more of them be laid out at once. The tests check results in
 * three places: on screen, in the server state through server.visit and server.ratings, and in
 * DBMethods. The complete helper presses the Complete button and accepts the confirmation, and
 * each test then checks the dialog, toast or server outcome that follows.
 */
package franchisee.fc.fcfranchisee;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.BackendState.Rating;
import backend.BackendState.Visit;
import backend.StandInServer;
import franchisee.fc.fcfranchisee.Activities.ChecklistActivity;
import franchisee.fc.fcfranchisee.Activities.ExteriorAndGlassActitity;
import franchisee.fc.fcfranchisee.Activities.ProgressActivity;
import franchisee.fc.fcfranchisee.Adapters.ChecklistReportsAdapter;
import franchisee.fc.fcfranchisee.Models.ReportModel;
import franchisee.fc.fcfranchisee.Models.Visits;
import franchisee.fc.fcfranchisee.Services.LocationUpdateService;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.database.dao.DBMethods;
import franchisee.fc.fcfranchisee.networking.DeleteVisitHelper;
import franchisee.fc.fcfranchisee.networking.StoreReportListHelper;
import franchisee.fc.fcfranchisee.networking.VisitHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checklist of a store visit, its automatic selfie rating, the location service, and the completion. */
@Config(qualifiers = "h2000dp")
public class ChecklistTest extends AppTest {

    /**
     * The image URL stored with the selfie row. It is expected back both as the image of the
     * selfie rating and as the visit's selfie_url.
     */
    private static final String SELFIE_URL = StandInServer.BASE_URL + "uploads/glass-good.png";

    /**
     * Follows one visit from the permission request to pause. The location service starts only
     * after the grant. The Glass row shows its last rating from visit 501. The selfie rating goes
     * out once, as rating 348 with the franchise name as feedback. A result from the rating screen
     * reloads the list without sending the selfie again.
     */
    @Test
    public void checklistShowsTheCategoriesAndSendsTheSelfieRating() throws Exception {
        logIn();
        takeSelfie("Ravi");
        ActivityController<ChecklistActivity> controller = Robolectric.buildActivity(ChecklistActivity.class, startVisit()).setup();
        ChecklistActivity checklist = loaded(controller.get());
        // the location permission is asked for; once the user grants it, the location service starts
        assertNull(shadowOf(app).getNextStartedService());
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        assertArrayEquals(location, shadowOf(checklist).getLastRequestedPermission().requestedPermissions);
        // The shadow grant and the result array passed below both say granted, so the activity
        // sees the same answer whichever one it consults.
        grantLocation();
        // The request code is read back from the last request, so the result matches what the
        // activity asked for.
        checklist.onRequestPermissionsResult(shadowOf(checklist).getLastRequestedPermission().requestCode, location,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(LocationUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        TabLayout tabs = checklist.findViewById(R.id.tab_layout_checklist);
        assertEquals("Exterior", tabTitle(tabs, 0));
        assertEquals("Interior", tabTitle(tabs, 1));
        assertEquals(View.VISIBLE, checklist.findViewById(R.id.btnCompleteVisit).getVisibility());
        View glass = row(checklist, "Glass");
        assertEquals("Rate Now", text(glass, R.id.tvScoreCurrent));
        // The 7/10 last rating is shown twice: as "7.00" with two decimals, and as the "(7/10)"
        // fraction.
        assertEquals("7.00", text(glass, R.id.tvLastRating));
        assertEquals("(7/10)", text(glass, R.id.tvLastRatingOutOf));
        // shown turns the server's yyyy-MM-dd date into the dd MMM yyyy form that the row
        // displays.
        assertEquals(shown(server.visit("501").date), text(glass, R.id.tvLastDate));
        // An inactive subcategory shows "Not Applicable" where a rateable one shows "Rate Now".
        assertEquals("Not Applicable", text(row(checklist, "Parking"), R.id.tvScoreCurrent));

        // The selfie rating is sent in the background, so the test waits until exactly one rating
        // exists for visit 504 and subcategory 117.
        waitFor("the selfie rating", () -> selfieRatings().size() == 1);
        Rating selfie = selfieRatings().get(0);
        assertEquals("348", selfie.rating_id);
        assertEquals("Ravi", selfie.feedback);
        assertEquals(SELFIE_URL, selfie.image_url);

        // back from rating the glass: the list reloads and shows the selfie rating as current, without sending it again
        row(checklist, "Glass").findViewById(R.id.tvScoreCurrent).performClick();
        // The click started the rating screen; nextStarted returns that intent so its class can be
        // checked.
        Intent rate = nextStarted(checklist);
        assertEquals(ExteriorAndGlassActitity.class.getName(), rate.getComponent().getClassName());
        // Request code 100 with pos 1 and value 7 stands for what the rating screen hands back
        // after a rating.
        shadowOf(checklist).receiveResult(rate, 100, new Intent().putExtra("pos", 1).putExtra("value", "7"));
        // The reload is detected when the selfie row's current rating text becomes "0".
        waitFor("the reload", () -> text(row(checklist, "Franchisee selfie"), R.id.tvCurrentRating).equals("0"));
        assertEquals(View.VISIBLE, row(checklist, "Franchisee selfie").findViewById(R.id.tvScoreCurrentView).getVisibility());
        // Idling lets any queued send run before the count is checked, so a second selfie rating
        // would show up as a count of 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, selfieRatings().size());

        // Pausing and stopping the checklist must stop the service it started.
        controller.pause().stop();
        assertEquals(LocationUpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** With the location permission granted at the start, closing the checklist ends its location updates. */
    @Test
    public void closingTheChecklistEndsItsLocationUpdates() throws Exception {
        logIn();
        grantLocation();
        ActivityController<ChecklistActivity> controller = Robolectric.buildActivity(ChecklistActivity.class, startVisit()).setup();
        loaded(controller.get());
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // One network-provider listener exists because the permission was granted before setup;
        // destroy must remove it.
        assertEquals(1, location.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        controller.pause().stop().destroy();
        assertTrue(location.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    /**
     * Binds one ViewHolder in turn to three rows and checks that it ends showing only the last
     * one. After the Glass binding, the current-rating block must be invisible and the score text
     * white, with nothing kept from the selfie or Parking binding.
     */
    @Test
    public void aRecycledRowShowsItsOwnLine() throws Exception {
        logIn();
        takeSelfie("Ravi");
        // The first launch sends the selfie rating. The second launch then loads a list in which
        // the selfie line is already rated.
        loaded(launch(ChecklistActivity.class, startVisit()));
        waitFor("the selfie rating", () -> selfieRatings().size() == 1);
        ChecklistActivity checklist = loaded(launch(ChecklistActivity.class, startVisit()));
        RecyclerView list = checklist.findViewById(R.id.rvChkListReports);
        ChecklistReportsAdapter adapter = (ChecklistReportsAdapter) list.getAdapter();
        // one holder bound to the rated selfie line, then the inactive parking, then the glass, as the list recycles it
        ChecklistReportsAdapter.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        for (String subcat : new String[]{"Franchisee selfie", "Parking", "Glass"}) {
            // getChildAdapterPosition maps each laid-out row back to its adapter position, so the
            // holder gets the same data that row shows.
            adapter.onBindViewHolder(holder, list.getChildAdapterPosition(row(checklist, subcat)));
        }
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.llCurrentRating).getVisibility());
        assertEquals(Color.WHITE, ((TextView) holder.itemView.findViewById(R.id.tvScoreCurrent)).getCurrentTextColor());
    }

    /**
     * With four subcategories unrated, completing lists them in the remaining-category dialog.
     * Once they are all rated, completing offline shows the network message and leaves the visit
     * confirmed on the server. NATIVE graphics gives real text measurement, which getLineCount
     * needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void completionWaitsForEveryRatingAndTheNetwork() throws Exception {
        logIn();
        takeSelfie("Ravi");
        ChecklistActivity checklist = loaded(launch(ChecklistActivity.class, startVisit()));
        // Once the selfie line is rated, the four subcategories that rateAll covers (118, 119,
        // 121, 122) are still unrated.
        waitFor("the selfie line rated", () -> unrated("504").size() == 4);

        complete(checklist);
        assertEquals("Please complete all sub-category rating then proceed ", alertMessage(ShadowDialog.getLatestDialog()));
        ListView remaining = null;
        // Several dialogs can be shown at once. The one holding R.id.dialoglist is the list of
        // remaining subcategories.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.dialoglist) != null) remaining = d.findViewById(R.id.dialoglist);
        assertNotNull("the Remaining Category dialog", remaining);
        // drawn on a 320 dp screen, the title and each line show whole
        List<Integer> lineCounts = new ArrayList<>();
        // The title is the first child of the ListView's parent. Its line count comes first, so
        // "[1, 1, 1, 1, 1]" means the title plus four lines.
        lineCounts.add(((TextView) ((ViewGroup) remaining.getParent()).getChildAt(0)).getLineCount());
        for (int i = 0; i < remaining.getChildCount(); i++) lineCounts.add(((TextView) remaining.getChildAt(i).findViewById(R.id.subcat)).getLineCount());
        assertEquals("[1, 1, 1, 1, 1]", lineCounts.toString());
        List<String> lines = new ArrayList<>();
        // getView with a null convertView builds each line fresh from the adapter, so every item
        // is read even if it was not laid out.
        for (int i = 0; i < remaining.getAdapter().getCount(); i++) {
            View line = remaining.getAdapter().getView(i, null, remaining);
            lines.add(text(line, R.id.cat) + "/" + text(line, R.id.subcat));
        }
        assertEquals("[Exterior/Glass, Exterior/Signage, Interior/Shelves stocked, Interior/Floor clean]", lines.toString());

        rateAll();
        // Going offline only after everything is rated means the network check, not the rating
        // check, is what stops the completion.
        goOffline();
        complete(checklist);
        assertEquals("You are not connected to the internet. Please check your connection and try again.", alertMessage(ShadowDialog.getLatestDialog()));
        // The status is still confirmed, which shows the completion never reached the server.
        assertEquals("confirmed", server.visit("504").status);
    }

    /** A completion that the server refuses (the visit was deleted from the calendar meanwhile) shows why and stays. */
    @Test
    public void refusedCompletionShowsTheReason() throws Exception {
        logIn();
        takeSelfie("Ravi");
        ChecklistActivity checklist = loaded(launch(ChecklistActivity.class, startVisit()));
        waitFor("the selfie line rated", () -> unrated("504").size() == 4);
        rateAll();
        // Deletes visit 504 on the server through the app's own helper; the null context and empty
        // callbacks are not needed here. The test then waits until server.visit returns null.
        new DeleteVisitHelper(null, new DeleteVisitHelper.IDeleteVisitHelper() {
            @Override
            public void onDeleteVisitSuccess(JSONObject message) {
            }

            @Override
            public void onDeleteVisitError(String errorMessage, int errorCode) {
            }
        }).makeRequest("504", StandInServer.BASE_URL + "deleteVisitEvent");
        waitFor("the visit deleted", () -> server.visit("504") == null);

        complete(checklist);
        // The server's reason arrives as a toast, and the checklist must not finish.
        waitFor("the refusal", () -> "Visit not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(checklist.isFinishing());
    }

    /**
     * An image saved offline makes the completion ask to sync first. ProgressActivity uploads the
     * image and starts the checklist again, and a second completion then finishes with
     * RESULT_CODE_SUCCESS. Afterwards the server holds the selfie, the location and the floor
     * rating with its uploaded image, the local selfie path is cleared, and the visit lists as
     * completed.
     */
    @Test
    public void completionUploadsThePendingPhotoThenCompletesTheVisit() throws Exception {
        logIn();
        takeSelfie("Ravi");
        grantLocation();
        ChecklistActivity checklist = loaded(launch(ChecklistActivity.class, startVisit()));
        // The service is built from the very intent the activity started, so it runs with those
        // extras; startCommand passes flags 0 and start id 1.
        Robolectric.buildService(LocationUpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5204);
        fix.setLongitude(73.8567);
        fix.setTime(System.currentTimeMillis());
        // Latitude 18.5204 and longitude 73.8567 are expected later as the visit's coordinates on
        // the server.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // as the rating screen leaves it: every subcategory rated, the floor offline with a photo not yet uploaded
        waitFor("the selfie line rated", () -> unrated("504").size() == 4);
        rateAll();
        DBMethods db = new DBMethods();
        // photo() puts a real file behind a content Uri so the upload has bytes to read. The empty
        // last argument is the form used for an image not yet uploaded.
        db.addImageToDb("8", "122", "504", "IMG_floor.jpg", photo(), "");
        // Stores the floor rating locally (subcategory 122, rating 361, score 2.00) with the same
        // coordinates, as an offline submit would.
        db.updateApiDEtailsToDb("8", "122", "42", "101", "504", "Wet floor", "361", "2.00", null, "18.5204", "73.8567");

        complete(checklist);
        AlertDialog sync = ShadowAlertDialog.getLatestAlertDialog();
        // contains is used because the message only has to carry the sync question within it.
        assertTrue(shadowOf(sync).getMessage().toString().contains("1 image is not synced. Sync Now?"));
        sync.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the work started by the click reach its startActivity call.
        shadowOf(Looper.getMainLooper()).idle();
        Intent progress = nextStarted(checklist);
        assertEquals(ProgressActivity.class.getName(), progress.getComponent().getClassName());

        ProgressActivity uploading = launch(ProgressActivity.class, progress);
        // ProgressActivity signals that it is done by starting the next screen; that intent is
        // reused below to build the checklist.
        waitFor("the checklist again", () -> shadowOf(uploading).peekNextStartedActivity() != null);
        assertEquals("Images uploaded successfully", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.upload("IMG_floor.jpg"));

        // buildActivity with setup runs the whole lifecycle from the intent that ProgressActivity
        // produced.
        ActivityController<ChecklistActivity> again = Robolectric.buildActivity(ChecklistActivity.class, nextStarted(uploading)).setup();
        ChecklistActivity resumed = loaded(again.get());
        assertEquals(View.VISIBLE, resumed.findViewById(R.id.btnCompleteVisit).getVisibility());
        complete(resumed);
        waitFor("the completion", resumed::isFinishing);
        assertEquals("Visit complited Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(ChecklistActivity.RESULT_CODE_SUCCESS, shadowOf(resumed).getResultCode());

        Visit visit = server.visit("504");
        assertEquals("Ravi", visit.selfie_text);
        assertEquals(SELFIE_URL, visit.selfie_url);
        assertEquals("18.5204", visit.latitude);
        assertEquals("73.8567", visit.longitude);
        Rating floor = null;
        for (Rating r : server.ratings()) if (r.visit_id.equals("504") && r.subcat_id.equals("122")) floor = r;
        assertEquals("361", floor.rating_id);
        assertEquals(StandInServer.BASE_URL + "uploads/IMG_floor.jpg", floor.image_url);
        // The local selfie path for visit 504 is gone after the completion.
        assertNull(db.getSelfiePath("504"));
        // Still one selfie rating, so neither the relaunch nor the completion sent another.
        assertEquals(1, selfieRatings().size());

        final List<Visits> visits = new ArrayList<>();
        // Asks the server for user 42's visits and collects them in the callback, to confirm the
        // visit's new status.
        new VisitHelper(new VisitHelper.IVisitHelper() {
            @Override
            public void onVisitSuccess(ArrayList<Visits> list, String today) {
                visits.addAll(list);
            }

            @Override
            public void onVisitError(String message, int errorCode) {
            }
        }, StandInServer.BASE_URL + "GetVisitsForAOM").makeRequest("42", "");
        waitFor("the visits", () -> !visits.isEmpty());
        Visits visited = null;
        for (Visits v : visits) if (v.getVisitId().equals("504")) visited = v;
        assertEquals("completed", visited.getVisitStatus());
        final List<ReportModel> reports = new ArrayList<>();
        // Reports for store 101; the first one must belong to visit 504.
        new StoreReportListHelper(new StoreReportListHelper.IStoreReportListHelper() {
            @Override
            public void onReportListError(String errorMessage, int errorCode) {
            }

            @Override
            public void onReportListSuccess(ArrayList<ReportModel> list) {
                reports.addAll(list);
            }
        }, StandInServer.BASE_URL + "getStoreWiseReports").makeRequest("101", null);
        waitFor("the reports", () -> !reports.isEmpty());
        assertEquals("504", reports.get(0).getVistId());
    }

    // ------------------------------------------------------------------ the device and the screens before

    /** The start of a visit, as SelfieActivity opens the checklist. */
    private Intent startVisit() {
        // Store name "Store A" reappears in the confirmation message that complete checks.
        return new Intent(app, ChecklistActivity.class).putExtra("flag", EnumUtils.FlagType.EDIT).putExtra("storeId", "101")
                .putExtra("visitId", "504").putExtra("storeName", "Store A").putExtra("fromScreen", "StartVisit");
    }

    /** The selfie row that SelfieActivity stores after its upload. */
    private void takeSelfie(String franchise) {
        // The row is stamped with today's date in yyyy-MM-dd form.
        new DBMethods().addSelfie("101", "42", SELFIE_URL, franchise, "504", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
    }

    /**
     * Grants fine and coarse location, the same pair that the checklist requests.
     */
    private void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** What the rating screen does for each subcategory it rates; the selfie the checklist rates itself. */
    private void rateAll() {
        // Marks the four non-selfie subcategories of visit 504 as rated in the local database,
        // without going through the rating screen.
        for (String subcat : new String[]{"118", "119", "121", "122"}) new DBMethods().updateStatusSubCat("504", subcat);
    }

    /** A camera photo in the media store: a content Uri whose DATA column names the file. */
    private String photo() throws Exception {
        // Registers MediaStoreProvider under the media store authority, so both insert and
        // openOutputStream reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            // The file is filled with the bytes of the server's glass-good.png upload.
            out.write(server.upload("glass-good.png"));
        }
        // The photo is returned as a content Uri string, the form the image rows keep as a path.
        return uri.toString();
    }

    // ------------------------------------------------------------------ reading the screens

    private static ChecklistActivity loaded(ChecklistActivity checklist) throws Exception {
        TabLayout tabs = checklist.findViewById(R.id.tab_layout_checklist);
        // The tabs appear only after the checklist data loads, so a tab count above zero marks the
        // screen as ready.
        waitFor("the checklist", () -> tabs.getTabCount() > 0);
        return checklist;
    }

    /** Complete visit, then OK on "Your visit to Store A would be Completed". */
    private static void complete(ChecklistActivity checklist) {
        click(checklist, R.id.btnCompleteVisit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The exact message pins the confirmation to the store name from the intent. The positive
        // button and an idle main looper then let the completion run.
        assertEquals("Your visit to Store A would be Completed . Do you want to proceed?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String tabTitle(TabLayout tabs, int i) {
        // The tabs use custom views, and each title sits in tvTitleTab.
        return text(tabs.getTabAt(i).getCustomView(), R.id.tvTitleTab);
    }

    /** The row of a subcategory in the tab shown. */
    private static View row(ChecklistActivity checklist, String subcat) {
        // Only laid-out children are searched. A row that is off screen or on the other tab fails
        // with an AssertionError instead of returning null.
        RecyclerView list = checklist.findViewById(R.id.rvChkListReports);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tvReportEntity).equals(subcat)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + subcat);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String alertMessage(Dialog dialog) {
        // An AlertDialog's message sits under android.R.id.message in the window's decor view.
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    private static String shown(String isoDate) throws Exception {
        // Parses with the US locale and formats with English month names, so the result does not
        // depend on the default locale.
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(isoDate));
    }

    private List<Rating> selfieRatings() {
        List<Rating> list = new ArrayList<>();
        // Subcategory 117 is the selfie line. Every match is kept, so a duplicate sending shows up
        // as a size above 1.
        for (Rating r : server.ratings()) if (r.visit_id.equals("504") && r.subcat_id.equals("117")) list.add(r);
        return list;
    }
}
