/*
 * Shows a dialog whose content is a white horizontal row built in code, with a SimpleArcLoader on
 * the left and dark-gray text beside it. The window background is made transparent so only that
 * row shows. setConfiguration sends one ArcConfiguration to both the loader's drawing and the
 * text, and the constructor starts them with a freshly built one.
 */
package franchisee.fc.fcfranchisee.loader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A modal loading dialog: a turning SimpleArcLoader and a line of text, built in code.
 */
public class SimpleArcDialog extends Dialog {

    private final SimpleArcLoader mLoader;
    private final TextView mTextView;

    public SimpleArcDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes are in dp scaled by screen density and truncated to whole pixels: at density 1.5,
        // 16 dp gives 24 px of padding and 48 dp gives a 72 px square loader.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        int arcSize = (int) (48 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.WHITE);

        mLoader = new SimpleArcLoader(context);
        content.addView(mLoader, new LinearLayout.LayoutParams(arcSize, arcSize));

        mTextView = new TextView(context);
        mTextView.setTextColor(Color.DKGRAY);
        mTextView.setPadding(padding, 0, 0, 0);
        content.addView(mTextView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(content);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Gives the loader and the text the same starting settings before any caller configures
        // them.
        setConfiguration(new ArcConfiguration(context));
    }

    public void setConfiguration(ArcConfiguration configuration) {
        mLoader.refreshArcLoaderDrawable(configuration);
        mTextView.setText(configuration.getText());
    }
}
