/*
 * Station IP request holding DhcpVo settings under ip_settings, with no token.
 */
package com.wallet.ec.common.vo.req;

import com.wallet.ec.common.vo.DhcpVo;

public class SetDhcpRequestVo {
    public DhcpVo ip_settings;
}
