/*
 * Builds a loading dialog that cannot be cancelled and shows a fast full-arc spinner with a
 * "Please wait.." label. Each call creates a new dialog, and the caller must show and dismiss it.
 */
package franchisee.fc.fcfranchisee.loader;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import franchisee.fc.fcfranchisee.R;

public class ProgressDialaogView {
    SimpleArcDialog mDialog;

    public SimpleArcDialog getProgressDialog(Context mContext){
        mDialog = new SimpleArcDialog(mContext);
        mDialog.setCancelable(false);
        ArcConfiguration configuration = new ArcConfiguration(mContext);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        configuration.setText("Please wait..");
        configuration.setAnimationSpeedWithIndex(SimpleArcLoader.SPEED_FAST);
        // Both arc colors come from the same resource, so the spinner draws in a single color.
        int[] color = {ContextCompat.getColor(mContext, R.color.colorPrimaryDark), ContextCompat.getColor(mContext, R.color.colorPrimaryDark)};
        configuration.setColors(color);
        mDialog.setConfiguration(configuration);
        return mDialog;
    }
}
