/*
 * Stand-in for the analytics service: each event goes to the log instead of being sent.
 */
package com.ixdetro.picasso.util;

import android.content.Context;

import com.ixdetro.util.LogUtil;

public class UmengAnaUtil {

    public static void anaTransferLiveOp(Context context, String op) {
        LogUtil.i("UmengAnaUtil", "transfer_live_op " + op);
    }
}
