/*
 * Stand-in for the agent library that hands items to the separate live-wallpaper app on the
 * phone. It does the work through PackageManager and Intents; the live app's package, the version
 * that takes transfers, its deep links and its download page are this stand-in's own constants.
 */
package com.ixdetro.transferliveapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class TLAgent {

    public static final String LIVE_PACKAGE = "com.ixdetro.live";
    /** The first version of the live app that takes transfers. */
    public static final int SUPPORT_VERSION_CODE = 100;
    private static final String SCHEME = "ixdetrolive://";
    public static final String DOWNLOAD_URL = "https://live.example.com/download";

    public static boolean liveIsInstalled(Context context) {
        return getLivePackageInfo(context) != null;
    }

    public static boolean liveIsSupport(Context context) {
        PackageInfo info = getLivePackageInfo(context);
        return info != null && info.versionCode >= SUPPORT_VERSION_CODE;
    }

    public static String getDetailScheme(String id) {
        return SCHEME + "detail?id=" + Uri.encode(id);
    }

    public static void launchLiveDetailActivity(Context context, String id) {
        view(context, getDetailScheme(id));
    }

    public static void launchLivePreActivity(Context context, String id) {
        view(context, SCHEME + "livepreview?id=" + Uri.encode(id));
    }

    public static void launchSlPreActivity(Context context, String id) {
        view(context, SCHEME + "slpreview?id=" + Uri.encode(id));
    }

    public static void launchLiveApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(LIVE_PACKAGE);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the live app's download page; a scheme is passed on so the live app can open the item
     * once it is installed.
     */
    public static void downloadLiveWallpaperHttp(Context context, String scheme) {
        String url = DOWNLOAD_URL;
        if (scheme != null) {
            url += "?scheme=" + Uri.encode(scheme);
        }
        view(context, url);
    }

    private static void view(Context context, String uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    private static PackageInfo getLivePackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(LIVE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
