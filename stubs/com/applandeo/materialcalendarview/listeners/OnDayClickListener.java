// Stand-in for applandeo material-calendar-view's OnDayClickListener (not the real one).
package com.applandeo.materialcalendarview.listeners;

import com.applandeo.materialcalendarview.EventDay;

public interface OnDayClickListener {

    void onDayClick(EventDay eventDay);
}
