/*
 * Reads and writes the boolean flag sl_locker_enabled in default SharedPreferences through
 * PrefUtil. It reads false until it is first set.
 */
package com.ixdetro.picasso.view.screenlocker;

import android.content.Context;

import com.ixdetro.util.PrefUtil;

public class SlPrefs {

    private static final String KEY_LOCKER_ENABLED = "sl_locker_enabled";

    public static boolean isLockerEnabled(Context context) {
        return PrefUtil.getBoolean(context, KEY_LOCKER_ENABLED, false);
    }

    public static void setLockerEnabled(Context context, boolean enabled) {
        PrefUtil.putBoolean(context, KEY_LOCKER_ENABLED, enabled);
    }
}
