package com.gs.android.base.utils;

import android.content.Context;

/** Finds the SDK's resources by name in the app's own package; 0 when there is none. */
public class ResourceUtil {

    public static int getStringId(Context context, String name) {
        return identifier(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return identifier(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return identifier(context, name, "drawable");
    }

    /** Throws Resources.NotFoundException when the app has no such string. */
    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }

    private static int identifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
