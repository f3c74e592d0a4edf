// Stand-in for AndroidPicker's OnTimePickedListener (obfuscated d.g.a.b.c.j).
package d.g.a.b.c;

public interface j {
    void a(int hour, int minute, int second);
}
