package com.fentedex.ezlocker.base.model.bean;

import java.io.Serializable;

/**
 * Serializable, so it can be put into a Bundle or Intent as is.
 */
public class StatInfo implements Serializable {
    public int type;
    public int count;
    public int level;
    public int status;
    public String title;
    public String summary;
    public String iconUrl;
}
