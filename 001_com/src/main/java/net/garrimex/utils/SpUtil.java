package net.garrimex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.garrimex.init.GarriMexSupport;

public final class SpUtil {
    private static final SpUtil INSTANCE = new SpUtil();

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return GarriMexSupport.getContext().getSharedPreferences("garrimex", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
