/*
 * Holds an app's icon, display label and package name, filled through setters and read back
 * through getters. No field has a default or any check, so each getter returns null until its
 * matching setter has run.
 */
package com.fentedex.ezlocker.base.model.bean;

import android.graphics.drawable.Drawable;

/**
 * 应用的信息。
 */
public class AppInfo {
    /**
     * 图标
     */
    private Drawable icon;
    /**
     * 程序名
     */
    private String label;
    /**
     * 包名
     */
    private String packageName;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
