// Stand-in for Android-PickerView's OptionsPickerView (obfuscated d.d.a.e.d_2): "确定" hands the wheels' indices to options listener a.
package d.d.a.e;

import android.view.View;

public class d_2<T> extends BasePickerView {
    public i_2 p;

    public d_2(d.d.a.b.a_2 options) {
        super(options);
        p = new i_2(body);
    }

    @Override
    protected void onConfirm(View v) {
        e.a.a(p.b.getCurrentItem(), p.c.getCurrentItem(), p.d.getCurrentItem(), v);
    }
}
