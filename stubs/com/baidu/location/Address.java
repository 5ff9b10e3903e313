/*
 * Stand-in for the Baidu location SDK's Address (the SDK can't be had here): the place a reading
 * lies in, with the fields the app reads. A field is null when the place is not known.
 */
package com.baidu.location;

public final class Address {
    public final String countryCode;
    public final String province;
    public final String city;

    Address(String countryCode, String province, String city) {
        this.countryCode = countryCode;
        this.province = province;
        this.city = city;
    }
}
