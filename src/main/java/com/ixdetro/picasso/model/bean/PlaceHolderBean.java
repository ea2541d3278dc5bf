package com.ixdetro.picasso.model.bean;

/**
 * Fills the rest of a row; its resType stays 0, so it counts as an unknown item.
 */
public class PlaceHolderBean extends ItemBean {
}
