/*
 * Runs the launch screen: a chained logo and text animation, a one-time read of the url config for
 * the current url type from the Firebase node url_data into preferences, and a version check that
 * decides where the app goes next. The check starts from a one-second timer in onCreate, and again
 * half a second after the last text animation ends, which also sets flag so that later resumes
 * repeat it. Its url comes from urlDataModel, read from preferences in onCreate, or from the
 * bundled asset config when that is null.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import franchisee.fc.fcfranchisee.Models.ModelVersionUpdate;
import franchisee.fc.fcfranchisee.Models.UrlDataModel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.AppUtils;
import franchisee.fc.fcfranchisee.Utils.DialogUtils;
import franchisee.fc.fcfranchisee.Utils.Dialogs;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.UrlParser;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.networking.BaseUrls;
import franchisee.fc.fcfranchisee.networking.DialogHelper;
import franchisee.fc.fcfranchisee.networking.VersionCheckRequestHelper;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

import java.util.HashMap;

/**
 * The activity listens to all four animations itself, so onAnimationEnd tells them apart by
 * reference identity, not by type or id.
 */
public class SplashActivity extends AppCompatActivity implements Animation.AnimationListener {
    private static final String TAG = "SplashActivity";
    private Animation animTogether, animTogether1, t1anim, t2anim;
    private Context mContext;
    private ProgressDialog progressDialog;
    private LinearLayout llRoot;
    private TextView tvStore, tvVisit;
    private ImageView imgLogo;
    UrlDataModel urlDataModel, urlDataModelAsset;
    MyPreferenceManager myPreferenceManager;
    /**
     * Becomes true only when the text animation chain has finished; before that, onResume starts
     * no version check and only the one-second timer does.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = this;
        myPreferenceManager = new MyPreferenceManager(mContext);
        imgLogo = findViewById(R.id.imgLogo);
        llRoot = findViewById(R.id.splash1);
        tvStore = findViewById(R.id.tvStore);
        tvVisit = findViewById(R.id.tvVisit);

        animTogether = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        t1anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
        t2anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_in);
        animTogether1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        animTogether.setAnimationListener(this);
        animTogether1.setAnimationListener(this);
        t1anim.setAnimationListener(this);
        t2anim.setAnimationListener(this);
        // Only the bounce animation on the logo is started here; each later step of the chain is
        // started from onAnimationEnd.
        imgLogo.startAnimation(animTogether1);


        // A Handler made on the main thread posts back to it, so checkAppVersion runs on the UI
        // thread after 1000 ms, whether or not the animations have finished.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                checkAppVersion();

            }
        }, 1000);

        Logger.getInstanceLogger().printDebugger(TAG, "time:" + System.currentTimeMillis());
        StoreVisitAnalytics.sendScreenName(this, TAG, getLocalClassName());
        fetchDataFromDB();
        // Firebase delivers the read callback on the main thread, so it cannot run before onCreate
        // returns; this line gets whatever config an earlier run stored for the url type.
        urlDataModel = myPreferenceManager.getUrlConfig(BaseUrls.getUrlType());

    }


    /**
     * fetching data related to url
     */
    private void fetchDataFromDB() {
        String key = BaseUrls.getUrlType();
        // Both branches read the node named by the current url type, so the result is the same
        // whether or not the type is live.
        if (BaseUrls.getUrlType().equalsIgnoreCase("live")) {
            fetchDataForKey(key);
        } else {
            fetchDataForKey(key);
        }
    }


    /**
     * fetching data based on key
     */
    private void fetchDataForKey(final String key) {
        // When offline nothing is read and the stored config stays as it was; the user only sees a
        // long toast.
        if (Utils.isConnected(mContext)) {
            DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("url_data")
                    .child(key);

            // A single read: the listener is dropped once it has stored the config, so it does not
            // keep the finished splash alive.
            myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // This local shadows the field; only the preferences are updated here, and the
                    // field keeps the value read in onCreate. A missing node gives null, which is
                    // stored so that screens fall back to the asset config.
                    UrlDataModel urlDataModel = dataSnapshot.getValue(UrlDataModel.class);
                    Logger.getInstanceLogger().printVerbose(TAG, "urlDataModel is: " + urlDataModel);
                    myPreferenceManager.setUrlConfig(key, urlDataModel);
                    Logger.getInstanceLogger().printVerbose(TAG, "key :" + key + "  Offline data urlDataModel1: " + urlDataModel);
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    Logger.getInstanceLogger().printError(TAG, "Failed to read value." + error.toException());
                }
            });
        } else {
            Toast.makeText(mContext, R.string.turn_on_network, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes right after onCreate while flag is still false, so no extra check
        // starts then; later resumes after the chain has ended repeat the check.
        if (flag) {
            checkAppVersion();
        }
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // Chain order: the logo bounce ends and shows tvStore with right_in; that ends and shows
        // tvVisit with left_in; that ends and schedules the version check.
        if (animation == animTogether1) {
            tvStore.setVisibility(View.VISIBLE);
            tvStore.startAnimation(t1anim);
        }


        if (animation == t1anim) {
            tvVisit.setVisibility(View.VISIBLE);
            tvVisit.startAnimation(t2anim);

        }


        // The last text animation ends the chain; 500 ms later flag is set before the check, so
        // from then on every resume also checks.
        if (animation == t2anim) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  flag = true;
                                  checkAppVersion();
                              }
                          }

                    , 500);

        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void checkAppVersion() {
        // Offline, no progress dialog is shown and no request is made; only the no-connection
        // dialog appears.
        if (Utils.isConnected(mContext)) {
            // The loading dialog stays up until either listener callback calls hideProgress.
            showProgress();

            String url="";

            // Prefer the remotely fetched url config, fall back to the bundled asset config
            if (urlDataModel != null) {
                // The remote config wins whenever preferences gave a non-null model, even if its
                // force-update url is empty.
                url = urlDataModel.getForceUpdate();
            } else {
                UrlParser urlParser = new UrlParser(mContext, BaseUrls.getUrlType());
                String response = urlParser.getJsonFromAssets(mContext);
                urlDataModelAsset = urlParser.json_parser(response);
                url = urlDataModelAsset.getForceUpdate();
                Logger.getInstanceLogger().printError(TAG, "urlDataModel1.getForceUpdate()==>" + urlDataModelAsset.getForceUpdate());
                BaseUrls.getUrlType();
            }
            new VersionCheckRequestHelper(new VersionCheckRequestHelper.IVersionCheckListener() {
                @Override
                public void onVersionChangeSuccess(ModelVersionUpdate objVersionUpdate) {
                    hideProgress();
                    // A success callback with no model stores nothing and navigates nowhere; the
                    // user only gets the alert.
                    if(objVersionUpdate!=null) {
                        // These three settings are kept as strings for later screens to read from
                        // preferences.
                        myPreferenceManager.setStringPreferences(MyPreferenceManager.KEY_BUCKETNAME, objVersionUpdate.getBucketName());
                        myPreferenceManager.setStringPreferences(MyPreferenceManager.KEY_COGNITO_IDENTITI_POOL, objVersionUpdate.getCognito_identity_pool());
                        myPreferenceManager.setStringPreferences(MyPreferenceManager.KEY_END_POINTS, objVersionUpdate.getEndPoint());

                        AppUtils.putCurrentVersion(mContext, objVersionUpdate.getVersionNo());

                        // Replaces the base urls used by BaseUrls with the one in the response,
                        // through the map built by getUrls.
                        Utils.setUrls(getUrls(objVersionUpdate.getBaseUrl()), SplashActivity.this);

                        // When the check returns false the splash stays open and no next screen is
                        // started.
                        if (AppUtils.checkVersionOrShowUpgrade(SplashActivity.this, objVersionUpdate.getDownloadURL()))
                            launchNextActivity();
                    }else{
                        DialogHelper.showDialog(SplashActivity.this, "Alert", "Something went wrong while upgrading App version !", "OK", null, null);

                    }
                }

                @Override
                public void onFailure(String errorMessage, int errorCode) {
                    hideProgress();

                    // Code 111 shows the server-connection message with a click listener that
                    // finishes the activity; any other code shows the helper's message and leaves
                    // the splash open.
                    if (errorCode == 111) {
                        DialogHelper.showDialog(mContext, mContext.getString(R.string.error), getResources().getString(R.string.server_connection_error), "OK", null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });
                    } else {
                        DialogHelper.showDialog(mContext, mContext.getString(R.string.error), errorMessage, "OK", null, null);
                    }
                }
            }, url).makeRequest();
        } else {
            Dialogs.showNoConnectionDialog(SplashActivity.this);
        }
    }


    public void launchNextActivity() {
        // A fresh preference manager reads the login flag; a false or unset flag goes to login,
        // otherwise to the visits list. Both branches finish the splash so back does not return to
        // it.
        if (new MyPreferenceManager(mContext).getBooleanPreferences(MyPreferenceManager.ISLOGGED_IN) == false) {
            Intent i = new Intent(mContext, LoginActivity.class);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(mContext, VisitsActivity.class);
            startActivity(i);
            finish();
        }

    }

    /**
     * Builds the map passed to Utils.setUrls, under the keys BaseUrls reads; only the live entry
     * carries the base url from the version response, and the stage one maps to an empty string.
     */
    private HashMap<String, String> getUrls(String baseUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put(BaseUrls.KEY_BASE_URL_LIVE, baseUrl);
        map.put(BaseUrls.KEY_BASE_URL_STAGE, "");
        return map;
    }


    public void showProgress() {
        // Cancels a dialog still showing before making another, so back-to-back checks do not
        // leave an earlier dialog on screen without a reference.
        hideProgress();
        progressDialog = DialogUtils.showLoadingDialog(mContext);
    }

    public void hideProgress() {
        // Does nothing when no dialog has been made yet or it is already gone, so both callbacks
        // may call it freely.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
