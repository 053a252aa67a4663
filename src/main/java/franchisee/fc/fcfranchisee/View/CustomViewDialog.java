/*
 * A dialog with a transparent, title-less window. Its layout has a title bar with text and a left
 * icon above a frame that holds a view supplied by the caller. The constructor inflates the layout
 * and caches the title views, so the setters work any time after construction. addCustomView swaps
 * the frame's content each time it is called.
 */
package franchisee.fc.fcfranchisee.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.R;

public class CustomViewDialog extends Dialog {

    TextView textTitle;
    private ImageView imageLeft;
    private RelativeLayout titleLayout;

    public CustomViewDialog(Context context) {
        // The theme is applied by wrapping the context. requestFeature must run before
        // setContentView, since Android throws when window features are requested after content is
        // added. initViews must follow setContentView because the views exist only once the layout
        // is inflated.
        super(new ContextThemeWrapper(context, R.style.Dialog_Theme_Transparent));
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_snippet_layout);

        initViews();

        setDismissListener();
    }

    private void initViews() {
        textTitle = (TextView) this.getWindow().findViewById(R.id.tvPersonalize);
        imageLeft = (ImageView) this.getWindow().findViewById(R.id.ivPersonalize);
        titleLayout = (RelativeLayout) this.getWindow().findViewById(R.id.rel_personalize);

    }

    @Override
    public void setContentView(int layoutResID) {

        super.setContentView(layoutResID);

    }

    private void setDismissListener() {

    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);

    }

    /**
     * Removes whatever view the frame held before adding the new one, so only the latest custom
     * view is shown.
     */
    public void addCustomView(View view) {
        FrameLayout frameLayout = (FrameLayout) this.getWindow().findViewById(R.id.dialog_frame_container);
        frameLayout.removeAllViewsInLayout();
        frameLayout.addView(view);
    }

    public void setDialogTitle(String title) {
        textTitle.setText(title);
    }

    public void setTitleFontSize(float size) {
        textTitle.setTextSize(size);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden title bar takes no space.
     */
    public void setDialogTitleVisible(Boolean isVisible) {
        if (isVisible) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Also makes the icon visible, undoing an earlier hideLeftIcon.
     */
    public void setLeftIcon(int resID) {
        imageLeft.setVisibility(View.VISIBLE);
        imageLeft.setImageResource(resID);
    }

    public void hideLeftIcon() {
        imageLeft.setVisibility(View.GONE);
    }

    public void setTitleBackGroundColor(int color) {
        titleLayout.setBackgroundColor(color);
    }

    public void setCloseIconVisible(boolean hideIcon) {

    }

    public void setCloseIcon(int resId) {


    }
}
