/*
 * Robolectric tests for LwTransferUtil's dialogs, which offer to hand an item to the app
 * TLAgent.LIVE_PACKAGE or to carry on in this one. The negative button goes to that app: it opens
 * its download page while the app is absent, or the item's detail scheme once a supported version
 * is installed. The positive button continues here, through OnContinueListener, LwPreviewActivity
 * or applying the locker. The transfer_live_cb checkbox, when ticked, makes the choice stick, so
 * later calls act without showing a dialog. State is shared through the shadow PackageManager,
 * KeyValueDbAdapter's sl_current_path and the latest toast.
 */
package com.ixdetro.picasso.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.androidesk.R;
import com.ixdetro.picasso.Const;
import com.ixdetro.picasso.model.bean.ItemBean;
import com.ixdetro.picasso.model.bean.livewallpaper.LwBean;
import com.ixdetro.picasso.model.bean.screenlocker.SlBean;
import com.ixdetro.picasso.model.database.KeyValueDbAdapter;
import com.ixdetro.picasso.view.livewallpaper.LwPreviewActivity;
import com.ixdetro.transferliveapp.TLAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LwTransferUtilTest {

    private Activity activity;
    /**
     * Collects the positions passed to OnContinueListener, in call order.
     */
    private final List<Integer> continued = new ArrayList<>();
    private final LwTransferUtil.OnContinueListener listener = continued::add;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Registers the live package with the given versionCode plus a launcher activity, so a launch
     * intent for it can resolve. Installing again replaces the version code.
     */
    private void installLive(int versionCode) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = TLAgent.LIVE_PACKAGE;
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(TLAgent.LIVE_PACKAGE, TLAgent.LIVE_PACKAGE + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * resType 9 for SlBean and 7 otherwise, matching the types their getMetaInfo gives.
     */
    private static <T extends ItemBean> T item(T bean, String id) {
        bean.id = id;
        bean.resType = bean instanceof SlBean ? 9 : 7;
        return bean;
    }

    /**
     * The checkbox is set before the click so the dialog sees it when handling the click.
     * AlertDialog delivers button clicks through a Handler message, so the main looper is idled
     * before anything is checked.
     */
    private static AlertDialog click(int button, boolean tick) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.transfer_live_cb)).setChecked(tick);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Each call pops the next started intent, so consecutive calls see successive activities, and
     * null when none is left.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private String currentLocker() {
        return KeyValueDbAdapter.getInstance().getString(activity, "sl_current_path");
    }

    @Test
    public void detailDownloadsLiveAppOrContinuesHere() {
        LwBean lw = item(new LwBean(), "lw1");
        LwTransferUtil.showTransferDetailDialog(activity, lw, 4, listener);
        // The live app is absent here, so the negative button opens DOWNLOAD_URL with the item's
        // detail scheme URL-encoded as its scheme parameter.
        click(AlertDialog.BUTTON_NEGATIVE, false);
        assertEquals(TLAgent.DOWNLOAD_URL + "?scheme=" + Uri.encode(TLAgent.getDetailScheme("lw1")),
                started().getDataString());

        LwTransferUtil.showTransferDetailDialog(activity, lw, 4, listener);
        // The positive button hands back the position given to the dialog, 4, and nothing else.
        click(AlertDialog.BUTTON_POSITIVE, false);
        assertEquals("[4]", continued.toString());
    }

    @Test
    public void openingInLiveAppIsRememberedWhenTicked() throws Exception {
        // SUPPORT_VERSION_CODE is the lowest version these tests treat as able to open items.
        installLive(TLAgent.SUPPORT_VERSION_CODE);
        LwBean lw = item(new LwBean(), "lw1");
        LwTransferUtil.showTransferDetailDialog(activity, lw, 0, listener);
        AlertDialog dialog = click(AlertDialog.BUTTON_NEGATIVE, true);
        assertEquals(TLAgent.getDetailScheme("lw1"), started().getDataString());

        // After a ticked negative choice, the second call shows no new dialog, because the latest
        // is still the first. It goes straight to the detail scheme, and the listener is never
        // called.
        LwTransferUtil.showTransferDetailDialog(activity, lw, 0, listener);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(TLAgent.getDetailScheme("lw1"), started().getDataString());
        assertTrue(continued.isEmpty());
    }

    @Test
    public void livePreviewContinueOpensPreview() {
        // Continuing from the live preview dialog opens LwPreviewActivity with the item's id.
        LwTransferUtil.showTransferLivePreDialog(activity, item(new LwBean(), "lw2"));
        click(AlertDialog.BUTTON_POSITIVE, false);

        Intent intent = started();
        assertEquals(LwPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("lw2", intent.getStringExtra(LwPreviewActivity.EXTRA_ID));
    }

    @Test
    public void lockerContinueAppliesItOnce() {
        // The continue path sets the locker folder LOCAL_SL/sl1 as current and hides the given
        // view. The second identical request only toasts has_set_sl.
        View view = new View(activity);
        SlBean sl = item(new SlBean(), "sl1");
        LwTransferUtil.showTransferSlPreDialog(view, sl);
        click(AlertDialog.BUTTON_POSITIVE, false);
        assertEquals(Const.Dir.LOCAL_SL + File.separator + "sl1", currentLocker());
        assertEquals(View.GONE, view.getVisibility());

        LwTransferUtil.showTransferSlPreDialog(view, sl);
        click(AlertDialog.BUTTON_POSITIVE, false);
        assertEquals(activity.getString(R.string.has_set_sl), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockerForNewerEngineAsksForUpdate() throws Exception {
        // engine_version holds 2, above ENGINE_VERSION 1, so continuing must toast need_update_sl
        // and leave sl_current_path unset.
        File dir = new File(Const.Dir.LOCAL_SL, "sl2");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "engine_version"))) {
            writer.write("2\n");
        }
        LwTransferUtil.showTransferSlPreDialog(new View(activity), item(new SlBean(), "sl2"));
        click(AlertDialog.BUTTON_POSITIVE, false);

        assertEquals(activity.getString(R.string.need_update_sl), ShadowToast.getTextOfLatestToast());
        assertNull(currentLocker());
    }

    @Test
    public void rememberedInAppChoiceSkipsEveryDialog() {
        LwTransferUtil.showTransferDetailDialog(activity, item(new LwBean(), "lw1"), 1, listener);
        // Ticking continue-here makes that the standing choice for every kind of item.
        AlertDialog dialog = click(AlertDialog.BUTTON_POSITIVE, true);

        // Each of these acts without a dialog: the listener gets 2, the preview opens, and sl1
        // becomes current.
        LwTransferUtil.showTransferDetailDialog(activity, item(new LwBean(), "lw1"), 2, listener);
        LwTransferUtil.showTransferLivePreDialog(activity, item(new LwBean(), "lw2"));
        LwTransferUtil.showTransferSlPreDialog(new View(activity), item(new SlBean(), "sl1"));

        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("[1, 2]", continued.toString());
        // The first started activity is the preview, which shows that the detail continue path
        // starts none.
        assertEquals(LwPreviewActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(Const.Dir.LOCAL_SL + File.separator + "sl1", currentLocker());
    }

    @Test
    public void noticeLineFollowsLiveAppState() throws Exception {
        TextView tv = new TextView(activity);
        // With no live app, type 3 gets notice_install_sl, and a click opens DOWNLOAD_URL.
        LwTransferUtil.configLiveTextAndListener(tv, 3);
        assertEquals(activity.getString(R.string.notice_install_sl), tv.getText().toString());
        tv.performClick();
        assertEquals(TLAgent.DOWNLOAD_URL, started().getDataString());

        // A version one below SUPPORT_VERSION_CODE asks for an update; the supported version
        // offers to open the app, and a click launches LIVE_PACKAGE.
        installLive(TLAgent.SUPPORT_VERSION_CODE - 1);
        LwTransferUtil.configLiveTextAndListener(tv, 7);
        assertEquals(activity.getString(R.string.notice_update_lw), tv.getText().toString());

        installLive(TLAgent.SUPPORT_VERSION_CODE);
        LwTransferUtil.configLiveTextAndListener(tv, 7);
        assertEquals(activity.getString(R.string.notice_open_lw), tv.getText().toString());
        tv.performClick();
        assertEquals(TLAgent.LIVE_PACKAGE, started().getPackage());
    }
}
