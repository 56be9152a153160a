// Stand-in for the Vungle SDK (warren 6.x): play settings, not the real SDK. What it is told
// changes nothing here.
package com.vungle.warren;

public class AdConfig {

    public AdConfig() {
    }

    public void setAutoRotate(boolean autoRotate) {
    }

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
    }
}
