/*
 * Static helpers that read and write typed values in the private SharedPreferences file "USER".
 * Values are keyed by the constants here or by any string a caller passes. Each setter commits
 * synchronously and ignores the boolean result. SPUser uses the same file, so keys from both
 * classes share one namespace, and clear() here also wipes everything SPUser stored.
 */
package com.db.nascorp.anandaacademy.BaseClasses;

import android.content.Context;

public class SPUrl {

   public static final String Base_url = "burl";
    public static final String SchoolName = "schoolname";

    public SPUrl() {
    }

    /**
     * A missing key gives 0 for long and int, "" for strings, false for booleans and 0.0 for
     * floats.
     */
    public static long getLongValue(Context context, String key) {
        return context.getSharedPreferences("USER", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    /**
     * The Long is unboxed, so a null value throws NullPointerException before anything is written.
     */
    public static void setLongValue(Context context, String key, Long value) {
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putLong(key, value.longValue()).commit();
    }

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences("USER", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setValue(Context context, String key, String value) {
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static int getIntValue(Context context, String key) {
        return context.getSharedPreferences("USER", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void setIntValue(Context context, String key, int value) {
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static boolean getBooleanValue(Context context, String key) {
        return context.getSharedPreferences("USER", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static float getFloatValue(Context context, String key) {
        return context.getSharedPreferences("USER", Context.MODE_PRIVATE).getFloat(key, 0.0F);
    }

    public static void setFloatValue(Context context, String key, float value) {
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putFloat(key, value).commit();
    }

    /**
     * Returns commit's result, which is true when the emptied file was written.
     */
    public static boolean clear(Context context) {
        return context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().clear().commit();
    }


}
