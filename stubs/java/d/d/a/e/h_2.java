// Stand-in for Android-PickerView's second-wheel item listener in WheelOptions (obfuscated d.d.a.e.h_2): refills the third wheel.
package d.d.a.e;

import com.contrarywind.view.WheelView;

import java.util.List;

public class h_2 implements WheelView.OnItemSelectedListener {
    private final i_2 options;

    public h_2(i_2 options) {
        this.options = options;
    }

    @Override
    public void onItemSelected(int index) {
        if (options.g != null) {
            options.d.setAdapter(new d.d.a.a.a_2<>((List) ((List) options.g.get(options.b.getCurrentItem())).get(index)));
            options.d.setCurrentItem(0);
        }
    }
}
