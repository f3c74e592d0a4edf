// Stand-in for AndroidPicker's OnDatePickedListener (obfuscated d.g.a.b.c.c_2).
package d.g.a.b.c;

public interface c_2 {
    void a(int year, int month, int day);
}
