// Stand-in for ZLoading's ZLoadingDialog (obfuscated d.p.a.a.b_2): the settings BaseActivity fills in and the
// Dialog it builds from them (BaseActivity does the building itself).
package d.p.a.a;

import android.app.Dialog;
import android.content.Context;

import java.lang.ref.WeakReference;

public class b_2 {
    public WeakReference<Context> a;
    public int b = com.zyao89.view.zloading.R.style.alert_dialog;  // dialog theme
    public d_2 c;              // loading kind
    public int d = -1;         // loading colour
    public String e;           // hint text
    public float f = -1;       // hint text size
    public int g = -1;         // hint text colour
    public boolean h = true;   // cancelable
    public boolean i = true;   // canceled on touch outside
    public double j = 1.0;     // duration percent
    public int k = -1;         // dialog background colour
    public Dialog l;

    public b_2(Context context) {
        a = new WeakReference<>(context);
    }
}
