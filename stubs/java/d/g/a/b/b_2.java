// Stand-in for AndroidPicker's TimePicker (obfuscated d.g.a.b.b_2): "确定" hands the chosen hour, minute, second to listener l.
package d.g.a.b;

import android.app.Activity;

import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;

import d.g.a.b.c.j;

public class b_2 extends ModalDialog {
    public TimeWheelLayout k;
    public j l;

    public b_2(Activity activity) {
        super(activity);
        k = new TimeWheelLayout(activity);
        setBody(k);
    }

    @Override
    protected void onOk() {
        if (l != null) {
            l.a(k.getSelectedHour(), k.getSelectedMinute(), k.getSelectedSecond());
        }
    }
}
