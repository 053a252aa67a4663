package franchisee.fc.fcfranchisee.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Simple alerts with a single OK button.
 */
public class Dialogs {

    public static void showNoConnectionDialog(Context context) {
        showAlert(context, "No Internet Connection",
                "You are not connected to the internet. Please check your connection and try again.", null);
    }

    /**
     * OK runs okListener (if any) and closes the dialog.
     */
    public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .show();
    }
}
