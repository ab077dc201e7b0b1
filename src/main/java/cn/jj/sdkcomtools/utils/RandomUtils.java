/*
 * Builds random strings of ASCII letters from one shared SecureRandom.
 */
package cn.jj.sdkcomtools.utils;

import java.security.SecureRandom;

public class RandomUtils {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom random = new SecureRandom();

    /**
     * 生成指定长度的随机字母串
     */
    public static String getRandomLetters(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is picked uniformly from the 52 letters; length 0 gives "", and a
            // negative length makes the StringBuilder constructor throw.
            sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }
}
