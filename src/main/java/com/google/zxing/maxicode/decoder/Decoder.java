/*
 * Wraps a Reed-Solomon decoder over the 64-element MaxiCode field, which MaxiCodeReader uses to
 * correct codeword blocks in place.
 */
package com.google.zxing.maxicode.decoder;

import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

public final class Decoder {
    public final ReedSolomonDecoder rsDecoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);

    /**
     * Corrects a slice in place: mode 0 the whole block, 1 even offsets, 2 odd. Only data
     * positions are written back; a failed correction throws ChecksumException.
     */
    public final void correctErrors(byte[] bytes, int start, int dataBytes, int ecBytes, int mode) throws ChecksumException {
        int totalLength = dataBytes + ecBytes;
        // In modes 1 and 2 the block is split in half. For example, 84 data and 40 check codewords
        // in mode 1 take the even offsets, giving 62 values with 20 check symbols.
        int divisor = mode == 0 ? 1 : 2;
        int[] codewordsInts = new int[(totalLength / divisor)];
        for (int i = 0; i < totalLength; i++) {
            if (mode == 0 || i % 2 == mode - 1) {
                // Masks the byte to 0 to 255 so that it is not read as a negative value.
                codewordsInts[i / divisor] = bytes[i + start] & 255;
            }
        }
        try {
            // Corrects codewordsInts in place, given the number of check symbols in this slice.
            this.rsDecoder.decode(codewordsInts, ecBytes / divisor);
            // Only data positions are copied back, so the check codewords in bytes keep the values
            // that were read.
            for (int i2 = 0; i2 < dataBytes; i2++) {
                if (mode == 0 || i2 % 2 == mode - 1) {
                    bytes[i2 + start] = (byte) codewordsInts[i2 / divisor];
                }
            }
        } catch (ReedSolomonException e) {
            throw ChecksumException.getChecksumInstance();
        }
    }
}
