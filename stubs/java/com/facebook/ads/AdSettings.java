// Stand-in for the Facebook Audience Network SDK: global settings, not the real SDK.
// What it is told changes nothing here.
package com.facebook.ads;

public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }

    public static void setIsChildDirected(boolean isChildDirected) {
    }
}
