/*
 * Stand-in for the ad online-config service. It does not fetch anything: it answers with the
 * values kept in the local SharedPreferences file PREFS_NAME, where the service's answers would
 * be kept.
 */
package com.ixdetro.ad.onlineconfig;

import android.content.Context;

public class IxdetroOnlineConfig {

    public static final String PREFS_NAME = "ixdetro_online_config";

    public enum PosType {
        ListRaw
    }

    /**
     * The value kept for key, or null.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
