// Stand-in for Android-PickerView's OnTimeSelectListener (obfuscated d.d.a.c.g_2).
package d.d.a.c;

import android.view.View;

import java.util.Date;

public interface g_2 {
    void a(Date date, View v);
}
