/*
 * Raises a 256-byte big-endian block to the power 65537 modulo the key's modulus, then strips the
 * padding. decrypt turns the bytes into 32-bit words, least significant first. It enters
 * Montgomery form by multiplying with R², squares sixteen times, then multiplies once by the plain
 * input, which both adds the last factor and leaves Montgomery form. montgomeryMultiply computes
 * each product and calls conditionalSubtract when a sum overflows. decrypt subtracts once more so
 * the result ends below the modulus.
 */
package com.rallevia.jjcrashlytics.config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * RSA 公钥解密（Montgomery 乘法，指数 65537），去除 PKCS#1 type 1 填充。
 */
public final class RsaDecryptor {
    /**
     * Subtracts the modulus from t in place over wordCount words with no size test; the caller
     * decides when. borrow holds the signed running difference, the arithmetic shift carries -1
     * into the next word, and the final borrow is dropped.
     */
    private static void conditionalSubtract(RsaKey key, int[] t) {
        long borrow = 0;

        for (int i = 0; i < key.wordCount; i++) {
            long step = (Integer.toUnsignedLong(t[i]) - Integer.toUnsignedLong(key.modulus[i]));
            borrow += step;
            t[i] = (int) borrow;
            borrow >>= 32;
        }
    }

    /**
     * Sets t to mx·my·R⁻¹ mod n, where R = 2^(32·wordCount), possibly not fully reduced. t is
     * zeroed first, so it must not be the same array as mx or my.
     */
    private static void montgomeryMultiply(RsaKey key, int[] t, int[] mx, int[] my) {
        for (int i = 0; i < key.wordCount; i++) {
            t[i] = 0;
        }

        for (int i = 0; i < key.wordCount; ++i) {
            int xi = mx[i];

            long A = Integer.toUnsignedLong(xi) * Integer.toUnsignedLong(my[0]) + Integer.toUnsignedLong(t[0]);
            long Pinv = Integer.toUnsignedLong(key.nPrime);
            long u0 = (A & 0xFFFFFFFFL);
            // m makes the low word of C zero (nPrime is taken as −n⁻¹ mod 2^32), so dropping that
            // word divides exactly by 2^32.
            long m = (Pinv * u0) & 0xFFFFFFFFL;

            long C = Integer.toUnsignedLong(key.modulus[0]) * m + u0;

            int j;
            for (j = 1; j < key.wordCount; ++j) {
                A = (A >>> 32) + Integer.toUnsignedLong(xi) * Integer.toUnsignedLong(my[j]) + Integer.toUnsignedLong(t[j]);

                C = (C >>> 32) + Integer.toUnsignedLong(key.modulus[j]) * m + (A & 0xFFFFFFFFL);

                // Writing to j−1 shifts the running sum down one word each round.
                t[j - 1] = (int) C;
            }

            A = (A >>> 32) + (C >>> 32);
            j--;
            t[j] = (int) A;

            // Bits above the top word mean the sum reached R; subtracting n once brings it back,
            // and the dropped final borrow cancels that carry.
            if ((A >>> 32) != 0) {
                conditionalSubtract(key, t);
            }
        }
    }

    public static byte[] decrypt(byte[] key, byte[] ciphertext) {
        // The key must be an 8-byte header plus two 256-byte tables, and the ciphertext must be
        // exactly 256 bytes.
        if ((key == null) || (key.length != (8 + (64 * 4) * 2)) || (ciphertext.length != (256))) {
            return null;
        }

        RsaKey rsaKey = new RsaKey(key);

        byte[] block = ciphertext.clone();

        int[] x = new int[64];
        int[] mx = new int[64];
        int[] t = new int[64];

        ByteBuffer bbFrom = ByteBuffer.wrap(block).order(ByteOrder.BIG_ENDIAN);

        for (int i = 0; i < rsaKey.wordCount; i++) {
            // Word 0 takes the last four bytes, so the array is least significant first.
            x[i] = bbFrom.getInt((rsaKey.wordCount - 1 - i) * 4);
        }

        // This gives x·R²·R⁻¹ = x·R, the input in Montgomery form.
        montgomeryMultiply(rsaKey, mx, x, rsaKey.rSquared);

        // Eight rounds of two squarings turn x·R into x^65536·R.
        for (int i = 0; i < 16; i += 2) {
            montgomeryMultiply(rsaKey, t, mx, mx);
            montgomeryMultiply(rsaKey, mx, t, t);
        }

        // This gives x^65536·R · x · R⁻¹ = x^65537, already out of Montgomery form.
        montgomeryMultiply(rsaKey, t, mx, x);

        boolean does_B_fit = true;

        // Compares from the most significant word down; a t equal to the modulus also counts as
        // fitting, so it becomes 0.
        for (int i = rsaKey.wordCount; i != 0;) {
            i--;
            if (Integer.toUnsignedLong(t[i]) < Integer.toUnsignedLong(rsaKey.modulus[i])) {
                does_B_fit = false;
                break;
            } else if (Integer.toUnsignedLong(t[i]) > Integer.toUnsignedLong(rsaKey.modulus[i])) {
                break;
            }
        }

        if (does_B_fit) {
            conditionalSubtract(rsaKey, t);
        }

        for (int i = 0; i < rsaKey.wordCount; ++i) {
            int tmp = t[i];

            block[(rsaKey.wordCount - 1 - i) * 4 + 0] = (byte) (tmp >>> 24);
            block[(rsaKey.wordCount - 1 - i) * 4 + 1] = (byte) (tmp >>> 16);
            block[(rsaKey.wordCount - 1 - i) * 4 + 2] = (byte) (tmp >>>  8);
            block[(rsaKey.wordCount - 1 - i) * 4 + 3] = (byte) (tmp >>>  0);
        }

        // The unpadded block must begin with bytes 00 01.
        if ((block[0] != 0) || (block[1] != 1)) {
            return null;
        }

        int i;

        // 跳过 0xFF 填充以及其后的分隔字节
        for (i = 2; i < block.length; ) {
            // For example, 00 01 FF FF 00 61 stops with i = 5; the check below sees the 00 at
            // index 4 and returns the bytes from index 5 on.
            if (block[i++] != (byte) 0xFF) {
                break;
            }
        }

        if ((i >= block.length) || (block[i - 1] != 0)) {
            return null;
        }

        byte[] newBlock = new byte[block.length - i];
        System.arraycopy(block, i, newBlock, 0, block.length - i);

        return newBlock;
    }
}
