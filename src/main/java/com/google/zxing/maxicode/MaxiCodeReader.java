/*
 * Decodes an unrotated MaxiCode in one pass. It finds the bounding box of the black pixels and
 * samples a grid of 33 rows by 30 columns from it, with every odd row shifted half a module to the
 * right. It maps each sampled module to one bit of 144 six-bit codewords through
 * BitMatrixParser.BITNR, runs Reed-Solomon correction, and turns the data codewords into text. The
 * same Decoder instance is reused for every call.
 */
package com.google.zxing.maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.maxicode.decoder.BitMatrixParser;
import com.google.zxing.maxicode.decoder.DecodedBitStreamParser;
import com.google.zxing.maxicode.decoder.Decoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

/**
 * Reads a MaxiCode only when the PURE_BARCODE hint is given, treating the whole image as the
 * symbol; without the hint it throws NotFoundException.
 */
public final class MaxiCodeReader implements Reader {
    /**
     * Pure mode reports no symbol location, so every result carries this empty array.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    public final Decoder decoder = new Decoder();

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix matrix = image.getBlackMatrix();
            int rangeLeft = matrix.getWidth();
            int rangeTop = matrix.getHeight();
            // The bounds start inverted, so an all-white image leaves right below left and ends in
            // NotFoundException.
            int rangeRight = -1;
            int rangeBottom = -1;
            for (int y = 0; y < matrix.getHeight(); y++) {
                // Pixels come as 32-bit words, getRowSize() words per row; bit k of word x32 is
                // column x32 * 32 + k.
                int[] rowBits = matrix.getRow(y, null).getBitArray();
                for (int x32 = 0; x32 < matrix.getRowSize(); x32++) {
                    int bits = rowBits[x32];
                    if (bits != 0) {
                        if (y < rangeTop) {
                            rangeTop = y;
                        }
                        if (y > rangeBottom) {
                            rangeBottom = y;
                        }
                        // The first image column covered by this word, for example word 2 starts
                        // at column 64.
                        int x = x32 << 5;
                        if (x < rangeLeft) {
                            // Counts trailing zero bits. Shifting left by 31 - n keeps only bits 0
                            // to n, so the loop stops at the lowest set bit. For example, 0b1000
                            // gives n = 3, which is column x + 3. The loop ends because bits is
                            // not 0.
                            int n = 0;
                            while ((bits << (31 - n)) == 0) {
                                n++;
                            }
                            if (n + x < rangeLeft) {
                                rangeLeft = x + n;
                            }
                        }
                        if (x + 31 > rangeRight) {
                            // Finds the highest set bit, the first n2 for which bits >>> n2 is not
                            // 0. For example, 0b1000 gives n2 = 3.
                            int n2 = 31;
                            while ((bits >>> n2) == 0) {
                                n2--;
                            }
                            if (x + n2 > rangeRight) {
                                rangeRight = x + n2;
                            }
                        }
                    }
                }
            }
            // The ranges are inclusive, hence the + 1. For example, columns 10 to 39 give a width
            // of 30.
            int[] unrotatedBounds = (rangeRight < rangeLeft || rangeBottom < rangeTop) ? null : new int[]{rangeLeft, rangeTop, rangeRight - rangeLeft + 1, rangeBottom - rangeTop + 1};
            if (unrotatedBounds != null) {
                int left = unrotatedBounds[0];
                int top = unrotatedBounds[1];
                int width = unrotatedBounds[2];
                int height = unrotatedBounds[3];
                // Evaluates to 1, because 30 columns fit in one 32-bit word per sampled row.
                int bitsWidth = (30 + 31) / 32;
                int[] result = new int[bitsWidth * 33];
                for (int y = 0; y < 33; y++) {
                    // Takes the centre of each row band. For example, a height of 66 gives image
                    // rows 1, 3, 5 and so on, measured from the top.
                    int iy = ((y * height) + (height / 2)) / 33;
                    int srcRow = iy + top;
                    for (int x = 0; x < 30; x++) {
                        // The column is centred in its band and shifted by width / 2 on odd rows.
                        // For example, with a width of 60 and x = 0, an even row samples column 1
                        // and an odd row samples column 2.
                        if (matrix.get(((((x * width) + (width / 2)) + (((y & 1) * width) / 2)) / 30) + left, srcRow)) {
                            int destRow = y * bitsWidth;
                            int n32 = x / 32;
                            result[n32 + destRow] = (1 << (x & 31)) | result[n32 + destRow];
                        }
                    }
                }
                Decoder errorCorrector = this.decoder;
                byte[] codewords = new byte[144];
                // BITNR gives, for each grid cell, the codeword bit it carries, or a negative
                // value for none. Bit b lands in codeword b / 6 at weight 1 << (5 - b % 6), so bit
                // 13 sets 16 in codeword 2.
                for (int y = 0; y < 33; y++) {
                    int[] row = BitMatrixParser.BITNR[y];
                    for (int x = 0; x < 30; x++) {
                        int bit = row[x];
                        if (bit >= 0) {
                            if (((result[((y * bitsWidth) + (x / 32))] >>> (x & 31)) & 1) != 0) {
                                int index = bit / 6;
                                codewords[index] = (byte) ((byte) (1 << (5 - (bit % 6))) | codewords[index]);
                            }
                        }
                    }
                }
                // Codewords 0 to 9 are the primary data and 10 to 19 its check codewords. They are
                // corrected as one block before the mode is read from codeword 0.
                errorCorrector.correctErrors(codewords, 0, 10, 10, 0);
                // Only the low 4 bits hold the mode; values other than 2 to 5 throw FormatException.
                int mode = codewords[0] & 15;
                byte[] datawords;
                // Modes 2 to 4 have 84 data and 40 check codewords starting at offset 20, and mode
                // 5 has 68 and 56. Each is corrected as two interleaved halves: even offsets, then
                // odd.
                if (mode == 2 || mode == 3 || mode == 4) {
                    errorCorrector.correctErrors(codewords, 20, 84, 40, 1);
                    errorCorrector.correctErrors(codewords, 20, 84, 40, 2);
                    datawords = new byte[94];
                } else if (mode == 5) {
                    errorCorrector.correctErrors(codewords, 20, 68, 56, 1);
                    errorCorrector.correctErrors(codewords, 20, 68, 56, 2);
                    datawords = new byte[78];
                } else {
                    throw FormatException.getFormatInstance();
                }
                // Drops the primary check codewords at offsets 10 to 19. Primary data fills 0 to 9
                // and secondary data follows from 10, so mode 4 gives 10 + 84 = 94 bytes.
                System.arraycopy(codewords, 0, datawords, 0, 10);
                System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);
                StringBuilder text = new StringBuilder(144);
                if (mode == 2 || mode == 3) {
                    String postcode;
                    if (mode == 2) {
                        // Mode 2 reads the postcode as a number from fixed bit positions of the
                        // primary data.
                        int postcodeNumber = DecodedBitStreamParser.getInt(datawords, new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17, 18, 7, 8, 9, 10, 11, 12, 1, 2});
                        // The zero pattern keeps as many digits as the second bit list gives, e.g.
                        // 5 formats 123 as "00123"; a length above 10 is a format error.
                        int postcodeLength = DecodedBitStreamParser.getInt(datawords, new byte[]{39, 40, 41, 42, 31, 32});
                        if (postcodeLength > 10) {
                            throw FormatException.getFormatInstance();
                        }
                        postcode = new DecimalFormat("0000000000".substring(0, postcodeLength)).format(postcodeNumber);
                    } else {
                        // Mode 3 reads six values and looks each up as a character in the first
                        // character set, which gives a six-character postcode.
                        postcode = String.valueOf(new char[]{DecodedBitStreamParser.SETS[0].charAt(DecodedBitStreamParser.getInt(datawords, new byte[]{39, 40, 41, 42, 31, 32})), DecodedBitStreamParser.SETS[0].charAt(DecodedBitStreamParser.getInt(datawords, new byte[]{33, 34, 35, 36, 25, 26})), DecodedBitStreamParser.SETS[0].charAt(DecodedBitStreamParser.getInt(datawords, new byte[]{27, 28, 29, 30, 19, 20})), DecodedBitStreamParser.SETS[0].charAt(DecodedBitStreamParser.getInt(datawords, new byte[]{21, 22, 23, 24, 13, 14})), DecodedBitStreamParser.SETS[0].charAt(DecodedBitStreamParser.getInt(datawords, new byte[]{15, 16, 17, 18, 7, 8})), DecodedBitStreamParser.SETS[0].charAt(DecodedBitStreamParser.getInt(datawords, new byte[]{9, 10, 11, 12, 1, 2}))});
                    }
                    // The country and service values are padded to three digits, so 5 becomes
                    // "005".
                    NumberFormat threeDigits = new DecimalFormat("000");
                    String country = threeDigits.format(DecodedBitStreamParser.getInt(datawords, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
                    String service = threeDigits.format(DecodedBitStreamParser.getInt(datawords, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));
                    // For modes 2 and 3 the message starts at offset 10, after the primary data.
                    text.append(DecodedBitStreamParser.getMessage(datawords, 10, 84));
                    // When the message starts with the 7-character prefix, the postcode, country
                    // and service fields are inserted at index 9, two characters past that prefix.
                    // Otherwise they are put in front of the message.
                    if (text.toString().startsWith("[)>\u001e01\u001d")) {
                        text.insert(9, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
                    } else {
                        text.insert(0, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
                    }
                } else if (mode == 4) {
                    // Modes 4 and 5 start the message at offset 1, skipping codeword 0, which
                    // holds the mode.
                    text.append(DecodedBitStreamParser.getMessage(datawords, 1, 93));
                } else if (mode == 5) {
                    text.append(DecodedBitStreamParser.getMessage(datawords, 1, 77));
                }
                // The mode itself, as one digit such as "4", is reported as the error-correction
                // level.
                String ecLevel = String.valueOf(mode);
                // The corrected datawords go into the result as its raw bytes.
                Result decoded = new Result(text.toString(), datawords, MaxiCodeReader.NO_POINTS, BarcodeFormat.MAXICODE);
                if (ecLevel != null) {
                    decoded.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
                }
                return decoded;
            } else {
                // No black pixel was found, so there is nothing to sample.
                throw NotFoundException.getNotFoundInstance();
            }
        } else {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * This class keeps no per-image fields, so there is nothing to clear.
     */
    @Override
    public void reset() {
    }
}
