// Stand-in for AndroidPicker's TimeEntity (obfuscated d.g.a.b.d.c_2).
package d.g.a.b.d;

public class c_2 {
    public int a;  // hour
    public int b;  // minute
    public int c;  // second

    // target(hour, minute, second)
    public static c_2 b(int hour, int minute, int second) {
        c_2 time = new c_2();
        time.a = hour;
        time.b = minute;
        time.c = second;
        return time;
    }
}
