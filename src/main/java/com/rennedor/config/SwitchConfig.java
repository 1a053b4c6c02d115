package com.rennedor.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, one read/write pair each.
 */
public class SwitchConfig {
    private static final String NAME = "SwitchConfig";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * True once the location permission has been asked for.
     */
    public static boolean readGetPermissions(Context context) {
        return getSp(context).getBoolean("GetPermissions", false);
    }

    public static void writeGetPermissions(Context context, boolean value) {
        getSp(context).edit().putBoolean("GetPermissions", value).commit();
    }

    /**
     * True until the first guide has been shown.
     */
    public static boolean readHomeFirst(Context context) {
        return getSp(context).getBoolean("HomeFirst", true);
    }

    public static void writeHomeFirst(Context context, boolean value) {
        getSp(context).edit().putBoolean("HomeFirst", value).commit();
    }

    /**
     * True until the first tap on Start while not connected.
     */
    public static boolean readHomeFirst1(Context context) {
        return getSp(context).getBoolean("HomeFirst1", true);
    }

    public static void writeHomeFirst1(Context context, boolean value) {
        getSp(context).edit().putBoolean("HomeFirst1", value).commit();
    }

    /**
     * Name of the last connected device; empty when none is stored.
     */
    public static String readWifiName(Context context) {
        return getSp(context).getString("WifiNmae", "");
    }

    public static void writeWifiName(Context context, String value) {
        getSp(context).edit().putString("WifiNmae", value).commit();
    }

    /**
     * How many times a device has been connected.
     */
    public static int readUsageCount(Context context) {
        return getSp(context).getInt("SSid", 0);
    }

    public static void writeUsageCount(Context context, int value) {
        getSp(context).edit().putInt("SSid", value).commit();
    }
}
