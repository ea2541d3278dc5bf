package com.ixdetro.picasso.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.androidesk.R;
import com.ixdetro.ad.onlineconfig.IxdetroOnlineConfig;
import com.ixdetro.picasso.model.bean.ItemBean;
import com.ixdetro.picasso.model.bean.ItemMetaInfo;
import com.ixdetro.picasso.model.bean.livewallpaper.LwBean;
import com.ixdetro.picasso.model.manager.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Example: lays out a list of live wallpapers with ads and opens one item's transfer dialog.
 * Run with: mvn -q test -Dtest=ListExample
 */
@RunWith(RobolectricTestRunner.class)
public class ListExample {

    @Test
    public void run() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Type 7, three per row; the module "livewallpaper" is also the config key that
        // insertAdGdtBeans reads for this layout.
        ItemMetaInfo metaInfo = LwBean.getMetaInfo();
        // Ads go to the second row of every batch that starts at row 0.
        activity.getSharedPreferences(IxdetroOnlineConfig.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(metaInfo.module, "1").commit();

        List<ItemBean> beans = new ArrayList<>();
        // Six LwBeans make two full rows starting at row 0, so config "1" places one ad before
        // index 3.
        for (int i = 0; i < 6; i++) {
            LwBean lw = new LwBean();
            lw.id = "lw" + i;
            lw.resType = metaInfo.type;
            beans.add(lw);
        }
        DatasUtil.insertAdGdtBeans(activity, metaInfo, beans, "hot", 0, AdManager.AdType.GDT);
        print("with ads", beans);
        // The ad's type 1128 differs from 7, so it is padded with two PlaceHolderBeans. The second
        // print should show three full rows: three LwBeans, the ad with two placeholders, then
        // three LwBeans.
        DatasUtil.metaDatas(metaInfo, beans);
        print("rows padded", beans);

        // No button is clicked, so this dialog stays the latest one and its transfer_live_tv text
        // can be read back.
        LwTransferUtil.showTransferDetailDialog(activity, beans.get(0), 0, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + ((TextView) dialog.findViewById(R.id.transfer_live_tv)).getText());
    }

    private static void print(String title, List<ItemBean> beans) {
        StringBuilder sb = new StringBuilder(title + ":");
        for (int i = 0; i < beans.size(); i++) {
            ItemBean bean = beans.get(i);
            // i % 3 == 0 starts a new indented line every third item, matching the three columns.
            sb.append(i % 3 == 0 ? "\n  " : " ").append(bean.getClass().getSimpleName()).append('(').append(bean.resType).append(')');
        }
        System.out.println(sb);
    }
}
