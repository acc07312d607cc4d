package com.wallet.ec.common.vo;

/**
 * 设备 as the server sends it.
 */
public class DeviceVo {
    public String dev_number;
    public String mac_address;
    public String user_uuid;
    /**
     * This is the same use_status that DeviceUpdateReqVo sets to enable or disable a device.
     */
    public int use_status;
    public String version_time;
    public int version_new;
}
