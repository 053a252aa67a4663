/*
 * Robolectric tests for SelfieActivity, ExteriorAndGlassActitity, and the screens reached from the
 * rating screen and the checklist rows. Helpers play the device: grantDevice registers
 * MediaStoreProvider and grants camera, storage and fine location, takePhoto answers the camera
 * request, and locate posts a network location. Most tests open visit 504's checklist, open the
 * rating screen from a row, choose an option and submit. They then check the toast, the server's
 * ratings and the local database. Blocked storage and an upload URL with no matching server path
 * drive the failure paths.
 */
package franchisee.fc.fcfranchisee;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendState.Rating;
import backend.StandInServer;
import franchisee.fc.fcfranchisee.Activities.ActivityViewMoreLastRating;
import franchisee.fc.fcfranchisee.Activities.ChecklistActivity;
import franchisee.fc.fcfranchisee.Activities.ExteriorAndGlassActitity;
import franchisee.fc.fcfranchisee.Activities.SelfieActivity;
import franchisee.fc.fcfranchisee.Activities.ShowReferenceImages;
import franchisee.fc.fcfranchisee.Adapters.StoreAdapter;
import franchisee.fc.fcfranchisee.Models.UrlDataModel;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.IntentUtils;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.UrlParser;
import franchisee.fc.fcfranchisee.database.dao.DBMethods;
import franchisee.fc.fcfranchisee.loader.SimpleArcDialog;
import franchisee.fc.fcfranchisee.networking.BaseUrls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The selfie and the rating screen: photos, submit online and offline, references, last ratings. */
@Config(qualifiers = "h2000dp")
public class RatingTest extends AppTest {

    private void grantDevice() {
        // The provider is registered so that media store Uris created by the activities resolve to
        // MediaStoreProvider files.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Plays the camera app: a 200x150 picture at the activity's EXTRA_OUTPUT, then RESULT_OK. */
    private void takePhoto(Activity activity) {
        // The camera request must be the next activity started for result.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent is also taken off the started list, so later reads see only what
        // starts after it.
        nextStarted(activity);
        // The picture at EXTRA_OUTPUT, as Robolectric's media store reads it back.
        ShadowBitmapFactory.provideWidthAndHeightHints((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 200, 150);
        // The result carries no data, so the activity has to find the picture at the EXTRA_OUTPUT
        // it chose itself.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Idling 500 ms lets delayed main-thread work after the result run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Plays the network location provider. */
    private void locate() {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        fix.setTime(System.currentTimeMillis());
        // The location is stamped with the current time and posted through the shadow, then the
        // main looper is idled so listeners receive it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent selfieIntent() {
        Intent intent = new Intent(app, SelfieActivity.class);
        intent.putExtra("StoreName", "Store A");
        intent.putExtra("fromScreen", "ScheduledVisit");
        intent.putExtra("fcid", "101");
        intent.putExtra("visitId", "504");
        return intent;
    }

    /** The checklist of today's visit 504 at Store A, as the selfie screen opens it. */
    private ChecklistActivity openChecklist() throws Exception {
        Intent intent = new Intent(app, ChecklistActivity.class);
        intent.putExtra("flag", EnumUtils.FlagType.EDIT);
        intent.putExtra("storeId", "101");
        intent.putExtra("fromScreen", "StartVisit");
        intent.putExtra("visitId", "504");
        intent.putExtra("storeName", "Store A");
        final ChecklistActivity checklist = launch(ChecklistActivity.class, intent);
        // row returns null until a shown Glass row exists, so the wait ends once the list is
        // drawn.
        waitFor("the checklist", () -> row(checklist, "Glass") != null);
        return checklist;
    }

    /** The shown checklist row of a subcategory, or null. */
    private static View row(View view, String title) {
        // A depth-first search of the view tree. On a shown tvReportEntity with the title, it
        // climbs parents until the next parent is the RecyclerView, which gives the row item. The
        // first match in child order wins, and null means no match.
        if (view.getId() == R.id.tvReportEntity && view.isShown() && title.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View row(Activity activity, String title) {
        // Searches the whole window, starting at the decor view.
        return row(activity.getWindow().getDecorView(), title);
    }

    /** Opens the rating screen as the checklist row's "Rate Now" does, and waits for its options. */
    private ExteriorAndGlassActitity rate(ChecklistActivity checklist, String subcat) throws Exception {
        row(checklist, subcat).findViewById(R.id.tvScoreCurrent).performClick();
        return openRating(nextStarted(checklist));
    }

    private ExteriorAndGlassActitity openRating(Intent intent) throws Exception {
        final ExteriorAndGlassActitity rating = launch(ExteriorAndGlassActitity.class, intent);
        // Waits until the options adapter is set and at least one option has been laid out.
        waitFor("the rating options", () -> options(rating).getAdapter() != null && options(rating).getChildCount() > 0);
        return rating;
    }

    private static RecyclerView options(Activity rating) {
        return rating.findViewById(R.id.recyclerViewRatingsOption);
    }

    /** Taps a rating option, as the user does. */
    private static void choose(Activity rating, String text) {
        option(rating, text).performClick();
        // Idling lets the selection work started by the click finish before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View option(Activity rating, String text) {
        RecyclerView list = options(rating);
        for (int i = 0; i < list.getChildCount(); i++) {
            View option = list.getChildAt(i);
            // Only laid-out options are searched, matched by their txtRatingOptionText.
            if (text.equals(((TextView) option.findViewById(R.id.txtRatingOptionText)).getText().toString())) return option;
        }
        throw new AssertionError("no option " + text);
    }

    /** Takes a photo on the rating screen and waits until it is uploaded and listed. */
    private void addPhoto(final ExteriorAndGlassActitity rating) throws Exception {
        click(rating, R.id.ivImageShow);
        // ivImageShow starts the camera. The strip holding one item marks the photo as uploaded
        // and listed.
        takePhoto(rating);
        waitFor("the photo", () -> ((RecyclerView) rating.findViewById(R.id.image_recycler_view)).getAdapter().getItemCount() == 1);
    }

    /** Makes the debug copy's file unwritable (a folder of that name) and the folder for the saved copy too (a file); returns that file. */
    private static File blockStorage() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // A folder sits where a file named timestamped is expected, and a file named StoreVisit
        // sits where a folder is expected, so both writes fail. Either assertTrue fails if the
        // name already exists.
        assertTrue(new File(storage, "timestamped").mkdirs());
        File folder = new File(storage, "StoreVisit");
        assertTrue(folder.createNewFile());
        return folder;
    }

    private static boolean spinnerShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // SimpleArcDialog is the loading spinner; only one that is still showing counts.
            if (d instanceof SimpleArcDialog && d.isShowing()) return true;
        }
        return false;
    }

    private List<Rating> ratings(String visitId, String subcatId) {
        List<Rating> found = new ArrayList<>();
        for (Rating r : server.ratings()) if (r.visit_id.equals(visitId) && r.subcat_id.equals(subcatId)) found.add(r);
        return found;
    }

    /**
     * A 200x150 picture taken for "Ramesh" is uploaded and stored, and the checklist is started
     * for visit 504. The upload is scaled by 5.12 on both sides: 200 becomes 1024 and 150 becomes
     * 768, keeping the 4:3 ratio.
     */
    @Test
    public void selfieIsScaledUploadedStoredAndOpensTheChecklist() throws Exception {
        logIn();
        grantDevice();
        final SelfieActivity selfie = launch(SelfieActivity.class, selfieIntent());
        ((EditText) selfie.findViewById(R.id.edtFranchiseName)).setText("Ramesh");
        click(selfie, R.id.btnSubmitFranchiseName);
        takePhoto(selfie);
        waitFor("the checklist", () -> shadowOf(selfie).peekNextStartedActivity() != null);

        Intent next = nextStarted(selfie);
        assertEquals(ChecklistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("504", next.getStringExtra("visitId"));
        assertEquals("StartVisit", next.getStringExtra("fromScreen"));
        assertTrue(selfie.isFinishing());
        String url = new DBMethods().getSelfiePath("504");
        assertEquals("Ramesh", new DBMethods().getFranchiseName("504"));
        // The last path segment of the stored URL names the upload on the server.
        byte[] upload = server.upload(Uri.parse(url).getLastPathSegment());
        Bitmap uploaded = BitmapFactory.decodeByteArray(upload, 0, upload.length);
        assertEquals(1024, uploaded.getWidth()); // the 200x150 picture, scaled to 1024 px
        assertEquals(768, uploaded.getHeight());
    }

    @Test
    public void selfieThatCannotBeSavedOrReadIsShownAsFailedAndNeedsNoDebugCopy() throws Exception {
        logIn();
        grantDevice();
        File folder = blockStorage();
        ActivityController<SelfieActivity> controller = Robolectric.buildActivity(SelfieActivity.class, selfieIntent()).setup();
        ((EditText) controller.get().findViewById(R.id.edtFranchiseName)).setText("Ramesh");
        click(controller.get(), R.id.btnSubmitFranchiseName);
        takePhoto(controller.get());
        waitFor("the failed save", () -> "Failed to upload Selfie,Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the spinner must be dismissed rather than left spinning.
        assertFalse(spinnerShown());

        // the screen is recreated while the camera is open, so the picture's place is unknown
        ShadowToast.reset();
        click(controller.get(), R.id.btnSubmitFranchiseName);
        // The camera request is captured before recreate, so its result can be delivered to the
        // new instance.
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        nextStarted(controller.get());
        // recreate replaces the activity, and controller.get() returns the new instance from here
        // on.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Failed to upload Selfie,Please Try Again", ShadowToast.getTextOfLatestToast());
        assertFalse(spinnerShown());

        assertTrue(folder.delete()); // the debug copy still cannot be written
        final SelfieActivity selfie = controller.get();
        ((EditText) selfie.findViewById(R.id.edtFranchiseName)).setText("Ramesh");
        click(selfie, R.id.btnSubmitFranchiseName);
        takePhoto(selfie);
        waitFor("the checklist", () -> shadowOf(selfie).peekNextStartedActivity() != null);
        // The third attempt is saved, so the franchise name is stored.
        assertEquals("Ramesh", new DBMethods().getFranchiseName("504"));
    }

    /**
     * An empty name is refused first. After that, an upload URL with no matching server path makes
     * the selfie fail, and the screen offers Try Again and Start Visit.
     */
    @Test
    public void selfieNeedsANameAndOffersStartVisitWhenTheUploadFails() throws Exception {
        logIn();
        grantDevice();
        // Loads the URL config from assets, changes only the upload URL and saves the config in
        // preferences, so the activity reads the failing URL.
        UrlParser parser = new UrlParser(app, BaseUrls.getUrlType());
        UrlDataModel urls = parser.json_parser(parser.getJsonFromAssets(app));
        urls.setGetUploadImageToS3Url(StandInServer.BASE_URL + "no-such-upload");
        new MyPreferenceManager(app).setUrlConfig(BaseUrls.getUrlType(), urls);
        final SelfieActivity selfie = launch(SelfieActivity.class, selfieIntent());

        click(selfie, R.id.btnSubmitFranchiseName);
        assertEquals("Please Enter Name", ((EditText) selfie.findViewById(R.id.edtFranchiseName)).getError().toString());
        // Nothing is started while the name is empty.
        assertNull(nextStarted(selfie));

        ((EditText) selfie.findViewById(R.id.edtFranchiseName)).setText("Ramesh");
        click(selfie, R.id.btnSubmitFranchiseName);
        takePhoto(selfie);
        waitFor("the failure", () -> selfie.findViewById(R.id.tv_btnTryAgain).isShown());
        assertEquals("Failed to upload Selfie,Please Try Again", ShadowToast.getTextOfLatestToast());
        // A failed upload leaves no selfie path in the local database.
        assertNull(new DBMethods().getSelfiePath("504"));

        click(selfie, R.id.tv_btnTryAgain);
        // Try Again opens the camera again, while Start Visit goes on to the checklist without a
        // selfie.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(selfie).getNextStartedActivityForResult().intent.getAction());
        nextStarted(selfie);
        click(selfie, R.id.tv_btn_startVisit);
        Intent next = nextStarted(selfie);
        assertEquals(ChecklistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("504", next.getStringExtra("visitId"));
    }

    @Test
    public void selfiePermissionDialogShowsItsTexts() {
        logIn();
        // With a rationale wanted for CAMERA, a denial shows the explanation dialog with the
        // oh_wait title and the camera description.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        SelfieActivity selfie = launch(SelfieActivity.class, selfieIntent());
        ((EditText) selfie.findViewById(R.id.edtFranchiseName)).setText("Ramesh");
        click(selfie, R.id.btnSubmitFranchiseName);
        ShadowActivity.PermissionsRequest request = shadowOf(selfie).getLastRequestedPermission();

        selfie.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(selfie.getString(R.string.oh_wait), ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        assertEquals(selfie.getString(R.string.permission_description_camera),
                ((TextView) dialog.findViewById(R.id.tvDialogDescription)).getText().toString());
    }

    /** A second "never ask again" denial offers the app settings, opened in this task so their result comes back. */
    @Test
    public void selfieSettingsDialogOpensTheAppSettingsForAResult() {
        logIn();
        SelfieActivity selfie = launch(SelfieActivity.class, selfieIntent());
        ((EditText) selfie.findViewById(R.id.edtFranchiseName)).setText("Ramesh");
        // The rationale flag stays false here, and the loop runs two rounds of request and denial;
        // the DialogFragment is then looked up by its tag.
        for (int i = 0; i < 2; i++) {
            click(selfie, R.id.btnSubmitFranchiseName);
            ShadowActivity.PermissionsRequest request = shadowOf(selfie).getLastRequestedPermission();
            selfie.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            shadowOf(Looper.getMainLooper()).idle();
        }
        DialogFragment settings = (DialogFragment) selfie.getSupportFragmentManager().findFragmentByTag("TAG_PERMISSIONS_SETTING");
        settings.getDialog().findViewById(R.id.tvAskMeAgain).performClick();
        Intent opened = shadowOf(selfie).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        // Masking the flags shows that FLAG_ACTIVITY_NEW_TASK is not set.
        assertEquals(0, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * A Good rating with feedback and a photo reaches the server as rating 350, and subcategory
     * 118 is no longer unrated. Passing the result back makes the Glass row show 7.
     */
    @Test
    public void ratingWithPhotoReachesTheServerAndTheChecklistShowsIt() throws Exception {
        logIn();
        grantDevice();
        ChecklistActivity checklist = openChecklist();
        final ExteriorAndGlassActitity rating = rate(checklist, "Glass");
        // The location is posted before submitting, so the location check passes.
        locate();
        choose(rating, "Good");
        ((EditText) rating.findViewById(R.id.etFeedback)).setText("Streaks on the door");
        addPhoto(rating);
        click(rating, R.id.btnSubmit);
        waitFor("the submit", rating::isFinishing);

        assertEquals("Submit Successfully", ShadowToast.getTextOfLatestToast());
        // Glass is subcategory 118 of visit 504.
        Rating saved = ratings("504", "118").get(0);
        assertEquals("350", saved.rating_id);
        assertEquals("Streaks on the door", saved.feedback);
        assertTrue(server.upload(Uri.parse(saved.image_url).getLastPathSegment()).length > 0);
        assertFalse(unrated("504").contains("118"));

        // The checklist receives the rating screen's own result code and intent, as the platform
        // would deliver them.
        shadowOf(checklist).receiveResult(shadowOf(checklist).getNextStartedActivityForResult().intent,
                shadowOf(rating).getResultCode(), shadowOf(rating).getResultIntent());
        waitFor("the rated row", () -> row(checklist, "Glass").findViewById(R.id.tvCurrentRating).isShown());
        assertEquals("7", ((TextView) row(checklist, "Glass").findViewById(R.id.tvCurrentRating)).getText().toString());
    }

    @Test
    public void ratingPhotoThatCannotBeSavedIsShownAsFailedAndNeedsNoDebugCopy() throws Exception {
        logIn();
        grantDevice();
        File folder = blockStorage();
        ExteriorAndGlassActitity rating = rate(openChecklist(), "Glass");
        click(rating, R.id.ivImageShow);
        takePhoto(rating);
        waitFor("the failed save", () -> "Failed to upload Image,Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(spinnerShown());

        assertTrue(folder.delete()); // the debug copy still cannot be written
        addPhoto(rating);
    }

    @Test
    public void photoStripShowsARecycledRowAgainAndStopsSpinningOnAFailedPhoto() throws Exception {
        logIn();
        DBMethods db = new DBMethods();
        // An empty uploaded URL marks IMG_1 as not uploaded. IMG_2 points at a server path that
        // has no upload.
        db.addImageToDb("7", "118", "504", "IMG_1.jpg", "content://media/external/images/media/1", ""); // not uploaded yet
        db.addImageToDb("7", "118", "504", "IMG_2.jpg", "content://media/external/images/media/2", StandInServer.BASE_URL + "uploads/IMG_2.jpg");
        ExteriorAndGlassActitity rating = rate(openChecklist(), "Glass");
        final RecyclerView strip = rating.findViewById(R.id.image_recycler_view);
        StoreAdapter adapter = (StoreAdapter) strip.getAdapter();
        // the holder of the photo without a path, bound again for the uploaded one, as the strip recycles it
        StoreAdapter.Myviewholder holder = adapter.onCreateViewHolder(strip, 0);
        // The same holder is bound first to position 0 and then to position 1, so the image view
        // must be visible again after the second binding.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.imageView.getVisibility());
        // the server has no such upload
        waitFor("the spinner to stop", () -> strip.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.progressbar_imageLoading).getVisibility() == View.GONE);
    }

    /**
     * An offline submit finishes the screen and sends nothing. The local results keep rating 351
     * first and mark 118 as rated, while 119 stays unrated.
     */
    @Test
    public void ratingOfflineIsKeptForTheCompletionAndMarkedRated() throws Exception {
        logIn();
        grantDevice();
        ExteriorAndGlassActitity rating = rate(openChecklist(), "Glass");
        locate();
        choose(rating, "Poor");
        addPhoto(rating);
        // Going offline only after addPhoto means the photo itself was uploaded while still
        // online.
        goOffline();
        click(rating, R.id.btnSubmit);

        assertEquals("Offline stored  successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isFinishing());
        assertTrue(ratings("504", "118").isEmpty());
        assertEquals("351", new DBMethods().getResults("504").getJSONObject(0).getString("ratingId"));
        assertFalse(unrated("504").contains("118"));
        assertTrue(unrated("504").contains("119"));
    }

    /**
     * Submit is refused in turn for a missing compulsory photo on Signage, a missing option on
     * Glass, and then a missing location, and nothing reaches the server.
     */
    @Test
    public void ratingNeedsAnOptionACompulsoryPhotoAndALocation() throws Exception {
        logIn();
        grantDevice();
        ChecklistActivity checklist = openChecklist();
        ExteriorAndGlassActitity rating = rate(checklist, "Signage");
        click(rating, R.id.btnSubmit);
        assertEquals("please select image", ShadowToast.getTextOfLatestToast());

        rating = rate(checklist, "Glass");
        click(rating, R.id.btnSubmit);
        assertEquals("Please Select Rating for store", ShadowToast.getTextOfLatestToast());
        choose(rating, "Good");
        click(rating, R.id.btnSubmit);
        // locate was never called here, so the Location dialog appears.
        assertEquals("Location", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        assertTrue(ratings("504", "118").isEmpty());
    }

    @Test
    public void ratingStopsItsLocationUpdatesWhenClosed() {
        logIn();
        grantDevice();
        // The rating screen for subcategory 121 in category 8, opened straight from its intent. It
        // must register one location listener in setup and remove it on destroy.
        ActivityController<ExteriorAndGlassActitity> rating = Robolectric.buildActivity(ExteriorAndGlassActitity.class,
                IntentUtils.getIntetOfExteriorAndGlassAct(app, "121", "8", "504", "101", EnumUtils.FlagType.EDIT, "Shelves stocked", "StartVisit", "", "", "", "")).setup();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        rating.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    /**
     * Glass opens ShowReferenceImages with two images. Shelves stocked instead opens its guide PDF
     * through ACTION_VIEW.
     */
    @Test
    public void referenceImagesOrThePdfOpenFromTheRatingScreen() throws Exception {
        logIn();
        ChecklistActivity checklist = openChecklist();
        ExteriorAndGlassActitity rating = rate(checklist, "Glass");
        click(rating, R.id.tvReferencelink);
        final ShowReferenceImages images = launch(ShowReferenceImages.class, nextStarted(rating));
        RecyclerView list = images.findViewById(R.id.rvReferenceImages);
        assertEquals(2, list.getChildCount());
        assertEquals("Clean glass", ((TextView) list.getChildAt(0).findViewById(R.id.tv_imageName)).getText().toString());

        // The intent is built directly with IntentUtils for subcategory 121, Shelves stocked.
        rating = openRating(IntentUtils.getIntetOfExteriorAndGlassAct(checklist, "121", "8", "504", "101",
                EnumUtils.FlagType.EDIT, "Shelves stocked", "StartVisit", "", "", "", ""));
        click(rating, R.id.tvReferencelink);
        Intent pdf = nextStarted(rating);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(StandInServer.BASE_URL + "uploads/shelves-guide.pdf", pdf.getDataString());
    }

    /**
     * Glass's history has one Good rating, shown as (7.0/10.0). Opening it shows the rating screen
     * read-only. Parking has no history and shows "No Record Found".
     */
    @Test
    public void lastRatingsListTheHistoryAndOpenOneReadOnly() throws Exception {
        logIn();
        ChecklistActivity checklist = openChecklist();
        row(checklist, "Glass").findViewById(R.id.tvScoreLast).performClick();
        final ActivityViewMoreLastRating history = launch(ActivityViewMoreLastRating.class, nextStarted(checklist));
        final RecyclerView list = history.findViewById(R.id.recyclerview_view_more_last_rating);
        waitFor("the history", () -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Good", ((TextView) row.findViewById(R.id.txtRatingOptionText)).getText().toString());
        assertEquals("(7.0/10.0)", ((TextView) row.findViewById(R.id.tvRatingOutOf)).getText().toString());

        row.performClick();
        ExteriorAndGlassActitity rating = openRating(nextStarted(history));
        // The read-only screen is for visit 501, the earlier visit, not the current visit 504.
        assertEquals("501", rating.getIntent().getStringExtra("visitId"));
        CheckBox good = option(rating, "Good").findViewById(R.id.checkboxRatingOption);
        assertTrue(good.isChecked());
        // A checked but disabled option and a hidden submit button mark the screen as read-only.
        assertFalse(good.isEnabled());
        assertEquals("A few marks", ((EditText) rating.findViewById(R.id.etFeedback)).getText().toString());
        assertFalse(rating.findViewById(R.id.btnSubmit).isShown());

        row(checklist, "Parking").findViewById(R.id.tvScoreLast).performClick(); // never rated
        final ActivityViewMoreLastRating none = launch(ActivityViewMoreLastRating.class, nextStarted(checklist));
        waitFor("the error", () -> none.findViewById(R.id.tvError).isShown());
        assertEquals("No Record Found", ((TextView) none.findViewById(R.id.tvError)).getText().toString());
    }
}
