/*
 * Holds AdType, the enum naming which kind of ad an AdGdtBean carries.
 */
package com.ixdetro.picasso.model.manager;

public class AdManager {

    public enum AdType {
        GDT
    }
}
