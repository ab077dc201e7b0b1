/*
 * Computes MD5 of a string or byte array and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package cn.jj.sdkcomtools.utils;

import java.security.MessageDigest;

public class MD5Utils {
    private final static char[] DIGITS_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * A null string gives null; text is encoded with the platform default charset, so non-ASCII
     * input can hash differently under another default.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(text.getBytes());
            return new String(encodeHex(digest.digest()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String md5(byte[] data) {
        try {
            return new String(encodeHex(MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static char[] encodeHex(byte[] data) {
        final int l = data.length;
        final char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            // Masking first stops sign extension: byte 0xAB is -85, 0xF0 & -85 gives 0xA0, shifted
            // to 10, so the pair is a then b.
            out[j++] = DIGITS_LOWER[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS_LOWER[0x0F & data[i]];
        }
        return out;
    }

}
