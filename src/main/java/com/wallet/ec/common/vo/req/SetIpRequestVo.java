/*
 * Station IP request holding static address settings under ip_settings, with no token.
 */
package com.wallet.ec.common.vo.req;

import com.wallet.ec.common.vo.StaticIpVo;

public class SetIpRequestVo {
    public StaticIpVo ip_settings;
}
