/*
 * Gathers the string constants that name stored preference entries, so every user of a key shares
 * one spelling and a mistyped literal cannot silently read or write a different entry.
 */
package com.db.nascorp.anandaacademy.framework.preference;

public interface  IPrefrenceHelperKeys {

    /**
     * The value of most constants here is the constant's own name, so the stored key can be read
     * straight from the declaration.
     */
    public static final String PREFS_ONBOARDING_OFFICESUITE = "PREFS_ONBOARDING_OFFICESUITE";
    public static final String PREFS_ONBOARDING_STARTUP = "PREFS_ONBOARDING_STARTUP";
    public static final String PREFS_FILE_NAME = "Windstream_prefrence_file";
    public static final String PREF_NAME = "Welcome" ;
//>>>>>>>>>>>>>>>>>LogIn<<<<<<<<<<<<<<<<<<<<<<<<<
public static final String LOGIN_TOKEN_TYPE = "LOGIN_TOKEN_TYPE" ;
/**
 * The access token, its expiry and the refresh token each get their own key, so one can be read or
 * replaced without the others.
 */
public static final String LOGIN_ACCESS_TOKEN = "LOGIN_ACCESS_TOKEN" ;
public static final String LOGIN_EXPIRE_IN = "LOGIN_EXPIRE_IN" ;
public static final String LOGIN_REFRESH_TOKEN = "LOGIN_REFRESH_TOKEN" ;
public static final String PREFS_APP_ID = "PREFS_APP_ID";
 public static final String PREFS_PRIMARY_USER_NAME = "PREFS_PRIMARY_USER_NAME" ;
    public static final String PREFS_SOFTPHONE_ENABLE = "PREFS_SOFTPHONE_ENABLE";
    public static final String PREFS_VOICEMAIL_USER_SETTING = "PREFS_VOICEMAIL_USER_SETTING";
    public static final String PREFS_SOFTPHONE_USER = "PREFS_SOFTPHONE_USER";
    public static final String PREFS_SOFTPHONE_PASSWORD = "PREFS_SOFTPHONE_PASSWORD";
    public static final String PREFS_PRIMARY_USER_EXT = "PREFS_PRIMARY_USER_EXT";
    public static final String PREFS_PRIMARY_DEVICE_LIST = "PREFS_PRIMARY_DEVICE_LIST";
    public static final String PREFS_USER_EXTENSION_LIST = "PREFS_USER_EXTENSION_LIST";
    public static final String PREFS_BILLING_SUMMARY_ACCOUNT = "PREFS_BILLING_SUMMARY_ACCOUNT" ;
    public static final String PREFS_ADVOCATE_PROFILE_URI = "PREFS_ADVOCATE_PROFILE_URI" ;
    public static final String PREFS_USER_PROFILE_URI = "PREFS_USER_PROFILE_URI" ;
    public static final String PREFS_TODAY_DATE = "PREFS_TODAY_DATE" ;
    public static final String PREFS_OFFICE_SUITE_USER = "PREFS_OFFICE_SUITE_USER" ;
    public static final String  PREFS_ACCOUNT_TYPE  = "PREFS_ACCOUNT_TYPE" ;

    /**
     * Unlike most keys above, this stored key text differs from its constant name, so lookups by
     * raw string need this exact spelling.
     */
    public static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
}
