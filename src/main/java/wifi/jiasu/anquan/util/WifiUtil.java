/*
 * Reads the connected Wi-Fi's SSID through WifiManager.
 */
package wifi.jiasu.anquan.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiUtil {

    /**
     * 当前连接的WiFi名称，去掉系统加在两边的引号
     */
    public static String getWifiName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        // length > 1 stops a lone quote from counting as both ends; "\"TestNet\"" becomes TestNet,
        // and an unquoted name comes back unchanged.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
