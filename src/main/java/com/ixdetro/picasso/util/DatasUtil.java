/*
 * Keeps a grid-style list of ItemBean in shape by comparing each item's resType with an
 * ItemMetaInfo's type and column count. It removes unwanted items in place and counts items of, or
 * not of, a type that come before a position, which lets callers shift positions past ads and
 * padding. It pads each non-matching item with placeholders so that item fills a whole row. It
 * also inserts GDT ad beans at configured rows. Ad insertion runs in two steps: the public method
 * checks that a native ad exists, that all items share the meta type and that the size fills whole
 * rows, then fetches rows from AdUtil; the private method inserts an ad at each row's first index.
 */
package com.ixdetro.picasso.util;

import android.content.Context;

import com.ixdetro.ad.onlineconfig.IxdetroOnlineConfig;
import com.ixdetro.picasso.model.bean.ItemBean;
import com.ixdetro.picasso.model.bean.ItemMetaInfo;
import com.ixdetro.picasso.model.bean.PlaceHolderBean;
import com.ixdetro.picasso.model.bean.ad.AdGdtBean;
import com.ixdetro.picasso.model.bean.livewallpaper.LwBean;
import com.ixdetro.picasso.model.bean.screenlocker.SlBean;
import com.ixdetro.picasso.model.bean.wallpaper.WpBean;
import com.ixdetro.picasso.model.manager.AdManager;
import com.ixdetro.picasso.model.manager.AdNativeManager;
import com.ixdetro.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DatasUtil {

    private static final String tag = DatasUtil.class.getSimpleName();

    /**
     * Removes in place through the iterator, so the list must support removal; items of type 0 and
     * items of the GDT ad type go, and all others stay in their order.
     */
    public static void cleanDatas(List<ItemBean> datas) {
        Iterator<ItemBean> iterator = datas.iterator();
        while (iterator.hasNext()) {
            ItemBean itemBean = iterator.next();
            if (itemBean.resType == 0
                    || itemBean.resType == AdGdtBean.getMetaInfo().type) { // 只有ad item 和 unkown item需要清理
                iterator.remove();
            }
        }
    }

    /**
     * Keeps only the items whose resType equals the meta type, which also drops ads and
     * placeholders of any other type.
     */
    public static void cleanOtherDatas(List<ItemBean> datas, ItemMetaInfo metaInfo) {
        Iterator<ItemBean> iterator = datas.iterator();
        while (iterator.hasNext()) {
            ItemBean itemBean = iterator.next();
            // 删除和meta中不符合的
            if (itemBean.resType != metaInfo.type) {
                iterator.remove();
            }
        }
    }

    /**
     * 计算position之前(不含position)的unknown和广告item数量
     */
    public static int countUnknowAdOffset(List<ItemBean> contentBeans,
                                          int position) {
        // Sum of unknown (type 0) and ad items before position.
        int offset = countOffset(contentBeans, 0, position);
        // Example: types [wp, ad, 0, wp] with position 3 give 1 unknown plus 1 ad, so the result
        // is 2.
        int offsetAd = countOffset(contentBeans, AdGdtBean.getMetaInfo().type, position);
        return offset + offsetAd;
    }

    /**
     * 计算position之前(不含position)ResType一致的偏移数量
     */
    public static int countOffset(List<ItemBean> contentBeans,
                                  ItemMetaInfo metaInfo, int position) {
        return countOffset(contentBeans, metaInfo.type, position);
    }

    /**
     * Counts the items before position whose type differs from the meta type; the loop also stops
     * at the list's end, so a position past the size counts the whole list.
     */
    public static int countOffsetOther(List<ItemBean> beans, ItemMetaInfo metaInfo, int position) {
        int offset = 0;
        for (int i = 0; i < position && i < beans.size(); i++) {
            ItemBean bean = beans.get(i);
            if (bean.resType != metaInfo.type) {
                offset++;
            }
        }
        return offset;
    }

    /**
     * Example: types [1, 1, 2, 1], type 1 and position 3 give 2. A position of zero or less gives
     * 0.
     */
    public static int countOffset(List<ItemBean> contentBeans, int type,
                                  int position) {
        int offset = 0;
        for (int i = 0; i < position && i < contentBeans.size(); i++) {
            ItemBean temp = contentBeans.get(i);
            if (temp.resType == type) {
                offset++;
            }
        }
        return offset;
    }

    /**
     * 计算position之前(不含position)ResType不一致的偏移数量
     */
    public static int countOffsetRe(List<ItemBean> contentBeans,
                                    ItemMetaInfo metaInfo, int position) {
        return countOffsetRe(contentBeans, metaInfo.type, position);
    }

    /**
     * Mirror of countOffset: for [1, 1, 2, 1], type 1 and position 4 the result is 1.
     */
    public static int countOffsetRe(List<ItemBean> contentBeans, int type,
                                    int position) {
        int offset = 0;
        for (int i = 0; i < position && i < contentBeans.size(); i++) {
            ItemBean temp = contentBeans.get(i);
            if (temp.resType != type) {
                offset++;
            }
        }
        LogUtil.i(tag, "beans size  = " + contentBeans.size() + " , position = " + position);
        LogUtil.i(tag, "countOffsetRe result offset = " + offset);
        return offset;
    }

    /**
     * The first pass stores the indices of non-matching items in the original list, and the second
     * inserts columns minus one placeholders right after each of them. offsetIndex adds up the
     * earlier insertions, because each one shifts later items. Example: 3 columns and mismatches
     * at 2 and 5 put placeholders at 3 and 4, then at 8 and 9. With one column nothing is added.
     */
    public static void metaDatas(ItemMetaInfo metaInfo,
                                 List<ItemBean> contentBeans) {
        List<Integer> index = new ArrayList<>();
        for (int i = 0; i < contentBeans.size(); i++) {
            ItemBean itemBean = contentBeans.get(i);
            if (itemBean.resType != metaInfo.type) {
                LogUtil.i(tag, " ad index = " + i);
                index.add(i);
            }
        }

        int offsetIndex = 0;
        for (int i = 0; i < index.size(); i++) {
            int offset = 0;
            // 在不一致的item之后补充占位item, 使其占满一整行
            for (int j = 1; j < metaInfo.columns; j++) {
                LogUtil.i(
                        tag,
                        " add index = " + (offsetIndex + index.get(i) + j));
                contentBeans.add((offsetIndex + index.get(i) + j),
                        createPlaceHolderBean());
                offset++;
            }
            offsetIndex += offset;
        }
    }

    /**
     * 按行号在列表中插入gdt广告item
     */
    private static void insertAdGdtBeans(ItemMetaInfo metaInfo, List<ItemBean> beans, ArrayList<Integer> insertRows, AdManager.AdType adType) {
        // Rows are handled in the order given; the index is row times columns plus the number of
        // ads already inserted. Example: 3 columns and rows [2, 4] give indices 6, then 13.
        if (beans == null || beans.isEmpty()) {
            return;
        }
        if (insertRows == null || insertRows.isEmpty()) {
            return;
        }
        int offset = 0;
        for (Integer row : insertRows) {
            int index = row * metaInfo.columns;
            index += offset;
            LogUtil.i(tag, "insertAdGdtBeans index = " + index);
            // An index equal to the size is still accepted and appends the ad at the end; only a
            // larger one is skipped, and a skipped row does not raise the offset.
            if (index > beans.size()) { // index not valid
                // then next items
                continue;
            }
            beans.add(index, createAdGdtBean(adType));
            ++offset;
        }

    }

    public static int gdtAdCount(List<ItemBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (ItemBean bean : beans) {
            if (bean.resType == AdGdtBean.getMetaInfo().type) {
                count++;
            }
        }
        return count;
    }

    /**
     * 在列表中按配置的行号插入gdt广告, 列表必须只含meta类型的item且大小为列数的整数倍
     *
     * @param start  当前数据的起始行号
     * @param adType 广告类型
     */
    public static void insertAdGdtBeans(Context context, ItemMetaInfo metaInfo,
                                        List<ItemBean> beans, String order, int start, AdManager.AdType adType) {
        if (metaInfo == null || beans == null || beans.isEmpty()) {
            return;
        }

        // Without a native ad for the ListRaw position, the list is left unchanged, so no empty ad
        // cells appear.
        if (AdNativeManager.getAd(context, IxdetroOnlineConfig.PosType.ListRaw) == null) { // 如果native 广告为空
            // 则直接返回即可
            LogUtil.i(tag, "native ad is null so return");
            return;
        }

        for (ItemBean bean : beans) {
            // 所有的item type 必须是meta需要的类型,否则排除掉
            if (bean.resType != metaInfo.type) {
                LogUtil.i(tag, "list contain multi type res");
                return;
            }
        }
        // Example: 10 items in 3 columns fail here, because rows would not line up with row times
        // columns.
        if (beans.size() % metaInfo.columns != 0) { // 验证size是否是列数的整数倍
            LogUtil.i(tag, "list size not times with columns");
            return;
        }
        // Example: order "hot" with 3 columns gives the key "hot_3".
        String key = order + "_" + metaInfo.columns;
        // For screen lockers and live wallpapers the key is the module instead of order_columns.
        if (metaInfo.type == SlBean.getMetaInfo().type || metaInfo.type == LwBean.getMetaInfo().type) {
            key = metaInfo.module;
        }
        LogUtil.i(tag, "key = " + key);
        // end is start plus the number of full rows; for example, start 10 with 12 items in 3
        // columns gives 14.
        int end = start + beans.size() / metaInfo.columns;
        ArrayList<Integer> insertRows = AdUtil.getGdtSplitRows(context, key,
                start, end);
        LogUtil.i(tag, "insertRows size = " + insertRows.size());

        if (insertRows == null || insertRows.isEmpty()) {
            return;
        }

        insertAdGdtBeans(metaInfo, beans, insertRows, adType);
    }

    /**
     * 统计与meta类型不一致的item数量
     */
    public static int countSkip(ItemMetaInfo metaInfo, List<ItemBean> beans) {
        // Unlike countOffsetOther, this counts across the whole list with no position limit.
        int skip = 0;
        for (ItemBean bean : beans) {
            if (metaInfo.type != bean.resType) {
                ++skip;
            }
        }
        LogUtil.i(tag, "skip = " + skip);
        return skip;
    }

    private static ItemBean createPlaceHolderBean() {
        return new PlaceHolderBean();
    }

    private static ItemBean createAdGdtBean(AdManager.AdType adType) {
        AdGdtBean gdtBean = new AdGdtBean();
        // Setting resType here lets cleanDatas, gdtAdCount and countUnknowAdOffset see the new
        // bean as an ad.
        gdtBean.resType = AdGdtBean.getMetaInfo().type;
        gdtBean.adType = adType;
        return gdtBean;
    }

    private static ItemBean createWpBean() {
        WpBean wpBean = new WpBean();
        wpBean.resType = 0;
        return wpBean;
    }

}
