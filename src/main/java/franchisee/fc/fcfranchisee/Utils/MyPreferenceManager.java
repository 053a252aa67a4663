/*
 * Keeps app settings in one private SharedPreferences file named by PREF_NAME, with typed getters
 * and setters plus Gson-serialized storage of a UrlDataModel. The constructor opens the file and a
 * single editor, and every setter writes through that shared editor and commits synchronously, so
 * the value is on disk when the call returns. Each getter reads straight from the preferences with
 * a fixed default per type.
 */
package franchisee.fc.fcfranchisee.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import franchisee.fc.fcfranchisee.Models.UrlDataModel;

public class MyPreferenceManager {
    private String TAG = MyPreferenceManager.class.getSimpleName();

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    public static final String PREF_NAME = "FrenchiseVisitApp";

    // All Shared Preferences Keys
    public static String USER_ID = "userId";
    public static final String FCFID = "fcfid";
    public static final String FR_NAME = "fr_name";
    public static String VISIT_ID = "visitId";
    public static String AUTH_KEY = "auth_key";
    public static final String USER_EMAIL = "user_email";
    public static final String KEY_END_POINTS = "enc_endPoints";
    public static final String KEY_BUCKETNAME = "enc_bucketName";
    public static final String KEY_COGNITO_IDENTITI_POOL = "enc_cognito_identity_pool";

    public static final String KEY_SP_END_POINTS = "endPoints";
    public static final String KEY_SP_BUCKETNAME = "bucketName";
    public static final String KEY_SP_COGNITO_IDENTITI_POOL = "cognito_identity_pool";
    // Selfie image
    public static final String SELFIE_IMAGE = "selfi_image";
    public static final String SELFIE_DATE = "selfie_visit_date";
    MyPreferenceManager myPreferenceManager;
    public static String LATITUDE = "lat";
    public static String LONGITUDE = "lng";
    public static String ISLOGGED_IN = "login_in";
    public static String IS_PASSWORD_CHYANGED = "is_pass_changed";

    public MyPreferenceManager(Context context) {
        this._context = context;
        if (myPreferenceManager == null) {
            // The editor made here is reused by every setter, so any edit still pending in it is
            // committed together with the next setter's change.
            pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
            editor = pref.edit();
        }
    }

    public void delateSharedPreferenceByKey(String key) {
        editor.remove(key);
        // commit changes
        editor.commit();
    }

    public void clearSharedPreference() {
        // Removes every key in this file at once, including the login flags and any stored URL
        // configuration, not only the keys declared above.
        editor.clear();
        // commit changes
        editor.commit();
    }

    public void setUrlConfig(String keyCred, UrlDataModel urlDataModel) {
        Gson gson = new Gson();
        // The model is stored as a JSON string under the caller's key, so it can be read back only
        // through getUrlConfig with the same key.
        String json = gson.toJson(urlDataModel);
        editor.putString(keyCred, json);
        editor.commit();
    }

    public UrlDataModel getUrlConfig(String keyCred) {
        Gson gson = new Gson();
        // A missing key yields the empty string, and Gson returns null for empty input, so callers
        // must handle a null model.
        return gson.fromJson(pref.getString(keyCred, ""), UrlDataModel.class);
    }


    public void setBooleanPreferences(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit changes
        editor.commit();
    }

    public boolean getBooleanPreferences(String keyCred) {
        // An absent key reads as false, so a flag that was never stored looks the same as one
        // stored as false.
        return pref.getBoolean(keyCred, false);
    }

    public String getStringPreferences(String keyCred) {
        // Returns null when the key is absent; use getStringPreferencesWithDefaultValue to get a
        // non-null fallback.
        return pref.getString(keyCred, null);
    }

    public void setStringPreferences(String key, String valueString) {

        editor.putString(key, valueString);
        // commit changes
        editor.commit();
    }

    public int getIntPreferences(String keyCred) {
        // The default for an absent key is 1, not 0, so a stored 1 cannot be told apart from a
        // missing value.
        return pref.getInt(keyCred, 1);
    }

    public void setIntegerPreferences(String key, int value) {

        editor.putInt(key, value);
        // commit changes
        editor.commit();
    }

    public String getStringPreferencesWithDefaultValue(String keyCred, String value) {
        return pref.getString(keyCred, value);
    }
}
