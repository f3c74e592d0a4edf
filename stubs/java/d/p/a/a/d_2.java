// Stand-in for ZLoading's Z_TYPE (obfuscated d.p.a.a.d_2): the loading animation kinds the app names.
package d.p.a.a;

public enum d_2 {
    ROTATE_CIRCLE
}
