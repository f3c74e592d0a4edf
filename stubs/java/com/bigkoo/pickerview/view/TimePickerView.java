// Stand-in for Android-PickerView's TimePickerView: wheels for the fields options.type names,
// tagged "year", "month", "day", "hour", "minute", "second"; "确定" hands the chosen Date to the time listener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] TAGS = {"year", "month", "day", "hour", "minute", "second"};
    private static final int[] MIN = {1900, 0, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 11, 31, 23, 59, 59};
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 6; i++) {
            List<String> items = new ArrayList<>();
            for (int value = MIN[i]; value <= MAX[i]; value++) {
                items.add(String.format("%02d", i == 1 ? value + 1 : value));
            }
            wheels[i] = new WheelView(options.context);
            wheels[i].setTag(TAGS[i]);
            wheels[i].setAdapter(new ArrayWheelAdapter<>(items));
            wheels[i].setCurrentItem(start.get(FIELDS[i]) - MIN[i]);
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            body.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    protected void onConfirm(View v) {
        // Fields without a wheel keep the time the picker opened with; seconds without a wheel are 0.
        Calendar chosen = (Calendar) start.clone();
        chosen.set(Calendar.SECOND, 0);
        chosen.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 6; i++) {
            if (mPickerOptions.type[i]) {
                // The library's day wheel follows the chosen month's length, but here it always
                // offers 1 to 31 and the lenient Calendar rolls over, so day 31 with February in a
                // non-leap year gives 3 March.
                chosen.set(FIELDS[i], wheels[i].getCurrentItem() + MIN[i]);
            }
        }
        mPickerOptions.timeSelectListener.onTimeSelect(chosen.getTime(), v);
    }
}
