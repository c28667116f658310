/*
 * Formats the IPv4 address of the current Wi‑Fi connection as a dotted string.
 */
package com.garmelix.newcampusnetwork.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

public class NetWorkUtils {
    // 本机在wifi中的IP地址
    public static String getLocalIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
