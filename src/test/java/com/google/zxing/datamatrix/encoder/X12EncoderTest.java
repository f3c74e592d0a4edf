/*
 * Checks that X12Encoder turns X12 text into packed codewords that end in an unlatch, and that it
 * rejects a character outside the X12 set.
 */
package com.google.zxing.datamatrix.encoder;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Tests X12Encoder, the Data Matrix X12 encoder. */
public class X12EncoderTest {
    @Test
    public void encodesThreeCharactersToTwoCodewords() {
        EncoderContext context = new EncoderContext("ABC123 *>\rXYZ");
        new X12Encoder().encode(context);
        // "ABC" is 14, 15, 16: 1600 * 14 + 40 * 15 + 16 + 1 = 23017 = 89 * 256 + 233; 254 unlatches.
        assertArrayEquals(new int[]{89, 233, 32, 56, 18, 235, 5, 239, 254}, context.getCodewords().chars().toArray());
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsCharacterX12CannotHold() {
        // '+' lies outside X12's set of CR, '*', '>', space, digits and capitals.
        new X12Encoder().encode(new EncoderContext("AB+"));
    }
}
