package com.google.zxing.maxicode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import com.google.zxing.maxicode.decoder.BitMatrixParser;
import com.google.zxing.maxicode.decoder.DecodedBitStreamParser;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/** Tests MaxiCodeReader on pure symbols built here. */
public class MaxiCodeReaderTest {
    private static final Map<DecodeHintType, ?> PURE = Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE);

    @Test
    public void readsMode4() throws Exception {
        assertEquals("HELLO, MAXICODE 4", new MaxiCodeReader().decode(image(mode4("HELLO, MAXICODE 4")), PURE).getText());
    }

    @Test
    public void readsMode2WithPostcodeCountryAndService() throws Exception {
        int[] codewords = new int[144];
        codewords[0] = 2;
        // Postcode 123 in 5 digits, country 840, service 1, in the bits MaxiCodeReader reads them from.
        put(codewords, 123, 33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17, 18, 7, 8, 9, 10, 11, 12, 1, 2);
        put(codewords, 5, 39, 40, 41, 42, 31, 32);
        put(codewords, 840, 53, 54, 43, 44, 45, 46, 47, 48, 37, 38);
        put(codewords, 1, 55, 56, 57, 58, 59, 60, 49, 50, 51, 52);
        text(codewords, 20, "PARCEL");
        assertEquals("00123\u001d840\u001d001\u001dPARCEL", new MaxiCodeReader().decode(image(codewords), PURE).getText());
    }

    @Test(expected = NotFoundException.class)
    public void needsPureBarcodeHint() throws Exception {
        new MaxiCodeReader().decode(image(mode4("HELLO")), null);
    }

    @Test
    public void correctsAFewDamagedCodewords() throws Exception {
        BitMatrix matrix = image(mode4("DAMAGED")).getBlackMatrix();
        // Cells (x, y) holding a bit of codeword 2 (primary), 21 (odd half), 68 and 122 (even half).
        for (int[] cell : new int[][]{{12, 9}, {2, 0}, {0, 9}, {0, 30}}) {
            flip(matrix, cell[0], cell[1]);
        }
        assertEquals("DAMAGED", new MaxiCodeReader().decode(bitmap(matrix), PURE).getText());
    }

    @Test(expected = ChecksumException.class)
    public void failsOnTooManyDamagedCodewords() throws Exception {
        BitMatrix matrix = image(mode4("DAMAGED")).getBlackMatrix();
        // Rows 0 to 5 hold codewords 20 to 47: 14 in each half, whose 20 check words mend at most 10.
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 28; x++) {
                flip(matrix, x, y);
            }
        }
        new MaxiCodeReader().decode(bitmap(matrix), PURE);
    }

    private static void flip(BitMatrix matrix, int x, int y) {
        matrix.flip(4 * x + 2 + 2 * (y & 1), 4 * y + 2);
    }

    private static int[] mode4(String message) {
        int[] codewords = new int[144];
        codewords[0] = 4;
        text(codewords, 1, message);
        return codewords;
    }

    /** Writes the message in set A from codeword start on, skipping the check words 10 to 19, then pads. */
    private static void text(int[] codewords, int start, String message) {
        for (int i = start, j = 0; i < 104; i = i == 9 ? 20 : i + 1, j++) {
            codewords[i] = DecodedBitStreamParser.SETS[0].indexOf(j < message.length() ? message.charAt(j) : '\ufffc');
        }
    }

    /** Sets the listed bits (counted from 1, six to a codeword) to value, the first bit highest. */
    private static void put(int[] codewords, int value, int... bits) {
        for (int i = 0; i < bits.length; i++) {
            codewords[(bits[i] - 1) / 6] |= ((value >> (bits.length - 1 - i)) & 1) << (5 - (bits[i] - 1) % 6);
        }
    }

    /**
     * Adds the check words (10 for codewords 0 to 9; 20 for each interleaved half of 20 to 103)
     * and draws each cell as one pixel at the middle of a 4-pixel module, odd rows half a module
     * right, with corner pixels marking the symbol's 120 by 132 bounds.
     */
    private static BinaryBitmap image(int[] codewords) {
        ReedSolomonEncoder encoder = new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64);
        int[] primary = Arrays.copyOf(codewords, 20);
        encoder.encode(primary, 10);
        System.arraycopy(primary, 10, codewords, 10, 10);
        for (int half = 0; half < 2; half++) {
            int[] block = new int[62];
            for (int i = 0; i < 62; i++) {
                block[i] = codewords[20 + half + 2 * i];
            }
            encoder.encode(block, 20);
            for (int i = 42; i < 62; i++) {
                codewords[20 + half + 2 * i] = block[i];
            }
        }
        BitMatrix matrix = new BitMatrix(120, 132);
        matrix.set(0, 0);
        matrix.set(119, 131);
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                int bit = BitMatrixParser.BITNR[y][x];
                if (bit >= 0 && ((codewords[bit / 6] >> (5 - bit % 6)) & 1) != 0) {
                    flip(matrix, x, y);
                }
            }
        }
        return bitmap(matrix);
    }

    private static BinaryBitmap bitmap(BitMatrix matrix) {
        return new BinaryBitmap(new Binarizer(null) {
            @Override
            public BitArray getBlackRow(int y, BitArray row) {
                return matrix.getRow(y, row);
            }

            @Override
            public BitMatrix getBlackMatrix() {
                return matrix;
            }

            @Override
            public Binarizer createBinarizer(LuminanceSource source) {
                return this;
            }
        });
    }
}
