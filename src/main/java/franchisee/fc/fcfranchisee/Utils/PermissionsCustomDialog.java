/*
 * Shows a permission explanation as a DialogFragment built from a PermissionsDialogModel.
 * getInstance puts the model into the fragment arguments, onCreate reads it back, and
 * onCreateDialog inflates the layout and fills it in initializeDialog. A click on the close icon
 * or the action text first dismisses the dialog and then calls the matching method of the callback
 * given to setCallback, which must therefore be set before the dialog is shown.
 */
package franchisee.fc.fcfranchisee.Utils;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Models.PermissionsDialogModel;
import franchisee.fc.fcfranchisee.R;

public class PermissionsCustomDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "PermissionsCustomDialog";

    private TextView tvAskMeAgain;
    private ImageView ivCloseDialog, img;
    private TextView tvDialogTitle, tvDialogDescription;
    private PermissionsDialogModel mPermissionDialogModel;
    private static final String PERMISSIONS_DIALOG_MODEL = "permissions_dialog_model";

    public interface IPermissionsCustomDialog {
        void onPermissionsCloseIconClick();

        void onPermissionsAskAgainClick();
    }

    private IPermissionsCustomDialog mPermissionsCustomDialogCallback;

    /**
     * Passing the model through the arguments bundle rather than a field lets onCreate read it
     * again when the framework recreates the fragment. The model must be Serializable for
     * putSerializable.
     */
    public static PermissionsCustomDialog getInstance(PermissionsDialogModel customDialogModel) {
        PermissionsCustomDialog dialog = new PermissionsCustomDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PERMISSIONS_DIALOG_MODEL, customDialogModel);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.getInstanceLogger().printVerbose(TAG, "onCreate");
        Bundle mArgs = getArguments();
        // Missing arguments leave the model null, and initializeDialog then keeps the layout's own
        // title, description, action text and image.
        mPermissionDialogModel = mArgs != null ? (PermissionsDialogModel) mArgs.getSerializable(PERMISSIONS_DIALOG_MODEL) : null;
        if (mPermissionDialogModel != null) {
            Logger.getInstanceLogger().printVerbose(TAG, "onCreate >> mPermissionDialogModel: " + mPermissionDialogModel.toString());
        }
    }

    public void setCallback(IPermissionsCustomDialog iPermissionsCustomDialog) {
        mPermissionsCustomDialogCallback = iPermissionsCustomDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.getInstanceLogger().printVerbose(TAG, "onCreateDialog");
        // The view is inflated with no parent because AlertDialog.Builder.setView attaches it to
        // the dialog's own container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.permissions_custom_dialog, null);
        initializeDialog(view);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    private void initializeDialog(View view) {
        tvAskMeAgain = (TextView) view.findViewById(R.id.tvAskMeAgain);
        ivCloseDialog = (ImageView) view.findViewById(R.id.ivCloseDialog);
        img = (ImageView) view.findViewById(R.id.img);

        tvDialogTitle = (TextView) view.findViewById(R.id.tvDialogTitle);
        tvDialogDescription = (TextView) view.findViewById(R.id.tvDialogDescription);
        if (mPermissionDialogModel != null) {
            String title = mPermissionDialogModel.getTitle();
            String description = mPermissionDialogModel.getDescription();
            String action = mPermissionDialogModel.getAction();

            Drawable drawable = mPermissionDialogModel.getImageDrawable();

            // Title and description are trimmed without a null check, so a model must carry
            // non-null values for both. Only the action may be null. Blank values keep the
            // layout's text.
            if (title.trim().length() > 0) {
                tvDialogTitle.setText(title);
            }
            if (description.trim().length() > 0) {
                tvDialogDescription.setText(description);
            }

            if (action != null && action.trim().length() > 0) {
                tvAskMeAgain.setText(action);
            }
            // Without a drawable the image view is set to GONE, so it takes no space in the
            // layout.
            if (drawable != null) {
                img.setImageDrawable(drawable);
            } else {
                img.setVisibility(View.GONE);
            }
        }

        // Underline whatever action text is currently shown
        String ask = tvAskMeAgain.getText().toString();
        // The underline is built after the action text may have been replaced, so it covers the
        // model's action or, if that was blank, the layout's default text. Example: action "Retry"
        // gives a span over indexes 0 to 5.
        SpannableString content = new SpannableString(ask);
        content.setSpan(new UnderlineSpan(), 0, ask.length(), 0);
        tvAskMeAgain.setText(content);

        tvAskMeAgain.setOnClickListener(this);
        ivCloseDialog.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the callback runs, so a callback that opens another
        // dialog or requests permissions does not have this one on screen.
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
        // Only the two views registered in initializeDialog send clicks here. The callback is
        // called without a null check, so setCallback is a precondition.
        switch (view.getId()) {
            case R.id.ivCloseDialog:
                mPermissionsCustomDialogCallback.onPermissionsCloseIconClick();
                break;
            case R.id.tvAskMeAgain:
                mPermissionsCustomDialogCallback.onPermissionsAskAgainClick();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        Logger.getInstanceLogger().printVerbose(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.getInstanceLogger().printVerbose(TAG, "onDestroy");
        super.onDestroy();
    }
}
