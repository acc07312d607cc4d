/*
 * Class deletion body: the inherited token plus the class named in data.
 */
package com.wallet.ec.common.vo.req;

import com.wallet.ec.common.vo.DeleteClassVo;

public class DeleteClassReqVo extends BaseRequestVo {
    public DeleteClassVo data;
}
