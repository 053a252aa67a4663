/*
 * Static helpers for the whole app: a version gate, opening the store listing, a connectivity
 * check, and copying URL entries into preferences. The gate uses two methods together:
 * putCurrentVersion stores a minimum version code under "version", and isVersionAllowed compares
 * the installed versionCode against it. checkVersionOrShowUpgrade runs that check and shows the
 * upgrade dialog when it fails. The dialog's button goes through goToPlayStore.
 */
package franchisee.fc.fcfranchisee.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.networking.DialogHelper;

import java.util.HashMap;

public class AppUtils {
    private static final String TAG = "AppUtils";
    private static final String KEY_CURRENT_VERSION = "version";

    /**
     * Returns the gate result, so the caller can stop its flow when the dialog is shown.
     */
    public static boolean checkVersionOrShowUpgrade(Context context, String downloadURL)
    {

        boolean isAllowed = isVersionAllowed(context);
        if (!isAllowed)
            AppUtils.showUpgradeDialog(context, downloadURL);

        return isAllowed;
    }


    public static void showUpgradeDialog(final Context context, final String downloadURL) {
        DialogHelper.showDialog(context, context.getString(R.string.update_dialog), context.getString(R.string.update_msg), context.getString(R.string.update_app), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the listing for this app's own package name.
                goToPlayStore(context, "franchisee.fc.fcfranchisee");
            }

        });

    }

    /**
     * Tries the market scheme first, which needs a store app. If no activity takes it, the same
     * intent is tried again with the https web URL, and a toast appears only when both fail.
     */
    public static void goToPlayStore(Context context, String appPackageName) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

        intent.setData(Uri.parse(AppUtils.getUrlMarketPlayStore(appPackageName)));
        if (!AppUtils.startActivity(context, intent)) {
            intent.setData(Uri.parse(AppUtils.getUrlPlayStore(appPackageName)));
            if (!AppUtils.startActivity(context, intent))

                Toast.makeText(context, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
        }
    }

    private static String getUrlPlayStore(String appPackageName) {
        return getUrlPlayStoreBase() + appPackageName.trim();
    }

    private static String getUrlPlayStoreBase() {
        return "https://play.google.com/store/apps/details?id=".trim();
    }

    private static String getUrlMarketPlayStore(String appPackageName) {
        return getUrlMarketPlayStoreBase() + appPackageName.trim();
    }

    private static String getUrlMarketPlayStoreBase() {
        return "market://details?id=".trim();
    }

    /**
     * Maps only ActivityNotFoundException to false; any other exception from startActivity
     * propagates.
     */
    private static boolean startActivity(Context context, Intent intent) {
        boolean valid = false;
        try {
            context.startActivity(intent);
            valid = true;
        } catch (ActivityNotFoundException e) {
            valid = false;
        }
        return valid;
    }

    public static void putCurrentVersion(Context mContext,int code){
        new MyPreferenceManager(mContext).setIntegerPreferences(KEY_CURRENT_VERSION, code);
    }

    public static boolean isVersionAllowed(Context mContext) {
        boolean validVersion = false;
        // With 12 stored, an installed versionCode of 15 or 12 is allowed, and 10 is not.
        int version = new MyPreferenceManager(mContext).getIntPreferences(KEY_CURRENT_VERSION);
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        validVersion = info.versionCode >= version ? true : false;

        return validVersion;
    }

   public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null means there is no active network, so this returns true only for an active network
        // that reports itself connected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
            return true;
        else
            return false;
    }



      /**
       * Copies each of the two fixed keys only when its value is non-empty. TextUtils.isEmpty
       * treats both null and the empty string as empty, so a missing entry leaves the stored
       * preference as it was.
       */
      public static void setUrls(HashMap<String, String> objectsMap, Context mContext) {

        MyPreferenceManager PrefManager = new MyPreferenceManager(mContext);


        if (!TextUtils.isEmpty(objectsMap.get("http://192.168.100.119:9000/"))) {
            PrefManager.setStringPreferences("http://192.168.100.119:9000/", objectsMap.get("http://192.168.100.119:9000/"));
        }
        if (!TextUtils.isEmpty(objectsMap.get("http://203.0.113.28:9000/"))) {
            PrefManager.setStringPreferences("http://203.0.113.28:9000/", objectsMap.get("http://203.0.113.28:9000/"));

        }


    }

}
