package franchisee.fc.fcfranchisee.Utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Loading dialog helpers.
 */
public class DialogUtils {

    /**
     * Creates and shows a non-cancelable loading dialog; the caller hides it.
     */
    public static ProgressDialog showLoadingDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }
}
