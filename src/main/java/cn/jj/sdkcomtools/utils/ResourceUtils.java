/*
 * Looks up resource ids by type and name in the calling app's own package, so code can find
 * resources without compile-time R references. Typed helpers all go through getResource, which
 * yields 0 when nothing matches. The styleable lookups read the generated R$styleable class by
 * reflection under the context's package name.
 */
package cn.jj.sdkcomtools.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 通用Resource工具
 */

public class ResourceUtils {
    /**
     * Resources.getIdentifier returns 0 when no resource of that type and name exists, and any
     * exception also leaves 0.
     */
    public static int getResource(Context context, String type, String resName) {
        int value = 0;
        try {
            value = context.getResources().getIdentifier(
                    resName, type, context.getPackageName());
        } catch (Exception ex) {

        }

        return value;
    }

    public static int getDimen(Context context, String resName) {
        return getResource(context, "dimen", resName);
    }

    public static int getDrawable(Context context, String resName) {
        return getResource(context, "drawable", resName);
    }

    public static int getId(Context context, String resName) {
        return getResource(context, "id", resName);
    }

    public static int getLayout(Context context, String resName) {
        return getResource(context, "layout", resName);
    }

    public static int getString(Context context, String resName) {
        return getResource(context, "string", resName);
    }

    public static int getRaw(Context context, String resName) {
        return getResource(context, "raw", resName);
    }

    public static int getStyle(Context context, String resName) {
        return getResource(context, "style", resName);
    }

    /**
     * Reads the static int field named name, which is an index into a styleable attribute array;
     * any failure, such as a missing class or field, gives 0.
     */
    public static int getStyleableAttr(Context context, String name) {
        try {
            // The class name is built from the runtime package name, so the lookup only succeeds
            // if the generated R class sits under that same name.
            Class<?> cls = Class.forName(context.getPackageName() + ".R$styleable");
            Field field = cls.getField(name);
            return (int) field.get(null);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Returns the int[] styleable array with this exact field name, for use with
     * obtainStyledAttributes, or null when there is none or reflection fails.
     */
    public static int[] getStyleableValues(Context context, String name) {
        try {
            Class<?> cls = Class.forName(context.getPackageName() + ".R$styleable");
            Field[] fields = cls.getFields();
            for (Field field : fields) {
                if (field.getName().equals(name)) {
                    return (int[]) field.get(null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
