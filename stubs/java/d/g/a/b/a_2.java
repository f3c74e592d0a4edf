// Stand-in for AndroidPicker's DatePicker (obfuscated d.g.a.b.a_2): "确定" hands the chosen year, month, day to listener l.
package d.g.a.b;

import android.app.Activity;

import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;

import d.g.a.b.c.c_2;

public class a_2 extends ModalDialog {
    public DateWheelLayout k;
    public c_2 l;

    public a_2(Activity activity) {
        super(activity);
        k = new DateWheelLayout(activity);
        setBody(k);
    }

    @Override
    protected void onOk() {
        if (l != null) {
            l.a(k.getSelectedYear(), k.getSelectedMonth(), k.getSelectedDay());
        }
    }
}
