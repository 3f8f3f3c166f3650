/*
 * Turns resource names into ids with Resources.getIdentifier against the context's own package,
 * with one helper per resource type. getViewId is the same lookup as getId.
 */
package com.lenovo.lsf.pay.util;

import android.content.Context;

/**
 * Looks the pay screens' resources up by name in the host app's package; 0 when a name is absent.
 */
public class ResourceUtil {

    public static int getIdentifier(Context context, String type, String name) {
        // getIdentifier takes name, then type, then package, and returns 0 for a missing name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, "layout", name);
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, "string", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, "drawable", name);
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, "color", name);
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, "id", name);
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name);
    }

    public static String getString(Context context, String name) {
        // A missing string name gives id 0, and Context.getString then throws
        // Resources.NotFoundException.
        return context.getString(getStringId(context, name));
    }
}
