package com.fentedex.ezlocker.base.model.bean;

import java.io.Serializable;

/**
 * All three strings stay null until assigned.
 */
public class LabelInfo implements Serializable {
    public String primary;
    public String secondary;
    public String tag;
}
