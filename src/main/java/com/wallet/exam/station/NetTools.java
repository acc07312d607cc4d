/*
 * Finds the local IPv4 address and its subnet broadcast address. It also converts dotted IP and
 * colon MAC strings, and the time-zone offset, into numbers. Both address lookups take the first
 * interface that is up, is not loopback and has an IPv4 address with a broadcast address. They
 * throw SocketException when no interface qualifies, unless the host system property overrides
 * them.
 */
package com.wallet.exam.station;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.TimeZone;

/**
 * 网络地址工具：本机（服务端）IP、广播地址、IP/MAC 与数值的转换、时区
 */
public class NetTools {

    /**
     * System property: when set (e.g. -Dexam.station.host=127.0.0.1), this address is used as the
     * server IP and as the broadcast address, so a run off the device stays on loopback.
     */
    public static final String HOST_PROPERTY = "exam.station.host";

    /**
     * 本机 IPv4 地址（局域网）
     */
    public static String getServerIpAddress() throws SocketException {
        String host = System.getProperty(HOST_PROPERTY);
        return host != null ? host : getLanAddress().getAddress().getHostAddress();
    }

    /**
     * 本机所在网段的广播地址
     */
    public static String getBroadcast() throws SocketException {
        String host = System.getProperty(HOST_PROPERTY);
        return host != null ? host : getLanAddress().getBroadcast().getHostAddress();
    }

    /**
     * Interface order comes from the system, so with several active networks the first match in
     * that order wins.
     */
    private static InterfaceAddress getLanAddress() throws SocketException {
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (ni.isUp() && !ni.isLoopback()) {
                for (InterfaceAddress address : ni.getInterfaceAddresses()) {
                    // The broadcast check skips point-to-point links, which report no broadcast
                    // address.
                    if (address.getAddress() instanceof Inet4Address && address.getBroadcast() != null) {
                        return address;
                    }
                }
            }
        }
        throw new SocketException("no IPv4 network");
    }

    /**
     * "192.168.1.20" -> {192, 168, 1, 20}
     */
    public static byte[] getIpConvertNum(String ipAddress) {
        // Expects four dot-separated decimals; fewer parts throw ArrayIndexOutOfBoundsException,
        // and a non-number throws NumberFormatException. Values over 127 wrap when cast: 192 is
        // stored as -64 with the same bits.
        String[] parts = ipAddress.split("\\.");
        byte[] nums = new byte[4];
        for (int i = 0; i < 4; i++) {
            nums[i] = (byte) Integer.parseInt(parts[i]);
        }
        return nums;
    }

    /**
     * "c0:ff:00:00:01:02" -> {0xc0, 0xff, 0, 0, 1, 2}
     */
    public static int[] getAddressConvertNum(String macAddress) {
        // Each colon-separated part is read as hex, and the result has one entry per part, six for
        // a usual MAC. A non-hex part throws NumberFormatException.
        String[] parts = macAddress.split(":");
        int[] nums = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            nums[i] = Integer.parseInt(parts[i], 16);
        }
        return nums;
    }

    /**
     * 当前时区与 GMT 的偏移（分钟），如北京时间 480
     */
    public static int getGmtTimeZone() {
        // The offset at the current instant includes daylight saving; dividing its milliseconds by
        // 60000 gives minutes, so 28,800,000 ms becomes 480.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }
}
