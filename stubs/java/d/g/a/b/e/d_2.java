// Stand-in for AndroidPicker's time formatter (obfuscated d.g.a.b.e.d_2): shows each time wheel's number with two digits.
package d.g.a.b.e;

import android.widget.NumberPicker;

public class d_2 implements NumberPicker.Formatter {
    @Override
    public String format(int value) {
        return String.format("%02d", value);
    }
}
