package franchisee.fc.fcfranchisee.networking;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A non-cancelable alert with a title, a message and one or two buttons.
 */
public class DialogHelper {

    /**
     * positiveListener runs on the positiveText button; null just closes the dialog. A null
     * negativeText means there is no negative button.
     */
    public static void showDialog(Context context, String title, String message, String positiveText,
                                  String negativeText, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, positiveListener);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        builder.show();
    }
}
