/*
 * Static helpers for an Android app: a blank-string test, splitting of delimited strings, free
 * storage in kilobytes, device build fields, the app's version name, a reflection lookup from a
 * view's id to a field name, and a network check. No state is shared, so each method reads only
 * its arguments or platform state and can be called in any order.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import java.lang.reflect.Field;

public class UtilityClass {


    /**
     * Whitespace-only input counts as empty, so "  " trims to length 0 and gives true.
     */
    public static boolean isStringNullorEmpty(String arg_val) {
        if (arg_val == null)
            return true;
        if (arg_val.trim().length() > 0)
            return false;
        else
            return true;
    }


    public static Long checkinternalMeomorySpace() {

        // Free space is available blocks times block size, divided by 1024 to give kilobytes. For
        // example, 1000 blocks of 4096 bytes gives 4000.
        StatFs internal_storage_stats = new StatFs(Environment.getDataDirectory()
                .getPath());

        long avbl_blocks = internal_storage_stats.getAvailableBlocks();

        long block_size = internal_storage_stats.getBlockSize();

        long free_space = block_size * avbl_blocks / 1024;
        return free_space;
    }

    public static Long checkExternalMeomorySpace() {


        // Same kilobyte calculation as the internal check, applied to the external storage
        // directory.
        StatFs external_storage_stats = new StatFs(Environment
                .getExternalStorageDirectory().getPath());

        long avbl_blocks = external_storage_stats.getAvailableBlocks();
        long block_size = external_storage_stats.getBlockSize();
        long free_space = block_size * avbl_blocks / 1024;

        return free_space;
    }

    public static String extractDeviceManufacturerName() {
        return Build.MANUFACTURER.toString();
    }

    public static String extractOSVersionNo() {
        return Build.VERSION.RELEASE;
    }

    public static String extractDevicemodelName() {

        return Build.MODEL;
    }

    public static String extractMobileID() {

        return Build.ID;
    }

    public static String extractDeviceBrandlName() {

        return Build.BRAND;
    }

    public static String extractPackageName(Context context) throws PackageManager.NameNotFoundException {
        // Looks up the app's own package with flags 0, so no extra package data is requested, and
        // returns its version name.
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return packageInfo.versionName;
    }

    // Get the name of the field in the given class whose value is the view's id
    public static String getIDName(View v, Class<?> clz) throws Exception {
        Integer id = v.getId();
        // getFields yields only public fields, including inherited ones, and get(null) reads them
        // as static values. The first Integer field equal to the view's id wins, and "" is
        // returned when none matches.
        Field[] fields = clz.getFields();
        for (int i = 0; i < fields.length; i++) {
            Object resourceObj = fields[i].get(null);
            if (resourceObj == null)
                continue;
            if (resourceObj instanceof Integer) {
                int resourceInt = (Integer) resourceObj;
                if (resourceInt == id) {
                    return fields[i].getName();
                }
            }

        }

        return "";
    }

    public static String Download(final String ImageUrl, final Context context) {
        throw new UnsupportedOperationException();
    }

    public static String splitString(String s) {
        // Returns the part after the first "/", so "a/b/c" gives "b". Input that is null, "" or
        // "***" gives "***".
        if (s != null && !s.equals("") && !s.equals("***")) {
            String[] splitedString = s.split("/");
            return splitedString[1];
        } else {
            s = "***";
            return s;
        }

    }

    public static String SplitMyString(String s) {
        // Returns the text before the first "-", so "a-b-c" gives "a". Input with no "-" comes
        // back whole, and null, "" or "***" gives "".
        if (s != null && !s.equals("") && !s.equals("***")) {
            String[] splitedString = s.split("-");
            return splitedString[0];
        } else {
            s = "";
            return s;
        }

    }

    // Returns the third "-"-separated part of the string
    public static String SplitString(String s) {
        if (s != null && !s.equals("") && !s.equals("***")) {
            // Indexes the split result directly, so "a-b-c" gives "c".
            String[] splitedString = s.split("-");
            return splitedString[2];
        } else {
            s = "";
            return s;
        }

    }

    public static boolean _f_chk_internet_conn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports true only when an active network exists and is both available and connected.
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }


    // Play Services availability is not checked; always reports available
    public static boolean checkPlayServices(Context context) {
        return true;

    }

}
