/*
 * Two no-argument callbacks, one named for bright and one for dark.
 */
package com.fentedex.ezlocker.base.fragment;

public interface ListItemCountListener {
    void ListItemCountChangeToBright();

    void ListItemCountChangeToDark();
}
