/*
 * Maps the numeric hotspot state codes 10 to 14 to named constants and back.
 */
package com.wallet.exam.util;

/**
 * 热点状态
 */

public enum HostStatus {

    /**
     * wifi 热点关闭中
     */
    WIFI_AP_STATE_DISABLING(10),
    /**
     * wifi 热点关闭
     */
    WIFI_AP_STATE_DISABLED(11),
    /**
     * wifi 热点打开中
     */
    WIFI_AP_STATE_ENABLING(12),
    /**
     * wifi 热点打开
     */
    WIFI_AP_STATE_ENABLED(13),
    /**
     * wifi 热点失败
     */
    WIFI_AP_STATE_FAILED(14);

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    private HostStatus(int value) {
        this.value = value;
    }

    /**
     * Searches the constants one by one and returns null for an unmatched code; setValue changes
     * the code stored on the shared constant, so later lookups match the new value.
     */
    public static HostStatus getType(int value) {
        for (HostStatus hostStatus : values()) {
            if (hostStatus.getValue() == value) {
                return hostStatus;
            }
        }
        return null;
    }
}
