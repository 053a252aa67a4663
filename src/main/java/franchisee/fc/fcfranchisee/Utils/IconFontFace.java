package franchisee.fc.fcfranchisee.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the icon font FontManager.getFontForFc loads (fonts/fc_font.ttf). Without
 * FontManager or the font it keeps the default typeface.
 */
public class IconFontFace extends TextView {

    public IconFontFace(Context context) {
        super(context);
        init(context);
    }

    public IconFontFace(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        FontManager fontManager = FontManager.getInstance();
        if (fontManager != null) {
            Typeface typeface = fontManager.getFontForFc(context);
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }
}
