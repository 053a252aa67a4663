/*
 * Abstract base for the app's screens that wraps each subclass layout in a shared shell: a drawer
 * layout with toolbar, navigation menu, and refresh, error and progress overlays. `onCreate` loads
 * two URL configs, one stored in preferences that may be null and one parsed from bundled assets,
 * and schedules a recurring background sync job. The overridden `setContentView` inflates the
 * shell, so a subclass must call `super.onCreate` first (the shell reads `mContext`) and must call
 * `setContentView` before using any overlay, toolbar or drawer helper. The refresh overlay's retry
 * link calls the subclass's `onRefreshClick` once a connection is available. Drawer taps log an
 * analytics event, open the matching screen and close the drawer.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;

import franchisee.fc.fcfranchisee.Interface.BaseActivityCallback;
import franchisee.fc.fcfranchisee.Interface.OnDialogClickListener;
import franchisee.fc.fcfranchisee.Models.UrlDataModel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Services.DatabasSyncService;
import franchisee.fc.fcfranchisee.Utils.IntentUtils;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.RobotoTextView;
import franchisee.fc.fcfranchisee.Utils.UrlParser;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.loader.ProgressDialaogView;
import franchisee.fc.fcfranchisee.loader.SimpleArcDialog;
import franchisee.fc.fcfranchisee.networking.BaseUrls;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

public abstract class BaseActivity extends AppCompatActivity implements BaseActivityCallback, NavigationView.OnNavigationItemSelectedListener {
    /**
     * `mActivity` and `mContext` both point at this activity and are set first in `onCreate`,
     * because the URL parser and the shell setup read `mContext`.
     */
    public Activity mActivity;
    Toolbar appBar;
    public Context mContext;
    public String TAG = "";
    private Window window;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    RobotoTextView tvActivityTitle;
    private ProgressDialog mProgressDialog;
    /**
     * `urlDataModel` comes from preferences for the current URL type and may be null;
     * `urlDataModelAssets` is parsed from the bundled assets on every `onCreate`, and callers
     * consult `urlDataModel` first.
     */
    public UrlDataModel urlDataModel, urlDataModelAssets;
    /**
     * Created in `setContentView`, or lazily by `showProgressIndicator` if the indicator is shown
     * before any layout is set.
     */
    SimpleArcDialog simpleArcDialog = null;
    private FrameLayout mainContentFrame;
    View mainContentView;
    UrlParser urlParser;
    MyPreferenceManager preferenceManager;
    /**
     * Read once in `onCreate` and used only as an analytics label in the drawer handlers; it keeps
     * its value after `logout` clears preferences.
     */
    String userId;

    LinearLayout llRefreshScreen, llErrorScreen;
    TextView tvRefresh, tvError;
    RelativeLayout relativeLayoutProgressbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Upload endpoint, chosen in `onCreate` with the same stored-first, assets-fallback rule that
     * subclasses use.
     */
    String getUploadImageToS3Url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = mActivity;

        urlParser = new UrlParser(mContext, BaseUrls.getUrlType());
        preferenceManager = new MyPreferenceManager(this);
        // `userId` is captured here, before any drawer action, so analytics calls never re-read
        // preferences.
        userId = preferenceManager.getStringPreferences(MyPreferenceManager.USER_ID);
        // The assets config is parsed on every creation, so there is a fallback at hand whenever
        // the stored config is null.
        String response = urlParser.getJsonFromAssets(mContext);
        urlDataModelAssets = urlParser.json_parser(response);
        urlDataModel = preferenceManager.getUrlConfig(BaseUrls.getUrlType());

        // Runs on each `onCreate` of every subclass; the fixed tag together with
        // `setReplaceCurrent(true)` makes each call replace the scheduled job rather than add
        // another.
        startJobDispatcher();
        try {
            // `setStatusBarColor` exists from API 21 only, so older devices keep the default
            // status bar; any exception here is printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(),
                        R.color.playstore_blue));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (urlDataModel != null) {
            getUploadImageToS3Url = urlDataModel.getGetUploadImageToS3Url();
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModel.getGetUploadImageToS3Url()" + urlDataModel.getGetUploadImageToS3Url());
        } else {
            getUploadImageToS3Url = urlDataModelAssets.getGetUploadImageToS3Url();
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModelAssets.getGetUploadImageToS3Url()" + urlDataModelAssets.getGetUploadImageToS3Url());
        }

    }

    /**
     * Schedules `DatabasSyncService` as a repeating job that needs any network, runs within 50 to
     * 60 seconds of each trigger, and with `Lifetime.FOREVER` is kept across device reboots.
     */
    private void startJobDispatcher() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(DatabasSyncService.class) // the JobService that will be called
                .setTag("myimageuploadjob")        // uniquely identifies the job
                .setRecurring(true)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .setLifetime(Lifetime.FOREVER)
                .setReplaceCurrent(true)
                .setTrigger(Trigger.executionWindow(
                        50,
                        60
                ))
                .build();
        // `mustSchedule` throws instead of returning a result code when scheduling fails, and
        // nothing here catches it, so a failure aborts `onCreate`.
        dispatcher.mustSchedule(myJob);
    }

    /**
     * Subclasses call setContentView as usual, and this builds the drawer shell around their
     * layout. The overlay views, toolbar, title view and simpleArcDialog are set here. The
     * overlay show/hide helpers below need this to have run first.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Replaces any earlier dialog reference each time a layout is set.
        simpleArcDialog = new ProgressDialaogView().getProgressDialog(this);
        mDrawerLayout = (DrawerLayout) this.getLayoutInflater().inflate(R.layout.activity_base, null);
        llRefreshScreen = mDrawerLayout.findViewById(R.id.llRefreshScreen);
        tvRefresh = mDrawerLayout.findViewById(R.id.tvRefresh);
        llErrorScreen = mDrawerLayout.findViewById(R.id.llErrorLayout);
        tvError = mDrawerLayout.findViewById(R.id.tvError);
        relativeLayoutProgressbar = mDrawerLayout.findViewById(R.id.relativeLayoutProgressbarPD);

        appBar = mDrawerLayout.findViewById(R.id.appToolBar);
        tvActivityTitle = (RobotoTextView) appBar.findViewById(R.id.tvActivityTitle);
        // The toolbar must be installed as the action bar before `getSupportActionBar()` is used
        // below, or that call returns null.
        BaseActivity.this.setSupportActionBar(appBar);
        collapsingToolbarLayout = mDrawerLayout.findViewById(R.id.baseCollapse);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mainContentFrame = mDrawerLayout.findViewById(R.id.mainContentFrame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The subclass layout is inflated without a parent and then placed inside
        // `mainContentFrame` of the shell.
        mainContentView = inflater.inflate(layoutResID, null);
        setUpMainContentView(mainContentFrame, mainContentView);

        /* setting up the Navigation drawer*/
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open, R.string.close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // `syncState` matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        drawerToggle.syncState();
        NavigationView navigationView = mDrawerLayout.findViewById(R.id.drawer_navigation_view);
        Menu nav_Menu = navigationView.getMenu();
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon's own colours instead of tinting them.
        navigationView.setItemIconTintList(null);

        /* Adding user email to navigation drawer*/
        TextView txtEmail = (TextView) navigationView.getHeaderView(0).findViewById(R.id.tv_nav_email);
        TextView tv_versionCode = (TextView) navigationView.getHeaderView(0).findViewById(R.id.tv_versionCode);
        // Email and version name go into the first header view of the navigation drawer.
        txtEmail.setText(Utils.getUserEmail(this));
        tv_versionCode.setText("App Version Name: " + Utils.getCurrentVersionName(mContext));
        // Only the shell is handed to the framework; the subclass layout reaches the screen solely
        // through the frame filled above.
        super.setContentView(mDrawerLayout);
        // The menu item title uses `getCurrentVersion`, while the header uses
        // `getCurrentVersionName`.
        nav_Menu.findItem(R.id.link_app_version).setTitle("App Version : " + Utils.getCurrentVersion(mContext));

    }

    public void setActivityTitle(String titleText) {
        tvActivityTitle.setText(titleText);
    }

    public void showProgressDialog() {
        // An open dialog is dismissed before the field is overwritten, so no earlier dialog is
        // left on screen without a reference.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissProgressDialog();
        }
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.show();
        mProgressDialog.setCancelable(true);
        // The custom layout is applied after `show()` because `ProgressDialog` builds its own
        // content while it is being shown, which would replace a layout set earlier.
        mProgressDialog.setContentView(R.layout.progress_dialog);
    }

    public void dismissProgressDialog() {
        // Nulling the field makes a second call do nothing and lets `showProgressDialog` tell that
        // nothing is open.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void hideToolbar() {
        // `appBar` is only assigned in `setContentView`, hence the null check.
        if (appBar != null) {
            appBar.setVisibility(View.GONE);
        }
    }

    public Spanned getHtmlText(String html) {
        Spanned result;
        // On API 24 and up, the flag-taking `fromHtml` with legacy mode gives the same parsing as
        // the older one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    public void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Title and message are rendered as HTML, so a title of "<b>Saved</b>" shows in bold.
        builder.setTitle(getHtmlText(title)).setCancelable(true).setMessage(getHtmlText(message))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Uses the framework `AlertDialog` with the given context; each button dismisses the dialog
     * first and then notifies `mlistner`, which must not be null or the tap throws.
     */
    public void showAlert(Context context, String title, String message, final OnDialogClickListener mlistner) {
        new android.app.AlertDialog.Builder(context)
                .setTitle(getHtmlText(title))
                .setMessage(getHtmlText(message))
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mlistner.onDialogNegativeClick(dialog);

                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mlistner.onDialogPositiveClick(dialog);
                    }
                })
                .show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; `drawerToggle` exists
        // only after `setContentView`.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Every branch closes the drawer after starting its screen, and the method returns true
        // for every id, including ones not listed, which marks the item as selected. The four
        // visit cases pass the statuses scheduled, confirmed, completed and overdue with the
        // numbers 0, 1, 2 and 3.
        switch (menuItem.getItemId()) {
            case R.id.link_sheduled_visits:
                StoreVisitAnalytics.navMenu_ScheuledonClick(mContext,
                        "ClickOnScheduledNavMenu", "Show Scheduled Visit", "scheduled", userId, "BaseActivity");
                IntentUtils.goToVisitActivity(this, "showSelected", "scheduled", 0);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.link_visited_visits:
                StoreVisitAnalytics.navMenu_Visitedclick(mContext,
                        "ClickOnVisitedNavMenu", userId, "Show Visited Visit", "completed", "BaseActivity");
                IntentUtils.goToVisitActivity(this, "showSelected", "completed", 2);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.link_overdue_visits:
                StoreVisitAnalytics.navMenu_Overdueclick(mContext,
                        "ClickOnOverdueNavMenu", userId, "Show Overdue Visit", "overdue", "BaseActivity");
                IntentUtils.goToVisitActivity(this, "showSelected", "overdue", 3);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.link_confirmed_visits:
                StoreVisitAnalytics.navMenu_Ongoingclick(mContext,
                        "ClickOnOngoingNavMenu", userId, "Show Ongoing Visit", "confirmed", "BaseActivity");
                IntentUtils.goToVisitActivity(this, "showSelected", "confirmed", 1);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.link_stores:
                StoreVisitAnalytics.navMenu_storesClick(mContext,
                        userId, "StoresNavMenu", "show Store List");
                startActivity(new Intent(this, ActivityStoreList.class));
                mDrawerLayout.closeDrawers();
                break;
            case R.id.link_calendar:
                StoreVisitAnalytics.navMenu_calenderViewClick(mContext,
                        "CalenderViewNavMenu", "View Calender", userId);
                startActivity(new Intent(this, CalenderActivity.class));
                mDrawerLayout.closeDrawers();
                break;
            case R.id.link_view_reports:
                startActivity(new Intent(this, ActivityStoreList.class));
                mDrawerLayout.closeDrawers();
                break;
            case R.id.link_notifications:
                startActivity(new Intent(this, NotificationActivity.class));
                mDrawerLayout.closeDrawers();
                break;
            case R.id.link_logout:
                /* Logging out of the app*/
                logout();
                StoreVisitAnalytics.LogoutButton_onClick(mContext, "Logout", "Logout", userId);
                mDrawerLayout.closeDrawers();
                break;
        }
        return true;
    }

    /**
     * This method will log out of the app.
     */
    private void logout() {
        // Clears every preference held by the manager, then the flags empty the whole task so Back
        // from the login screen cannot return to earlier screens.
        MyPreferenceManager PrefManager = new MyPreferenceManager(this);
        PrefManager.clearSharedPreference();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void setUpMainContentView(FrameLayout flMainContent, View mainContentView) {
        // Retry acts only when a connection exists; otherwise the overlay stays up and a toast
        // explains why.
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isConnected(mActivity)) {
                    Toast.makeText(mActivity, "Internet connection not available", Toast.LENGTH_SHORT).show();
                } else {
                    hideRefreshScreen();
                    onRefreshClick();
                }
            }
        });
        // Clears any views the frame already holds so the subclass layout ends up as its only
        // child.
        if (flMainContent.getChildCount() > 0) {
            flMainContent.removeAllViews();
            flMainContent.invalidate();
        }
        flMainContent.addView(mainContentView);
    }

    public void showRefreshScreen() {
        // The visibility checks make repeated calls do nothing; a view that is INVISIBLE rather
        // than GONE is left unchanged by both show and hide.
        if (llRefreshScreen.getVisibility() == View.GONE) {
            llRefreshScreen.setVisibility(View.VISIBLE);
        }
    }

    public void hideRefreshScreen() {
        if (llRefreshScreen.getVisibility() == View.VISIBLE) {
            llRefreshScreen.setVisibility(View.GONE);
        }
    }

    public void showErrorScreen(String errorMessage) {
        // The message is set only when the overlay goes from GONE to VISIBLE, so a second call
        // while it is shown keeps the first message.
        if (llErrorScreen.getVisibility() == View.GONE) {
            llErrorScreen.setVisibility(View.VISIBLE);
            tvError.setText(errorMessage);
        }
    }

    public void hideErrorScreen() {
        if (llErrorScreen.getVisibility() == View.VISIBLE) {
            llErrorScreen.setVisibility(View.GONE);
        }
    }

    public void showProgressIndicator() {
        // Reuses the dialog made in `setContentView` when there is one; a dialog that is already
        // showing is left as is, so repeated calls never stack dialogs.
        if (simpleArcDialog == null) {
            simpleArcDialog = new ProgressDialaogView().getProgressDialog(this);
            simpleArcDialog.show();
        } else if (!simpleArcDialog.isShowing()) {
            simpleArcDialog.show();
        }
    }

    public void dismissProgressIndicator() {
        // Does nothing when no dialog exists or it is already hidden, so callbacks may call it
        // without tracking state.
        if (simpleArcDialog != null && simpleArcDialog.isShowing()) {
            simpleArcDialog.dismiss();
        }
    }

    public void disableCollapseBehaviour() {
        // Setting the scroll flags to 0 pins the collapsing toolbar so it no longer collapses on
        // scroll; the cast assumes the layout's parent is an `AppBarLayout`, and it needs
        // `setContentView` to have run.
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        lp.setScrollFlags(0);
    }
}
