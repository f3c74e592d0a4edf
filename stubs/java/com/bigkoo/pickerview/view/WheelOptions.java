// Stand-in for Android-PickerView's WheelOptions: the three options wheels and their lists.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;

import com.contrarywind.view.WheelView;

import java.util.List;

public class WheelOptions {
    public WheelView wv_option1, wv_option2, wv_option3;  // wheels tagged "option1", "option2", "option3"
    public List mOptions1Items, mOptions2Items, mOptions3Items;  // first-level items, second-level lists, third-level lists
    public boolean linkage = true;   // the second and third wheels follow the ones before them
    public WheelView.OnItemSelectedListener wheelListener_option1, wheelListener_option2;

    public WheelOptions(LinearLayout parent) {
        wv_option1 = wheel(parent, "option1");
        wv_option2 = wheel(parent, "option2");
        wv_option3 = wheel(parent, "option3");
    }

    private static WheelView wheel(LinearLayout parent, String tag) {
        WheelView wheel = new WheelView(parent.getContext());
        wheel.setTag(tag);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }
}
