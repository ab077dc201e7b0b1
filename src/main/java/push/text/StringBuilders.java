/*
 * Builds a new StringBuilder that already holds the given initial text.
 */
package push.text;

public final class StringBuilders {

    public static StringBuilder createBuilder(String initial) {
        StringBuilder sb = new StringBuilder();
        sb.append(initial);
        return sb;
    }

}
