// Stand-in for the Vungle SDK (warren 6.x): error, not the real SDK. The stand-in reports code 9
// when the SDK is not initialized (the one code the project checks) and code 1 for any other error.
package com.vungle.warren.error;

public class VungleException extends Exception {

    private final int exceptionCode;

    public VungleException(int exceptionCode) {
        super("Vungle stand-in error " + exceptionCode);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
