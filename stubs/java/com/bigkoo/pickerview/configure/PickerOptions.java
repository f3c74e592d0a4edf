// Stand-in for Android-PickerView's PickerOptions: what the caller sets before building a picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public int option1, option2, option3;  // first selected item of each options wheel
    // year, month, day, hours, minutes, seconds: which time wheels show
    public boolean[] type = {true, true, true, false, false, false};
    public Context context;
    public String textContentTitle;
    public int textSizeContent;  // textSizeContent, textColorCenter and dividerColor are kept, the stand-in draws plain wheels
    public int textColorCenter;
    public int dividerColor;

    // Each picker view knows its own kind.
    public PickerOptions(int buildType) {
    }
}
