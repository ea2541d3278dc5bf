/*
 * Fixed folder paths under a picasso directory at the root of external storage. ROOT is resolved
 * once, when Dir is first loaded, and every other path is built on it.
 */
package com.ixdetro.picasso;

import android.os.Environment;

import java.io.File;

public class Const {

    public static class Dir {
        private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "picasso";
        public static final String LOCAL_APK = ROOT + File.separator + "apk";
        public static final String LOCAL_SCORE_APK = ROOT + File.separator + "score_apk";
        public static final String LOCAL_SL = ROOT + File.separator + "sl";
    }
}
