// Stand-in for AndroidPicker's DateEntity (obfuscated d.g.a.b.d.a_2).
package d.g.a.b.d;

import java.util.Calendar;

public class a_2 {
    public int a;  // year
    public int b;  // month, 1-12
    public int c;  // day

    // today()
    public static a_2 b() {
        Calendar now = Calendar.getInstance();
        a_2 today = new a_2();
        today.a = now.get(Calendar.YEAR);
        today.b = now.get(Calendar.MONTH) + 1;
        today.c = now.get(Calendar.DAY_OF_MONTH);
        return today;
    }
}
