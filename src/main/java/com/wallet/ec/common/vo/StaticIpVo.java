package com.wallet.ec.common.vo;

/**
 * 静态IP settings sent to a station.
 */
public class StaticIpVo {
    /**
     * Sent as SetIpRequestVo.ip_settings; SetDhcpRequestVo uses the same key with DhcpVo.
     */
    public String ip;
    public String gw;
    public String netmask;
}
