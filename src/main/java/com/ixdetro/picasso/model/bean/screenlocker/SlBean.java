/*
 * ItemBean whose getMetaInfo gives its list layout: type 9, three per row, module "screenlocker".
 */
package com.ixdetro.picasso.model.bean.screenlocker;

import com.ixdetro.picasso.model.bean.ItemBean;
import com.ixdetro.picasso.model.bean.ItemMetaInfo;

public class SlBean extends ItemBean {

    public static ItemMetaInfo getMetaInfo() {
        return new ItemMetaInfo(9, 3, "screenlocker");
    }
}
