package com.fentedex.ezlocker.base.model.bean;

import java.io.Serializable;

/**
 * Serializable location label made of country, state and city strings.
 */
public class LabelInfo implements Serializable {
    public String country;
    public String state;
    public String city;
}
