// Stand-in for the Tapjoy SDK: connect listener, not the real SDK.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
