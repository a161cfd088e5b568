package cn.valririo.network.util;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device helpers for the sync login.
 */
public class DeviceUtil {

    /**
     * The MAC address of wlan0 read from the network interfaces, as "AA:BB:CC:DD:EE:FF"; "" when
     * there is none.
     */
    public static String getMacFromHardware() {
        try {
            // Only wlan0 counts; other interfaces are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // %02X gives two upper-case hex digits per byte; a negative byte formats as
                    // its unsigned 8 bits, so -1 gives FF.
                    builder.append(String.format("%02X", b));
                }
                return builder.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached on any exception and when no interface is named wlan0.
        return "";
    }
}
