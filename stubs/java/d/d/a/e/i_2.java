// Stand-in for Android-PickerView's WheelOptions (obfuscated d.d.a.e.i_2): the three options wheels and their lists.
package d.d.a.e;

import android.widget.LinearLayout;

import com.contrarywind.view.WheelView;

import java.util.List;

public class i_2 {
    public WheelView b, c, d;  // wheels tagged "option1", "option2", "option3"
    public List e, f, g;       // first-level items, second-level lists, third-level lists
    public boolean h = true;   // linkage: the second and third wheels follow the ones before them
    public WheelView.OnItemSelectedListener j, k;

    public i_2(LinearLayout parent) {
        b = wheel(parent, "option1");
        c = wheel(parent, "option2");
        d = wheel(parent, "option3");
    }

    private static WheelView wheel(LinearLayout parent, String tag) {
        WheelView wheel = new WheelView(parent.getContext());
        wheel.setTag(tag);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }
}
