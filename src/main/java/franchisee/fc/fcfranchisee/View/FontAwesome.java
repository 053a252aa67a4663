package franchisee.fc.fcfranchisee.View;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Utils.FontManager;

/**
 * TextView in the icon font FontManager.getFont loads (fonts/qa_font.ttf). Without FontManager or
 * the font it keeps the default typeface.
 */
public class FontAwesome extends TextView {

    public FontAwesome(Context context) {
        super(context);
        init(context);
    }

    public FontAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        FontManager fontManager = FontManager.getInstance();
        if (fontManager != null) {
            Typeface typeface = fontManager.getFont(context);
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }
}
