/*
 * Holds the key names for per-user values kept in the private SharedPreferences file "USER", plus
 * the same typed get, set and clear helpers as SPUrl. Both classes write to that one file, so
 * every key here must differ from SPUrl's keys. Clearing through either class also removes the
 * other's values. AddAnnouncement reads UNAME, PASSWORD, USER_ID and EMPLOYEEID from here to fill
 * its request fields.
 */
package com.db.nascorp.anandaacademy.BaseClasses;

import android.content.Context;

public class SPUser {

    /**
     * Keys are plain strings, so two constants holding the same string would read and write the
     * same entry.
     */
    public static final String URL_data = "url_data";


    /**
     * The string values, not the constant names, are what get stored. Changing a value leaves data
     * saved under the old string unreachable.
     */
    public static final String USERNAME = "aa";
    public static final String PASSWORD = "p";
    public static final String IMEI = "imei";
    public static final String USER_ID = "user_id";
    public static final String UNAME = "un";
    public static final String SCREEENT = "actf";
    public static final String EMPLOYEEID = "ei";
    public static final String ADMISIONO = "ad";
    public static final String SID = "si";
    public static final String PID = "pi";
    public static final String NUMBER = "n";
    public static final String EMAIL = "e";
    public static final String DESIGNATION = "dis";
    public static final String DEPARTMENT = "dep";
    public static final String ADDRESS = "a";
    public static final String FATHER = "f";
    public static final String MOTHER = "m";
    public static final String CLASS = "b";
    public static final String SECTION = "c";
    public static final String UTYPE = "utype";
    public static final String MENU = "me";
    public static final String IMAGE_URL = "img_aray";
    public static final String INDEX_URL = "ind_url";

    public static final String LIBTYPE = "lt";
    public static final String LIBRARYT = "lints";
    public static final String LIBS = "libs";
    public static final String END_DATE = "endate";
    public static final String START_DATE = "stdate";
    public static final String IMAGES = "img";
    public static final String MESSAGE = "messages";
    public static final String ANNOUNCEMENTS = "anns";
    public static final String COMMUNIC = "ctyhgf";
    public static final String CLASSTEACHER = "ct";

    /**
     * The field named Long does not clash with the type java.lang.Long. In setLongValue's
     * parameter list only a type can appear, so the name is read as the type there.
     */
    public static final String Lat = "lat";
    public static final String Long = "long";
    public static final String UserType = "userTyle";
    public static final String CLASSTeac = "cts";
    public static final String Techerselected = "selteacherarr";
    public static final String Techervalue = "selteacherarrval";
    public static final String ATENDID = "atid";
    public static final String NFCTYPE = "nfcmt";
    public static final String REMARKTYPE = "remt";
    public static final String ARRAY_NAMES = "array_names";
    public static final String SELFLEAVE = "selfleave";
    public static final String LeaveType = "ltype";
    public static final String LeaveDayType = "leavedaytype";
    public static final String NEW_COM_CLASS = "new_com_class";
    public static final String NEW_COM_SECTION = "new_com_section";
    public static final String GroupUserType = "groupUspe";
    public static final String All_Dept_List = "all_Dept_List";
    public static final String NotificationStatus = "not_status";
    public static final String Selectedarray = "selectedarr";
    public static final String Data  = "data";

    public SPUser() {

    }


    /**
     * A key stored under a different type makes getLong throw ClassCastException instead of
     * returning the default, so each key must always be used with one type.
     */
    public static long getLongValue(Context context, String key) {
        return context.getSharedPreferences("USER", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static void setLongValue(Context context, String key, Long value) {
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putLong(key, value.longValue()).commit();
    }

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences("USER", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * commit() writes to disk on the calling thread before returning, and its success flag is
     * dropped.
     */
    public static void setValue(Context context, String key, String value) {
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static int getIntValue(Context context, String key) {
        return context.getSharedPreferences("USER", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void setIntValue(Context context, String key, int value) {
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * A missing boolean reads as false, so an unset flag and one set to false look the same.
     */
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
     * Removes every entry in "USER", not just the keys declared here; SPUrl's host and school name
     * are removed too.
     */
    public static boolean clear(Context context) {
        return context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().clear().commit();
    }


}
