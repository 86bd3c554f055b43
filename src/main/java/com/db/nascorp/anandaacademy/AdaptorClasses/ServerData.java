package com.db.nascorp.anandaacademy.AdaptorClasses;

/**
 * This is class which hold all the data which specific to the school.
 */

public class ServerData {

    /**
     * Used as the folder name both under the external storage root and as the app-private getDir
     * name.
     */
    public static String SchoolNameDir = "SchoolApp";/*name of the folder where all the downloaded files are stored*/

    //change school and app id
    public static String SCHOOL_APP_ID = "demo";

    public static boolean log_flag = true;      //app to print logs or not
    public static String app_version = "1.3";
    //Server
    public static String serverUrl = "https://demo.school-portal.example";
    public static String serverUrl1 = "https://demo.school-portal.example";
    public static String AC_YEAR_ID = "1";
    public static String APP_NAME = "SchoolApp";

    public static String GettingData = "Getting Data ...";
    //update to playstore
    public static String PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=";


    public static String SCHOOL_URL = "https://www.google.co.in/";
    public static String SCHOOL_URL_ABOUT_US = "https://www.google.co.in/";
    /**
     * Coordinates are kept as strings, not numbers.
     */
    public static String LAT = "28.6580738", LNG = "77.3197269";
    public static String COMP_URL = "https://www.google.co.in/", FACEBOOK_SCHOOL_URL = "https://www.facebook.com/";
}
