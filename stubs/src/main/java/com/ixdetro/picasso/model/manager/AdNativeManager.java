/*
 * Stand-in for the native ad network: it loads no ads and hands out one placeholder ad object.
 */
package com.ixdetro.picasso.model.manager;

import android.content.Context;

import com.ixdetro.ad.onlineconfig.IxdetroOnlineConfig;

public class AdNativeManager {

    private static final Object placeholderAd = new Object();

    /**
     * The ad to show at the position; never null.
     */
    public static Object getAd(Context context, IxdetroOnlineConfig.PosType posType) {
        return placeholderAd;
    }
}
