package com.xm.quarotix.library_base;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/** Device facts for the game (the Application calls PlatformInstance first). */
public class PlatformInfo {
    private static PlatformInfo instance;
    private static Context context;

    public static PlatformInfo PlatformInstance(Context ctx) {
        context = ctx.getApplicationContext();
        if (instance == null) {
            instance = new PlatformInfo();
        }
        return instance;
    }

    public static String getDevice() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** "WIFI", "2G", "3G", "4G", "5G", another network's type name, or "NONE". */
    public static String getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return info.getTypeName();
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "3G";
        }
    }

    /** e.g. "zh-CN", "en-US". */
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    public static void setPasteboard(String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getPasteboard() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    /** The first CPU's highest frequency in kHz, or -1. */
    public static int getCPUMaxFreqKHz() {
        String line = firstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", null);
        try {
            return line == null ? -1 : Integer.parseInt(line.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getCpuName() {
        String line = firstLine("/proc/cpuinfo", "Hardware");
        if (line == null) {
            line = firstLine("/proc/cpuinfo", "model name");
        }
        return line == null ? Build.HARDWARE : line.substring(line.indexOf(':') + 1).trim();
    }

    public static String getSDTotalSize(Context ctx) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return Formatter.formatFileSize(ctx, stat.getTotalBytes());
    }

    public static String getSDAvailableSize(Context ctx) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return Formatter.formatFileSize(ctx, stat.getAvailableBytes());
    }

    public static String getMemTotal() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return Formatter.formatFileSize(context, info.totalMem);
    }

    public static String getAndroidID() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The file's first line, or with a prefix its first line starting so; null if none. */
    private static String firstLine(String path, String prefix) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (prefix == null || line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
