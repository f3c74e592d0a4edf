// Stand-in for AndroidPicker's com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout: year, month and day
// wheels (tagged "year", "month", "day") that offer only dates inside the range.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import d.g.a.b.d.a_2;

import java.util.GregorianCalendar;

public class DateWheelLayout extends LinearLayout {
    public TextView f, g, h;  // year, month, day labels
    private final NumberPicker year, month, day;
    private a_2 start = new a_2(), end = new a_2();

    public DateWheelLayout(Context context) {
        super(context);
        year = wheel("year");
        f = label();
        month = wheel("month");
        g = label();
        day = wheel("day");
        h = label();
        start.a = 1900;
        start.b = start.c = 1;
        end.a = 2100;
        end.b = 12;
        end.c = 31;
        a_2 today = a_2.b();
        setSelectedDate(today.a, today.b, today.c);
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

    // The stand-in always shows year, month and day (mode 0).
    public void setDateMode(int mode) {
    }

    // setRange(start, end, default): a null default keeps the current choice; either is moved inside the range.
    public void n(a_2 start, a_2 end, a_2 selected) {
        this.start = start;
        this.end = end;
        if (selected == null) {
            setSelectedDate(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        } else {
            setSelectedDate(selected.a, selected.b, selected.c);
        }
    }

    // What a person's scroll to the date amounts to; the date is kept inside the range.
    public void setSelectedDate(int y, int m, int d) {
        int date = Math.max(key(start), Math.min(key(end), y * 10000 + m * 100 + d));
        y = date / 10000;
        m = date / 100 % 100;
        d = date % 100;
        y = set(year, start.a, end.a, y);
        m = set(month, y == start.a ? start.b : 1, y == end.a ? end.b : 12, m);
        int last = new GregorianCalendar(y, m - 1, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        set(day, y == start.a && m == start.b ? start.c : 1, y == end.a && m == end.b ? Math.min(end.c, last) : last, d);
    }

    private static int key(a_2 date) {
        return date.a * 10000 + date.b * 100 + date.c;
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
