// Stand-in for the Heyzap SDK: debug log switch, not the real SDK. The stand-in logs nothing.
package com.heyzap.internal;

public final class Logger {

    private Logger() {
    }

    public static void setDebugLogging(boolean enabled) {
    }
}
