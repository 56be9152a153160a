// Stand-in for the Vungle SDK (warren 6.x): play settings, not the real SDK. It keeps what it is
// told.
package com.vungle.warren;

public class AdConfig {

    boolean autoRotate;
    boolean backButtonImmediatelyEnabled;

    public AdConfig() {
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
        backButtonImmediatelyEnabled = enabled;
    }
}
