/*
 * Opens the system package installer for an APK file by starting an ACTION_VIEW intent that
 * carries the file URI and the APK MIME type. Each failure shows a toast and returns false,
 * whether the path is empty, the file is missing, no activity handles the intent, or any other
 * Throwable is thrown. The path overload checks its input and hands off to the File overload,
 * which hands off to the overload that takes flags. Before the intent starts, an APK that sits
 * under one of the two local APK directories gets its package name read on a background thread,
 * and LocalAPKManager records the package name against the file's absolute path.
 */
package com.ixdetro.picasso.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdetro.picasso.Const;
import com.ixdetro.picasso.model.manager.LocalAPKManager;
import com.ixdetro.util.CtxUtil;
import com.ixdetro.util.LogUtil;
import com.ixdetro.util.ToastUtil;
import com.androidesk.R;

import java.io.File;

public class AppInstallUtil {

    private static final String tag = AppInstallUtil.class.getSimpleName();
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Sentinel meaning "add no intent flags": a flags argument equal to this exact value skips
     * addFlags, and any other value is added as is.
     */
    private static final int INTENT_FLAG_NONE = -1214;

    /**
     * Checks the path and the file's existence here, so the toast names the real cause before the
     * File overload runs its own existence check.
     */
    public static boolean appInstall(Context context, String filePath) {
        if(TextUtils.isEmpty(filePath)) {
            ToastUtil.showToast(context, R.string.file_path_is_empty);
            return false;
        }

        File file = new File(filePath);
        if(!file.exists()) {
            ToastUtil.showToast(context, R.string.file_not_exist);
            return false;
        }

        return appInstall(context, file);
    }

    public static boolean appInstall(final Context context, final File file) {
        return appInstall(context, file, INTENT_FLAG_NONE);
    }

    /**
     * A true result only means startActivity returned without throwing; the installer may still be
     * cancelled later, and that does not change the result.
     */
    public static boolean appInstall(final Context context, final File file, final int flags) {
        boolean result = false;
        try {
            if(file != null && file.exists()){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                if(flags != INTENT_FLAG_NONE)
                    intent.addFlags(flags);

                // Recording happens on its own thread, so the package-to-path entry may be stored
                // before or after the installer screen appears.
                putLocalApkInfo(context,file);
                intent.setDataAndType(Uri.fromFile(file), APK_MIME_TYPE);
                context.startActivity(intent);
                result = true;
            } else {
                ToastUtil.showToast(context, R.string.file_not_exist);
            }
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, R.string.install_failed);
            e.printStackTrace();
        } catch (Exception e){
            ToastUtil.showToast(context, R.string.op_failed);
            e.printStackTrace();
        } catch (Error e) {
            ToastUtil.showToast(context, R.string.op_failed);
            e.printStackTrace();
        }
        return result;
    }

    private static void putLocalApkInfo(final Context context, final File apkFile) {
        try {
            // The null and existence checks are repeated because this helper never throws; every
            // bad input is only logged.
            if(context == null || apkFile == null || !apkFile.exists()) {
                LogUtil.i(tag, "putLocalApkInfo context or apkFile is null or apkFile not exists");
                return;
            }

            String apkPath = apkFile.getAbsolutePath();
            String apkDirPath = Const.Dir.LOCAL_APK;
            String scoreApkDirPath = Const.Dir.LOCAL_SCORE_APK;
            if(TextUtils.isEmpty(apkPath) || TextUtils.isEmpty(apkDirPath) || TextUtils.isEmpty(scoreApkDirPath)) {
                LogUtil.i(tag, "apkPath or apkDirPath is null");
                return;
            }

            // A string prefix check on the absolute path: an APK anywhere else, such as external
            // storage, is installed but never recorded.
            if(!apkPath.startsWith(apkDirPath) && !apkPath.startsWith(Const.Dir.LOCAL_SCORE_APK)) {
                LogUtil.i(tag, "apkPath not start with apkDirPath apkPath = " + apkPath);
                return;
            }

            // Reading the package name from the archive is moved off the caller's thread; failures
            // inside the thread are only printed, so a missing entry is the only sign of them.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        String pkgName = CtxUtil.getLocalApkPackageName(context, apkFile.getAbsolutePath());
                        LogUtil.i(tag, "pkgname = " + pkgName);
                        LocalAPKManager.put(pkgName, apkFile.getAbsolutePath());
                    }catch (Exception e) {
                        e.printStackTrace();
                    }catch (Error error) {
                        error.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e){
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
