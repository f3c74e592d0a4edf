// Stand-in for AndroidPicker's com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout: year, month and day
// wheels (tagged "year", "month", "day") that offer only dates inside the range.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

import java.util.GregorianCalendar;

public class DateWheelLayout extends LinearLayout {
    private final TextView yearLabelView, monthLabelView, dayLabelView;
    private final NumberPicker year, month, day;
    private DateEntity start = DateEntity.target(1900, 1, 1), end = DateEntity.target(2100, 12, 31);

    public DateWheelLayout(Context context) {
        super(context);
        year = wheel("year");
        yearLabelView = label();
        month = wheel("month");
        monthLabelView = label();
        day = wheel("day");
        dayLabelView = label();
        DateEntity today = DateEntity.today();
        setSelectedDate(today.getYear(), today.getMonth(), today.getDay());
    }

    private NumberPicker wheel(String tag) {
        return wheel(this, tag, () -> setSelectedDate(getSelectedYear(), getSelectedMonth(), getSelectedDay()));
    }

    // A wheel of the layout; a scroll moves the whole choice back inside the range. TimeWheelLayout shares it.
    static NumberPicker wheel(LinearLayout layout, String tag, Runnable reselect) {
        NumberPicker wheel = new NumberPicker(layout.getContext());
        wheel.setTag(tag);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        wheel.setOnValueChangedListener((picker, oldValue, newValue) -> reselect.run());
        layout.addView(wheel);
        return wheel;
    }

    private TextView label() {
        TextView label = new TextView(getContext());
        addView(label);
        return label;
    }

    // The stand-in always shows year, month and day (DateMode.YEAR_MONTH_DAY).
    public void setDateMode(int mode) {
    }

    public TextView getYearLabelView() {
        return yearLabelView;
    }

    public TextView getMonthLabelView() {
        return monthLabelView;
    }

    public TextView getDayLabelView() {
        return dayLabelView;
    }

    // A null default keeps the current choice; either is moved inside the range.
    public void setRange(DateEntity start, DateEntity end, DateEntity selected) {
        this.start = start;
        this.end = end;
        if (selected == null) {
            setSelectedDate(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        } else {
            setSelectedDate(selected.getYear(), selected.getMonth(), selected.getDay());
        }
    }

    // What a person's scroll to the date amounts to; the date is kept inside the range.
    public void setSelectedDate(int y, int m, int d) {
        int date = Math.max(key(start), Math.min(key(end), y * 10000 + m * 100 + d));
        y = date / 10000;
        m = date / 100 % 100;
        d = date % 100;
        y = set(year, start.getYear(), end.getYear(), y);
        m = set(month, y == start.getYear() ? start.getMonth() : 1, y == end.getYear() ? end.getMonth() : 12, m);
        int last = new GregorianCalendar(y, m - 1, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        set(day, y == start.getYear() && m == start.getMonth() ? start.getDay() : 1, y == end.getYear() && m == end.getMonth() ? Math.min(end.getDay(), last) : last, d);
    }

    private static int key(DateEntity date) {
        return date.getYear() * 10000 + date.getMonth() * 100 + date.getDay();
    }

    static int set(NumberPicker wheel, int min, int max, int value) {
        value = Math.max(min, Math.min(max, value));
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        return value;
    }

    public int getSelectedYear() {
        return year.getValue();
    }

    public int getSelectedMonth() {
        return month.getValue();
    }

    public int getSelectedDay() {
        return day.getValue();
    }
}
