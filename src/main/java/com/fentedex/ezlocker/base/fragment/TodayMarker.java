/*
 * Declares an empty marker interface that has no methods.
 */
package com.fentedex.ezlocker.base.fragment;

public interface TodayMarker {
    }
