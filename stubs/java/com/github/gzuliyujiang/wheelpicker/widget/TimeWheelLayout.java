// Stand-in for AndroidPicker's com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout: hour, minute and second
// wheels (tagged "hour", "minute", "second") that offer only times inside the range.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import d.g.a.b.d.c_2;
import d.g.a.b.e.d_2;

public class TimeWheelLayout extends LinearLayout {
    private final NumberPicker hour, minute, second;
    private c_2 min = c_2.b(0, 0, 0), max = c_2.b(23, 59, 59);

    public TimeWheelLayout(Context context) {
        super(context);
        hour = wheel("hour");
        minute = wheel("minute");
        second = wheel("second");
        select(0, 0, 0);
    }

    private NumberPicker wheel(String tag) {
        return DateWheelLayout.wheel(this, tag, () -> select(getSelectedHour(), getSelectedMinute(), getSelectedSecond()));
    }

    // Mode 0 (24 hours, no seconds) hides the second wheel.
    public void setTimeMode(int mode) {
        second.setVisibility(mode == 0 ? GONE : VISIBLE);
    }

    public void setTimeFormatter(d_2 formatter) {
        hour.setFormatter(formatter);
        minute.setFormatter(formatter);
        second.setFormatter(formatter);
    }

    public void setDefaultValue(c_2 time) {
        select(time.a, time.b, time.c);
    }

    // setRange(min, max, default): a null default keeps the current choice; either is moved inside the range.
    public void l(c_2 min, c_2 max, c_2 time) {
        this.min = min;
        this.max = max;
        if (time == null) {
            select(getSelectedHour(), getSelectedMinute(), getSelectedSecond());
        } else {
            select(time.a, time.b, time.c);
        }
    }

    // What a person's scroll to the time amounts to; the time is kept inside the range.
    public void setSelectedTime(int h, int m) {
        select(h, m, getSelectedSecond());
    }

    private void select(int h, int m, int s) {
        int time = Math.max(key(min), Math.min(key(max), h * 3600 + m * 60 + s));
        h = time / 3600;
        m = time / 60 % 60;
        s = time % 60;
        h = DateWheelLayout.set(hour, min.a, max.a, h);
        m = DateWheelLayout.set(minute, h == min.a ? min.b : 0, h == max.a ? max.b : 59, m);
        DateWheelLayout.set(second, h == min.a && m == min.b ? min.c : 0, h == max.a && m == max.b ? max.c : 59, s);
    }

    private static int key(c_2 time) {
        return time.a * 3600 + time.b * 60 + time.c;
    }

    public int getSelectedHour() {
        return hour.getValue();
    }

    public int getSelectedMinute() {
        return minute.getValue();
    }

    public int getSelectedSecond() {
        return second.getValue();
    }
}
