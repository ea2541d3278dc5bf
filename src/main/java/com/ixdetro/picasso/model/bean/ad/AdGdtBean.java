/*
 * ItemBean for an ad slot. getMetaInfo gives its fixed layout: type 1128, one per row, module
 * "ad".
 */
package com.ixdetro.picasso.model.bean.ad;

import com.ixdetro.picasso.model.bean.ItemBean;
import com.ixdetro.picasso.model.bean.ItemMetaInfo;
import com.ixdetro.picasso.model.manager.AdManager;

public class AdGdtBean extends ItemBean {

    public AdManager.AdType adType;

    public static ItemMetaInfo getMetaInfo() {
        return new ItemMetaInfo(1128, 1, "ad");
    }
}
