/*
 * A process-wide map from package name to APK path. ConcurrentHashMap lets callers on different
 * threads record and read paths without extra locking.
 */
package com.ixdetro.picasso.model.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers which local APK file belongs to which package, in memory.
 */
public class LocalAPKManager {

    private static final Map<String, String> apkPaths = new ConcurrentHashMap<>();

    public static void put(String pkgName, String apkPath) {
        // ConcurrentHashMap rejects null keys and values, so nulls are dropped here instead of
        // throwing. A later put for the same package replaces the earlier path.
        if (pkgName == null || apkPath == null) {
            return;
        }
        apkPaths.put(pkgName, apkPath);
    }

    /**
     * The APK file recorded for the package, or null.
     */
    public static String get(String pkgName) {
        return apkPaths.get(pkgName);
    }
}
