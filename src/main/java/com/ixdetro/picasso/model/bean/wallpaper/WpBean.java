/*
 * ItemBean subtype with no fields or layout info of its own.
 */
package com.ixdetro.picasso.model.bean.wallpaper;

import com.ixdetro.picasso.model.bean.ItemBean;

public class WpBean extends ItemBean {
}
