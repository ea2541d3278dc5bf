/*
 * Describes one list layout: the resType its items carry, how many items fill a row, and a module
 * name.
 */
package com.ixdetro.picasso.model.bean;

public class ItemMetaInfo {

    public int type;
    public int columns;
    public String module;

    public ItemMetaInfo(int type, int columns, String module) {
        this.type = type;
        this.columns = columns;
        this.module = module;
    }
}
