/*
 * Robolectric tests for PermissionUtil's runtime-permission helpers, checked against the shadow
 * application's grant state. While a permission is denied, each helper returns false and requests
 * that single permission with code 11; once granted, it returns true and makes no new request.
 * checkAllPermisssion requests five permissions at once until write storage and phone state are
 * both granted. showPermissionDialog's positive button opens this app's detail settings and closes
 * the dialog.
 */
package com.ixdetro.picasso.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Lets method references to the different helpers share one assertion routine.
     */
    private interface Request {
        boolean ask(Activity activity);
    }

    /**
     * Runs while the permission is denied, then grants it. assertSame on the last request proves
     * the granted call asked nothing new.
     */
    private void assertAsksWhenDenied(String permission, Request request) {
        assertFalse(request.ask(activity));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(11, asked.requestCode);
        assertArrayEquals(new String[]{permission}, asked.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(permission);
        assertTrue(request.ask(activity));
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void hasPermissionAndWriteStorage() {
        assertAsksWhenDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionUtil::hasPermission);
        // The first check left WRITE_EXTERNAL_STORAGE granted, so it is denied again to give the
        // second helper the same starting point.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertAsksWhenDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionUtil::requestWriteExternalStorage);
    }

    @Test
    public void readStorage() {
        assertAsksWhenDenied(Manifest.permission.READ_EXTERNAL_STORAGE, PermissionUtil::requestReadExternalStorage);
    }

    @Test
    public void camera() {
        assertAsksWhenDenied(Manifest.permission.CAMERA, PermissionUtil::requestCamera);
    }

    @Test
    public void checkAllAsksForAllFiveUntilWriteAndPhoneAreGranted() {
        // With only write storage granted, the result is still false and all five permissions are
        // asked for in a fixed order, including the one already held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(PermissionUtil.checkAllPermisssion(activity));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(11, asked.requestCode);
        assertArrayEquals(new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA}, asked.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // True once phone state is granted too, even though location and camera are still denied.
        assertTrue(PermissionUtil.checkAllPermisssion(activity));
    }

    @Test
    public void settingButtonOpensAppDetails() {
        PermissionUtil.showPermissionDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button click arrives as a Handler message, so the main looper is idled before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The data is a package: URI naming this app's own package, and the click has also
        // dismissed the dialog.
        assertEquals("package:com.androidesk", intent.getDataString());
        assertFalse(dialog.isShowing());
    }
}
