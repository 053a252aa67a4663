// Stand-in for applandeo material-calendar-view's CalendarView (not the real one): a plain month view
// (header with the month and arrows to page, weekday row, grid of day cells). Each day cell shows its
// event drawable, carries its day of month as content description, and is highlighted when selected.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.applandeo.materialcalendarview.utils.DateUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import franchisee.fc.fcfranchisee.R;

public class CalendarView extends LinearLayout {

    // Values of the `type` attribute (res/values/calendar_attrs.xml).
    private static final int CLASSIC = 0;
    private static final int MANY_DAYS_PICKER = 2;

    /**
     * The selection background is always this fixed colour in this stub, whereas the library's
     * CalendarView takes it from its selectionColor attribute.
     */
    private static final int SELECTED_COLOR = 0xFFB3E5FC;

    private final int type;
    private final Calendar page = DateUtils.getCalendar();
    private final TextView monthLabel;
    private final LinearLayout grid;

    private List<EventDay> events = new ArrayList<>();
    private List<Calendar> disabledDays = new ArrayList<>();
    private final List<Calendar> selectedDays = new ArrayList<>();
    private OnDayClickListener onDayClickListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        type = a.getInt(R.styleable.CalendarView_type, CLASSIC);
        a.recycle();
        setOrientation(VERTICAL);
        page.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.addView(arrow("‹", "previous month", -1));
        monthLabel = new TextView(context);
        monthLabel.setGravity(Gravity.CENTER);
        monthLabel.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(monthLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(arrow("›", "next month", 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showPage();
    }

    public void setEvents(List<EventDay> eventDays) {
        events = new ArrayList<>(eventDays);
        showPage();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        onDayClickListener = listener;
    }

    public List<Calendar> getSelectedDates() {
        List<Calendar> dates = new ArrayList<>();
        for (Calendar day : selectedDays) {
            dates.add((Calendar) day.clone());
        }
        return dates;
    }

    // Replaces the disabled days; a disabled day is no longer selected and cannot be selected.
    public void setDisabledDays(List<Calendar> days) {
        disabledDays = new ArrayList<>(days);
        for (Iterator<Calendar> it = selectedDays.iterator(); it.hasNext(); ) {
            if (find(disabledDays, it.next()) != null) {
                it.remove();
            }
        }
        showPage();
    }

    /**
     * Months change only through these header arrows in this stub, whereas the library's
     * CalendarView also pages by swiping between months.
     */
    private View arrow(String text, String description, final int months) {
        TextView arrow = new TextView(getContext());
        arrow.setText(text);
        arrow.setTextSize(24);
        arrow.setPadding(dp(16), dp(4), dp(16), dp(4));
        arrow.setContentDescription(description);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                page.add(Calendar.MONTH, months);
                showPage();
            }
        });
        return arrow;
    }

    private void showPage() {
        monthLabel.setText(new SimpleDateFormat("MMMM yyyy").format(page.getTime()));
        grid.removeAllViews();

        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        LinearLayout row = newRow();
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(getContext());
            name.setGravity(Gravity.CENTER);
            name.setText(weekdays[(page.getFirstDayOfWeek() - 1 + i) % 7 + 1]);
            row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }

        int offset = (page.get(Calendar.DAY_OF_WEEK) - page.getFirstDayOfWeek() + 7) % 7;
        int days = page.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cells = (offset + days + 6) / 7 * 7;
        for (int i = 0; i < cells; i++) {
            if (i % 7 == 0) {
                row = newRow();
            }
            int dayOfMonth = i - offset + 1;
            // Cells before the 1st and after the last day of the month become empty spacers in
            // this stub, whereas the library's grid fills them with days of the neighbouring
            // months.
            if (dayOfMonth < 1 || dayOfMonth > days) {
                row.addView(new View(getContext()), new LayoutParams(0, 1, 1f));
            } else {
                Calendar day = (Calendar) page.clone();
                day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                row.addView(dayCell(day), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private View dayCell(final Calendar day) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setPadding(0, dp(4), 0, dp(4));
        cell.setContentDescription(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        if (find(selectedDays, day) != null) {
            cell.setBackgroundColor(SELECTED_COLOR);
        }

        TextView number = new TextView(getContext());
        number.setGravity(Gravity.CENTER);
        number.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        if (find(disabledDays, day) != null) {
            number.setTextColor(Color.LTGRAY);
        }
        if (sameDay(day, DateUtils.getCalendar())) {
            number.setTypeface(Typeface.DEFAULT_BOLD);
        }
        cell.addView(number, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ImageView marker = new ImageView(getContext());
        marker.setScaleType(ImageView.ScaleType.FIT_XY);
        EventDay event = eventOn(day);
        if (event != null) {
            marker.setImageDrawable(event.drawable);
        }
        cell.addView(marker, new LayoutParams(LayoutParams.MATCH_PARENT, dp(8)));

        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDayClicked((Calendar) day.clone());
            }
        });
        return cell;
    }

    // many_days_picker toggles the day, classic selects only it; a disabled day stays unselected.
    // The listener hears every click, disabled days included.
    private void onDayClicked(Calendar day) {
        if (find(disabledDays, day) == null) {
            if (type == MANY_DAYS_PICKER) {
                Calendar selected = find(selectedDays, day);
                if (selected != null) {
                    selectedDays.remove(selected);
                } else {
                    selectedDays.add(day);
                }
            } else {
                selectedDays.clear();
                selectedDays.add(day);
            }
        }
        showPage();
        if (onDayClickListener != null) {
            EventDay event = eventOn(day);
            onDayClickListener.onDayClick(event != null ? event : new EventDay((Calendar) day.clone(), null));
        }
    }

    private EventDay eventOn(Calendar day) {
        for (EventDay event : events) {
            if (sameDay(event.getCalendar(), day)) {
                return event;
            }
        }
        return null;
    }

    private static Calendar find(List<Calendar> days, Calendar day) {
        for (Calendar d : days) {
            if (sameDay(d, day)) {
                return d;
            }
        }
        return null;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
