/*
 * Draws a ring of arcs, one per colour in its ArcConfiguration, at an angle that grows with the
 * time since the view was created. Each onDraw posts the next redraw 16 ms later, so the ring
 * keeps turning while the view is drawn. refreshArcLoaderDrawable swaps in a new configuration and
 * asks for a redraw.
 */
package franchisee.fc.fcfranchisee.loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning ring of arcs, one per configured colour. It redraws itself about every 16 ms while it
 * is being drawn.
 */
public class SimpleArcLoader extends View {

    /**
     * SIMPLE_ARC draws short arcs with gaps; COMPLETE_ARC closes the ring with the arcs.
     */
    public enum STYLE {SIMPLE_ARC, COMPLETE_ARC}

    public static final int SPEED_SLOW = 0;
    public static final int SPEED_MEDIUM = 1;
    public static final int SPEED_FAST = 2;

    private static final int FRAME_DELAY_MS = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across frames rather than created in onDraw.
     */
    private final RectF mOval = new RectF();
    private ArcConfiguration mConfiguration;
    /**
     * Fixed at construction, so swapping the configuration does not restart the angle.
     */
    private final long mStartTime = SystemClock.uptimeMillis();

    public SimpleArcLoader(Context context) {
        this(context, null);
    }

    public SimpleArcLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mConfiguration = new ArcConfiguration(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void refreshArcLoaderDrawable(ArcConfiguration configuration) {
        mConfiguration = configuration;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] colors = mConfiguration.getColors();
        // With no colours it returns before posting the next frame, so redraws stop until
        // something invalidates the view again.
        if (colors == null || colors.length == 0) {
            return;
        }
        float stroke = mConfiguration.getArcWidth();
        mPaint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke so the thick stroke stays inside the padded area.
        float half = stroke / 2f;
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);

        long elapsed = SystemClock.uptimeMillis() - mStartTime;
        // At 180 degrees per second and 2500 ms elapsed, 450 degrees wraps to 90.
        float rotation = (elapsed * mConfiguration.getDegreesPerSecond() / 1000f) % 360f;
        float segment = 360f / colors.length;
        // With four colours each gets a 90-degree segment. COMPLETE_ARC sweeps 82 degrees and
        // leaves 8-degree gaps, or a full 360 for a single colour. SIMPLE_ARC sweeps 45 degrees.
        float sweep = mConfiguration.getLoaderStyle() == STYLE.COMPLETE_ARC
                ? segment - (colors.length > 1 ? 8f : 0f)
                : segment / 2f;
        for (int i = 0; i < colors.length; i++) {
            mPaint.setColor(colors[i]);
            canvas.drawArc(mOval, rotation + i * segment, sweep, false, mPaint);
        }
        postInvalidateDelayed(FRAME_DELAY_MS);
    }
}
