/*
 * Loads and lists previous ratings of one sub-category for one store, and opens a rating's details
 * when it is tapped. The category id, sub-category id, store id and title arrive as intent extras
 * under the KEY_ constants. initViews reads them, picks the endpoint and creates the
 * ViewMoreRatingViewHelper. makeRequest sends the user id and the three ids through that helper;
 * success builds a new adapter, and failure shows the error screen. The helper is created in
 * initViews, so onCreate must call initViews before makeRequest.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import franchisee.fc.fcfranchisee.Adapters.AdapterRatingViewMore;
import franchisee.fc.fcfranchisee.Interface.ILastRatingItemClickListner;
import franchisee.fc.fcfranchisee.Models.SubcatRatingModel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.IntentUtils;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.networking.ViewMoreRatingViewHelper;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;
import franchisee.fc.fcfranchisee.trackingutils.TrackingUtils;

import java.util.ArrayList;

public class ActivityViewMoreLastRating extends BaseActivity implements ILastRatingItemClickListner {
    /**
     * Intent extra names callers must use; note the store id travels under "key_fcid".
     */
    public static final String KEY_CAT_ID = "key_cat_id",
            KEY_SUB_CAT_ID = "key_sub_cat_id",
            KEY_SUB_CAT_TITLE = "key_sub_cat_title",
            KEY_STORE_ID="key_fcid";


    private RecyclerView recyclerMoreRationg;
    /**
     * Each of these stays null when its extra is missing and is then passed to the request as
     * null.
     */
    private String catId;
    private String subCatId;
    private String storeFcId;
    private String title;

    private static String TAG ="ActivityViewMoreLastRating";

    private ViewMoreRatingViewHelper viewMoreRatingViewHelper;
    /**
     * Static, so the endpoint chosen by the latest instance is shared by all instances of this
     * screen.
     */
    private static String getPreviousSubCategoryRating;







    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivity_view_more_las_ratting);
        // Must precede makeRequest, which uses the helper created here.
        initViews();
        if (!Utils.isConnected(this)) {
            showRefreshScreen();
        } else {
            makeRequest();
        }
        TrackingUtils.sendScreenNameToGA(TAG);

        StoreVisitAnalytics.sendScreenName(this, TAG, getLocalClassName());
    }

    private void initViews() {
        if (getIntent().hasExtra(KEY_SUB_CAT_TITLE)){
            title =getIntent().getStringExtra(KEY_SUB_CAT_TITLE);
            // Without this extra the title stays null, and it is also passed as null on item
            // click.
            setActivityTitle(title);
        }
        getIntentData();
        recyclerMoreRationg = (RecyclerView) findViewById(R.id.recyclerview_view_more_last_rating);
        recyclerMoreRationg.setLayoutManager(new LinearLayoutManager(this));


        // Prefers the inherited urlDataModel and falls back to urlDataModelAssets when it is null.
        if (urlDataModel != null) {
            getPreviousSubCategoryRating = urlDataModel.getGetPreviousSubCategoryRating();
            Logger.getInstanceLogger().printError(TAG,"Url_config==>urlDataModel.getGetPreviousSubCategoryRating()==>"+urlDataModel.getGetPreviousSubCategoryRating());
        } else {
            getPreviousSubCategoryRating = urlDataModelAssets.getGetPreviousSubCategoryRating();
            Logger.getInstanceLogger().printError(TAG,"Url_config==>urlDataModelAssets.getGetPreviousSubCategoryRating()==>"+urlDataModelAssets.getGetPreviousSubCategoryRating());
        }

         viewMoreRatingViewHelper = new ViewMoreRatingViewHelper(new ViewMoreRatingViewHelper.IViewMoreRatingHelper() {
            @Override
            public void onViewMoreRatingSuccess(ArrayList<SubcatRatingModel> subCatRatingModel) {
                dismissProgressIndicator();
                Logger.getInstanceLogger().printDebugger(TAG,"succes"+subCatRatingModel.toString());
                // Each success builds a fresh adapter, so a retry replaces the whole list.
                setData(subCatRatingModel);

            }

            @Override
            public void onViewMoreRatingError(String errorMessage, int errorCode) {
                Logger.getInstanceLogger().printDebugger(TAG,"error"+errorMessage);
                dismissProgressIndicator();
                showErrorScreen(errorMessage);
            }
        },getPreviousSubCategoryRating);
    }

    private void setData(ArrayList<SubcatRatingModel> subCatRatingModel) {

        // The activity is passed as the item click listener, so taps come back to
        // onItemClickListne.
        AdapterRatingViewMore adapterRatingViewMore = new AdapterRatingViewMore(this, subCatRatingModel, this);
        recyclerMoreRationg.setAdapter(adapterRatingViewMore);
    }

    private void getIntentData() {
        if (getIntent().hasExtra(KEY_CAT_ID)){
            catId = getIntent().getStringExtra(KEY_CAT_ID);
        }
        if (getIntent().hasExtra(KEY_SUB_CAT_ID)){
            subCatId =getIntent().getStringExtra(KEY_SUB_CAT_ID);
        }
        if (getIntent().hasExtra(KEY_STORE_ID)){
            storeFcId = getIntent().getStringExtra(KEY_STORE_ID);
        }

    }

    @Override
    public void onRefreshClick() {
        if (!Utils.isConnected(this)) {
            showRefreshScreen();
        } else {
            makeRequest();
        }
    }

    private void makeRequest() {
        showProgressIndicator();
        // The user id is read from preferences on each call, not cached in a field.
        String userId =new MyPreferenceManager(this).getStringPreferences(MyPreferenceManager.USER_ID);
        viewMoreRatingViewHelper.makeRequest(userId, storeFcId, catId,subCatId);

    }

    @Override
    public void onItemClickListne(SubcatRatingModel subcatRatingModel) {
        // Opens the detail screen in VIEW mode for the tapped rating's visitId, reusing this
        // screen's category, sub-category and store ids.
        IntentUtils.startExteriorAndGlassActivity(this, subCatId, catId, subcatRatingModel.getVisitId(), storeFcId, EnumUtils.FlagType.VIEW,title);
    }
}
