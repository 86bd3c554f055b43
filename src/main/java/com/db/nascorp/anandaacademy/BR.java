/*
 * Holds the single data-binding id _all, set to 0.
 */
package com.db.nascorp.anandaacademy;

public class BR {
    public static final int _all = 0;
}
