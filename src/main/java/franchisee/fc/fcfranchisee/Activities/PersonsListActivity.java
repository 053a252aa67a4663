/*
 * Lists the active sales staff of one store for a staff-rating visit, lets the user rate each
 * person, and then completes the rating. Store id, name, visit id and a flag come from the
 * launching intent. onCreate loads the staff-rating checklist, whose success supplies the visit id
 * used to fetch the person list, and onResume fetches that list again on every return. Tapping a
 * person opens ChecklistActivity. A returned result updates visitId and reveals the complete
 * button, which after a confirmation dialog posts the completion and leaves the screen.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import franchisee.fc.fcfranchisee.Adapters.StafRatingAdapter;
import franchisee.fc.fcfranchisee.Interface.ISalespersonListener;
import franchisee.fc.fcfranchisee.Models.ActiveSalesPerson;
import franchisee.fc.fcfranchisee.Models.CheckListCategory;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.Dialogs;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.RobotoTextView;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.networking.ActiveSalesUserHelper;
import franchisee.fc.fcfranchisee.networking.CheckListCategoryHelper;
import franchisee.fc.fcfranchisee.networking.CompleteStaffRatingHelper;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

import java.util.ArrayList;

/**
 * ISalespersonListener lets StafRatingAdapter report which row was picked, and
 * View.OnClickListener handles the complete button.
 */
public class PersonsListActivity extends BaseActivity implements ISalespersonListener, View.OnClickListener {
    private RecyclerView mPersonsRecyclerView;
    /**
     * Endpoint addresses chosen in init from the stored or bundled URL config. The request methods
     * read them, so init must run before any request.
     */
    String getTrainingChecklist, getRatingOfStore, completeStaffRatingpdf, getSalesPersonInfo;
    private ArrayList<ActiveSalesPerson> mActiveSalesPersonArrayList;
    private View invisibleForCompleteBtn;
    private StafRatingAdapter mStafRatingAdapter;
    private RobotoTextView btnCompleteVisit;
    /**
     * Null until handleIntent sets it from the intent extra. It is passed on to ChecklistActivity
     * and checked in onActivityResult to keep the complete button hidden in VIEW mode.
     */
    EnumUtils.FlagType flag = null;
    /**
     * Used as the request code when opening ChecklistActivity, not as a result code.
     */
    public static final int RESULT_CODE_SUCCESS = 400;
    private String staffemail, staffname, role, staffid, fromScreen;
    public String storeId;
    public String storeName;
    /**
     * Starts as the intent's visit id, then is overwritten by the checklist response and by each
     * result from ChecklistActivity. Every later request and intent uses the latest value.
     */
    public String visitId;
    String TAG=PersonsListActivity.class.getSimpleName();

    /**
     * On create method definition
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persons_list);
        setActivityTitle("Select Persons");

        Logger.getInstanceLogger().printVerbose(TAG,"onCreate");
        // handleIntent runs before init and the first request, so storeId and visitId are set when
        // the request methods read them.
        handleIntent(getIntent());
        init();
        makeRequestSalesPersonDtls();
        StoreVisitAnalytics.sendScreenName(this, TAG, getLocalClassName());

    }

    /**
     * On resume method definition
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. On first display this fetch therefore starts
        // with the intent's visitId while the checklist request may still be pending. On return
        // from ChecklistActivity it refreshes the list.
        makeRequestForPersonList("onResume()");
    }

    /***
     * Initialised method 
     */
    private void init() {
        invisibleForCompleteBtn = findViewById(R.id.invisibleForCompleteBtn);
        invisibleForCompleteBtn.setVisibility(View.VISIBLE);

        btnCompleteVisit = (RobotoTextView) findViewById(R.id.btnCompleteVisit);
        mPersonsRecyclerView = (RecyclerView) findViewById(R.id.persons_list_recyclerview);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mPersonsRecyclerView.setLayoutManager(mLayoutManager);
        mPersonsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        btnCompleteVisit.setOnClickListener(this);

        // urlDataModel and urlDataModelAssets are inherited fields. The stored config wins, and
        // the asset copy is the fallback.
        if (urlDataModel != null) {
            getTrainingChecklist = urlDataModel.getGetTrainingChecklist();
            getRatingOfStore = urlDataModel.getGetRatingOfStore();
            completeStaffRatingpdf = urlDataModel.getCompleteStaffRatingpdf();
            getSalesPersonInfo = urlDataModel.getGetSalesPersonInfo();
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModel.getGetSalesPersonInfo()==>" + urlDataModel.getGetSalesPersonInfo()
                    + "  urlDataModel.getCompleteStaffRatingpdf()==>" + urlDataModel.getCompleteStaffRatingpdf());

        } else {
            getTrainingChecklist = urlDataModelAssets.getGetTrainingChecklist();
            getRatingOfStore = urlDataModelAssets.getGetRatingOfStore();
            completeStaffRatingpdf = urlDataModelAssets.getCompleteStaffRatingpdf();
            getSalesPersonInfo = urlDataModelAssets.getGetSalesPersonInfo();

            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModelAssets.getGetSalesPersonInfo()==>" + urlDataModelAssets.getGetSalesPersonInfo() + "  urlDataModelAssets.getCompleteStaffRatingpdf()==>" + urlDataModelAssets.getCompleteStaffRatingpdf());

        }

    }

    /**
     * Checks whether the user has network connection and make a request to web service
     */
    private void makeRequestSalesPersonDtls() {
        // Without a connection only a dialog is shown. No spinner appears, no request is made, and
        // visitId keeps the intent's value.
        if (Utils.isConnected(mContext)) {
            showProgressIndicator();

            // The returned checklist categories are ignored here; the call is made for the visit
            // id it yields. The spinner shown above is dismissed by the person-list callbacks.
            // userId and preferenceManager are inherited fields, and the fixed "staffrating" and
            // "staff" arguments select the staff checklist.
            new CheckListCategoryHelper(new CheckListCategoryHelper.ICheckListCategoryHelper() {
                @Override
                public void onCheckListArraySuccess(ArrayList<CheckListCategory> CheckListCategoryArrayList,String mVisitId) {
                    visitId = mVisitId;
                    makeRequestForPersonList("in arraySuccess");
                }

                @Override
                public void onCheckListArrayError(String errorMessage, int errorCode) {
                    dismissProgressIndicator();
                    showErrorScreen(errorMessage);
                }

            },  mContext, getTrainingChecklist, getRatingOfStore).makeRequest(userId, storeId, visitId,
                    preferenceManager.getStringPreferences(MyPreferenceManager.AUTH_KEY), "staffrating", "staff", null);

        } else {
            Dialogs.showNoConnectionDialog(mContext);

        }
    }

    /**
     * Make request for person list
     * @param msg
     */
    private void makeRequestForPersonList(String msg) {

        Logger.getInstanceLogger().printVerbose(TAG,"makeRequestForPersonList : msg =>"+msg);

        // storeId must be a decimal integer string. Integer.parseInt at the end of this call
        // throws NumberFormatException for a null or non-numeric value, before any request is
        // sent.
        new ActiveSalesUserHelper(new ActiveSalesUserHelper.IActiveSalesUserListHelper() {
            @Override
            public void onActiveuserListSuccess(ArrayList<ActiveSalesPerson> activeSalesPersonArrayList) {
                dismissProgressIndicator();
                mActiveSalesPersonArrayList = activeSalesPersonArrayList;
                // An empty result only shows a toast and leaves any adapter from an earlier call
                // in place.
                if (mActiveSalesPersonArrayList.size() > 0) {
                    // The adapter and mActiveSalesPersonArrayList are replaced together. Positions
                    // reported to getPersonDetails therefore index the same list the visible rows
                    // came from.
                    mStafRatingAdapter = new StafRatingAdapter(mActiveSalesPersonArrayList, PersonsListActivity.this, PersonsListActivity.this);
                    mPersonsRecyclerView.setAdapter(mStafRatingAdapter);
                } else {
                    Toast.makeText(PersonsListActivity.this, "No Persons Available", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onActiveuserListError(String errorMessage, int errorCode) {

                dismissProgressIndicator();
               // 111: no internet connection
               if (errorCode == 111) {
                    Toast.makeText(PersonsListActivity.this, " Please check Your Internet Connection", Toast.LENGTH_SHORT).show();

                } else {
                    // Code 111 only shows a toast and keeps the current screen. Any other code
                    // replaces the content with the error screen carrying the message.
                    Logger.getInstanceLogger().printVerbose(TAG,"errorMessage  : "+errorMessage);
                    showErrorScreen(errorMessage);
                }
            }
        }, getSalesPersonInfo).makeRequest(Integer.parseInt(storeId),visitId);
    }

    /**
     * Checks and make request to change the state to complete .
     */
    private void makeRequestForStaffRating() {

        // The user id is read from preferences here, unlike the inherited userId used by the
        // checklist request.
        String userId = new MyPreferenceManager(this).getStringPreferences(MyPreferenceManager.USER_ID);

        showProgressIndicator();

        // Completion sends the user id, storeId and the latest visitId, which is usually the one
        // returned from ChecklistActivity.
        new CompleteStaffRatingHelper(new CompleteStaffRatingHelper.ICompleteStaffRatingHelper() {
            @Override
            public void onCompleteStaffRatingSuccess(String Message) {
                // Success leaves the screen through onBackPressed. An error dismisses the spinner
                // and shows its message.
                dismissProgressIndicator();
                onBackPressed();
            }

            @Override
            public void onCompleteStaffRatingError(String errorMessage, int errorCode) {
                dismissProgressIndicator();
                Toast.makeText(PersonsListActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }, completeStaffRatingpdf).makeRequest(userId,storeId,visitId);
    }

    /**
     * Handles intent and reads its extras
     * @param intent
     */
    private void handleIntent(Intent intent) {
        // The extra is cast to EnumUtils.FlagType. A missing extra leaves flag null, which
        // onActivityResult treats as not VIEW.
        setFlag((EnumUtils.FlagType) intent.getSerializableExtra("flag"));
        storeName = intent.getStringExtra("storeName");
        // Replaces the fixed title set in onCreate with the store name from the intent.
        setActivityTitle(storeName);
        storeId = intent.getStringExtra("storeId");
        visitId = intent.getStringExtra("visitId");
        fromScreen = intent.getStringExtra("fromScreen");

        Logger.getInstanceLogger().printVerbose(TAG,"flag==>"+getFlag()+"fromscreen==>"+fromScreen);


    }

    public EnumUtils.FlagType getFlag() {
        return flag;
    }

    public void setFlag(EnumUtils.FlagType flag) {
        this.flag = flag;
    }

    @Override
    public void onRefreshClick() {

    }

    @Override
    public void getPersonDetails(int position, String staff) {
        Logger.getInstanceLogger().printDebugger(TAG,"getPersonDetailsgetPersonDetails     "+position);
        Intent intent = new Intent(this, ChecklistActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("storeId", storeId);
        intent.putExtra("fromScreen", "staffrating");
        intent.putExtra("visitId", visitId);
        intent.putExtra("storeName", "Staff Rating");
        intent.putExtra("staffid", mActiveSalesPersonArrayList.get(position).getId());
        intent.putExtra("staffemail", mActiveSalesPersonArrayList.get(position).getEmail());
        intent.putExtra("staffname", mActiveSalesPersonArrayList.get(position).getSalesPersonName());
        intent.putExtra("staff", staff);
        // Started for a result so that onActivityResult can pick up the visit id the checklist
        // returns.
        startActivityForResult(intent, RESULT_CODE_SUCCESS);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstanceLogger().printDebugger(TAG, "on activity checklist");
        Logger.getInstanceLogger().printDebugger(TAG, "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa" +"    " +data );
        // Request and result codes are not checked. Any non-null data updates visitId from the
        // lower-case visitid extra, and a missing extra sets it to null.
        if (data != null) {
            visitId = data.getStringExtra("visitid");
            // In VIEW mode the button's visibility is left unchanged. Otherwise each returned
            // result makes it visible.
            if (flag != EnumUtils.FlagType.VIEW) {
                btnCompleteVisit.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnCompleteVisit:
                // The confirmation dialog is inflated from a custom layout on each click, and
                // cancel only dismisses it.
                AlertDialog.Builder builder= new AlertDialog.Builder(this);
                View dialog_layout= LayoutInflater.from(this).inflate(R.layout.complete_dialog,null);
                builder.setView(dialog_layout);
                final Dialog dialog=builder.create();


                TextView ok=(TextView)dialog_layout.findViewById(R.id.complete_dialog_ok_tv);
                TextView cancel=(TextView)dialog_layout.findViewById(R.id.complete_dialog_tvCancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Connectivity is checked when OK is pressed. When offline, only the
                        // no-connection dialog appears and nothing is sent.
                        if (!Utils.isConnected(PersonsListActivity.this)) {
                            Dialogs.showNoConnectionDialog(PersonsListActivity.this);
                        } else {
                            showProgressIndicator();
                            makeRequestForStaffRating();
                        }
                    }
                });
                dialog.show();

                break;
        }
    }
}
