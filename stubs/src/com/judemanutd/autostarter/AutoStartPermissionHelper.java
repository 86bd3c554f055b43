// Stand-in for AutoStarter (com.github.judemanutd:autostarter, a device helper which can't be had here), written from the app's calls, with only the members the app uses.
package com.judemanutd.autostarter;

import android.content.Context;

/** Opens a maker's auto-start setting. This device has no such setting, so both answers are false. */
public class AutoStartPermissionHelper {
    private static final AutoStartPermissionHelper INSTANCE = new AutoStartPermissionHelper();

    public static AutoStartPermissionHelper getInstance() { return INSTANCE; }

    /** False: no auto-start setting exists on this device. */
    public boolean isAutoStartPermissionAvailable(Context context) { return false; }

    /** False: there is no auto-start setting to open; nothing is started. */
    public boolean getAutoStartPermission(Context context) { return false; }
}
