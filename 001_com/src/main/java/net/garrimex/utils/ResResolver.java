package net.garrimex.utils;

import android.content.Context;

import net.garrimex.init.GarriMexSupport;

/** Looks the help centre's resources up by name in the host app's package. */
public final class ResResolver {

    private ResResolver() {}

    private static int id(String name, String type) {
        Context context = GarriMexSupport.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return id(name, "layout");
    }

    public static int getViewId(String name) {
        return id(name, "id");
    }

    public static int getDrawableId(String name) {
        return id(name, "drawable");
    }

    public static String getString(String name) {
        int id = id(name, "string");
        return id == 0 ? "" : GarriMexSupport.getContext().getString(id);
    }
}
