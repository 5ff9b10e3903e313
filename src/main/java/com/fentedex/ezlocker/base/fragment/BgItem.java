/*
 * Holds one online wallpaper's thumbnail URL and full-size source URL, plus the fragment that
 * created it, for the grid adapter and the detail screen.
 */
package com.fentedex.ezlocker.base.fragment;

public class BgItem {
    private String smallUrl;
    private String srcUrl;

    final OnlineBgFragment owner;
    public BgItem(OnlineBgFragment owner, String smallUrl, String url) {
        this.owner=owner;
        this.smallUrl = smallUrl;
        this.srcUrl = url;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

}
