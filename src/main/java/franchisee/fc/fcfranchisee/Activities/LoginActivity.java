/*
 * Signs a user in through a two-step network exchange and then opens the visits screen. onCreate
 * calls init, which builds the form, resolves the login and user-info endpoints and wires the
 * listeners. It then jumps straight to VisitsActivity when the stored logged-in flag is already
 * set. Both the password field's editor action and the login button go through validateAndLogin
 * and then loginAuthentication. Its success JSON is forwarded whole as the request of
 * userLoginNetworking, whose success stores the logged-in flag, user id and email in preferences
 * and moves to the visits screen.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


import franchisee.fc.fcfranchisee.Models.UrlDataModel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.Dialogs;
import franchisee.fc.fcfranchisee.Utils.IntentUtils;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.UrlParser;
import franchisee.fc.fcfranchisee.networking.BaseUrls;
import franchisee.fc.fcfranchisee.networking.LoginAuthNetworking;
import franchisee.fc.fcfranchisee.networking.UserDetailsNetworking;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;
import franchisee.fc.fcfranchisee.trackingutils.TrackingUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    private EditText edtUserName;
    private EditText edtPassword;
    private TextView btnLogin;
    private TextView tvLoginfailed;
    /**
     * Endpoint addresses set once in init. loginAuthentication and userLoginNetworking read them,
     * so init must run before either request.
     */
    String login_url, SaveUserInfos;
    Context context;
    public static final int LOGIN_SUCCESSFUL = 10;
    MyPreferenceManager preferenceManager;
    UrlDataModel urlDataModel, urlDataModelAsset;
    UrlParser urlParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();


        MyPreferenceManager myPreferenceManager = new MyPreferenceManager(LoginActivity.this);

        // init has already run at this point, so the form and listeners exist even when the
        // activity closes at once. The analytics calls below still run too, because finish only
        // schedules the close and does not end onCreate.
        if (myPreferenceManager.getBooleanPreferences(MyPreferenceManager.ISLOGGED_IN)) {
            Intent intent = new Intent(this, VisitsActivity.class);
            startActivity(intent);
            finish();
        }

        TrackingUtils.sendScreenNameToGA(TAG);
        StoreVisitAnalytics.sendScreenName(this, TAG, getLocalClassName());



    }

    private void init() {
        hideToolbar();
        disableCollapseBehaviour();
        edtUserName = (EditText) findViewById(R.id.etId);
        edtPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (TextView) findViewById(R.id.btnLogin);

        tvLoginfailed = (TextView) findViewById(R.id.tvLoginfailed);
        preferenceManager = new MyPreferenceManager(LoginActivity.this);
        // The URL config saved in preferences for the current URL type takes priority. When none
        // is stored, the else branch parses the bundled asset JSON instead, so login_url and
        // SaveUserInfos get a value on both paths.
        urlDataModel = preferenceManager.getUrlConfig(BaseUrls.getUrlType());
        urlParser = new UrlParser(context, BaseUrls.getUrlType());

        if (urlDataModel != null) {
            login_url = urlDataModel.getLogin();
            SaveUserInfos = urlDataModel.getSaveUserInfos();
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModel.getLogin()==>" + urlDataModel.getLogin());
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModel.getSaveUserInfos();==>" + urlDataModel.getSaveUserInfos());


        } else {
            urlParser = new UrlParser(mContext, BaseUrls.getUrlType());
            String response = urlParser.getJsonFromAssets(mContext);
            urlDataModelAsset = urlParser.json_parser(response);
            login_url = urlDataModelAsset.getLogin();
            SaveUserInfos = urlDataModelAsset.getSaveUserInfos();
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModelAsset.getSaveUserInfos()==>" + urlDataModelAsset.getSaveUserInfos());
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModelAsset.getLogin()==>" + urlDataModelAsset.getLogin());
            BaseUrls.getUrlType();

        }


        // Any editor action from the password field, such as the keyboard's done key, submits the
        // form, and returning true consumes that action.
        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                validateAndLogin();
                return true;
            }
        });


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndLogin();


            }
        });
    }

    /**
     * The checks run in order: an empty username is reported first, and the password is checked
     * only once a username is present. Whitespace-only input passes, because TextUtils.isEmpty
     * only tests for null or zero length.
     */
    private void validateAndLogin() {
        String loginId = edtUserName.getText().toString();
        String pwd = edtPassword.getText().toString();

        if (TextUtils.isEmpty(loginId)) {
            Toast.makeText(LoginActivity.this, "Please Enter Username", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(LoginActivity.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
        } else {
            StoreVisitAnalytics.onLoginbtnClick(LoginActivity.this, loginId);
            TrackingUtils.sendEventToGA("Loggin", "loggin", null, null);
            loginAuthentication();
        }
    }

    //Login authentication networking Method
    private void loginAuthentication() {
        // The spinner covers the whole request, and both callbacks dismiss it before doing
        // anything else.
        showProgressIndicator();
        LoginAuthNetworking loginAuthNetworkingMethod = new LoginAuthNetworking(new LoginAuthNetworking.IVisitHelper() {
            @Override
            public void onVisitSuccess(JSONObject jsonSuccess) {
                dismissProgressIndicator();
                // The authentication response is not inspected here. It becomes the request
                // parameter of the user-details call, which shows its own spinner.
                userLoginNetworking(jsonSuccess);
            }

            @Override
            public void onVisitError(String errorMessage, int errorCode) {
                dismissProgressIndicator();
                // Every error code shows the same invalid-credentials alert, and the inline
                // failure label is hidden in favour of that dialog.
                tvLoginfailed.setVisibility(View.INVISIBLE);
                Dialogs.showAlert(LoginActivity.this, "Login Failed", "Username or Password Invalid", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

            }
        }, login_url);
        // Credentials are sent as the raw field text, without trimming.
        loginAuthNetworkingMethod.makeRequest(edtUserName.getText().toString(),
                edtPassword.getText().toString());
    }


    //User Login Networking Method
    private void userLoginNetworking(JSONObject loginReqParam) {
        showProgressIndicator();
        UserDetailsNetworking userLoginNetworking = new UserDetailsNetworking(new UserDetailsNetworking.IVisitHelper() {
            @Override
            public void onVisitSuccess(JSONObject jsonUserLogin) {
                dismissProgressIndicator();

                MyPreferenceManager PrefManager = new MyPreferenceManager(LoginActivity.this);
                // The logged-in flag is written before the JSON is parsed. A response without a
                // UserInfo object therefore still marks the user as logged in and still reaches
                // callVisitedActivity. In that case the user id and email keep whatever values
                // preferences already held.
                PrefManager.setBooleanPreferences(MyPreferenceManager.ISLOGGED_IN, true);
                try {
                    JSONObject jsonUser = jsonUserLogin.getJSONObject("UserInfo");
                    PrefManager.setStringPreferences(MyPreferenceManager.USER_ID,
                            jsonUser.optString("user_id", ""));
                    PrefManager.setStringPreferences(MyPreferenceManager.USER_EMAIL,
                            jsonUser.optString("email_id", ""));
                    Logger.getInstanceLogger().printVerbose(TAG, "USER_ID :" + PrefManager.getStringPreferences(MyPreferenceManager.USER_ID));
                    Logger.getInstanceLogger().printVerbose(TAG, "USER_EMAIL :" + PrefManager.getStringPreferences(MyPreferenceManager.USER_EMAIL));
                    TrackingUtils.sendEventToGA("Loggin", "loggin", "userid", jsonUser.optString("user_id"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callVisitedActivity();
            }

            @Override
            public void onVisitError(String errorMessage, int errorCode) {
                // A user-details failure only logs and removes the spinner. The user stays on the
                // form, and no logged-in flag is stored.
                Logger.getInstanceLogger().printError(TAG, "Error Message==>" + errorMessage);
                dismissProgressIndicator();

            }
        }, SaveUserInfos);
        userLoginNetworking.makeRequest(loginReqParam);
    }


    public void callVisitedActivity() {
        // finish runs before the next screen starts, so LoginActivity is not left on the back
        // stack. Starting afterwards still works because finish only schedules the close.
        finish();
        IntentUtils.startVisitsActivity(LoginActivity.this);
    }

    @Override
    public void onRefreshClick() {

    }
}
