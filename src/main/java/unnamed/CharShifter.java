/*
 * Shifts each character's code right by n bits, so 'A' (65) with n=1 becomes 32.
 */
package unnamed;

public class CharShifter {
    public static String shiftChars(String input, int n) {
        StringBuilder result = new StringBuilder();
        for (char c : input.toCharArray()) {
            result.append((char) (c >> n));
        }
        return result.toString();
    }
}
