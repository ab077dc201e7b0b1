package unnamed;

/**
 * Text read from a params file: a leading UTF-8 byte order mark is dropped.
 */
public class CharsetUtils {

    public static String transform(String text) {
        if (text != null && text.startsWith("\uFEFF")) {
            return text.substring(1);
        }
        return text;
    }
}
