/*
 * Shows a store visit's checklist as one tab per category fetched from the server, and lets the
 * user finish either the whole visit or a single staff member's rating. onCreate reads the intent
 * extras first, then init binds views, picks the endpoint URLs, builds the request helpers and
 * sends the checklist request. A successful response replaces visitId with the server's value,
 * sends a follow-up sub-category rating request, builds the tabs and sets the complete button from
 * flag and fromScreen. The complete button checks the local database for unrated sub-categories
 * and unsynced images before calling the bulk-complete endpoint, whose success clears the visit's
 * local rows and finishes with RESULT_CODE_SUCCESS. A network-provider listener keeps
 * currentLatitude and currentLongititude as the fallback whenever the coordinates stored in
 * preferences cannot be parsed.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import franchisee.fc.fcfranchisee.Adapters.CheckListTabPagerAdapter;
import franchisee.fc.fcfranchisee.Adapters.RemainSubCategoryView;
import franchisee.fc.fcfranchisee.Interface.OnDialogClickListener;
import franchisee.fc.fcfranchisee.Models.ActiveSalesPerson;
import franchisee.fc.fcfranchisee.Models.CheckListCategory;
import franchisee.fc.fcfranchisee.Models.CheckListSubCategoryRating;
import franchisee.fc.fcfranchisee.Models.ImageModel;
import franchisee.fc.fcfranchisee.Models.RemainSubCatMOdel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Services.LocationUpdateService;
import franchisee.fc.fcfranchisee.Utils.Dialogs;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.PermissionsUtils;
import franchisee.fc.fcfranchisee.Utils.RobotoTextView;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.database.dao.DBMethods;
import franchisee.fc.fcfranchisee.database.db_helper.DatabaseHelper;
import franchisee.fc.fcfranchisee.networking.CheckListCategoryHelper;
import franchisee.fc.fcfranchisee.networking.CompleteVisitHelper;
import franchisee.fc.fcfranchisee.networking.SubmitSubcatRatingHelper;
import franchisee.fc.fcfranchisee.networking.ViewSubCategoryRatingHelper;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;

public class ChecklistActivity extends BaseActivity {
    /**
     * Result code set when a visit or staff rating completes successfully; backing out of the
     * staff-rating flow reports 400 instead.
     */
    public static int RESULT_CODE_SUCCESS = 500;
    /**
     * With zero distance and zero time, the network provider delivers every fix it produces,
     * whether or not the device has moved.
     */
    public static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;
    public static final long MIN_TIME_BW_UPDATES = 0;
    private FrameLayout frameLayout;
    /**
     * Made visible only in EDIT mode, together with the complete button.
     */
    View invisibleForCompleteBtn;
    /**
     * ATTRIBUTES
     */
    View spinnerlayout, radiolyout;
    /**
     * Holds the remaining-sub-category dialog built by showRemainingUnratedSubCat, so its close
     * listener can dismiss it; the click handlers in init declare their own local dialog instead.
     */
    Dialog dialog = null;
    /**
     * Read from the "flag" extra and may be null; only the value EDIT turns on the complete-button
     * bar in the checklist success callback.
     */
    EnumUtils.FlagType flag = null;
    /**
     * visitId starts as the intent extra and is overwritten by the checklist response; every local
     * database lookup and completion request is keyed by it.
     */
    public String storeId, storeName, visitId;
    /**
     * ATTRIBUTES
     */
    private CheckListTabPagerAdapter adapter;
    /**
     * Assigned only in the checklist success callback and read by setupTabs, which runs after it.
     */
    private ArrayList<CheckListCategory> checkList;
    private ArrayList<CheckListSubCategoryRating> list;
    private String TAG = ChecklistActivity.class.getSimpleName();
    Bundle bundle;
    private PermissionsUtils permissionsUtils;
    View view;
    /**
     * completeInBulk and the five fields that follow hold endpoint URLs, all filled in by init
     * from one source.
     */
    String completeInBulk;
    String getTrainingChecklist;
    String getRatingOfStore;
    String saveStaffSubcategoryRating;
    String SetSubcategoryRating;
    String getViewSubcategoryRatingUrl;
    LinearLayout mStaffLayout, mTabsLayout;
    TabLayout tabLayout;
    ViewPager viewPager;
    RobotoTextView btnCompleteVisit, btnCompleteStaffRating;
    /**
     * Compared with "staffrating" and "ProgressActivity" in many branches by calling
     * equalsIgnoreCase on it, so the starting intent has to supply a "fromScreen" extra.
     */
    String fromScreen;
    CompleteVisitHelper completeVisitHelper;
    CheckListCategoryHelper checkListCategoryHelper;
    Spinner spinner;
    RadioGroup radioGroup;
    RadioButton radioButton;
    String fr_name, selfi_image;
    /**
     * Staff details are read only in the staff-rating flow; staffid and role can later be replaced
     * by values returned through onActivityResult.
     */
    String staffid, staffname, staffemail;
    String role;
    private static final String SELFIE_PATH = "selfieImagePath";
    private static final String SELFIE_FRANCHISE = "franchise";
    ArrayList<ImageModel> imageListToUpload = new ArrayList<>();
    /**
     * Tab index captured in onActivityResult before a reload, so setupTabs can reopen the same
     * category page.
     */
    private int selectPosOfCat;
    /**
     * Becomes true on the first "don't ask again" denial; only a later denial of that kind opens
     * the permission settings dialog.
     */
    boolean showSettingsDialog = false;
    private int PERMISSION_REQUEST_CODE = 10001;
    DBMethods dbMethods;
    MyPreferenceManager preferenceManager;
    /**
     * Last fix from the network listener, 0.0 until one arrives; used only when the stored
     * preference coordinates fail to parse.
     */
    double currentLatitude, currentLongititude;
    LocationManager locationManager;
    LocationListener locationListener;

    /**
     * GETTERS AND SETTERS
     */
    public EnumUtils.FlagType getFlag() {
        return flag;
    }

    public void setFlag(EnumUtils.FlagType flag) {
        this.flag = flag;
    }

    ArrayList<ActiveSalesPerson> activeSalesPersonArrayList, mActiveSalesPersonArrayList;

    /**
     * On Create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = savedInstanceState;
        setContentView(R.layout.activity_checklist);
        StoreVisitAnalytics.sendScreenName(this, TAG, getLocalClassName());
        // handleIntent has to run before init, because init reads fromScreen right away, and init
        // has to run before startLocationService, because it creates permissionsUtils.
        handleIntent(getIntent());
        init();
        getLocation();
        startLocationService();
    }
    /**
     * Creates the listener every time, but registers it with the network provider only if fine or
     * coarse location is already granted; otherwise the coordinates stay at 0.0. onDestroy removes
     * the listener in both cases.
     */
    private void getLocation() {

        locationManager = (LocationManager)
                getSystemService(LOCATION_SERVICE);

        // Define a listener that responds to location updates
        locationListener = new LocationListener() {
            // Each new fix overwrites both values, so only the latest position is kept.
            public void onLocationChanged(Location location) {
                // Called when a new location is found by the network location provider.
                currentLatitude = location.getLatitude();
                currentLongititude = location.getLongitude();
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }

        };


        // Either permission is enough, because only NETWORK_PROVIDER is requested.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES,
                    MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
        }
    }

    /**
     * Starts LocationUpdateService once location permission is available; the helper either shows
     * its rationale and request flow or reports that it made no request.
     */
    private void startLocationService() {
        boolean isStartServiceCalledFromOnCreate = true;
        // When the helper reports that it made no request, the service is started below; otherwise
        // the grant callback starts it.
        boolean isPermissionRequested = permissionsUtils.askForUserPermission(this, new PermissionsUtils.IPermissionsUtils() {
            @Override
            public void onPermissionGranted(boolean isPermissionGranted, String[] requiredPermissions) {
                if (isPermissionGranted) {
                    startService(new Intent(ChecklistActivity.this, LocationUpdateService.class));
                }
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, String[] deniedPermissionsDoNotAskAgain) {
                // Plain denials are ignored. Among "don't ask again" denials, the first only sets
                // showSettingsDialog, and any later one opens the settings dialog.
                if (deniedPermissionsDoNotAskAgain != null && deniedPermissionsDoNotAskAgain.length > 0) {
                    if (showSettingsDialog) {
                        permissionsUtils.showPermissionSettingsDialog();
                    } else {
                        showSettingsDialog = true;
                    }
                }
            }
        }, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION},
                PERMISSION_REQUEST_CODE,
                isStartServiceCalledFromOnCreate,
                getResources().getString(R.string.oh_wait),
                getResources().getString(R.string.permission_description_gps), null, "");

        if (!isPermissionRequested) {
            startService(new Intent(this, LocationUpdateService.class));
        }
    }
    /**
     * Copies the launch extras into fields; a missing "flag" extra leaves flag null, which the
     * success callback treats as not EDIT.
     */
    private void handleIntent(Intent intent) {
        //Getting Extradata
        setFlag((EnumUtils.FlagType) intent.getSerializableExtra("flag"));
        storeName = intent.getStringExtra("storeName");
        setActivityTitle(storeName);
        storeId = intent.getStringExtra("storeId");
        visitId = intent.getStringExtra("visitId");
        fromScreen = intent.getStringExtra("fromScreen");
        Logger.getInstanceLogger().printError(TAG, "handleIntent==> storeName ==>" + storeName + " storrId==>" + storeId + " visitId==>" + visitId+"fromScreen ==>"+fromScreen);
    }

    /**
     * BINDS THE VIEWS AND SETS UP THE REQUEST HELPERS
     */
    private void init() {
        dbMethods = new DBMethods();
        preferenceManager = new MyPreferenceManager(this);
        activeSalesPersonArrayList = new ArrayList<>();
        radioGroup = (RadioGroup) findViewById(R.id.radio_role);
        spinner = (Spinner) findViewById(R.id.active_user_list);
        invisibleForCompleteBtn = findViewById(R.id.invisibleForCompleteBtn);
        btnCompleteVisit = (RobotoTextView) findViewById(R.id.btnCompleteVisit);
        btnCompleteStaffRating = (RobotoTextView) findViewById(R.id.btnCompleteStaffRating);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayoutChecklist);
        mStaffLayout = (LinearLayout) findViewById(R.id.staffLayout);
        mTabsLayout = (LinearLayout) findViewById(R.id.tabsLayout);
        view = findViewById(R.id.view);
        spinnerlayout = findViewById(R.id.spinnerlayout);
        radiolyout = findViewById(R.id.radiolyout);
        permissionsUtils = new PermissionsUtils();

        viewPager = (ViewPager) findViewById(R.id.viewpager_checklist);
        // All six URLs come from urlDataModel when it is present, otherwise all from
        // urlDataModelAssets, so the two sources are never mixed.
        if (urlDataModel != null) {
            completeInBulk = urlDataModel.getSetVisitCompleteInBulk();
            getRatingOfStore = urlDataModel.getGetRatingOfStore();
            getTrainingChecklist = urlDataModel.getGetTrainingChecklist();
            saveStaffSubcategoryRating = urlDataModel.getSaveStaffSubcategoryRating();
            SetSubcategoryRating = urlDataModel.getSetSubcategoryRating();
            getViewSubcategoryRatingUrl = urlDataModel.getGetViewSubcategoryRating();
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModel.getGetRatingOfStore()==>" + urlDataModel.getGetRatingOfStore() +
                    "  urlDataModel.getGetTrainingChecklist()==>" + urlDataModel.getGetTrainingChecklist() + "  urlDataModel.getSetVisitCompleteInBulk()==>" + urlDataModel.getSetVisitCompleteInBulk());
        } else {
            completeInBulk = urlDataModelAssets.getSetVisitCompleteInBulk();
            getRatingOfStore = urlDataModelAssets.getGetRatingOfStore();
            getTrainingChecklist = urlDataModelAssets.getGetTrainingChecklist();
            saveStaffSubcategoryRating = urlDataModelAssets.getSaveStaffSubcategoryRating();
            SetSubcategoryRating = urlDataModelAssets.getSetSubcategoryRating();
            getViewSubcategoryRatingUrl = urlDataModelAssets.getGetViewSubcategoryRating();

            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModelAssets.getGetRatingOfStore()==>" + urlDataModelAssets.getGetRatingOfStore() +
                    "  urlDataModelAssets.getGetTrainingChecklist()==>" + urlDataModelAssets.getGetTrainingChecklist() + "  urlDataModel.getSetVisitCompleteInBulk()" + urlDataModelAssets.getSetVisitCompleteInBulk());

        }

        checkListCategoryHelper = new CheckListCategoryHelper(new CheckListCategoryHelper.ICheckListCategoryHelper() {
            @Override
            public void onCheckListArraySuccess(ArrayList<CheckListCategory> CheckListCategoryArrayList, String mvisitId) {
                // Nothing below runs for a null list, including the call that dismisses the
                // progress indicator.
                if (CheckListCategoryArrayList != null) {
                    // The server's visit id replaces the intent's before the ratings request, the
                    // database lookups and the tabs use it.
                    visitId=mvisitId;
                    checkList = CheckListCategoryArrayList;
                    dismissProgressIndicator();
                    Logger.getInstanceLogger().printError(TAG, "visitId : " + visitId+" UserId :"+userId+" fcfid:"+storeId);
                    // Follow-up request for the rating of the fixed sub-category and category ids
                    // passed in makeRequest below; its result decides whether a store rating is
                    // submitted.
                    new ViewSubCategoryRatingHelper(new ViewSubCategoryRatingHelper.IViewSubCategoryRatingHelper() {
                        @Override
                        public void onViewSubCategoryRatingListSuccess(ArrayList<CheckListSubCategoryRating> CheckListSubCategoryRatingModels, ReferencelinkModal referencelinkModal) {
                            // This local userId hides the activity's userId and is read fresh from
                            // preferences for the submission.
                            String userId = new MyPreferenceManager(mContext).getStringPreferences(MyPreferenceManager.USER_ID);
                            String authKey = new MyPreferenceManager(mContext).getStringPreferences(MyPreferenceManager.AUTH_KEY);
                            String franchise = dbMethods.getFranchiseName(visitId);
                            String selfiPath = dbMethods.getSelfiePath(visitId);

                            double latitiude;
                            double longitude;
                            // Double.parseDouble throws on a missing or non-numeric preference,
                            // and the catch then uses the listener's values: a stored "12.97"
                            // gives 12.97, while "" gives currentLatitude.
                            try {
                                latitiude = Double.parseDouble(new MyPreferenceManager(mContext).getStringPreferences(MyPreferenceManager.LATITUDE));
                                longitude = Double.parseDouble(new MyPreferenceManager(mContext).getStringPreferences(MyPreferenceManager.LONGITUDE));
                            }catch (Exception e)
                            {
                                latitiude=currentLatitude;
                                longitude=currentLongititude;
                            }
                            // If the first model is selected, a submission is sent only when its
                            // url is null, "null", "undefined" or empty; if it is not selected,
                            // one is always sent. Both calls pass identical arguments. The list is
                            // indexed at 0 without a size check.
                            if(CheckListSubCategoryRatingModels.get(0).isSelected()){
                                if(CheckListSubCategoryRatingModels.get(0).getUrl()==null || CheckListSubCategoryRatingModels.get(0).getUrl().equalsIgnoreCase("null")||CheckListSubCategoryRatingModels.get(0).getUrl().equalsIgnoreCase("undefined")|| CheckListSubCategoryRatingModels.get(0).getUrl().length()==0) {
                                    new SubmitSubcatRatingHelper(new SubmitSubcatRatingHelper.ISubmitSubcatRatingHelper() {
                                        @Override
                                        public void onSubmitSubcatRatingSuccess(String Message) {
                                            // Updates the local status row for the same
                                            // sub-category id and visit, so later status queries
                                            // reflect the submission.
                                            dbMethods.updateStatusSubCat(visitId, "117");
                                            dismissProgressIndicator();
                                        }

                                        @Override
                                        public void onSubmitSubcatRatingError(String errorMessage, int errorCode) {
                                            dismissProgressIndicator();
                                            Logger.getInstanceLogger().printVerbose(TAG, "errorMessage  : " + errorMessage);
                                        }
                                    }, saveStaffSubcategoryRating, SetSubcategoryRating).makeRequest(userId, storeId, "7", "117", visitId, franchise, selfiPath, "348", "0.00", authKey, "" + latitiude, "" + longitude, "storerating", "", "", "",franchise);
                                }

                                String url = CheckListSubCategoryRatingModels.get(0).getUrl();
                                Logger.getInstanceLogger().printVerbose(TAG, "if==> CheckListSubCategoryRatingModels.get(0).getUrl()=>" + (url == null ? 0 : url.length()));
                            }else{
                                Logger.getInstanceLogger().printVerbose(TAG, "else ==> CheckListSubCategoryRatingModels.get(0).getUrl()=>" + CheckListSubCategoryRatingModels.get(0).getUrl());
                                new SubmitSubcatRatingHelper(new SubmitSubcatRatingHelper.ISubmitSubcatRatingHelper() {
                                    @Override
                                    public void onSubmitSubcatRatingSuccess(String Message) {
                                        dbMethods.updateStatusSubCat(visitId, "117");
                                        dismissProgressIndicator();
                                    }

                                    @Override
                                    public void onSubmitSubcatRatingError(String errorMessage, int errorCode) {
                                        dismissProgressIndicator();
                                        Logger.getInstanceLogger().printVerbose(TAG, "errorMessage  : " + errorMessage);
                                    }
                                }, saveStaffSubcategoryRating, SetSubcategoryRating).makeRequest(userId, storeId, "7", "117", visitId, franchise, selfiPath, "348", "0.00", authKey, "" + latitiude, "" + longitude, "storerating", "", "", "", franchise);
                            }

                        }

                        @Override
                        public void onViewSubCategoryRatingListError(String errorMessage, int errorCode) {

                        }
                    }, getViewSubcategoryRatingUrl, mContext).makeRequest(userId, storeId, visitId,"117","7",null);
                    // Built right after the ratings request is sent, without waiting for its
                    // response.
                    setupTabs();
                    // In staff rating the role radios and staff spinner are locked, and tapping
                    // the staff area opens a dialog that only has an OK button.
                    if (fromScreen.equalsIgnoreCase("staffrating")) {
                        mTabsLayout.setVisibility(View.VISIBLE);

                        for (int i = 0; i < radioGroup.getChildCount(); i++) {
                            radioGroup.getChildAt(i).setEnabled(false);
                        }
                        spinner.setClickable(false);
                        mStaffLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        ChecklistActivity.this);
                                View dialog_layout = LayoutInflater.from(
                                        ChecklistActivity.this).inflate(
                                        R.layout.spinner_dialog, null);
                                builder.setView(dialog_layout);
                                final Dialog dialog = builder.create();
                                TextView ok = (TextView) dialog_layout
                                        .findViewById(R.id.spinner_dialog_ok_tv);
                                ok.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();

                                    }
                                });
                                dialog.show();

                            }
                        });
                    }

                    // EDIT mode shows the complete button and reserves 40 units, converted by
                    // Utils.convertToPx, at the bottom of the checklist frame; staff rating also
                    // relabels the button.
                    if (flag == EnumUtils.FlagType.EDIT) {
                        Logger.getInstanceLogger().printVerbose(TAG, "EnumUtils.FlagType " + flag+"  fromScreen  >> "+fromScreen);

                        invisibleForCompleteBtn.setVisibility(View.VISIBLE);

                        if (fromScreen.equalsIgnoreCase("staffrating")) {
                            btnCompleteVisit.setVisibility(View.VISIBLE);
                            btnCompleteVisit.setText("COMPLETE STAFF RATING");
                        } else {
                            btnCompleteVisit.setVisibility(View.VISIBLE);
                        }
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                                frameLayout.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, Utils.convertToPx(ChecklistActivity.this, 40));
                    } else {
                        // Outside EDIT, coming from ProgressActivity still shows the button but
                        // leaves the margin unchanged; any other screen hides it and clears the
                        // margin.
                        if(fromScreen.equalsIgnoreCase("ProgressActivity")){
                            btnCompleteVisit.setVisibility(View.VISIBLE);
                        }else{
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                                    frameLayout.getLayoutParams();
                            layoutParams.setMargins(0, 0, 0, 0);
                            btnCompleteVisit.setVisibility(View.GONE);
                        }

                    }


                }
            }

            @Override
            public void onCheckListArrayError(String errorMessage, int errorCode) {
                // On failure the spinner is dismissed and an error screen replaces the checklist,
                // with retry handled by onRefreshClick.
                dismissProgressIndicator();
                Logger.getInstanceLogger().printVerbose(TAG, "errorMessage  : " + errorMessage);
                showErrorScreen(errorMessage);
            }
        }, this, getTrainingChecklist, getRatingOfStore);

        completeVisitHelper = new CompleteVisitHelper(new CompleteVisitHelper.ICompleteVisitHelper() {
            @Override
            public void onCompleteVisitSuccess(String Message) {

                // Once the server accepts the visit, the visit's local image rows, sub-category
                // statuses and selfie are deleted before returning, so none of them carry over.
                dbMethods.deleteAllImageRowsByVisitId(visitId);
                dbMethods.deleteAllSubCatStatusByVisitId(visitId);
                dbMethods.deleteSelfie( visitId);
                dismissProgressIndicator();
                Toast.makeText(ChecklistActivity.this, "Visit complited Successfully", Toast.LENGTH_SHORT).show();
                // The staff-rating caller also gets the visit id back in the "visitid" extra; both
                // branches use RESULT_CODE_SUCCESS.
                if (fromScreen.equalsIgnoreCase("staffrating")) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("visitid", visitId);
                    setResult(RESULT_CODE_SUCCESS, resultIntent);
                    finish();
                } else {
                    Intent resultIntent = new Intent();
                    setResult(RESULT_CODE_SUCCESS, resultIntent);
                    finish();
                }


            }

            @Override
            public void onCompleteVisitError(String errorMessage, int errorCode) {
                dismissProgressIndicator();
                Logger.getInstanceLogger().printVerbose(TAG, "errorMessage  : " + errorMessage);
                Toast.makeText(ChecklistActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        }, completeInBulk);
        btnCompleteVisit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StoreVisitAnalytics.completeButton_onClick(mContext,"CompleteVisitClicked","CompleteVisitClicked",visitId,userId);

                AlertDialog.Builder builder = new AlertDialog.Builder(ChecklistActivity.this);
                View dialog_layout = LayoutInflater.from(ChecklistActivity.this).inflate(R.layout.complete_dialog, null);
                builder.setView(dialog_layout);
                final Dialog dialog = builder.create();
                TextView ok = (TextView) dialog_layout.findViewById(R.id.complete_dialog_ok_tv);
                TextView title = (TextView) dialog_layout.findViewById(R.id.textViewTitle);
                final TextView cancel = (TextView) dialog_layout.findViewById(R.id.complete_dialog_tvCancel);
                // staffname is set only in the staff-rating flow, which is the only branch that
                // shows this dialog.
                title.setText("Have you completed rating for " + staffname);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                // Staff flow: checks connectivity first, then pending staff sub-categories. An
                // empty or null cursor only shows a toast; otherwise the remaining items are
                // listed and an alert is shown.
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (!Utils.isConnected(ChecklistActivity.this)) {
                            Dialogs.showNoConnectionDialog(ChecklistActivity.this);
                        } else {
                            Cursor data = dbMethods.getStatusOfSubcatStaff(visitId);
                            if (data == null || data.getCount() == 0) {
                                Toast.makeText(ChecklistActivity.this, "SuccessFully", Toast.LENGTH_LONG).show();
                            } else {
                                showRemainingUnratedSubCat(data);
                                showAlert("Alert", "Please complete all sub-category rating then proceed ");
                            }
                        }

                    }
                });
                // Staff rating uses the custom dialog; every other screen asks for confirmation
                // through showAlert with a message marked up with bold tags.
                if (fromScreen.equalsIgnoreCase("staffrating")) {
                    dialog.show();
                } else {

                    showAlert(ChecklistActivity.this, "",
                            "Your visit to <b>" + storeName +
                                    "</b> would be <b> Completed </b>. Do you want to proceed?", new OnDialogClickListener() {
                                @Override
                                public void onDialogPositiveClick(DialogInterface dialog) {
                                    // Visit flow checks in the opposite order: it first looks for
                                    // unrated sub-categories, and only when none remain does it
                                    // check connectivity and send the completion.
                                    Cursor data = dbMethods.getStatusOfRatedSubCat(visitId);
                                    if (data == null || data.getCount() == 0) {

                                        if (!Utils.isConnected(ChecklistActivity.this)) {
                                            Dialogs.showNoConnectionDialog(ChecklistActivity.this);
                                        } else {
                                            makeRequestForCompleteVisit();
                                        }
                                    } else {
                                        showRemainingUnratedSubCat(data);
                                        showAlert("Alert", "Please complete all sub-category rating then proceed ");
                                    }
                                }

                                @Override
                                public void onDialogNegativeClick(DialogInterface dialog) {

                                }
                            });

                }

            }
        });
        // Staff extras are read only here, after both helpers exist. The role comes from the
        // "staff" extra. Other screens send an empty role, and staffid is still null at this
        // point.
        if (fromScreen.equalsIgnoreCase("staffrating")) {
            staffemail = getIntent().getStringExtra("staffemail");
            staffname = getIntent().getStringExtra("staffname");
            staffid = getIntent().getStringExtra("staffid");
            role = getIntent().getStringExtra("staff");
            Logger.getInstanceLogger().printDebugger(TAG, "rrrrrrrrrrrrrrrrrrrrrrrrrrrrrr    " + role);
            makeCheckListRequest(fromScreen, role, staffid);
        } else {
            makeCheckListRequest(fromScreen, "", staffid);

        }

    }

    /**
     * Reads each row's sub-category and category names into models, closes the cursor, and lists
     * them in a dialog. The cursor must still be before its first row for moveToNext to reach
     * every row; the caller gives up ownership because it is closed here.
     */
    private void showRemainingUnratedSubCat(Cursor data) {
        ArrayList<RemainSubCatMOdel> listContent = new ArrayList<>();
        while (data.moveToNext()) {
            RemainSubCatMOdel remainSubCatMOdel = new RemainSubCatMOdel();
            String subCatName = data.getString(data.getColumnIndex(DatabaseHelper.SUB_CAT_NAME));
            String catName = data.getString(data.getColumnIndex(DatabaseHelper.CAT_NAME));
            remainSubCatMOdel.setSubCat(subCatName);
            remainSubCatMOdel.setCaregory(catName);
            listContent.add(remainSubCatMOdel);
        }
        data.close();

        // Kept in the field so the close button's listener can dismiss this particular dialog.
        dialog = new Dialog(ChecklistActivity.this);

        dialog.setContentView(R.layout.subcat_remain_dialoglayout);

        dialog.setTitle("Remaining Category");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ListView dialog_ListView = (ListView) dialog.findViewById(R.id.dialoglist);
        TextView dialogCancel = (TextView) dialog.findViewById(R.id.closedialog);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RemainSubCategoryView adapter = new RemainSubCategoryView(this, listContent);
        dialog_ListView.setAdapter(adapter);
        dialog.show();
    }


    /**
     * Two outcomes: if any images for the visit are unsynced, the user is offered the sync screen
     * and no completion is sent; otherwise coordinates, franchise, selfie path and the locally
     * stored results are sent to the bulk-complete endpoint.
     */
    private void makeRequestForCompleteVisit() {
        Cursor c = dbMethods.checkForUnSyncDatabase(visitId);
        if (c != null && c.getCount() > 0) {
            // The count is shown as is, so three pending rows read "3 image is not synced".
            showAlert(this, "",
                    "You have visited to <b>" + storeName +
                            "</b> \n " +
                            " \n<b>" + c.getCount() + "</b> image is not synced. " +
                            "Sync Now?", new OnDialogClickListener() {
                        @Override
                        public void onDialogPositiveClick(DialogInterface dialog) {
                            // Open the sync progress screen
                            if (!Utils.isConnected(ChecklistActivity.this)) {
                                Dialogs.showNoConnectionDialog(ChecklistActivity.this);
                            } else {
                                // Only opens ProgressActivity with the visit's ids; no completion
                                // request is sent from this branch.
                                Intent i = new Intent(ChecklistActivity.this, ProgressActivity.class);
                                i.putExtra("visitId", visitId);
                                i.putExtra("storeId", storeId);
                                i.putExtra("storeName", storeName);
                                startActivity(i);
                            }
                        }

                        @Override
                        public void onDialogNegativeClick(DialogInterface dialog) {

                        }
                    });
        } else {
            String userId = new MyPreferenceManager(this).getStringPreferences(MyPreferenceManager.USER_ID);
            double latitiude;
            double longitude;
            try {
                // Same parse-or-fallback rule as the rating submission: any parse failure uses the
                // listener's last fix.
                latitiude = Double.parseDouble(new MyPreferenceManager(this).getStringPreferences(MyPreferenceManager.LATITUDE));
                longitude = Double.parseDouble(new MyPreferenceManager(this).getStringPreferences(MyPreferenceManager.LONGITUDE));
            }catch (Exception e)
            {
                latitiude=currentLatitude;
                longitude=currentLongititude;
            }
            String franchise = dbMethods.getFranchiseName(visitId);
            String selfiPath = dbMethods.getSelfiePath(visitId);
            Logger.getInstanceLogger().printError(TAG, " selfiPath==>" + selfiPath);

            // The visit's ratings collected in the local database become the JSON array sent as
            // the completion payload.
            JSONArray results = dbMethods.getResults( visitId);
            Logger.getInstanceLogger().printVerbose(TAG, "makeRequestForCompleteVisit: " + results.toString());
            completeVisitHelper.makeRequest(userId, storeId, visitId, results, franchise,  selfiPath,  "" + latitiude, "" + longitude);

        }

    }

    /**
     * METHOD FOR GETTING THE CHECKLIST CATEGORIES FROM SERVER.
     */
    private void makeCheckListRequest(String fromScreen, String staff, String staffid) {
        if (!Utils.isConnected(this)) {
            showRefreshScreen();
        } else {
            String userId = new MyPreferenceManager(this).getStringPreferences(MyPreferenceManager.USER_ID);
            String authKey = new MyPreferenceManager(this).getStringPreferences(MyPreferenceManager.AUTH_KEY);
            showProgressIndicator();
            Logger.getInstanceLogger().printDebugger(TAG, "  visitId==> " + visitId);
            checkListCategoryHelper.makeRequest(userId, storeId, visitId, authKey, fromScreen, staff, staffid);
        }
    }

    /**
     * INITIALIZE THE TAB LAYOUT AND ADD A PAGER ADAPTER TO IT
     */
    private void setupTabs() {
        // Builds a fresh adapter from checkList each time a checklist response arrives, so a
        // reload replaces every page.
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_checklist);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        Log.e("CheckList", "" + checkList.size());

        //View pager with adapter
        adapter = new CheckListTabPagerAdapter(getSupportFragmentManager(), checkList.size(), checkList, storeId, fromScreen, staffid, staffname, staffemail, role);
        viewPager.setAdapter(adapter);

        //ViewPager Listener
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        //Tablayout Listener
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //Creating a view for each titile using custome TabLayout
        int size = checkList.size();
        // Tab i gets a custom view titled with category i, so checkList order decides tab order.
        for (int i = 0; i < size; i++) {
            View viewTabs = LayoutInflater.from(this).inflate(R.layout.layout_custome_tab, null);
            //Respective titlle of the custome tab
            TextView tabTitle = (TextView) viewTabs.findViewById(R.id.tvTitleTab);
            tabTitle.setText(checkList.get(i).getCategoryTitle());
            tabLayout.getTabAt(i).setCustomView(viewTabs);

        }
        // Reopens the tab saved by onActivityResult; it is 0 on the first load.
        viewPager.setCurrentItem(selectPosOfCat);
    }


    /**
     * Staff rating always leaves, returning result code 400 with the visit id. Other screens first
     * pop the framework fragment back stack, if it has entries, before leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (fromScreen.equalsIgnoreCase("staffrating")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("visitid", visitId);
            setResult(400, resultIntent);
            super.onBackPressed();

        } else {
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getFragmentManager().popBackStack();
            }
        }


    }

    private String getStringFromAsset(Context context, final String assetFileName) {
        String json = "";

        AssetManager assetManager;

        try {
            assetManager = getAssets();
            InputStream inputStream = assetManager.open(assetFileName);
            byte buffer[] = new byte[inputStream.available()];
            inputStream.read(buffer);
            json = new String(buffer, "UTF-8");
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }


    @Override
    public void onRefreshClick() {
        // A retry while still offline shows the refresh screen again instead of sending the
        // request.
        if (!Utils.isConnected(this)) {
            showRefreshScreen();
        } else {

            // The retry passes the current role, which only the staff request sends.
            makeCheckListRequest(fromScreen, role, staffid);
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        stopService(new Intent(this, LocationUpdateService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(locationListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstanceLogger().printDebugger(TAG, "on activity checklist");
        if (data != null) {

            String str = data.getStringExtra("value");
            int position = data.getIntExtra("pos", -1);
            role = data.getStringExtra("role");
            staffid = data.getStringExtra("staffid");
            Logger.getInstanceLogger().printDebugger(TAG, "on activity checklist" + str + ":" + position + "pos of cat:" + viewPager.getCurrentItem());
            selectPosOfCat = viewPager.getCurrentItem();
            if (requestCode == 100) {
                if ((!Utils.isConnected(this))) {

                } else {
                    Logger.getInstanceLogger().printDebugger(TAG, "on activity role   " + role);
                    makeCheckListRequest(fromScreen, role, staffid);
                }


            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
