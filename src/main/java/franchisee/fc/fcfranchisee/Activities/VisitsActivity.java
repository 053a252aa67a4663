/*
 * Loads the user's visits for today through a VisitHelper and shows them in a tabbed ViewPager.
 * The helper is built once in onCreate with the visits URL and two callbacks, so each refresh
 * reuses it. onResume calls onRefreshClick, which shows the refresh screen when there is no
 * connection; otherwise it shows the progress indicator and sends a request. On success the
 * indicator and error screen are hidden and the tabs are rebuilt from the new list; on error the
 * indicator is hidden and the message is shown.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Adapters.TabPagerAdapter;
import franchisee.fc.fcfranchisee.Models.Visits;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.networking.VisitHelper;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;
import franchisee.fc.fcfranchisee.trackingutils.TrackingUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Home screen: the user's visits in four tabs by status (Scheduled, Ongoing, Visited, Overdue).
 * The visits load again on refresh and whenever a screen started from here returns.
 */
public class VisitsActivity extends BaseActivity {

    private static final String[] TAB_TITLES = {"Scheduled", "Ongoing", "Visited", "Overdue"};
    private String TAG = "VisitsActivity";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private VisitHelper visitHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visits);
        setActivityTitle("Visits");
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_visits);
        viewPager = (ViewPager) findViewById(R.id.viewpager_visits);

        // urlDataModel is used when it is non-null; otherwise the URL comes from
        // urlDataModelAssets.
        String visitsUrl = urlDataModel != null ? urlDataModel.getGetVisitsForAOM() : urlDataModelAssets.getGetVisitsForAOM();
        visitHelper = new VisitHelper(new VisitHelper.IVisitHelper() {
            @Override
            public void onVisitSuccess(ArrayList<Visits> visitsList, String currenData) {
                dismissProgressIndicator();
                hideErrorScreen();
                setupTabs(visitsList, currenData);
            }

            @Override
            public void onVisitError(String message, int errorCode) {
                dismissProgressIndicator();
                showErrorScreen(message);
            }
        }, visitsUrl);
        TrackingUtils.sendScreenNameToGA(TAG);
        StoreVisitAnalytics.sendScreenName(this, TAG, getLocalClassName());
    }

    /**
     * Runs after onCreate and again whenever a screen started from here returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onRefreshClick();
    }

    @Override
    public void onRefreshClick() {
        if (!Utils.isConnected(this)) {
            showRefreshScreen();
        } else {
            showProgressIndicator();
            // Locale.US keeps the digits ASCII whatever the device locale, and the pattern
            // zero-pads month and day, so a date in the third month on the fifth day comes out as
            // yyyy-03-05.
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
            visitHelper.makeRequest(Utils.getUserId(this), today);
        }
    }

    /**
     * The first load opens the tab given by the "selected_type" extra; a reload keeps the tab shown.
     */
    private void setupTabs(ArrayList<Visits> visitsList, String currentDate) {
        // The position must be chosen before setAdapter, because the adapter is null only until
        // the first load. On the first success the "selected_type" extra is used, defaulting to 0.
        // On a later reload the adapter exists, so a user on tab 2 stays on tab 2.
        int position = viewPager.getAdapter() == null ? getIntent().getIntExtra("selected_type", 0) : viewPager.getCurrentItem();
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), TAB_TITLES.length, visitsList, currentDate, null));
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views have to
        // be set after it. The loop relies on the adapter providing a tab for each index below
        // TAB_TITLES.length.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            View viewTab = LayoutInflater.from(this).inflate(R.layout.layout_custome_tab, null);
            ((TextView) viewTab.findViewById(R.id.tvTitleTab)).setText(TAB_TITLES[i]);
            tabLayout.getTabAt(i).setCustomView(viewTab);
        }
        viewPager.setCurrentItem(position);
    }
}
