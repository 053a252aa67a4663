/*
 * Lists the user's stores, offers a search box over them, and routes each row's buttons to the
 * report, visit, staff rating and schedule screens. init builds the adapter on the shared
 * listStores list, picks the stores endpoint and creates one StoreListHelper whose success
 * callback fills both the adapter and listStores. makeRequest needs that helper, so init must
 * create it first. filter reads only listStores, so search works on whatever the last successful
 * loads appended there. Row clicks arrive through OnStoreListListner, which this activity passes
 * to the adapter.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import franchisee.fc.fcfranchisee.Adapters.AdapterStoreList;
import franchisee.fc.fcfranchisee.Interface.OnStoreListListner;
import franchisee.fc.fcfranchisee.Models.StoreModel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.IntentUtils;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.PermissionsUtils;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.database.dao.DBMethods;
import franchisee.fc.fcfranchisee.networking.StoreListHelper;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;
import franchisee.fc.fcfranchisee.trackingutils.TrackingUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActivityStoreList extends BaseActivity implements OnStoreListListner {

    private RecyclerView recyclerView;
    private StoreListHelper storeListHelper;
    private AdapterStoreList mAdapter;
    /**
     * Full, unfiltered store list that filter searches; it is also handed to the adapter's
     * constructor.
     */
    private ArrayList<StoreModel> listStores;
    private EditText edt_search_view;
    /**
     * Hidden or shown by the success callback, depending on whether any stores were loaded.
     */
    private CardView cv_search_card_view;
    String formatted_CurrentDate;
    /**
     * Built once in init with pattern yyyy-MM-dd and Locale.US, so the date key has ASCII digits
     * whatever the device locale.
     */
    private SimpleDateFormat sdf;
    private PermissionsUtils permissionsUtils;
    DBMethods dbMethods;
    private String TAG = "ActivityStoreList";

    String storeUrl = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        setActivityTitle("Stores");
        init(this);
        TrackingUtils.sendScreenNameToGA(TAG);

        StoreVisitAnalytics.sendScreenName(this, TAG, getLocalClassName());
    }

    private void init(Context context) {
        listStores = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        cv_search_card_view = (CardView) findViewById(R.id.cv_search_card_view);
        edt_search_view = (EditText) findViewById(R.id.edt_search_view);
         permissionsUtils = new PermissionsUtils();
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dbMethods = new DBMethods();
        // The activity is passed as the click listener, so row buttons call the On...Listner
        // methods below.
        mAdapter = new AdapterStoreList(listStores, context,this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(mAdapter);


        // Uses the inherited urlDataModel when present, otherwise urlDataModelAssets.
        if (urlDataModel != null) {
            storeUrl = urlDataModel.getGetStoresListForAOM();
            Logger.getInstanceLogger().printError(TAG,"Url_config==>urlDataModel.getGetStoresListForAOM()==>"+urlDataModel.getGetStoresListForAOM());
        } else {
            storeUrl = urlDataModelAssets.getGetStoresListForAOM();
            Logger.getInstanceLogger().printError(TAG,"Url_config==>urlDataModelAsset.getGetStoresListForAOM()==>"+urlDataModelAssets.getGetStoresListForAOM());
        }
        // Created once and reused; a refresh calls makeRequest on this same instance with the same
        // URL.
        storeListHelper = new StoreListHelper(new StoreListHelper.IStoreListHelper() {
            @Override
            public void onStoreListSuccess(ArrayList<StoreModel> storeModelArrayList) {


                dismissProgressIndicator();

                // Sets the adapter's displayed list; listStores is filled separately on the next
                // line, and filter reads that copy.
                mAdapter.setStoreList(storeModelArrayList);

                // Appends rather than replaces, so listStores holds every store from every
                // successful load.
                listStores.addAll(storeModelArrayList);

                // The search card is shown only when at least one store has been collected.
                if(listStores!=null && listStores.size()>0){
                    cv_search_card_view.setVisibility(View.VISIBLE);
                }else {
                    cv_search_card_view.setVisibility(View.GONE);
                }


            }

            @Override
            public void onStoreError(String errorMessage, int errorCode) {

                dismissProgressIndicator();

                Logger.getInstanceLogger().printVerbose(TAG, "errorMessage  : " + errorMessage);

                showErrorScreen(errorMessage);

            }


        },storeUrl );



        // The helper already exists at this point, so makeRequest can safely use it.
        if (!Utils.isConnected(this)) {
            showRefreshScreen();
        } else {
           makeRequest();
        }

        // Filtering runs after each edit; the other two callbacks are left empty.
        edt_search_view.addTextChangedListener(new TextWatcher() {



            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {




            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                filter(s.toString());

            }
        });
    }



    /**
     * Builds a new list from listStores and hands it to the adapter; listStores itself is never
     * changed. An empty text matches every store, because contains("") is true. Example: typing
     * "ab" matches a store named "Main AB Mall", since both sides are lower-cased, but FCID
     * matching is case-sensitive, so "ab" would not match an FCID containing "AB".
     */
    void filter(String text){
        ArrayList<StoreModel> temp = new ArrayList<>();
        for(StoreModel d: listStores){
            // matches store name case-insensitively or FCID exactly as typed
            if(d.getStoreName().toLowerCase().contains(text.toLowerCase())||d.getFCID().contains(text)){
                temp.add(d);
            }
        }
        //update recyclerview
        mAdapter.updateList(temp);
    }

    private void makeRequest() {

        showProgressIndicator();

        // The user id comes from Utils.getUserId and is the only request parameter.
        storeListHelper.makeRequest(Utils.getUserId(this));

        StoreVisitAnalytics.sendEventToGA(mContext,"StoreList","GetStores","UserId:"+Utils.getUserId(this),null);

    }

    @Override
    public void onRefreshClick() {
        if (!Utils.isConnected(this)) {
            showRefreshScreen();
        } else {
            makeRequest();
        }

    }

    @Override
    public void OnViewReportButtonClickListner(StoreModel v) {
        StoreVisitAnalytics.viewReportStoreListBtn_onClick(mContext,"On View Report CLicked","View all Report of Store","StoreId=>"+v.getFCID(),userId,"Storelist");
        // Extra keys "fcid" and "storeName" are the ones ActivityReportListOfStore reads.
        startActivity(new Intent(this, ActivityReportListOfStore.class).putExtra("fcid", v.getFCID()).putExtra("storeName", v.getStoreName()));

    }

    @Override
    public void OnStartVisitButtonClickListner(StoreModel v) {
        StoreVisitAnalytics.startVisitStoreListBtn_onClick(mContext,"startVisitButtonClick","Fromscreen=>StoreList", userId, v.getFCID());
        // Today's date as yyyy-MM-dd, together with the FCID and userId, is the key for the local
        // lookup below.
        Date date = Calendar.getInstance().getTime();
        formatted_CurrentDate = sdf.format(date);
        int i = dbMethods.getSelfieVisitDate(formatted_CurrentDate, v.getFCID(), userId);
        // A result of 0 opens SelfieActivity with an empty visitId and fromScreen "StoreList". Any
        // other value skips it and opens the visit screen in EDIT mode.
        if (i == 0) {
            Intent intentStartCamera = new Intent(this, SelfieActivity.class);
            intentStartCamera.putExtra("StoreName", v.getStoreName());
            intentStartCamera.putExtra("fcid", v.getFCID());
            intentStartCamera.putExtra("visitId", "");
            intentStartCamera.putExtra("fromScreen", "StoreList");
            startActivity(intentStartCamera);
            Logger.getInstanceLogger().printVerbose(TAG, "if i==>" + i);

        } else {
            // The visit id is passed as the literal string "null", not a null reference.
            IntentUtils.startVisitStartActivityForResult(this, v.getStoreName(), v.getFCID(), "null", EnumUtils.FlagType.EDIT, "StartVisit");
            Logger.getInstanceLogger().printVerbose(TAG, "else i==>" + i);
        }
    }

    @Override
    public void onStaffRatingButtonClickListener(StoreModel v) {
        // Opens staff rating in EDIT mode, again with the literal string "null" as the visit id.
        IntentUtils.startStaffRatingActivityForResult(this,"Staff Rating",v.getFCID(),"null", EnumUtils.FlagType.EDIT,"staffrating");
        StoreVisitAnalytics.staffRatingStoreListBtn_onClick(mContext,"Staff Rating", EnumUtils.FlagType.EDIT+"",userId, v.getFCID());

    }

    @Override
    public void onViewCalendarButtonClickListener(StoreModel v) {

        StoreVisitAnalytics.scheduleVisitStoreListBtn_onClick(mContext,"ScheduleVisitButtonClicked","scheduleVisitStoreListBtn_onClick","StoreId"+v.getFCID(),userId,"StoreList");
        // Passes the same "fcid" and "storeName" extras to the schedule screen.
        startActivity(new Intent(this, SheduleVisitActivity.class).putExtra("fcid", v.getFCID()).putExtra("storeName", v.getStoreName()));
    }
}
