package com.fentedex.ezlocker.base.model.bean;

import java.io.Serializable;

/**
 * Generic serializable result with a code, a message and an untyped payload.
 */
public class ItemData implements Serializable {
    public int code;
    public String message;
    public Object payload;
    public String description;
}
