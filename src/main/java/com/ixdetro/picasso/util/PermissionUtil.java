/*
 * Wraps Android runtime permission checks for storage, camera, and a bundle of phone, location and
 * camera permissions, plus a dialog that sends the user to this app's system settings page. Each
 * check method returns true only when the permission is already granted. Otherwise it starts an
 * asynchronous request with code 11 and returns false, so the outcome reaches the calling
 * Activity's onRequestPermissionsResult, not the return value. Every request casts the Context to
 * Activity, so a non-Activity context throws ClassCastException once a permission is missing.
 */
package com.ixdetro.picasso.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ixdetro.picasso.dialog.CustomAlertDialog;
import com.ixdetro.util.LogUtil;
import com.androidesk.R;

public class PermissionUtil {

    private static final String tag = PermissionUtil.class.getSimpleName();


    /**
     * Behaves like requestWriteExternalStorage: true if WRITE_EXTERNAL_STORAGE is granted,
     * otherwise it requests it and returns false. The rationale check only selects which log line
     * is written, and both branches issue the same request.
     */
    public static boolean hasPermission(Context context) {
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean ret = true;
        if (permission == PackageManager.PERMISSION_GRANTED) {
            LogUtil.i(tag, "granted user write storage permission");
            ret = true;
        } else {
            LogUtil.i(tag, "denied  user write storage permission");
            // You can directly ask for the permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                LogUtil.i(tag, "shouldShowRequestPermissionRationale");
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        11);
            } else {
                LogUtil.i(tag, "showPermissionDialog");
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        11);
            }
            ret = false;
        }
        return ret;
    }

    /**
     * A false return means a system request has only been started; the real grant or denial
     * arrives later in the result callback, so callers cannot act on it from this return value.
     */
    public static boolean requestWriteExternalStorage(final Context context) {
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean ret = true;
        if (permission == PackageManager.PERMISSION_GRANTED) {
            LogUtil.i(tag, "granted user write storage permission");
            ret = true;
        } else {
            LogUtil.i(tag, "denied  user write storage permission");
            // You can directly ask for the permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                LogUtil.i(tag, "shouldShowRequestPermissionRationale");
                // Request code 11 is shared by every method here, so the result callback can tell
                // these requests apart only by the permissions array it receives.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        11);
            } else {
                LogUtil.i(tag, "showPermissionDialog");
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        11);
            }
            ret = false;
        }
        return ret;
    }


    /**
     * Same pattern for READ_EXTERNAL_STORAGE: true only if it is already granted, otherwise a
     * request with code 11 and false.
     */
    public static boolean requestReadExternalStorage(Context context) {
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean ret = true;
        if (permission == PackageManager.PERMISSION_GRANTED) {
            LogUtil.i(tag, "granted user write storage permission");
            ret = true;
        } else {
            LogUtil.i(tag, "denied  user write storage permission");
            // You can directly ask for the permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                LogUtil.i(tag, "shouldShowRequestPermissionRationale");
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        11);
            } else {
                LogUtil.i(tag, "showPermissionDialog");
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        11);
            }
            ret = false;
        }
        return ret;
    }

    /**
     * Same pattern for CAMERA, returning true only when it is already granted.
     */
    public static boolean requestCamera(Context context) {
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA);
        boolean ret = true;
        if (permission == PackageManager.PERMISSION_GRANTED) {
            LogUtil.i(tag, "granted user write storage permission");
            ret = true;
        } else {
            LogUtil.i(tag, "denied  user write storage permission");
            // You can directly ask for the permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    Manifest.permission.CAMERA)) {
                LogUtil.i(tag, "shouldShowRequestPermissionRationale");
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.CAMERA},
                        11);
            } else {
                LogUtil.i(tag, "showPermissionDialog");
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.CAMERA},
                        11);
            }
            ret = false;
        }
        return ret;
    }


    /**
     * Checks only WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE but requests five permissions when
     * either is missing. For example, with storage granted and phone state denied, all five are
     * requested and false is returned; the location and camera states never affect the result.
     */
    public static boolean checkAllPermisssion(Context context) {
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission_phone = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        boolean ret = true;
        if (permission == PackageManager.PERMISSION_GRANTED
                && permission_phone == PackageManager.PERMISSION_GRANTED) {
            LogUtil.i(tag, "granted user write storage permission");
            ret = true;
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CAMERA
                    },
                    11);
            ret = false;
        }
        return ret;
    }


    /**
     * Scheme prefix for the package URI built in showAppSettings.
     */
    private final static String PACKAGE_URL_SCHEME = "package:";

    /**
     * Explains why the permissions are needed and offers Settings or Cancel; Settings dismisses
     * the dialog first, then opens the app details screen.
     */
    public static void showPermissionDialog(final Context context) {
        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle(R.string.help_guide);
        builder.setMessage(R.string.permission_msg);
        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showAppSettings(context);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Opens the system details screen for this app with a URI of the form "package:" followed by
     * getPackageName(). Any Exception or Error, such as no activity handling the intent, is only
     * printed, so the user gets no feedback.
     */
    private static void showAppSettings(Context context) {
        LogUtil.i(tag, "startAppSettings");
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse(PACKAGE_URL_SCHEME + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

}
