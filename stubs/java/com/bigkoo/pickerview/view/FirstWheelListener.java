// Stand-in for Android-PickerView's first-wheel item listener in WheelOptions: refills the second wheel.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.List;

public class FirstWheelListener implements WheelView.OnItemSelectedListener {
    private final WheelOptions options;

    public FirstWheelListener(WheelOptions options) {
        this.options = options;
    }

    @Override
    public void onItemSelected(int index) {
        if (options.mOptions2Items != null) {
            options.wv_option2.setAdapter(new ArrayWheelAdapter<>((List) options.mOptions2Items.get(index)));
            // The library keeps the second wheel's old position, capped at its last item; this
            // stub resets to 0.
            options.wv_option2.setCurrentItem(0);
            if (options.wheelListener_option2 != null) {
                options.wheelListener_option2.onItemSelected(0);
            }
        }
    }
}
