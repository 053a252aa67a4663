/*
 * Runs the runtime-permission flow for an activity. askForUserPermission stores the request in
 * instance fields, splits the permissions into already granted and pending, and sends a system
 * request only for the pending ones. The activity must forward its onRequestPermissionsResult to
 * this object. That method matches the request code and sorts each result into granted, denied
 * with a rationale, or denied with no rationale, then reports through IPermissionsUtils. When some
 * denials can still be retried and the description dialog is enabled, an AlertDialog lets the user
 * request them again or give up. All state lives in fields that each askForUserPermission call
 * overwrites, so one instance handles one request at a time.
 */
package franchisee.fc.fcfranchisee.Utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Activities.BaseActivity;
import franchisee.fc.fcfranchisee.Models.PermissionsDialogModel;
import franchisee.fc.fcfranchisee.R;

import java.util.ArrayList;

public class PermissionsUtils {
    /**
     * Request code of the active request. Results that arrive with any other code are ignored.
     */
    private int mPermissionRequestCode = 0;
    private String mPermissionDescription = "";
    private String mPermissionTitle = "";

    /**
     * Size of the original request. Success is reported only when the granted list reaches this
     * count.
     */
    private int mTotalPermissions = 0;
    /**
     * Collects granted permissions from the first check and from every later result, including
     * retries, so earlier grants still count toward mTotalPermissions.
     */
    private ArrayList<String> mAllPermissionsGranted;
    /**
     * Collects permissions that were denied with no rationale to show, across all results of the
     * current request.
     */
    private ArrayList<String> mPermissionsDeniedDoNotAskAgain;
    private String mPermissionCategory = "";
    private Activity mActivity;
    private static final String TAG = "askForSystemPermission";
    private String[] pendingPermissionsArray;
    private boolean mShowpermissionDiscriptionDialog;
    private Drawable mImageDrawable = null;

    public interface IPermissionsUtils {
        void onPermissionGranted(boolean requestPermission, String[] grantedPermissions);

        void onPermissionDenied(String[] deniedPermissions,
                                String[] deniedPermissionsDoNotAskAgain);
    }

    public boolean isPermissionGranted(Activity activity, String permission) {
        boolean granted = false;
        // ContextCompat makes the check work the same on every API level, and the outcome is
        // logged for each permission.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            Logger.getInstanceLogger().printVerbose(TAG, "isPermissionGranted for " + permission + " true");
            granted = true;
        } else {
            Logger.getInstanceLogger().printVerbose(TAG, "isPermissionGranted for " + permission + " false");
        }
        return granted;
    }

    public boolean showExplanationForPermission(Activity activity, String appPermission) {
        boolean showExplanation = false;
        // After a denial, a false result here means the user chose never to be asked again or
        // policy forbids the permission, and onRequestPermissionsResult relies on that to classify
        // it.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, appPermission)) {
            Logger.getInstanceLogger().printVerbose(TAG, "showExplanationForPermission for " + appPermission + " true");
            showExplanation = true;
        } else {
            Logger.getInstanceLogger().printVerbose(TAG, "showExplanationForPermission for " + appPermission + " false");
        }
        return showExplanation;
    }

    private IPermissionsUtils mIPermissionsUtils;

    /**
     * Returns true only when a system request was actually sent. It returns false below API 23,
     * for a null or empty array, or when everything is already granted, and in those cases no
     * callback follows, so callers must treat false as nothing to wait for.
     */
    public boolean askForUserPermission(Activity activity, IPermissionsUtils permissionsUtils,
                                        String[] dangerousPermissions,
                                        int dangerousPermissionRequestCode,
                                        boolean showPermissionDiscriptionDialog,
                                        String permissionTitleInDialog,
                                        String permissionDescriptionInDialog,
                                        Drawable imageDrawable,
                                        String permissionCategoryForGaEvent) {
        boolean result = false;
        // Below API 23 there are no runtime requests, so no state is touched and false is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && dangerousPermissions != null && dangerousPermissions.length != 0) {

            Logger.getInstanceLogger().printVerbose(TAG, "askForSystemPermission");
            mActivity = activity;
            mIPermissionsUtils = permissionsUtils;
            mPermissionRequestCode = dangerousPermissionRequestCode;
            mPermissionDescription = permissionDescriptionInDialog;
            mPermissionTitle = permissionTitleInDialog;
            mImageDrawable = imageDrawable;
            mShowpermissionDiscriptionDialog = showPermissionDiscriptionDialog;
            // The result lists are recreated for each request, so a previous request's grants and
            // denials do not leak into this one.
            mAllPermissionsGranted = new ArrayList<>();
            mPermissionsDeniedDoNotAskAgain = new ArrayList<>();
            mTotalPermissions = dangerousPermissions.length;
            mPermissionCategory = permissionCategoryForGaEvent;

            ArrayList<String> pendingPermissionsList = new ArrayList<>();
            // Example: CAMERA already granted and STORAGE not gives mAllPermissionsGranted =
            // [CAMERA], pending = [STORAGE], mTotalPermissions = 2.
            for (int i = 0; i < dangerousPermissions.length; i++) {
                if (!isPermissionGranted(activity, dangerousPermissions[i])) {
                    pendingPermissionsList.add(dangerousPermissions[i]);
                } else {
                    mAllPermissionsGranted.add(dangerousPermissions[i]);
                }
            }
            if (pendingPermissionsList.size() > 0) {
                pendingPermissionsArray = pendingPermissionsList.toArray(new String[pendingPermissionsList.size()]);
                result = true;
                // Null title and description become empty strings because the dialog code calls
                // trim on them.
                if (mPermissionDescription == null) {
                    mPermissionDescription = "";
                }
                if (mPermissionTitle == null) {
                    mPermissionTitle = "";
                }
                requestPermission(activity, pendingPermissionsArray, dangerousPermissionRequestCode);
            }
        } else {
            Logger.getInstanceLogger().printVerbose(TAG, "askForSystemPermission >>  OS is below version 23 so return");
        }
        return result;
    }

    public void requestPermission(Activity activity, String[] dangerousPermissions, int dangerousPermissionRequestCode) {

        for (int i = 0; i < dangerousPermissions.length; i++) {
            Logger.getInstanceLogger().printVerbose(TAG, "requestPermission >> dangerousPermission: " + dangerousPermissions[i]);
        }
        ActivityCompat.requestPermissions(activity, dangerousPermissions, dangerousPermissionRequestCode);
    }

    /**
     * mActivity and mIPermissionsUtils are set only by askForUserPermission, so this must follow a
     * call that returned true. permissions and grantResults are read index by index and must have
     * equal length.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        Logger.getInstanceLogger().printVerbose(TAG, "onRequestPermissionsResult >> requestCode: " + requestCode);
        for (int i = 0; i < permissions.length; i++) {
            Logger.getInstanceLogger().printVerbose(TAG, "onRequestPermissionsResult >> permissions: " + permissions[i]);
            Logger.getInstanceLogger().printVerbose(TAG, "onRequestPermissionsResult >> grantResults: " + grantResults[i]);
        }
        if (requestCode == mPermissionRequestCode) {
            final int permissionCount = permissions.length;
            String[] granted = null;
            String[] denied = null;
            String[] deniedDoNotAskAgain = null;
            final ArrayList<String> permissionsDenied = new ArrayList<>();

            // Each denied permission is classified by its rationale flag: with a rationale it can
            // be requested again, without one only the app settings can change it.
            for (int i = 0; i < permissionCount; i++) {

                int grantResult = grantResults[i];
                String appPermission = permissions[i];
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    mAllPermissionsGranted.add(appPermission);
                } else {
                    if (showExplanationForPermission(mActivity, appPermission)) {
                        permissionsDenied.add(appPermission);
                    } else {
                        // "Never ask again" selected, or device policy prohibits the app from having that permission.
                        mPermissionsDeniedDoNotAskAgain.add(appPermission);
                    }
                }
            }

            granted = mAllPermissionsGranted.toArray(new String[mAllPermissionsGranted.size()]);
            denied = permissionsDenied.toArray(new String[permissionsDenied.size()]);
            deniedDoNotAskAgain = mPermissionsDeniedDoNotAskAgain.toArray(new String[mPermissionsDeniedDoNotAskAgain.size()]);
            // Compares counts, not sets. Continuing the example, STORAGE granted makes the list
            // [CAMERA, STORAGE], size 2 equals 2, so onPermissionGranted(true, …) is called. If
            // STORAGE is denied with a rationale, the size stays 1 and the retry path below is
            // taken.
            if (granted.length == mTotalPermissions) {
                Logger.getInstanceLogger().printVerbose(TAG, "All Permissions Granted = " + permissions.length);
                mIPermissionsUtils.onPermissionGranted(true, granted);
            } else {
                if (deniedDoNotAskAgain.length > 0) {
                }

                // The dialog is offered only when at least one denial can be retried. If every
                // denial is of the no-rationale kind, the result is reported directly below.
                if (denied.length > 0) {
                    if (mShowpermissionDiscriptionDialog) {

                        PermissionsDialogModel mPermissionDialogModel = new PermissionsDialogModel(mPermissionTitle, mPermissionDescription, "", mImageDrawable);
                        // denied and the other arrays are assigned more than once, so they are not
                        // effectively final. These final copies let the anonymous listeners below
                        // capture them.
                        final String[] deniedPerm = denied;
                        final String[] deniedPermDoNotAskAgain = deniedDoNotAskAgain;
                        final String[] grantedPerm = granted;
                        PermissionsCustomDialog permissionsCustomDialog = PermissionsCustomDialog.getInstance(new PermissionsDialogModel(mPermissionTitle, mPermissionDescription, "", mImageDrawable));
                        permissionsCustomDialog.setCancelable(false);
                        permissionsCustomDialog.setCallback(new PermissionsCustomDialog.IPermissionsCustomDialog() {
                            @Override
                            public void onPermissionsCloseIconClick() {
                                mIPermissionsUtils.onPermissionDenied(deniedPerm, deniedPermDoNotAskAgain);
                                mIPermissionsUtils.onPermissionGranted(false, grantedPerm);
                            }

                            @Override
                            public void onPermissionsAskAgainClick() {
                                requestPermission(mActivity, deniedPerm, mPermissionRequestCode);
                            }
                        });


                        // The dialog is built by hand from the same layout and filled the same way
                        // as PermissionsCustomDialog.initializeDialog. The action is always empty
                        // here, so the layout's default action text stays.
                        View view = View.inflate(mActivity, R.layout.permissions_custom_dialog, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setView(view);
                        final AlertDialog alertDialog = builder.create();
                        TextView tvAskMeAgain = (TextView) view.findViewById(R.id.tvAskMeAgain);
                        ImageView ivCloseDialog = (ImageView) view.findViewById(R.id.ivCloseDialog);
                        ImageView img = (ImageView) view.findViewById(R.id.img);

                        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tvDialogTitle);
                        TextView tvDialogDescription = (TextView) view.findViewById(R.id.tvDialogDescription);

                        if (mPermissionDialogModel != null) {
                            String title = mPermissionDialogModel.getTitle();
                            String description = mPermissionDialogModel.getDescription();
                            String action = mPermissionDialogModel.getAction();

                            Drawable drawable = mPermissionDialogModel.getImageDrawable();

                            if (title.trim().length() > 0) {
                                tvDialogTitle.setText(title);
                            }
                            if (description.trim().length() > 0) {
                                tvDialogDescription.setText(description);
                            }

                            if (action != null && action.trim().length() > 0) {
                                tvAskMeAgain.setText(action);
                            }
                            if (drawable != null) {
                                img.setImageDrawable(drawable);
                            } else {
                                img.setVisibility(View.GONE);
                            }
                        }

                        String ask = tvAskMeAgain.getText().toString();
                        SpannableString content = new SpannableString(ask);
                        content.setSpan(new UnderlineSpan(), 0, ask.length(), 0);
                        tvAskMeAgain.setText(content);
                        // setCancelable(false) means back or an outside touch cannot close the
                        // dialog, so the user must choose either the retry or the close view, and
                        // each of them leads to a callback or a new request.
                        alertDialog.show();
                        alertDialog.setCancelable(false);
                        // A retry requests only the permissions denied with a rationale, under the
                        // same code, so the answer comes back through this method and new grants
                        // are added to mAllPermissionsGranted.
                        tvAskMeAgain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.getInstanceLogger().printDebugger("test", "ask me click");
                                alertDialog.dismiss();
                                requestPermission(mActivity, deniedPerm, mPermissionRequestCode);
                            }
                        });

                        // Closing reports the denials first and then onPermissionGranted(false, …)
                        // with the permissions granted so far, the same order used by the
                        // non-dialog branches.
                        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.getInstanceLogger().printDebugger("test", "close click");
                                alertDialog.dismiss();
                                mIPermissionsUtils.onPermissionDenied(deniedPerm, deniedPermDoNotAskAgain);
                                mIPermissionsUtils.onPermissionGranted(false, grantedPerm);
                            }
                        });
                    } else {
                        // With the dialog disabled, retryable denials are reported immediately in
                        // the same two-callback order.
                        mIPermissionsUtils.onPermissionDenied(denied, deniedDoNotAskAgain);
                        mIPermissionsUtils.onPermissionGranted(false, granted);
                    }
                } else {
                    mIPermissionsUtils.onPermissionDenied(denied, deniedDoNotAskAgain);
                    mIPermissionsUtils.onPermissionGranted(false, granted);
                }
            }
        }
    }

    /**
     * Shows a fixed settings prompt using mActivity from the last askForUserPermission call, so it
     * must follow one. The prompt is shown only when that activity is a BaseActivity, because it
     * needs its support FragmentManager. Closing it does nothing.
     */
    public void showPermissionSettingsDialog() {
        PermissionsCustomDialog permissionsCustomDialog = PermissionsCustomDialog.getInstance(new PermissionsDialogModel("Allow Camera & Storage access",
                "Please enable camera & storage access under the permission menu of App Settings. Nestwell requires Camera permission to access your device camera and Storage permission to save the captured photos.",
                "Go to App settings", null
        ));
        permissionsCustomDialog.setCancelable(false);
        permissionsCustomDialog.setCallback(new PermissionsCustomDialog.IPermissionsCustomDialog() {
            @Override
            public void onPermissionsCloseIconClick() {

            }

            @Override
            public void onPermissionsAskAgainClick() {
                // Opens this app's details screen in system settings. The result arrives in the
                // activity's onActivityResult with request code 101.
                Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mActivity.getPackageName()));
                myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                int requestCode = 101;
                mActivity.startActivityForResult(myAppSettings, requestCode);
            }
        });
        if (mActivity instanceof BaseActivity) {
            permissionsCustomDialog.show(((BaseActivity) mActivity).getSupportFragmentManager(), "TAG_PERMISSIONS_SETTING");
        }
    }
}
