// Stand-in for AndroidPicker's UnitTimeFormatter: shows each time wheel's number with two digits, without units.
package com.github.gzuliyujiang.wheelpicker.impl;

import android.widget.NumberPicker;

public class UnitTimeFormatter implements NumberPicker.Formatter {
    @Override
    public String format(int value) {
        return String.format("%02d", value);
    }
}
