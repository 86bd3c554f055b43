/*
 * Small string helpers for building form-style post bodies.
 */
package com.db.nascorp.anandaacademy.utility;

public class ServiceUtility {

    /**
     * Returns the value, or "" for null.
     */
    public static String chkNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Returns "key=value&", one parameter of a post string.
     */
    public static String addToPostParams(String key, String value) {
        // Neither part is URL-encoded, and every pair ends in '&', so joined pairs leave a
        // trailing '&'. For example, ("a", "1") gives "a=1&", while a null value gives "a=null&"
        // unless it first goes through chkNull.
        return key + "=" + value + "&";
    }
}
