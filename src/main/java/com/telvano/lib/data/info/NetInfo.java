/*
 * Collects network statistics. The constructor reads the operator name and codes once, while load
 * re-reads the connection type and the IPv4 addresses each time it is called. A null context
 * leaves the operator fields empty and netType "none".
 */
package com.telvano.lib.data.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network statistics parameters. Every value is a string, "" when unknown.
 */
public class NetInfo {
    public String operator = "";
    /** Mobile country code. */
    public String pcode = "";
    /** Mobile network code. */
    public String mcode = "";
    /** wifi, mobile or none. */
    public String netType = "";
    public String cellIp = "";
    public String devIp = "";
    public String wifiIp = "";

    private final Context context;

    public NetInfo(Context context) {
        this.context = context;
        if (context == null) {
            return;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            operator = AppInfo.valueOf(telephony.getNetworkOperatorName());
            String code = AppInfo.valueOf(telephony.getNetworkOperator());
            // getNetworkOperator gives the 3-digit country code followed by the network code; for
            // example, "310260" gives pcode "310" and mcode "260". A string of 3 characters or
            // fewer leaves both empty.
            if (code.length() > 3) {
                pcode = code.substring(0, 3);
                mcode = code.substring(3);
            }
        }
    }

    /** Reads the connection and the IPv4 addresses of the network interfaces. */
    public void load() {
        netType = "none";
        ConnectivityManager connectivity = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (active != null && active.isConnected()) {
            // Any connected type other than Wi-Fi, such as ethernet, is reported as mobile.
            netType = active.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
        // The addresses are cleared first so that values from an earlier load do not survive when
        // an interface goes away.
        cellIp = "";
        devIp = "";
        wifiIp = "";
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (face.isLoopback() || !face.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!(address instanceof Inet4Address)) {
                        continue;
                    }
                    String ip = address.getHostAddress();
                    if (devIp.isEmpty()) {
                        // devIp is the first IPv4 address of any up, non-loopback interface,
                        // whatever its name.
                        devIp = ip;
                    }
                    // The interface name decides which kind of address this is, and when several
                    // addresses match, the last one wins.
                    if (face.getName().startsWith("wlan")) {
                        wifiIp = ip;
                    } else if (face.getName().startsWith("rmnet") || face.getName().startsWith("ccmni")) {
                        cellIp = ip;
                    }
                }
            }
        } catch (Exception e) {
            // no interface list: the addresses stay empty
        }
    }
}
