/*
 * Starts the Tapjoy connection through the shared TapjoyVideoAd unless the SDK is already
 * connected. connectSdk needs the key and placement that only loadAd sets, and without them it
 * stops before connecting.
 */
package com.telvano.lib.nads.tapjoy;

import com.telvano.lib.util.AppLog;
import com.tapjoy.Tapjoy;

public class TapjoyInit{
    
// Tapjoy 初始化
    public static void initAd() {
        // 如果 连接成功 直接返回
        if (Tapjoy.isConnected()) {
            if (AppLog.isEnabled()) {
                AppLog.track("TapjoySDK", "initAd", "tapjoy", null, null, "TapjoySDK isConnected");
            }

            return;
        }
        
        if (AppLog.isEnabled()) {
            AppLog.track("TapjoySDK", "initAd", "tapjoy", null, null, "init ad");
        }
        
        // 配置广告的请求信息、 初始化
        TapjoyVideoAd.getInstance().connectSdk();
    }
}
