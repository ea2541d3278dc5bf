/*
 * Base list item: an id and an integer resType that classifies it. It is Serializable so it can
 * travel as an Intent extra.
 */
package com.ixdetro.picasso.model.bean;

import java.io.Serializable;

public class ItemBean implements Serializable {

    public String id;
    public int resType;
}
