/*
 * Callback pair for a dialog's positive and negative buttons, each given the dialog.
 */
package franchisee.fc.fcfranchisee.Interface;

import android.content.DialogInterface;

public interface OnDialogClickListener {
    public void onDialogPositiveClick(DialogInterface dialog);
    public void onDialogNegativeClick(DialogInterface dialog);
}
