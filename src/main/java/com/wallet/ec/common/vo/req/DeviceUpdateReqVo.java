package com.wallet.ec.common.vo.req;

/**
 * 启用/停用设备: the device's MAC address and its new use_status.
 */
public class DeviceUpdateReqVo extends BaseRequestVo {
    /**
     * The device is named by mac_address, matching DeviceVo.mac_address.
     */
    public String mac_address;
    public int use_status;
}
