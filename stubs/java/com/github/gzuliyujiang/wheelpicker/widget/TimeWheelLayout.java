// Stand-in for AndroidPicker's com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout: hour, minute and second
// wheels (tagged "hour", "minute", "second") that offer only times inside the range.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.annotation.TimeMode;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitTimeFormatter;

public class TimeWheelLayout extends LinearLayout {
    private final NumberPicker hour, minute, second;
    private TimeEntity min = TimeEntity.target(0, 0, 0), max = TimeEntity.target(23, 59, 59);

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

    // HOUR_24_NO_SECOND hides the second wheel.
    public void setTimeMode(int mode) {
        // Every other mode shows the second wheel beside a 24-hour hour wheel here, whereas
        // AndroidPicker's 12-hour modes count hours to 12 and add an AM/PM wheel.
        second.setVisibility(mode == TimeMode.HOUR_24_NO_SECOND ? GONE : VISIBLE);
    }

    public void setTimeFormatter(UnitTimeFormatter formatter) {
        hour.setFormatter(formatter);
        minute.setFormatter(formatter);
        second.setFormatter(formatter);
    }

    public void setDefaultValue(TimeEntity time) {
        select(time.getHour(), time.getMinute(), time.getSecond());
    }

    // A null default keeps the current choice; either is moved inside the range.
    public void setRange(TimeEntity min, TimeEntity max, TimeEntity time) {
        this.min = min;
        this.max = max;
        if (time == null) {
            select(getSelectedHour(), getSelectedMinute(), getSelectedSecond());
        } else {
            select(time.getHour(), time.getMinute(), time.getSecond());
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
        h = DateWheelLayout.set(hour, min.getHour(), max.getHour(), h);
        m = DateWheelLayout.set(minute, h == min.getHour() ? min.getMinute() : 0, h == max.getHour() ? max.getMinute() : 59, m);
        DateWheelLayout.set(second, h == min.getHour() && m == min.getMinute() ? min.getSecond() : 0, h == max.getHour() && m == max.getMinute() ? max.getSecond() : 59, s);
    }

    private static int key(TimeEntity time) {
        return time.getHour() * 3600 + time.getMinute() * 60 + time.getSecond();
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
