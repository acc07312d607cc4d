package com.wallet.ec.common.vo;

/**
 * DHCP settings sent to a station: an empty object, since the station picks its own address.
 */
public class DhcpVo {
}
