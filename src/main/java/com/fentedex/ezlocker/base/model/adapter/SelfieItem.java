/*
 * Holds one selfie's image URL, file path and label, plus a selected flag that starts false;
 * SelfieAdapter loads the image from the URL and shows a mark while it is selected.
 */
package com.fentedex.ezlocker.base.model.adapter;

public class SelfieItem {
    private boolean selected;
    private String label;
    private String url;
    private String filePath;

    public SelfieItem(String url, String filePath, String label) {
        this.url = url;
        this.selected = false;
        this.filePath = filePath;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
