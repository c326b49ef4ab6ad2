/*
 * Picks this device's IPv4 address for LAN use by walking network interfaces in the order the
 * system lists them, skipping loopback and down ones.
 */
package lan.device.scan;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetUtil {

    /**
     * 本机在网络中的IPv4地址：第一个已启用的非回环网卡上的IPv4地址，没有时为null
     */
    public static InetAddress getLocalAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isLoopback() || !ni.isUp()) {
                    continue;
                }
                // An interface with only IPv6 addresses yields nothing, so the search moves on; a
                // SocketException or no match at all gives null.
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }
}
