/*
 * Parses the online config's comma-separated row list for one key into batch-local rows. Each item
 * is trimmed, items that are not integers are logged and skipped, and the result keeps the
 * config's order and any duplicates.
 */
package com.ixdetro.picasso.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixdetro.ad.onlineconfig.IxdetroOnlineConfig;
import com.ixdetro.util.LogUtil;

import java.util.ArrayList;

public class AdUtil {

    private static final String tag = AdUtil.class.getSimpleName();

    /**
     * The online config gives the ad rows for key as comma-separated absolute row numbers. Returns
     * those in [start, end) as rows inside this batch (row - start); empty, never null, when none.
     */
    public static ArrayList<Integer> getGdtSplitRows(Context context, String key, int start, int end) {
        ArrayList<Integer> rows = new ArrayList<>();
        String config = IxdetroOnlineConfig.getString(context, key);
        if (TextUtils.isEmpty(config)) {
            return rows;
        }
        for (String item : config.split(",")) {
            try {
                int row = Integer.parseInt(item.trim());
                // Example: config "9, 11,13,14" with start 10 and end 14 gives [1, 3]. Row 9 is
                // below start, and row 14 equals end, so both are dropped.
                if (row >= start && row < end) {
                    rows.add(row - start);
                }
            } catch (NumberFormatException e) {
                LogUtil.i(tag, "bad row " + item + " for key " + key);
            }
        }
        return rows;
    }
}
