// Stand-in for Android-PickerView's OnOptionsSelectListener (obfuscated d.d.a.c.e_2).
package d.d.a.c;

import android.view.View;

public interface e_2 {
    void a(int options1, int options2, int options3, View v);
}
