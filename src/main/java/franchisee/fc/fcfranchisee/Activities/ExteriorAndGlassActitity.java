/*
 * Collects one store-visit checklist rating for a subcategory: it shows the rating options loaded
 * from the server, a feedback box, reference material and captured photos, then submits the
 * choice. Intent extras fill the ids and mode first, init wires views and helpers, and the view
 * helper's success callback runs setData, which fills the image strip and builds the options
 * adapter that submission later reads. A photo goes from the camera into MediaStore, is scaled,
 * stamped with the time, saved and recorded in the local database, and is then uploaded as bytes.
 * When online, submission goes to the server through a helper. When offline, the rating is only
 * written to the local database, and this path needs a photo stored during this session.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import franchisee.fc.fcfranchisee.Adapters.AdapterRatingsOptions;
import franchisee.fc.fcfranchisee.Adapters.StoreAdapter;
import franchisee.fc.fcfranchisee.Models.CheckListSubCategoryRating;
import franchisee.fc.fcfranchisee.Models.ImageModel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.Dialogs;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.ImageRequest;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.PermissionsUtils;
import franchisee.fc.fcfranchisee.Utils.RobotoTextView;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.database.dao.DBMethods;
import franchisee.fc.fcfranchisee.network.BitmapToByteArrayTask;
import franchisee.fc.fcfranchisee.network.ImageUploadRequestHelper;
import franchisee.fc.fcfranchisee.networking.SubmitSubcatRatingHelper;
import franchisee.fc.fcfranchisee.networking.ViewSubCategoryRatingHelper;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen for one subcategory's rating, feedback and photos; callers read its result through the
 * "pos" and "value" extras under REQUEST_CODE_CHECKLIST_SUCCESS.
 */
public class ExteriorAndGlassActitity extends BaseActivity implements View.OnClickListener {

    /**
     * Logging tag, and also the screen name sent to analytics from onCreate.
     */
    public static final String TAG = "ExterGlassActitity";
    public static final String KEY_CAT_ID = "cat_id";
    public static final String KEY_SUBCAT_ID = "sub_cat_id";
    public static final String KEY_ROLE = "role";
    public static final String KEY_STAFF_ID = "staffid";
    public static final String KEY_STAFF_NAME = "staffname";
    public static final String KEY_STAFF_EMAIL = "staffemail";
    public static final String KEY_VISIT_ID = "visitId";
    public static final String KEY_STORE_ID = "storeId";
    public static final String KEY_FROMSCREEN = "fromscreen";
    /**
     * Passed to setResult as the result code on both online and offline success, not used as a
     * request code here.
     */
    public static final int REQUEST_CODE_CHECKLIST_SUCCESS = 100;
    public static final String KEY_FLAG = "flag";
    /**
     * With both update thresholds at 0, the listener takes every fix the network provider reports.
     */
    public static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;
    public static final long MIN_TIME_BW_UPDATES = 0;
    public static final String KEY_SUBCAT_LABEL = "key_sub_cat_lable";
    /**
     * Feedback text is read unchanged at submit time; in VIEW mode it is made non-focusable so it
     * only displays.
     */
    public EditText etFeedback;
    public TextView ivImageShow;
    public EnumUtils.FlagType flag;
    String categoryId;
    String subCategoryId;
    String visitId, fromScreen;
    String storeFcid;
    /**
     * Turned true on the first don't-ask-again denial, so the settings dialog appears only from
     * the second such denial on.
     */
    boolean showSettingsDialog = false;
    /**
     * Derived in setData from the first rating option; when true, online validation requires an
     * image path.
     */
    boolean isCompulsory;
    /**
     * Fallback coordinates from the network listener, used only when the stored preference
     * coordinates fail to parse.
     */
    double currentLatitude, currentLongititude;
    private RecyclerView recyclerView;
    private TextView tvSubCatLable;
    RobotoTextView btnSubmit;
    AdapterRatingsOptions adapterRatingsOptions;
    SubmitSubcatRatingHelper submitSubcatRatingHelper;
    String saveStaffSubcategoryRating, SetSubcategoryRating, getUploadImageToS3Url;
    ViewSubCategoryRatingHelper viewSubCategoryRatingHelper;
    String getViewSubcategoryRatingUrl;
    private CardView cardViewImage;
    ArrayList<CheckListSubCategoryRating> list;
    ReferencelinkModal refLink;
    TextView tvReferencelink;
    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Timestamp-based ".png" name set per capture; it keys the local image row that the upload
     * callback later updates.
     */
    private String mImageName = "";
    private int PERMISSION_REQUEST_CODE = 10001;
    /**
     * Declared but not read in this class; the capture target is kept in imageUri instead.
     */
    private String mCurrentPhotoPath = "";
    private static String imageStoragePath;
    /**
     * Server path of the last uploaded image; empty until an upload succeeds or isValidate copies
     * the selfie path in.
     */
    public String imageUploadePath = "";
    private String str;
    private int pos;
    /**
     * Set from the selected option during makeRequestForSubmit and returned to the caller as
     * "value".
     */
    private String ratingValue = "";
    String role;
    private boolean isHasImage = false;
    private CardView cvEAGARefLink, cvEAGAFeedback;
    //tagMark Vaccination
    TextView name;
    ImageView ivSelfieImage;
    String staffid, staffname, staffemail;
    private PermissionsUtils permissionsUtils;
    DBMethods dbMethods;

    ImageModel data_model;
    LocationListener locationListener;
    private RecyclerView imageRecyclerView;
    StoreAdapter storeAdapter;
    ArrayList<ImageModel> arrayList;
    Uri imageUri;
    /**
     * Set from the result of the last local-database image insert; offline submission is allowed
     * only when it is true.
     */
    boolean imagestoredInDb = false;

    private LinearLayout llEAGAStoreExterior;
    private NestedScrollView nestedScrollView;
    private RelativeLayout relativeLayoutExcellent, relativeLayoutGood, relativeLayoutPoor;
    private RadioGroup user_radio_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init reads fromScreen, staffid and the category ids for its database queries and
        // helpers, so the extras must be read first.
        handleIntent(getIntent()); //do this before init
        init();
        StoreVisitAnalytics.sendScreenName(this, TAG, getLocalClassName());
    }

    /**
     * Copies every extra into fields; any extra that is absent leaves its field null.
     */
    private void handleIntent(Intent intent) {
        flag = (EnumUtils.FlagType) intent.getSerializableExtra(KEY_FLAG);
        storeFcid = intent.getStringExtra(KEY_STORE_ID);
        visitId = intent.getStringExtra(KEY_VISIT_ID);
        categoryId = intent.getStringExtra(KEY_CAT_ID);
        fromScreen = intent.getStringExtra(KEY_FROMSCREEN);
        staffid = intent.getStringExtra(KEY_STAFF_ID);
        staffname = intent.getStringExtra(KEY_STAFF_NAME);
        staffemail = intent.getStringExtra(KEY_STAFF_EMAIL);
        role = intent.getStringExtra(KEY_ROLE);
        subCategoryId = intent.getStringExtra(KEY_SUBCAT_ID);
        Logger.getInstanceLogger().printError(TAG, "flag ===>"+flag+" KEY_FROMSCREEN==>"+fromScreen);
    }

    /**
     * Builds the views and then picks endpoint URLs from the remote config, or from the bundled
     * assets config when the remote one is null. It creates the submit and view helpers, starts
     * loading options only when connected, and loads locally stored images for this visit.
     */
    private void init() {
        setContentView(R.layout.exterior_and_glass);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewRatingsOption);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvSubCatLable = (TextView) findViewById(R.id.infolbl);
        name = (TextView) findViewById(R.id.txtTagMarkVaccination);
        permissionsUtils = new PermissionsUtils();
        btnSubmit = (RobotoTextView) findViewById(R.id.btnSubmit);
        etFeedback = (EditText) findViewById(R.id.etFeedback);
        cardViewImage = (CardView) findViewById(R.id.cardViewImgae);
        tvReferencelink = (TextView) findViewById(R.id.tvReferencelink);
        imageRecyclerView = (RecyclerView) findViewById(R.id.image_recycler_view);
        imageRecyclerView.getLayoutParams();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imageRecyclerView.setLayoutManager(linearLayoutManager);

        llEAGAStoreExterior = (LinearLayout) findViewById(R.id.llEAGAStoreExterior);
        cvEAGARefLink = (CardView) findViewById(R.id.cvEAGARefLink);
        cvEAGAFeedback = (CardView) findViewById(R.id.cvEAGAFeedback);

        // tag mark vaccination
        ivSelfieImage = (ImageView) findViewById(R.id.ivSelfieImage);

        if (urlDataModel != null) {
            getViewSubcategoryRatingUrl = urlDataModel.getGetViewSubcategoryRating();
            saveStaffSubcategoryRating = urlDataModel.getSaveStaffSubcategoryRating();
            SetSubcategoryRating = urlDataModel.getSetSubcategoryRating();
            getUploadImageToS3Url = urlDataModel.getGetUploadImageToS3Url();
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModelAssets.getSaveStaffSubcategoryRating()==>" + urlDataModel.getSaveStaffSubcategoryRating() +
                    "  urlDataModel.getSetSubcategoryRating()" + urlDataModel.getSetSubcategoryRating());
        } else {
            getViewSubcategoryRatingUrl = urlDataModelAssets.getGetViewSubcategoryRating();
            saveStaffSubcategoryRating = urlDataModelAssets.getSaveStaffSubcategoryRating();
            SetSubcategoryRating = urlDataModelAssets.getSetSubcategoryRating();
            getUploadImageToS3Url = urlDataModelAssets.getGetUploadImageToS3Url();
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModelAssets.getSaveStaffSubcategoryRating()==>" + urlDataModelAssets.getSaveStaffSubcategoryRating() +
                    " urlDataModelAssets.getSetSubcategoryRating()==>" + urlDataModelAssets.getSetSubcategoryRating());
        }

        // Location updates start here, before any submit can read currentLatitude or
        // currentLongititude.
        getLocation();
        dbMethods = new DBMethods();
        // On success the rating's API status is set to 1 and the subcategory is marked done before
        // the result intent is returned, so the caller's list reflects the submission.
        submitSubcatRatingHelper = new SubmitSubcatRatingHelper(new SubmitSubcatRatingHelper.ISubmitSubcatRatingHelper() {
            @Override
            public void onSubmitSubcatRatingSuccess(String Message) {
                dbMethods.setAPiStatusToDb(1, categoryId, subCategoryId, visitId);

                dbMethods.updateStatusSubCat(visitId, subCategoryId);
                Logger.getInstanceLogger().printVerbose(TAG, "visitId ==>" + visitId);
                Toast.makeText(ExteriorAndGlassActitity.this, "Submit Successfully", Toast.LENGTH_SHORT).show();
                dismissProgressIndicator();
                Intent intent = new Intent();
                intent.putExtra("pos", pos);
                intent.putExtra("value", ratingValue);
                intent.putExtra(KEY_ROLE, role);
                intent.putExtra(KEY_STAFF_ID, staffid);
                setResult(REQUEST_CODE_CHECKLIST_SUCCESS, intent);
                finish();
            }

            @Override
            public void onSubmitSubcatRatingError(String errorMessage, int errorCode) {
                dismissProgressIndicator();
                Logger.getInstanceLogger().printVerbose(TAG, "errorMessage  : " + errorMessage);
            }
        }, saveStaffSubcategoryRating, SetSubcategoryRating);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        disableCollapseBehaviour();

        // Delivers the rating options and an optional reference link; errors replace the content
        // with the error screen.
        viewSubCategoryRatingHelper = new ViewSubCategoryRatingHelper(new ViewSubCategoryRatingHelper.IViewSubCategoryRatingHelper() {
            @Override
            public void onViewSubCategoryRatingListSuccess(ArrayList<CheckListSubCategoryRating> CheckListSubCategoryRatingModels,
                                                           ReferencelinkModal referencelinkModal) {
                dismissProgressIndicator();
                // A null link model keeps any earlier refLink instead of clearing it.
                if (referencelinkModal != null) {
                    // refLink must be set before setData runs, because setData's EDIT branch reads
                    // it to show the reference link.
                    refLink = referencelinkModal;
                }
                list = CheckListSubCategoryRatingModels;
                // This is the only place the options adapter is created, so submission depends on
                // this callback having run.
                setData(list);
            }

            @Override
            public void onViewSubCategoryRatingListError(String errorMessage, int errorCode) {
                dismissProgressIndicator();
                Logger.getInstanceLogger().printVerbose(TAG, "errorMessage  : " + errorMessage);
                showErrorScreen(errorMessage);
            }
        }, getViewSubcategoryRatingUrl, mContext);

        // The subcategory label is optional; without the extra the layout's own text stays.
        if (getIntent().hasExtra(KEY_SUBCAT_LABEL)) {
            tvSubCatLable.setText(getIntent().getStringExtra(KEY_SUBCAT_LABEL));
        }
        ivImageShow = (TextView) findViewById(R.id.ivImageShow);
        ivImageShow.setOnClickListener(this);

        // Watches layout changes to detect the soft keyboard and scroll the submit button into
        // view.
        final View activityRootView = findViewById(R.id.rootView);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        activityRootView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = activityRootView.getRootView().getHeight();

                        // r.bottom is the position above soft keypad or device button.
                        // if keypad is shown, the r.bottom is smaller than that before.
                        int keypadHeight = screenHeight - r.bottom;


                        // Keyboard counts as shown when it covers more than 15% of the root
                        // height; with a 2000 px root and r.bottom at 1200, keypadHeight is 800 >
                        // 300, so the view scrolls.
                        if (keypadHeight > screenHeight * 0.15) {
                            Logger.getInstanceLogger().printDebugger(TAG, "Software Keyboard was shown");
                            // The scroll distance is the submit button's bottom plus 100 px.
                            nestedScrollView.smoothScrollBy(0, btnSubmit.getBottom() + 100);
                        }
                    }
                });

        //check if network is available
        if (Utils.isConnected(this)) {
            // When offline no options request is made, so setData and the options adapter are not
            // set up here.
            makeRequest();
        }

        // The "staffrating" screen stores images per staff member, so both its label and its image
        // query include staffid.
        if (fromScreen.equalsIgnoreCase("staffrating")) {

            name.setText("Staff Feedback Image");
            arrayList = dbMethods.getImageFromDbStaff(categoryId, subCategoryId, visitId, staffid);
        } else {
            arrayList = dbMethods.getImageFromDb(categoryId, subCategoryId, visitId);
        }
        Logger.getInstanceLogger().printVerbose(TAG, "init: " + arrayList.size());
        for (int i = 0; i < arrayList.size(); i++){
            Logger.getInstanceLogger().printVerbose(TAG, "Element at position" + i + arrayList.get(i).getImage());
        }
        // arrayList is shared with the adapter; setData and updateRecycleView add to it and then
        // notify.
        storeAdapter = new StoreAdapter(arrayList, this);
        imageRecyclerView.setAdapter(storeAdapter);

    }

    /**
     * Registers a network-provider listener only if fine or coarse location is already granted;
     * nothing asks for the permission here, so without it the current coordinates stay 0.
     */
    private void getLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                currentLatitude = (location.getLatitude());
                currentLongititude = (location.getLongitude());
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            public void onProviderEnabled(String provider) {

            }

            public void onProviderDisabled(String provider) {

            }
        };

        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                ) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
        }

    }

    /**
     * Shows progress and asks the server for this subcategory's rating options, passing the staff
     * id for staff ratings; the reply arrives in the view helper callbacks.
     */
    private void makeRequest() {
        showProgressIndicator();
        String userId = new MyPreferenceManager(this).getStringPreferences(MyPreferenceManager.USER_ID);
        viewSubCategoryRatingHelper.makeRequest(userId, storeFcid, visitId, subCategoryId, categoryId, staffid);
    }


    /**
     * Applies the mode from the intent flag and then fills the rating list. It adds any image URLs
     * already saved on the server for the selected option to the image strip.
     */
    public void setData(final ArrayList<CheckListSubCategoryRating> list) {

        // VIEW hides submit and capture and makes the feedback field read-only.
        if (flag == EnumUtils.FlagType.VIEW) {
            btnSubmit.setVisibility(View.GONE);
            ivImageShow.setVisibility(View.GONE);
            etFeedback.setOnClickListener(null);
            etFeedback.setFocusable(false);
            setActivityTitle("View Feedback");
            StoreVisitAnalytics.sendScreenName(this, "View Feedback", getLocalClassName());
        } else if (flag == EnumUtils.FlagType.EDIT) {
            if (refLink == null) {
                tvReferencelink.setVisibility(View.GONE);
            } else {
                tvReferencelink.setVisibility(View.VISIBLE);
                // If both a PDF and images exist, the images listener set below replaces the PDF
                // listener, so tapping opens the images.
                if (refLink.getPdf() != null) {
                    Logger.getInstanceLogger().printError(TAG, "refLinkList.getPdf()==>" + refLink.getPdf());
                    tvReferencelink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadPdf(refLink.getPdf());
                        }
                    });
                }
                if (!refLink.getImages().isEmpty() && refLink.getImages().size() > 0) {
                    Logger.getInstanceLogger().printError(TAG, "refLinkList.getImages()==>" + refLink.getImages().toString());
                    tvReferencelink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showImage(refLink.getImages());
                        }
                    });
                }
            }

            setActivityTitle("Add Feedback");
            btnSubmit.setOnClickListener(this);
            StoreVisitAnalytics.sendScreenName(this, "Add Feedback", getLocalClassName());
        }
        // With an empty list the selection and compulsory checks are skipped and isCompulsory
        // keeps its last value.
        if (list.size() > 0) {
            Logger.getInstanceLogger().printDebugger(TAG, "test flag value:" + flag);
            int position = -1;
            // Finds the first selected option; position stays -1 when none is selected.
            for (int i = 0; i < list.size(); i++) {

                if (list.get(i).isSelected()) {
                    position = i;
                    break;
                }

            }

            // add images to view
            if (position != -1) {
                Logger.getInstanceLogger().printVerbose(TAG, "setData: (position != -1) " + list.get(position).getUrl());
                // Both branches add the selected option's URLs, and the break at the end stops the
                // loop after its first pass. For a URL "a,b", exactly two uploaded ImageModels are
                // appended once.
                for (int i = 0; i < list.size(); i++) {
                    Logger.getInstanceLogger().printVerbose(TAG, "setData:    for (int i = 0; i < list.size(); i++) " + list.get(position).getUrl()+"  i=>"+i);
                    if (position != i) {
                        List<String> imageUrls;
                        Logger.getInstanceLogger().printVerbose(TAG, "setData: (position != i) " + list.get(position).getUrl()+"  i=>"+i);
                        // A literal "null" string counts as no saved images.
                        if (list.get(position).getUrl() != null && !list.get(position).getUrl().equals("null") && list.size() > 0) {
                            imageUrls = Arrays.asList(list.get(position).getUrl().split(","));
                            for (String imgUrl : imageUrls) {
                                ImageModel imgmodel = new ImageModel();
                                imgmodel.setUpLoaded(true);
                                imgmodel.setImage(Uri.parse(imgUrl));
                                arrayList.add(imgmodel);
                            }
                        }
                        storeAdapter.notifyDataSetChanged();
                    } else {
                        List<String> imageUrls;
                        Logger.getInstanceLogger().printVerbose(TAG, "setData: (position == i) " + list.get(position).getUrl()+"  i=>"+i);
                        if (list.get(position).getUrl() != null && !list.get(position).getUrl().equals("null") && list.size() > 0) {
                            imageUrls = Arrays.asList(list.get(position).getUrl().split(","));
                            for (String imgUrl : imageUrls) {
                                ImageModel imgmodel = new ImageModel();
                                imgmodel.setUpLoaded(true);
                                imgmodel.setImage(Uri.parse(imgUrl));
                                arrayList.add(imgmodel);
                            }
                        }
                        storeAdapter.notifyDataSetChanged();
                    }
                    break;

                }

            }
            // Only the first option's flag decides: 0 makes the image optional, any other value
            // makes it required.
            if (list.get(0).getIsCompulsury() == 0) {
                isCompulsory = false;
            } else {
                isCompulsory = true;
            }
        }
        // The adapter holds the selection state that makeRequestForSubmit reads back through
        // getListSubCatRattings.
        adapterRatingsOptions = new AdapterRatingsOptions(this, list);
        recyclerView.setAdapter(adapterRatingsOptions);

    }

    /**
     * Opens the reference PDF URL in a Custom Tab rather than downloading it into app storage.
     */
    private void downloadPdf(String pdfUrl) {
        Logger.getInstanceLogger().printVerbose(TAG, "pdf ==>");

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(ExteriorAndGlassActitity.this, Uri.parse(pdfUrl));
    }

    /**
     * Passes the reference images as a parcelable list to ShowReferenceImages under the
     * "ReferenceImages" key.
     */
    private void showImage(ArrayList<ImagesLinkModal> images) {
        Logger.getInstanceLogger().printVerbose(TAG, "images ==>");
        Intent resultIntent = new Intent(this, ShowReferenceImages.class);
        resultIntent.putParcelableArrayListExtra("ReferenceImages", images);
        startActivity(resultIntent);
    }

    /**
     * Submit picks its path by connectivity: offline needs an image stored in the local database
     * this session, and online uses the compulsory-image check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                if (!Utils.isConnected(this)) {
                    try {
                        if (isValidateImageDb()) {
                            StoreVisitAnalytics.SubmittingRating(mContext, "SubmitSubRating fromScreen : " + fromScreen, "", visitId, ratingValue, categoryId, subCategoryId);
                            makeRequestForSubmit(false, fromScreen);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (isValidate()) {
                    // Analytics is logged before the request, so a submission later rejected for a
                    // missing rating or location is still recorded.
                    try {
                        StoreVisitAnalytics.SubmittingRating(mContext, "SubmitSubRating fromScreen : " + fromScreen, "", visitId, ratingValue, categoryId, subCategoryId);
                        makeRequestForSubmit(true, fromScreen);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ivImageShow:
                // Capture requests are logged before permissions are checked.
                StoreVisitAnalytics.uploadingImage(mContext, "UploadImageClicked", "take Pic", visitId, userId, categoryId, subCategoryId, ratingValue, "");

                captureImage();
                break;
            default:
                break;
        }
    }

    /**
     * Only matters when isCompulsory is true. In SUBMIT mode a missing image path is replaced by
     * the visit's selfie path, or "", and validation still passes; other modes fail with a toast.
     */
    private boolean isValidate() {
        boolean isValid = true;
        String userId = new MyPreferenceManager(this).getStringPreferences(MyPreferenceManager.USER_ID);
        if (isCompulsory) {
            // A null path is handled in the else branch with the same SUBMIT rule as an empty one.
            if (imageUploadePath != null) {
                if (imageUploadePath.equalsIgnoreCase("")) {
                    Logger.getInstanceLogger().printVerbose(TAG, "isValidate 1st if==>");
                    if (flag == EnumUtils.FlagType.SUBMIT) {
                        String selfiePath = dbMethods.getSelfiePath(visitId);
                        if(selfiePath !=null){
                            imageUploadePath = selfiePath;
                        }else{
                            imageUploadePath = "";
                        }
                    } else {
                        Toast.makeText(this, "please select image", Toast.LENGTH_SHORT).show();
                        isValid = false;
                    }
                }
            } else {
                if (flag == EnumUtils.FlagType.SUBMIT) {
                    String selfiePath = dbMethods.getSelfiePath(visitId);
                    if (selfiePath != null) {
                        imageUploadePath = selfiePath;
                    } else {
                        imageUploadePath = "";
                    }
                } else {
                    Toast.makeText(this, "please select image", Toast.LENGTH_SHORT).show();
                    Logger.getInstanceLogger().printVerbose(TAG, "isValidate  else==>");
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    /**
     * Offline gate: true only after getByteFromImage stored a row in the local database during
     * this activity's life.
     */
    private boolean isValidateImageDb() {
        boolean isValid = false;
        if (!imagestoredInDb) {
            Toast.makeText(this, "please select image", Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Takes the rating of the last selected option and reads coordinates, then either sends the
     * data to the server or stores it offline. If no rating is selected or a coordinate is 0, it
     * stops with a message.
     */
    public void makeRequestForSubmit(Boolean isnetAvail, String fromScreen) throws IOException {
        String userId = new MyPreferenceManager(this).getStringPreferences(MyPreferenceManager.USER_ID);
        String authKey = new MyPreferenceManager(this).getStringPreferences(MyPreferenceManager.AUTH_KEY);
        String feedback = etFeedback.getText().toString();
        String ratingId = "";

        // The loop does not break, so if several options were selected the last one wins.
        ArrayList<CheckListSubCategoryRating> checkListSubCategoryRatingArrayList = adapterRatingsOptions.getListSubCatRattings();
        for (int i = 0; i < checkListSubCategoryRatingArrayList.size(); i++) {
            if (checkListSubCategoryRatingArrayList.get(i).isSelected()) {
                ratingId = checkListSubCategoryRatingArrayList.get(i).getRatingId();
                ratingValue = "" + checkListSubCategoryRatingArrayList.get(i).getRatting();
            }
        }
        // An empty ratingId means no option was selected; nothing is saved or sent.
        if (ratingId.equals("")) {
            Toast.makeText(this, "Please Select Rating for store", Toast.LENGTH_SHORT).show();
        } else {
            double latitude;
            double longitude;
            // Preference coordinates are preferred; a missing or unparsable value throws and falls
            // back to the listener's latest fix.
            try {
                Logger.getInstanceLogger().printVerbose(TAG, "latitude=>" + new MyPreferenceManager(this).getStringPreferences(MyPreferenceManager.LATITUDE) + " longitude=>" + new MyPreferenceManager(this).getStringPreferences(MyPreferenceManager.LONGITUDE));
                latitude = Double.parseDouble(new MyPreferenceManager(this).getStringPreferences(MyPreferenceManager.LATITUDE));
                longitude = Double.parseDouble(new MyPreferenceManager(this).getStringPreferences(MyPreferenceManager.LONGITUDE));
                Logger.getInstanceLogger().printVerbose(TAG, "latitude=>" + latitude + " longitude=>" + longitude);
            } catch (Exception e) {
                Logger.getInstanceLogger().printVerbose(TAG, "currentLatitude=>" + currentLatitude + " currentLongititude=>" + currentLongititude);
                latitude = currentLatitude;
                longitude = currentLongititude;
            }

            // Either coordinate exactly 0 blocks submission, including a real position on the
            // equator or the prime meridian.
            if (latitude == 0 || longitude ==0)
            {
                Dialogs.showAlert(ExteriorAndGlassActitity.this, "Location", "Your location is not properly recived,make sure you  enable the location access..", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Provider checks run when the alert is dismissed; errors from either
                        // check leave that provider counted as off.
                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        boolean gps_enabled = false;
                        boolean network_enabled = false;

                        try {
                            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        } catch (Exception ex) {
                        }

                        try {
                            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        } catch (Exception ex) {
                        }

                        // The listener uses only the network provider, so with GPS on and network
                        // off the user is told submission failed instead of being sent to
                        // settings.
                        if (gps_enabled && !network_enabled) {
                            Dialogs.showAlert(ExteriorAndGlassActitity.this, "Location", "Unable to get your location,so failed to submit report", null);
                        } else {
                            Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(callGPSSettingIntent);
                        }
                    }
                });

            }
           else {
                StoreVisitAnalytics.sendEventToGA(this, "Add Feedback", "AddSubCatFeedback", "StroeId:" + storeFcid + "|VisitId:" + visitId + "|SubCatId:" + subCategoryId + "|CatID:" + categoryId + "|feedback:" + feedback + "|ratimgValue" + ratingValue + "latitiude:" + latitude + "logitude:" + longitude, null);
                // The online path also writes the rating to the database first, keeping a local
                // copy while the request runs.
                if (isnetAvail) {
                    showProgressIndicator();
                    dbMethods.updateApiDEtailsToDb(categoryId, subCategoryId, userId, storeFcid, visitId, feedback, ratingId, ratingValue, authKey, "" + latitude, "" + longitude);
                    Logger.getInstanceLogger().printVerbose(TAG, "DATA==> categoryId :" + categoryId + " subCategoryId :" + subCategoryId + " userId :" + userId + " storeFCid :" + storeFcid + " ");

                    // Joins the server paths of this subcategory's stored images into one
                    // comma-separated string; staff ratings read only that staff member's rows.
                    String all_imagePath;
                    if (fromScreen.equalsIgnoreCase("staffrating")) {
                        all_imagePath = getImageFromArray(dbMethods.getAmezonImageFromDb(categoryId, subCategoryId, visitId, staffid));

                    } else {
                        all_imagePath = getImageFromArray(dbMethods.getAmezonImageFromDb(categoryId, subCategoryId, visitId));
                    }

                    String selfiImage = dbMethods.getSelfiePath(visitId);
                    // SUBMIT sends the visit selfie path and the franchisee name from preferences;
                    // other modes send the joined image paths and an empty name.
                    if (flag == EnumUtils.FlagType.SUBMIT) {
                        submitSubcatRatingHelper.makeRequest(userId, storeFcid, categoryId, subCategoryId, visitId, feedback, selfiImage, ratingId, ratingValue, authKey, "" + latitude, "" + longitude, fromScreen, staffid, staffemail, staffname, preferenceManager.getStringPreferences(MyPreferenceManager.FR_NAME));
                    } else {
                        submitSubcatRatingHelper.makeRequest(userId, storeFcid, categoryId, subCategoryId, visitId, feedback, all_imagePath, ratingId, ratingValue, authKey, "" + latitude, "" + longitude, fromScreen, staffid, staffemail, staffname, "");
                    }

                } else {
                    // The offline write returns -1 on failure, and then the activity stays open
                    // with an error toast.
                    long success = dbMethods.updateApiDEtailsToDb(categoryId, subCategoryId, userId, storeFcid, visitId, feedback, ratingId, ratingValue, authKey, "" + latitude, "" + longitude);
                    Logger.getInstanceLogger().printVerbose(TAG, "else Offline DATA==> categoryId :" + categoryId + " subCategoryId :" + subCategoryId + " userId :" + userId + " storeFCid :" + storeFcid + " ");
                    // On offline success the subcategory is marked done and the same pos and value
                    // extras are returned as online, but without role and staff id.
                    if (success != -1) {
                        dbMethods.updateStatusSubCat(visitId, subCategoryId);
                        Toast.makeText(this, "Offline stored  successfully", Toast.LENGTH_SHORT).show();
                        //update calling activity
                        Intent intent = new Intent();
                        intent.putExtra("pos", pos);
                        intent.putExtra("value", ratingValue);
                        setResult(REQUEST_CODE_CHECKLIST_SUCCESS, intent);
                        finish();

                    } else {
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }


        }
    }

    /**
     * Joins each image's URI with commas and drops the trailing comma; for images u1 and u2 it
     * gives "u1,u2", and for an empty list "".
     */
    private String getImageFromArray(ArrayList<ImageModel> arrayList) {
        StringBuilder result = new StringBuilder();
        for (ImageModel imgdata : arrayList) {
            result.append(imgdata.getImage());
            result.append(",");
        }
        return result.length() > 0 ? result.substring(0, result.length() - 1) : "";
    }

    /**
     * A new name is made on every tap, so each capture gets its own database key.
     */
    private void captureImage() {
        Calendar c = Calendar.getInstance();
        mImageName = c.getTimeInMillis() + ".png";
        Logger.getInstanceLogger().printVerbose(TAG, "mImageName :" + mImageName);
        // Asks for storage and camera permission; a false result starts the camera at once,
        // otherwise the grant callback starts it once every permission is granted.
        boolean permissionResult =
                permissionsUtils.askForUserPermission(this, new PermissionsUtils.IPermissionsUtils() {
                    @Override
                    public void onPermissionGranted(boolean grantedAll,
                                                    String[] grantedPerms) {
                        if (grantedAll)
                            takePicFromCamera();
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPerms,
                                                   String[] deniedPermsDontAskAgain) {
                        // Only denials marked don't-ask-again count toward the settings dialog.
                        if (deniedPermsDontAskAgain != null
                                && deniedPermsDontAskAgain.length > 0) {
                            // show settings pop up here
                            if (showSettingsDialog)
                                permissionsUtils.showPermissionSettingsDialog();
                            else showSettingsDialog = true;
                        }
                    }
                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE, true, getResources().getString(R.string.oh_wait), getResources().getString(R.string.permission_description_camera), null, "");
        if (!permissionResult) {
            takePicFromCamera();
        }

    }


    /**
     * Inserts an empty MediaStore image row and passes its URI as the camera output, so the
     * full-size photo is written there for onActivityResult to read.
     */
    private void takePicFromCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        imageUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        Logger.getInstanceLogger().printVerbose(TAG, "in onActivityResult==>takePicFromCamera==> imageUri :" + imageUri);
    }


    /**
     * Only a successful capture is processed. The bitmap is read on the main thread, and scaling,
     * stamping and saving run in the background before the upload starts in onPostExecute.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE: {
                // Always true inside this case; any failure while reading or setting up is printed
                // and the capture is dropped.
                if (requestCode == REQUEST_IMAGE_CAPTURE) {
                    if (resultCode == RESULT_OK) {
                        try {
                            final Bitmap thumbnail = MediaStore.Images.Media.getBitmap(
                                    getContentResolver(), imageUri);
                            String imagePath = getRealPathFromURI(imageUri);
                            AsyncTask<Void, Void, Uri> asyncTask = new AsyncTask<Void, Void, Uri>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    showProgressIndicator();
                                }

                                @Override
                                protected Uri doInBackground(Void... voids) {

                                    // The local imageUri shadows the field, so the original
                                    // capture's name is read explicitly through
                                    // ExteriorAndGlassActitity.this.imageUri. A failed save gives null.
                                    String savedPath = resizeAndCompressImageBeforeSend(getApplicationContext(), thumbnail, getFileName(ExteriorAndGlassActitity.this.imageUri));
                                    // The saved path is the MediaStore URI string from
                                    // createDirectoryAndSaveFile, parsed back into a Uri.
                                    Uri imageUri = savedPath == null ? null : Uri.parse(savedPath);
                                    Logger.getInstanceLogger().printDebugger(TAG, "doInBackground ==>imagePathCompressed==>" + imageUri);
                                    return imageUri;
                                }

                                @Override
                                protected void onPostExecute(Uri imagePathCompressed) {
                                    super.onPostExecute(imagePathCompressed);
                                    // A null result means saving failed; progress is hidden so the
                                    // screen is not stuck.
                                    if (imagePathCompressed == null) {
                                        dismissProgressIndicator();
                                        Toast.makeText(ExteriorAndGlassActitity.this, "Failed to upload Image,Please Try Again", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // Resolves the saved image to a file path so the stored JPEG
                                    // is decoded again, rather than the full-size capture.
                                    String filepath = getRealPathFromURI(imagePathCompressed);
                                    Logger.getInstanceLogger().printDebugger(TAG, "onPostExecute ==>imagePathCompressed==>" + imagePathCompressed + "" +
                                            "imageUri==>" + imageUri + "filepath==>" + filepath);
                                    Bitmap image = getBitmap(filepath);
                                    getByteFromImage(image, imagePathCompressed);
                                }
                            };
                            asyncTask.execute();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            break;
        }


    }

    /**
     * Decodes the file as ARGB_8888; any failure, such as a missing file, is printed and null is
     * returned.
     */
    public Bitmap getBitmap(String path) {

        Bitmap bitmap = null;
        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Records the compressed image locally before uploading it, so offline submission can proceed
     * even if the upload fails. The upload result then updates the same row through mImageName.
     */
    public void getByteFromImage(Bitmap bitmap, final Uri path) {
        Logger.getInstanceLogger().printDebugger(TAG, "in upload image nam:" + mImageName);
        // data_model is a field; the upload callbacks below update it, so a new capture before
        // they finish replaces what they change.
        data_model = new ImageModel();
        data_model.setImage(path);
        data_model.setContentUri(path);

        // Staff-rating images are stored with the staff id so they can be queried per staff
        // member.
        if (fromScreen.equalsIgnoreCase("staffrating"))
        {
            imagestoredInDb = dbMethods.addImageToDbstaffrating(categoryId, subCategoryId, visitId, mImageName, path.toString(), "", staffid);
        } else {
            imagestoredInDb = dbMethods.addImageToDb(categoryId, subCategoryId, visitId, mImageName, path.toString(), "");
        }

        Logger.getInstanceLogger().printVerbose(TAG, "imagestoredInDb==>" + imagestoredInDb + " visitId==>" + visitId + " categoryId/subCategoryId==>" + categoryId + "/" + subCategoryId);


        // Bitmap-to-bytes conversion runs through BitmapToByteArrayTask; a null byte array ends
        // with a failure toast and no upload.
        ImageRequest.getByteArrayFromBitmap(bitmap, new BitmapToByteArrayTask.IBitmapToByteArrayTask() {
            @Override
            public void onBitmapToByteArrayComplete(byte[] response) {

                if (response != null) {
                    showProgressIndicator();
                    ImageUploadRequestHelper imageUploadRequestHelper = new ImageUploadRequestHelper(getUploadImageToS3Url, new ImageUploadRequestHelper.VideoUploadRequestHelper() {
                        @Override
                        public void onVideoUploadSuccessful(String imagePath) {
                            Logger.getInstanceLogger().printVerbose(TAG, "Uploader >> onImageUploadSuccessful >> imagePathOnServer: " + imagePath);
                            try {
                                // The server reply is taken as a JSON array and only its first
                                // string is kept; if parsing fails the raw reply is used as the
                                // path.
                                JSONArray jsonArray = new JSONArray(imagePath);
                                imagePath = jsonArray.optString(0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Marks the local row named by mImageName as uploaded (status 1) with
                            // its server path; mImageName must still name this capture when the
                            // reply arrives.
                            dbMethods.upDateImageToDb(mImageName, imagePath, 1);
                            Logger.getInstanceLogger().printDebugger(TAG, "upload sucess test" + imagePath);
                            imageUploadePath = imagePath;
                            data_model.setUpLoaded(true);
                            StoreVisitAnalytics.uploadingImage(mContext, "Image Uploaded", "Success", visitId, userId, categoryId, subCategoryId, ratingValue, imagePath);
                            updateRecycleView();
                            dismissProgressIndicator();
                            StoreVisitAnalytics.sendEventToGA(mContext, "Add Feedback", "CaptureImage", "StroeId:" + storeFcid + "|VisitId:" + visitId + "|SubCatId:" + subCategoryId + "|CatID:" + categoryId + "|ImageUrl:" + imagePath, null);
                            // The same uploaded path is written onto every rating option, not only
                            // the selected one.
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setUrl(imageUploadePath);
                                }
                            }


                        }

                        // On failure the model is still added to the strip, marked not uploaded,
                        // and its local row keeps an empty server path.
                        @Override
                        public void onVideoUploadFailure(String errorMessage, int errorCode) {
                            Logger.getInstanceLogger().printVerbose(TAG, "Uploader >> onImageUploadFailure >> errorMessage:" + errorMessage + " >> errorCode: " + errorCode);
                            dismissProgressIndicator();
                            Logger.getInstanceLogger().printVerbose(TAG+"onUploadError", " errorMesage :" + errorMessage+ "failedImagePath"+ path);
                            data_model.setUpLoaded(false);
                            Toast.makeText(ExteriorAndGlassActitity.this, "Failed to upload Image,Please Try Again", Toast.LENGTH_LONG).show();
                            updateRecycleView();
                        }
                    });
                    // mImageName goes with the bytes as the upload file name.
                    imageUploadRequestHelper.makeVideoUploadRequest(response, mImageName);
                } else {
                    dismissProgressIndicator();
                    Toast.makeText(ExteriorAndGlassActitity.this, "Failed to upload Image,Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Scales the bitmap to the size ImageSize computes, draws the time stamp on it and saves it;
     * it returns the MediaStore URI string, or null if saving failed.
     */
    public String resizeAndCompressImageBeforeSend(Context context, Bitmap bitmap, String fileName) {
        ImageSize is = new ImageSize(bitmap.getWidth(), bitmap.getHeight());
        return createDirectoryAndSaveFile(timestampItAndSave(Bitmap.createScaledBitmap(
                bitmap, (int) is.getCompressed_width(), (int) is.getCompressed_height(),
                true)), fileName);
    }

    /**
     * Copies the image onto a new ARGB_8888 bitmap and draws the local date and time in red, size
     * 35, near the top-left.
     */
    private Bitmap timestampItAndSave(Bitmap toEdit) {
        Bitmap dest = Bitmap.createBitmap(toEdit.getWidth(), toEdit.getHeight(), Bitmap.Config.ARGB_8888);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String dateTime = sdf.format(Calendar.getInstance().getTime()); // reading local time in the system
        Canvas cs = new Canvas(dest);
        Paint tPaint = new Paint();
        tPaint.setTextSize(35);
        tPaint.setColor(Color.RED);
        tPaint.setStyle(Paint.Style.FILL);
        cs.drawBitmap(toEdit, 0f, 0f, null);
        // measureText gives the width of "yY", which is used here as the text's vertical offset;
        // the baseline sits that width plus 15 px from the top.
        float height = tPaint.measureText("yY");
        cs.drawText(dateTime, 20f, height + 15f, tPaint);
        try {
            // Each call overwrites the single file "timestamped" in external storage with a
            // full-quality JPEG copy.
            FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/" + "timestamped"));
            dest.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If the timestamped file cannot be opened, only this copy is skipped and the stamped
            // image is still returned.
        }
        return dest;
    }

    /**
     * Writes the JPEG at quality 50 into the StoreVisit folder under the given name and then
     * inserts the bitmap into MediaStore. The returned path is that insert's URI string, or null
     * if anything throws.
     */
    private String createDirectoryAndSaveFile(Bitmap bitmapImage, String fileName) {
        File imagesFolder = new File(Environment.getExternalStorageDirectory(), "StoreVisit");
        // mkdirs result is ignored; if the folder can't be made, opening the output stream fails
        // and null is returned.
        imagesFolder.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        File myPath = new File(imagesFolder, fileName);
        String path = null;
        try {
            FileOutputStream fos = new FileOutputStream(myPath);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
            // insertImage takes the file path as title and "timestamp_name" as description; a file
            // name equal to an earlier one overwrites that file in the folder.
            path = MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), bitmapImage, myPath.getPath(), timeStamp + "_" + fileName);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Looks up the MediaStore DATA column for the URI; loadInBackground runs synchronously on the
     * calling thread here.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(mActivity, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        // Throws if the column is missing, and reads the first row only.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * Appends the new model and then reverses the whole list: [A,B] plus C becomes [C,B,A], and
     * adding D next gives [D,A,B,C].
     */
    private void updateRecycleView() {
        arrayList.add(data_model);
        Collections.reverse(arrayList);
        storeAdapter.setArrayList(arrayList);
        storeAdapter.notifyDataSetChanged();
    }

    /**
     * For content URIs it takes the provider's display name; otherwise, or if that lookup finds
     * nothing, it uses the text after the last slash of the path, e.g. "/x/123.png" gives
     * "123.png".
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            // A path with no slash is returned whole.
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered once in onCreate, so it is released here rather than at pause.
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Permission results go to PermissionsUtils, which calls back into captureImage's listener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Retry from the refresh screen: it reloads the options only when a connection is available,
     * otherwise it shows the refresh screen again.
     */
    @Override
    public void onRefreshClick() {
        if (!Utils.isConnected(this)) {
            showRefreshScreen();
        } else {
            makeRequest();
        }
    }

    /**
     * Does nothing when there is no activity or no focused view; any error while hiding is printed
     * and ignored.
     */
    public void hideSoftKeyboard(Activity activity) {
        try {
            if (activity != null && activity.getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }


}
