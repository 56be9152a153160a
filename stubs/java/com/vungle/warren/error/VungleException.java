// Stand-in for the Vungle SDK (warren 6.x): error, not the real SDK. Codes as in Vungle 6.
package com.vungle.warren.error;

public class VungleException extends Exception {

    public static final int MISSING_REQUIRED_ARGUMENTS_FOR_INIT = 6;
    public static final int VUNGLE_NOT_INTIALIZED = 9;
    public static final int AD_UNABLE_TO_PLAY = 10;
    public static final int PLACEMENT_NOT_FOUND = 13;

    private final int exceptionCode;

    public VungleException(int exceptionCode) {
        super("Vungle error " + exceptionCode);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
