/*
 * Stand-in for the Baidu location SDK's LocationClientOption (the SDK can't be had here): whether
 * LocationClient also asks the GPS provider, and whether it looks up the address of each fix.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    boolean needAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
