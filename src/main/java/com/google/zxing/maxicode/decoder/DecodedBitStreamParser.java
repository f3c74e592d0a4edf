package com.google.zxing.maxicode.decoder;

import java.text.DecimalFormat;

/**
 * Reads MaxiCode data codewords. Each codeword (0 to 63) picks a character of the current set
 * in SETS: sets A to E (SETS[5], chars 0 to 63, is never chosen). \ufff0 to \ufff4 shift to set A to E
 * for one codeword, \ufff5 and \ufff6 shift to set A for two and three, \ufff7 and \ufff8 latch to
 * A and B, \ufff9 locks the shifted set, \ufffa is ECI, \ufffb takes the next five codewords as a
 * 9-digit number and \ufffc pads.
 */
public final class DecodedBitStreamParser {
    public static final String[] SETS = {
        "\nABCDEFGHIJKLMNOPQRSTUVWXYZ\ufffa\u001c\u001d\u001e\ufffb \ufffc\"#$%&'()*+,-./0123456789:\ufff1\ufff2\ufff3\ufff4\ufff8",
        "`abcdefghijklmnopqrstuvwxyz\ufffa\u001c\u001d\u001e\ufffb{\ufffc}~\u007f;<=>?[\\]^_ ,./:@!|\ufffc\ufff5\ufff6\ufffc\ufff0\ufff2\ufff3\ufff4\ufff7",
        "\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\ufffa\u001c\u001d\u001e"
            + "\u00db\u00dc\u00dd\u00de\u00df\u00aa\u00ac\u00b1\u00b2\u00b3\u00b5\u00b9\u00ba\u00bc\u00bd\u00be\u0080\u0081\u0082\u0083\u0084\u0085\u0086\u0087\u0088\u0089\ufff7 \ufff9\ufff3\ufff4\ufff8",
        "\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\ufffa\u001c\u001d\u001e\ufffb"
            + "\u00fb\u00fc\u00fd\u00fe\u00ff\u00a1\u00a8\u00ab\u00af\u00b0\u00b4\u00b7\u00b8\u00bb\u00bf\u008a\u008b\u008c\u008d\u008e\u008f\u0090\u0091\u0092\u0093\u0094\ufff7 \ufff2\ufff9\ufff4\ufff8",
        "\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\n\u000b\u000c\r\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\ufffa\ufffc\ufffc\u001b\ufffb\u001c\u001d\u001e"
            + "\u001f\u009f\u00a0\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a9\u00ad\u00ae\u00b6\u0095\u0096\u0097\u0098\u0099\u009a\u009b\u009c\u009d\u009e\ufff7 \ufff2\ufff3\ufff9\ufff8",
        "\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\n\u000b\u000c\r\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f"
            + " !\"#$%&'()*+,-./0123456789:;<=>?"
    };

    /**
     * Joins the listed bits into a number, the first bit highest. Bits count from 1, six to a
     * codeword, high bit first, e.g. bit 1 is 32 in codeword 0 and bit 7 is 32 in codeword 1.
     */
    public static int getInt(byte[] bytes, byte[] bits) {
        int value = 0;
        for (byte bit : bits) {
            value = (value << 1) | ((bytes[(bit - 1) / 6] >> (5 - ((bit - 1) % 6))) & 1);
        }
        return value;
    }

    /** Reads len codewords from start as text in set A; pads at the end are dropped. */
    public static String getMessage(byte[] bytes, int start, int len) {
        StringBuilder sb = new StringBuilder();
        int shift = -1;
        int set = 0;
        int lastSet = 0;
        for (int i = start; i < start + len; i++) {
            char c = SETS[set].charAt(bytes[i]);
            switch (c) {
                case '\ufff7':
                case '\ufff8':
                    set = c - '\ufff7';
                    shift = -1;
                    break;
                case '\ufff0':
                case '\ufff1':
                case '\ufff2':
                case '\ufff3':
                case '\ufff4':
                    lastSet = set;
                    set = c - '\ufff0';
                    shift = 1;
                    break;
                case '\ufff5':
                case '\ufff6':
                    lastSet = set;
                    set = 0;
                    shift = c - '\ufff3';
                    break;
                case '\ufffb':
                    // The five codewords give 30 bits, the first highest, e.g. 0 0 0 1 2 is 66.
                    int number = (bytes[++i] << 24) + (bytes[++i] << 18) + (bytes[++i] << 12) + (bytes[++i] << 6) + bytes[++i];
                    sb.append(new DecimalFormat("000000000").format(number));
                    break;
                case '\ufff9':
                    shift = -1;
                    break;
                default:
                    sb.append(c);
            }
            // A shift lasts its count of codewords, then the set before it comes back.
            if (shift-- == 0) {
                set = lastSet;
            }
        }
        while (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\ufffc') {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }
}
