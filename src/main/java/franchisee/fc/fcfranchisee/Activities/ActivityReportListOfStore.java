/*
 * Shows the reports of one store in a list. onCreate reads the store's fcid and name from the
 * launching intent, then init picks the reports endpoint, wires the RecyclerView to an adapter and
 * either shows the refresh screen when offline or calls makeRequest. makeRequest passes the fcid
 * and the stored auth key to StoreReportListHelper, whose callback either fills the adapter or
 * shows an error screen. onRefreshClick repeats the same connectivity check, so a retry follows
 * the same path as the first load.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import franchisee.fc.fcfranchisee.Adapters.AdapterReportListOfStore;
import franchisee.fc.fcfranchisee.Models.ReportModel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.networking.StoreReportListHelper;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

import java.util.ArrayList;

public class ActivityReportListOfStore extends BaseActivity{


    private RecyclerView recyclerView;

    private AdapterReportListOfStore mAdapter;

    /**
     * Reports endpoint chosen in init; it must be set before makeRequest builds the helper with
     * it.
     */
    public String storeReportsUrl;

    /**
     * Store identifier from the intent extra "fcid"; it defaults to an empty string when the extra
     * is absent and is sent as the request key.
     */
    public String storeFcid;

    public String storeName;

    private String TAG = "ActivityViewReportOfStore";

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list_of_store);
         mContext = this;
        // Must run before init, because init can call makeRequest at once and that reads
        // storeFcid.
        handleIntent(getIntent());
        // Runs after handleIntent, so this bare store name replaces the "Reports of ..." title set
        // there.
        setActivityTitle(storeName);
        init(this);

        StoreVisitAnalytics.sendScreenName(this, TAG, getLocalClassName());
    }

    private void handleIntent(Intent intent) {
        storeFcid = intent.getExtras().getString("fcid", "");
        storeName = intent.getExtras().getString("storeName", "");
        setActivityTitle("Reports of " + storeName);
    }

    private void init(Context context) {


        // Prefers the inherited urlDataModel and falls back to urlDataModelAssets only when it is
        // null.
        if (urlDataModel != null) {
            storeReportsUrl = urlDataModel.getGetStoreWiseReports();
            Logger.getInstanceLogger().printError(TAG,"Url_config==>urlDataModel.getGetStoreWiseReports()==>"+urlDataModel.getGetStoreWiseReports());
        } else {
            storeReportsUrl = urlDataModelAssets.getGetStoreWiseReports();
            Logger.getInstanceLogger().printError(TAG,"Url_config==>urlDataModel.getGetStoreWiseReports()==>"+urlDataModelAssets.getGetStoreWiseReports());
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts with no data; the list is supplied later by the success callback.
        mAdapter = new AdapterReportListOfStore(context);

        recyclerView.setAdapter(mAdapter);

        if (!Utils.isConnected(this)) {
            showRefreshScreen();
        } else {
            makeRequest();
        }
    }




    private void makeRequest() {


        MyPreferenceManager myPreferenceManager = new MyPreferenceManager(this);

        // Read from preferences on every request, so a key saved after this screen opened is still
        // used on retry.
        String authKey = myPreferenceManager.getStringPreferences(MyPreferenceManager.AUTH_KEY);


        // Both callbacks dismiss this indicator, so it is cleared on success and on failure.
        showProgressIndicator();

        new StoreReportListHelper(new StoreReportListHelper.IStoreReportListHelper() {
            @Override
            public void onReportListSuccess(ArrayList<ReportModel>reportModelArrayList) {

                dismissProgressIndicator();

                // Replaces the adapter's list with the server result.
                mAdapter.setReportList(reportModelArrayList);




            }

            @Override
            public void onReportListError(String errorMessage, int errorCode) {

                dismissProgressIndicator();

                Logger.getInstanceLogger().printVerbose(TAG, "errorMessage  : " + errorMessage);

                showErrorScreen(errorMessage);

            }


        }, storeReportsUrl).makeRequest(storeFcid,authKey);
        // Sent right after the request is started, not after a response, so it is logged even when
        // the request fails.
        StoreVisitAnalytics.sendEventToGA(mContext,"ViewStoreReport","ViewStoreReport","StoreId:"+storeFcid+"|StoreName:"+storeName,null);
    }





    @Override
    public void onRefreshClick() {
        // Offline taps show the refresh screen again instead of sending a request.
        if (!Utils.isConnected(this)) {
            showRefreshScreen();
        } else {
            makeRequest();
        }

    }


}
