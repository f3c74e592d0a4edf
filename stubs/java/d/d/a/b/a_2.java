// Stand-in for Android-PickerView's PickerOptions (obfuscated d.d.a.b.a_2): what the caller sets before building a picker.
package d.d.a.b;

import android.content.Context;

import d.d.a.c.e_2;
import d.d.a.c.g_2;

public class a_2 {
    public e_2 a;        // options listener
    public g_2 b;        // time listener
    public int j, k, l;  // first selected item of each options wheel
    // year, month, day, hours, minutes, seconds: which time wheels show
    public boolean[] t = {true, true, true, false, false, false};
    public Context Q;
    public String T;     // title
    public int b0;       // text size; b0, d0, e0 are kept, the stand-in draws plain wheels
    public int d0;       // centre text colour
    public int e0;       // divider colour

    // type 1 = options, 2 = time; each picker view knows its own kind.
    public a_2(int type) {
    }
}
