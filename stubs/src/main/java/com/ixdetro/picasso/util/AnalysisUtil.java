/*
 * Stand-in for the analysis service: each event goes to the log instead of being sent.
 */
package com.ixdetro.picasso.util;

import com.ixdetro.util.LogUtil;

public class AnalysisUtil {

    public static void event(String event, String module, String url, String id) {
        LogUtil.i("AnalysisUtil", event + " module=" + module + " url=" + url + " id=" + id);
    }
}
