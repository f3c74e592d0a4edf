// Stand-in for Android-PickerView's first-wheel item listener in WheelOptions (obfuscated d.d.a.e.g_2): refills the second wheel.
package d.d.a.e;

import com.contrarywind.view.WheelView;

import java.util.List;

public class g_2 implements WheelView.OnItemSelectedListener {
    private final i_2 options;

    public g_2(i_2 options) {
        this.options = options;
    }

    @Override
    public void onItemSelected(int index) {
        if (options.f != null) {
            options.c.setAdapter(new d.d.a.a.a_2<>((List) options.f.get(index)));
            options.c.setCurrentItem(0);
            if (options.k != null) {
                options.k.onItemSelected(0);
            }
        }
    }
}
