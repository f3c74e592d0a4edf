// Stand-in for Android-PickerView's second-wheel item listener in WheelOptions: refills the third wheel.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.List;

public class SecondWheelListener implements WheelView.OnItemSelectedListener {
    private final WheelOptions options;

    public SecondWheelListener(WheelOptions options) {
        this.options = options;
    }

    @Override
    public void onItemSelected(int index) {
        if (options.mOptions3Items != null) {
            options.wv_option3.setAdapter(new ArrayWheelAdapter<>((List) ((List) options.mOptions3Items.get(options.wv_option1.getCurrentItem())).get(index)));
            // The library keeps the third wheel's old position, capped at its last item; this stub
            // resets to 0.
            options.wv_option3.setCurrentItem(0);
        }
    }
}
