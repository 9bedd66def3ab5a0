package com.xm.quarotix.library_base;

import android.content.Context;

/** Resource ids by name, in the running app's package (the Application calls init). */
public class QuarotixAQUniR {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return id(context, name, "string");
    }

    public static int getLayoutId(String name) {
        return id(appContext, name, "layout");
    }

    public static int getViewID(String name) {
        return id(appContext, name, "id");
    }

    public static int getDrawableId(String name) {
        return id(appContext, name, "drawable");
    }
}
