package d.h.b.x;

import com.google.zxing.common.BitMatrix;

/**
 * The fields of a BitMatrix, which ZXing keeps private: a is the width, b the height, c the
 * 32-bit words per row and d the rows' words one after another (bit k of word i is column
 * (i % c) * 32 + k).
 */
public final class b_2 {
    public final int a;
    public final int b;
    public final int c;
    public final int[] d;

    public b_2(BitMatrix matrix) {
        this.a = matrix.getWidth();
        this.b = matrix.getHeight();
        this.c = matrix.getRowSize();
        this.d = new int[this.c * this.b];
        for (int y = 0; y < this.b; y++) {
            System.arraycopy(matrix.getRow(y, null).getBitArray(), 0, this.d, y * this.c, this.c);
        }
    }

    /** Whether the pixel at column x, row y is set. */
    public boolean b(int x, int y) {
        return ((this.d[(y * this.c) + (x / 32)] >>> (x & 31)) & 1) != 0;
    }
}
