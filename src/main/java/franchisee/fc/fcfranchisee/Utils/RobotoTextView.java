/*
 * A TextView that applies a Roboto typeface loaded from the app's assets, chosen by an integer
 * font constant. Only the two-argument constructor used for XML inflation reads the robotoFont and
 * robotoStyle attributes and applies a font. The other constructors keep the default typeface
 * until setTextStyle is called.
 */
package franchisee.fc.fcfranchisee.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.R;

public class RobotoTextView extends TextView {
public static final int STYLE_NORMAL = 1;
public static final int STYLE_ITALIC = 2;
public static final int STYLE_BOLD = 3;

	// Roboto Light
public static final int ROBOTO_LIGHT = 1;
public static final int ROBOTO_REGULAR = 2;
public static final int ROBOTO_THIN = 3;
public static final int ROBOTO_BOLD = 4;
public static final int ROBOTO_BOLD_ITALIC = 5;
public static final int ROBOTO_MEDIUM = 6;

/**
 * Font values are matched one by one in setTextStyle, so the gap between 6 and 11 does no harm.
 */
public static final int ROBOTO_LIGHT_ITALIC = 11;
Context mContext;
int mFontType=ROBOTO_LIGHT;
int mFontStyle=STYLE_NORMAL;


public RobotoTextView(Context context) {
	super(context);
	mContext = context;
}


public RobotoTextView(Context context, int aFontName, int aFontStyle) {
	super(context);
	mContext = context;
}

public RobotoTextView(Context context, AttributeSet attrs) {
	super(context, attrs);
	mContext = context;
	// Missing attributes default to ROBOTO_LIGHT and STYLE_NORMAL. recycle must come after the
	// last read, since the TypedArray cannot be used once it is recycled.
	TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
	mFontType = a.getInteger(R.styleable.TextViewPlus_robotoFont, ROBOTO_LIGHT);
	mFontStyle = a.getInteger(R.styleable.TextViewPlus_robotoStyle, STYLE_NORMAL);
	setTextStyle(mFontType, mFontStyle);
	a.recycle();
}

public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	mContext = context;
}

/**
 * Each call loads a new Typeface from assets, and any unknown font value falls back to
 * Roboto-Light. aFontStyle does not change the result, because the typeface is always applied with
 * Typeface.NORMAL.
 */
public void setTextStyle(int aFontType, int aFontStyle) {
	Typeface tf;
	switch (aFontType) {
		case ROBOTO_LIGHT :
			// Each path must exist under the assets folder, or createFromAsset throws at runtime.
			tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Light.ttf");
			break;
		case ROBOTO_REGULAR :
			tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
			break;
		case ROBOTO_THIN :
			tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Thin.ttf");
			break;
		case ROBOTO_BOLD :
			tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Bold.ttf");
			break;
		case ROBOTO_BOLD_ITALIC :
			tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-BoldItalic.ttf");
			break;
		case ROBOTO_MEDIUM :
			tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf");
			break;
		case ROBOTO_LIGHT_ITALIC :
			tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-LightItalic.ttf");
			break;
		default :
			tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Light.ttf");
			break;
	}

	setTypeface(tf, Typeface.NORMAL);
}

@Override
protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
}
}
