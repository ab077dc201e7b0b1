package app.common;

import android.graphics.Color;

/**
 * Colour strings such as "#AARRGGBB" to colour ints.
 */
public abstract class ColorParser {
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
