/*
 * Stand-in for the Baidu location SDK's BDLocation (the SDK can't be had here): one reading from
 * LocationClient. Its type is the SDK's result code: 61 a GPS fix, 161 a network fix, 62 no fix
 * could be had (no provider or no permission), 63 the address lookup failed for the network.
 */
package com.baidu.location;

public class BDLocation {
    static final int TYPE_GPS = 61;
    static final int TYPE_NETWORK = 161;
    static final int TYPE_CRITERIA_EXCEPTION = 62;
    static final int TYPE_NETWORK_EXCEPTION = 63;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final Address address;

    BDLocation(int locType, double latitude, double longitude, Address address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }
}
