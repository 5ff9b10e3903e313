package com.fentedex.ezlocker.base.model.bean;

import java.io.Serializable;

/**
 * Serializing fails unless payload is itself Serializable or null.
 */
public class ItemData implements Serializable {
    public int id;
    public String name;
    public Object payload;
    public String description;
}
