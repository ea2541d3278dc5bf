/*
 * Switches the current locker. It stores the folder path under sl_current_path in
 * KeyValueDbAdapter, then sets the enabled flag through SlPrefs.
 */
package com.ixdetro.picasso.util.screenlocker;

import android.content.Context;

import com.ixdetro.picasso.Const;
import com.ixdetro.picasso.model.database.KeyValueDbAdapter;
import com.ixdetro.picasso.view.screenlocker.SlPrefs;

import java.io.File;

public class SlUtil {

    /**
     * Makes the locker in Const.Dir.LOCAL_SL/id the current one and turns the locker on.
     */
    public static void applyDynamic(Context context, String id) {
        // This replaces any earlier path, because the key is unique. Whether the folder exists is
        // not checked here.
        KeyValueDbAdapter.getInstance().putString(context, "sl_current_path",
                Const.Dir.LOCAL_SL + File.separator + id);
        SlPrefs.setLockerEnabled(context, true);
    }
}
