/*
 * Context helpers. One reads an APK file's package name through PackageManager; the other compares
 * a locker folder's engine_version file with the constant ENGINE_VERSION.
 */
package com.ixdetro.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class CtxUtil {

    private static final String tag = CtxUtil.class.getSimpleName();

    /**
     * The highest screen-locker engine version this code can run.
     */
    private static final int ENGINE_VERSION = 1;

    /**
     * The package name read from the APK file, or null when it can't be read.
     */
    public static String getLocalApkPackageName(Context context, String apkPath) {
        // getPackageArchiveInfo parses the archive file without installing it, and returns null
        // when the file is not a readable package.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }

    /**
     * True when the locker folder holds a file engine_version whose number is above
     * ENGINE_VERSION; false without that file.
     */
    public static boolean checkEngineNeedUpdate(Context context, String dir) {
        File file = new File(dir, "engine_version");
        if (!file.exists()) {
            return false;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            // Examples: "2\n" gives 2 > 1, so true; "1" gives false; an empty file makes readLine
            // return null, so false; "x" throws NumberFormatException, which the catch below turns
            // into false.
            return line != null && Integer.parseInt(line.trim()) > ENGINE_VERSION;
        } catch (Exception e) {
            LogUtil.i(tag, "checkEngineNeedUpdate can't read " + file + ": " + e);
            return false;
        }
    }
}
