// Stand-in for applandeo material-calendar-view's EventDay (not the real one): a day and the drawable shown on it.
package com.applandeo.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.Calendar;

public class EventDay {

    private final Calendar calendar;
    final Drawable drawable;

    public EventDay(Calendar day, Drawable drawable) {
        this.calendar = day;
        this.drawable = drawable;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
