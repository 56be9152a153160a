// Stand-in for the Heyzap SDK: debug log switch, not the real SDK.
package com.heyzap.internal;

public final class Logger {

    static boolean debugLogging;

    private Logger() {
    }

    public static void setDebugLogging(boolean enabled) {
        debugLogging = enabled;
    }
}
