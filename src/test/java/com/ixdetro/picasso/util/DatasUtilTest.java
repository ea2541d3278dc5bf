/*
 * Robolectric tests that pin how DatasUtil filters, counts, pads and inserts ads into a list of
 * ItemBean. The beans are bare, built only from resType values: 0 for a PlaceHolderBean, 1 for the
 * WP layout, 7 and 9 for the LwBean and SlBean types, and 1128 for AdGdtBean. Ad rows come from
 * config strings written straight into the SharedPreferences file named
 * IxdetroOnlineConfig.PREFS_NAME, so each insert test builds its own Activity and config before
 * calling insertAdGdtBeans.
 */
package com.ixdetro.picasso.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.ixdetro.ad.onlineconfig.IxdetroOnlineConfig;
import com.ixdetro.picasso.model.bean.ItemBean;
import com.ixdetro.picasso.model.bean.ItemMetaInfo;
import com.ixdetro.picasso.model.bean.PlaceHolderBean;
import com.ixdetro.picasso.model.bean.ad.AdGdtBean;
import com.ixdetro.picasso.model.bean.livewallpaper.LwBean;
import com.ixdetro.picasso.model.manager.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatasUtilTest {

    /**
     * A three-per-row layout of type 1. The tests expect its ad config key to be "hot_3", the
     * prefix plus its column count.
     */
    private static final ItemMetaInfo WP = new ItemMetaInfo(1, 3, "wallpaper");

    private static List<ItemBean> items(int... types) {
        List<ItemBean> beans = new ArrayList<>();
        for (int type : types) {
            ItemBean bean = new ItemBean();
            bean.resType = type;
            beans.add(bean);
        }
        return beans;
    }

    private static int[] types(List<ItemBean> beans) {
        int[] types = new int[beans.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = beans.get(i).resType;
        }
        return types;
    }

    /**
     * Comparing as strings makes a failure print both type arrays in full.
     */
    private static void assertTypes(List<ItemBean> beans, int... expected) {
        assertEquals(Arrays.toString(expected), Arrays.toString(types(beans)));
    }

    /**
     * commit writes synchronously, so the config is in place before the code under test reads it.
     * Each call builds a new Activity.
     */
    private static Context config(String key, String rows) {
        Context context = Robolectric.setupActivity(Activity.class);
        context.getSharedPreferences(IxdetroOnlineConfig.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, rows).commit();
        return context;
    }

    @Test
    public void cleanRemovesUnknownAndAdItemsOrOtherTypes() {
        // cleanDatas drops the 0 and the 1128 and leaves 1,7,1. cleanOtherDatas then drops the 7,
        // because it does not match WP.type.
        List<ItemBean> beans = items(1, 0, 7, 1128, 1);
        DatasUtil.cleanDatas(beans);
        assertTypes(beans, 1, 7, 1);

        DatasUtil.cleanOtherDatas(beans, WP);
        assertTypes(beans, 1, 1);
    }

    @Test
    public void counts() {
        // With types [1,0,1128,7,1,1128,1], the expected values trace as follows. The unknown or
        // ad items before index 5 sit at 1 and 2, and the one at 5 only counts under limit 100. WP
        // items before 5 sit at 0 and 4, and the items not of WP type before 5 sit at 1, 2 and 3.
        // There are four items not of WP type in all, and two of type 1128. A null list counts as
        // zero ads.
        List<ItemBean> beans = items(1, 0, 1128, 7, 1, 1128, 1);
        assertEquals(2, DatasUtil.countUnknowAdOffset(beans, 5));
        assertEquals(3, DatasUtil.countUnknowAdOffset(beans, 100));
        assertEquals(2, DatasUtil.countOffset(beans, WP, 5));
        assertEquals(0, DatasUtil.countOffset(beans, WP, 0));
        assertEquals(3, DatasUtil.countOffsetOther(beans, WP, 5));
        assertEquals(3, DatasUtil.countOffsetRe(beans, WP, 5));
        assertEquals(4, DatasUtil.countSkip(WP, beans));
        assertEquals(2, DatasUtil.gdtAdCount(beans));
        assertEquals(0, DatasUtil.gdtAdCount(null));
    }

    @Test
    public void metaDatasPadsEachOtherItemToAFullRow() {
        // Each item not of WP type gets columns minus one placeholders after it, so the 7 and the
        // 9 each gain two zeros. The plain items before them are left unpadded, giving ten items
        // in all.
        List<ItemBean> beans = items(1, 1, 7, 1, 1, 9);
        DatasUtil.metaDatas(WP, beans);
        assertTypes(beans, 1, 1, 7, 0, 0, 1, 1, 9, 0, 0);
        assertTrue(beans.get(8) instanceof PlaceHolderBean);

        List<ItemBean> single = items(1, 7);
        // With one column there is nothing to fill, so the list stays as it was.
        DatasUtil.metaDatas(new ItemMetaInfo(1, 1, "wallpaper"), single);
        assertTypes(single, 1, 7);
    }

    @Test
    public void insertsAdsAtConfiguredRowsOfTheBatch() {
        // Rows 10 to 13 are in this batch; 9 and 14 are not.
        Context context = config("hot_3", "9,11,13,14");
        // Twelve items at three per row make four rows, 10 to 13, so the config keeps rows 11 and
        // 13, which are local rows 1 and 3.
        List<ItemBean> beans = items(1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);

        // The first ad goes before local row 1, at index 3. The second goes before local row 3, at
        // 3 × 3 = 9, shifted to 10 by the earlier insert. That makes fourteen items.
        DatasUtil.insertAdGdtBeans(context, WP, beans, "hot", 10, AdManager.AdType.GDT);

        assertTypes(beans, 1, 1, 1, 1128, 1, 1, 1, 1, 1, 1, 1128, 1, 1, 1);
        assertSame(AdManager.AdType.GDT, ((AdGdtBean) beans.get(10)).adType);
    }

    @Test
    public void insertKeepsListsItCannotSplitIntoRows() {
        // A 7 among the WP items means the list cannot be split into even rows, and four items do
        // not fill rows of three, so both lists stay unchanged.
        Context context = config("hot_3", "0,1");
        List<ItemBean> mixed = items(1, 1, 7);
        DatasUtil.insertAdGdtBeans(context, WP, mixed, "hot", 0, AdManager.AdType.GDT);
        assertTypes(mixed, 1, 1, 7);

        List<ItemBean> partRow = items(1, 1, 1, 1);
        DatasUtil.insertAdGdtBeans(context, WP, partRow, "hot", 0, AdManager.AdType.GDT);
        assertTypes(partRow, 1, 1, 1, 1);
    }

    @Test
    public void liveAndLockerListsAreKeyedByModule() {
        // For LwBean the key is the module name "livewallpaper", so the "hot_3" entry of "0" must
        // be ignored. Six items make two rows, and row 1 puts a single ad at index 3.
        Context context = config("livewallpaper", "1");
        context.getSharedPreferences(IxdetroOnlineConfig.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString("hot_3", "0").commit();
        List<ItemBean> beans = items(7, 7, 7, 7, 7, 7);

        DatasUtil.insertAdGdtBeans(context, LwBean.getMetaInfo(), beans, "hot", 0, AdManager.AdType.GDT);

        assertTypes(beans, 7, 7, 7, 1128, 7, 7, 7);
    }
}
