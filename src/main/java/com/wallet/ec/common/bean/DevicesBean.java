package com.wallet.ec.common.bean;

/**
 * 跳绳设备, one row of the devices table.
 */
public class DevicesBean {
    public int devId;
    public String devNumber;
    public String macAddress;
    public int powerPercent;
    public int useStatus;
    public int connStatus;
    public String versionTime;
    public int versionNew;
    /**
     * Owner of the row. Device lists are read and replaced per user uuid.
     */
    public String userUuid;
    /** Alternate row shade in lists. */
    public boolean bgColorChange;
}
