/*
 * Static factories for calendar cell drawables. Each one loads a background resource through
 * ContextCompat and wraps it: most inset it horizontally, while the text variant layers it under a
 * text drawable from the calendar library. Every call builds a new wrapper around the loaded
 * drawable, and the private constructor keeps the class from being instantiated.
 */
package franchisee.fc.fcfranchisee.Models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;

import com.applandeo.materialcalendarview.CalendarUtils;

import franchisee.fc.fcfranchisee.R;

public class DrawableUtils {

    Context context;

    public static Drawable getCircleDrawableWithText(Context context, String text) {

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.overdue_bg);
        // The calendar library's helper builds white text at size 12.
        Drawable wrappedDrawable = CalendarUtils.getDrawableText(context, text, null, android.R.color.white, 12);
        // The overdue background comes first in the array, so LayerDrawable draws it below the
        // text layer.
        Drawable[] drawables = new Drawable[]{
                drawable,
                wrappedDrawable
        };

        return new LayerDrawable(drawables);
    }

    public static Drawable getEventsDrawable(Context context) {
        Drawable eventDrawable = ContextCompat.getDrawable(context, R.drawable.events_bg);
        // Insets 20 pixels on the left and right and none on the top and bottom, narrowing the
        // background inside its bounds. The other inset factories below use the same values, so
        // changing one leaves them out of step.
        return new InsetDrawable(eventDrawable, 20, 0, 20, 0);
    }

    public static Drawable getConfirmDrawable(Context context) {

        Drawable confirmDrawable = ContextCompat.getDrawable(context, R.drawable.confirm_bg);
        return new InsetDrawable(confirmDrawable, 20, 0, 20, 0);
    }

    public static Drawable getCompletedDrawable(Context context) {

        Drawable completedDrawable = ContextCompat.getDrawable(context, R.drawable.completed_bg);
        return new InsetDrawable(completedDrawable, 20, 0, 20, 0);
    }

    public static Drawable getOverduedrawable(Context context) {
        Drawable overduewDrawable = ContextCompat.getDrawable(context, R.drawable.overdue_bg);
        return new InsetDrawable(overduewDrawable, 20, 0, 20, 0);
    }

    public static Drawable getcomOver(Context context) {
        Drawable completedOverdueDrawable = ContextCompat.getDrawable(context, R.drawable.comp_overdue);
        return new InsetDrawable(completedOverdueDrawable, 20, 0, 20, 0);
    }

    public static Drawable getcompSchedule(Context context) {
        Drawable completedScheduleDrawable = ContextCompat.getDrawable(context, R.drawable.comp_schedule_bg);
        return new InsetDrawable(completedScheduleDrawable, 20, 0, 20, 0);
    }

    private DrawableUtils() {
    }
}
