// Stand-in for ZLoading's ZLoadingBuilder (obfuscated d.p.a.a.a_2): the loading view's settings.
package d.p.a.a;

public class a_2 {
    public double f = 1.0;  // duration percent; the stand-in view does not animate
}
