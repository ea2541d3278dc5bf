/*
 * Robolectric tests for AppInstallUtil.appInstall. A valid APK should start an ACTION_VIEW
 * installer intent and get its package recorded in LocalAPKManager, and an explicit flags argument
 * should be copied onto that intent. Each failure case should show its own toast and return false.
 * Every test gets a fresh Activity from setUp and copies the same APK file into a folder of its
 * choosing.
 */
package com.ixdetro.picasso.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.androidesk.R;
import com.ixdetro.picasso.Const;
import com.ixdetro.picasso.model.manager.LocalAPKManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class AppInstallUtilTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    /** The build's own resource package is an APK whose package is com.androidesk. */
    private File copyApk(String dir) throws Exception {
        // mkdirs creates the folder, such as LOCAL_APK under external storage, on first use.
        // REPLACE_EXISTING lets several tests and repeated runs copy over the same app.apk.
        File apk = new File(dir, "app.apk");
        apk.getParentFile().mkdirs();
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return apk;
    }

    @Test
    public void installStartsInstallerAndRecordsLocalApk() throws Exception {
        File apk = copyApk(Const.Dir.LOCAL_APK);

        assertTrue(AppInstallUtil.appInstall(activity, apk.getAbsolutePath()));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(apk), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // With no flags argument, the intent must carry no flags at all; givenFlagsArePassedOn
        // covers the other case.
        assertEquals(0, intent.getFlags());
        // The package name may be recorded some time after appInstall returns, so the test polls
        // every 20 ms for up to 10 seconds before the final check.
        long deadline = System.currentTimeMillis() + 10000;
        while (LocalAPKManager.get("com.androidesk") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(apk.getAbsolutePath(), LocalAPKManager.get("com.androidesk"));
    }

    @Test
    public void givenFlagsArePassedOn() throws Exception {
        File apk = copyApk(activity.getCacheDir().getPath());

        assertTrue(AppInstallUtil.appInstall(activity, apk, Intent.FLAG_ACTIVITY_NEW_TASK));

        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(activity).getNextStartedActivity().getFlags());
    }

    @Test
    public void failuresToastAndReturnFalse() throws Exception {
        // Three failures in turn: an empty path, a path to a file that does not exist, and a real
        // APK whose installer cannot be started. Each one is expected to show its own toast.
        assertFalse(AppInstallUtil.appInstall(activity, ""));
        assertEquals(activity.getString(R.string.file_path_is_empty), ShadowToast.getTextOfLatestToast());

        assertFalse(AppInstallUtil.appInstall(activity, new File(activity.getCacheDir(), "none.apk").getPath()));
        assertEquals(activity.getString(R.string.file_not_exist), ShadowToast.getTextOfLatestToast());

        // checkActivities(true) makes startActivity throw when no activity matches the intent.
        // appInstall is expected to survive that, toast install_failed, and leave no started
        // activity behind.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(AppInstallUtil.appInstall(activity, copyApk(activity.getCacheDir().getPath())));
        assertEquals(activity.getString(R.string.install_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
