/*
 * ItemBean whose getMetaInfo gives its list layout: type 7, three per row, module "livewallpaper".
 */
package com.ixdetro.picasso.model.bean.livewallpaper;

import com.ixdetro.picasso.model.bean.ItemBean;
import com.ixdetro.picasso.model.bean.ItemMetaInfo;

public class LwBean extends ItemBean {

    public static ItemMetaInfo getMetaInfo() {
        return new ItemMetaInfo(7, 3, "livewallpaper");
    }
}
