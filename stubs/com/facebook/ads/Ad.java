/*
 * Stand-in for Facebook Audience Network's Ad (com.facebook.ads), not the SDK: ad services are
 * not rebuilt here. The type of what an AdListener is told about.
 */
package com.facebook.ads;

public interface Ad {
}
