// Stand-in for Android-PickerView's OptionsPickerView: "确定" hands the wheels' indices to the options listener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

public class OptionsPickerView<T> extends BasePickerView {
    public WheelOptions wheelOptions;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheelOptions = new WheelOptions(body);
    }

    @Override
    protected void onConfirm(View v) {
        mPickerOptions.optionsSelectListener.onOptionsSelect(wheelOptions.wv_option1.getCurrentItem(), wheelOptions.wv_option2.getCurrentItem(), wheelOptions.wv_option3.getCurrentItem(), v);
    }
}
