package franchisee.fc.fcfranchisee.loader;

import android.content.Context;
import android.graphics.Color;

/**
 * What a SimpleArcDialog shows: the arc style, colours and speed, and the text beside the arc.
 */
public class ArcConfiguration {

    private SimpleArcLoader.STYLE mLoaderStyle = SimpleArcLoader.STYLE.SIMPLE_ARC;
    private String mText = "Loading..";
    private int mSpeedIndex = SimpleArcLoader.SPEED_MEDIUM;
    private int[] mColors = {Color.parseColor("#3F51B5")};
    private final float mArcWidth;

    public ArcConfiguration(Context context) {
        mArcWidth = 4 * context.getResources().getDisplayMetrics().density;
    }

    SimpleArcLoader.STYLE getLoaderStyle() {
        return mLoaderStyle;
    }

    public void setLoaderStyle(SimpleArcLoader.STYLE loaderStyle) {
        mLoaderStyle = loaderStyle;
    }

    String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    /**
     * One of SimpleArcLoader.SPEED_SLOW, SPEED_MEDIUM or SPEED_FAST.
     */
    public void setAnimationSpeedWithIndex(int speedIndex) {
        mSpeedIndex = speedIndex;
    }

    /**
     * Half a turn a second when slow, one when medium, one and a half when fast.
     */
    float getDegreesPerSecond() {
        switch (mSpeedIndex) {
            case SimpleArcLoader.SPEED_SLOW:
                return 180f;
            case SimpleArcLoader.SPEED_FAST:
                return 540f;
            default:
                return 360f;
        }
    }

    int[] getColors() {
        return mColors;
    }

    public void setColors(int[] colors) {
        mColors = colors;
    }

    float getArcWidth() {
        return mArcWidth;
    }
}
