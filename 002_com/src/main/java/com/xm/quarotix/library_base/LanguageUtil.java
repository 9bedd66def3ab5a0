package com.xm.quarotix.library_base;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtil {
    /** Applies the locale to the app's resources and returns them (null if the app is not found). */
    public static Resources getApplicationResource(PackageManager pm, String pkgName, Locale locale) {
        try {
            Resources resources = pm.getResourcesForApplication(pkgName);
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
            return resources;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
