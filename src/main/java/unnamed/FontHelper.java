/*
 * Holds one process-wide asset font path and lazily creates a single shared Typeface from it,
 * which applyFont sets on TextViews. setFontPath enables the feature only for a non-empty path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 设置字体：从 assets 中加载指定字体并应用到 TextView
 * */
public class FontHelper {
    public static Typeface typeface;
    public static String fontPath = "";
    public static boolean enabled;

    public static void setFontPath(String path) {
        fontPath = path;
        enabled = !TextUtils.isEmpty(fontPath);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getFontPath() {
        return fontPath;
    }

    public static void applyFont(Context context, TextView textView) {
        if (!enabled) return;
        if (textView == null) return;
        // Once a Typeface loads it is kept, and setFontPath never clears it, so a later path
        // change keeps the first font. A failed load leaves it null and is retried on the next
        // call.
        if (typeface == null) {
            if (context == null) return;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
