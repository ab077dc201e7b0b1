/*
 * Reads a 520-byte little-endian key blob: the word count at offset 0, nPrime at offset 4, then 64
 * modulus words and 64 R² words, each least significant word first.
 */
package com.rallevia.jjcrashlytics.config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class RsaKey {
    public int wordCount;
    public int nPrime;
    public int[] modulus;
    public int[] rSquared;

    public RsaKey(byte[] key) {

        ByteBuffer bbFrom = ByteBuffer.wrap(key).order(ByteOrder.LITTLE_ENDIAN);

        wordCount = bbFrom.getInt(0);
        nPrime = bbFrom.getInt(4);

        modulus = new int[64];
        rSquared = new int[64];

        for (int i = 0; i < 64; i++) {
            modulus[i] = bbFrom.getInt(8 + (i * 4));
        }

        for (int i = 0; i < 64; i++) {
            rSquared[i] = bbFrom.getInt(8 + (64 * 4) + (i * 4));
        }
    }
}
