// Stand-in for the Facebook Audience Network SDK: global settings, not the real SDK.
// It keeps what it is told.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdSettings {

    static final List<String> testDevices = new ArrayList<>();
    static boolean childDirected;

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static void setIsChildDirected(boolean isChildDirected) {
        childDirected = isChildDirected;
    }
}
