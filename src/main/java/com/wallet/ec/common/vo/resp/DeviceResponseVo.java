package com.wallet.ec.common.vo.resp;

import com.wallet.ec.common.vo.DeviceVo;

import java.util.List;

public class DeviceResponseVo extends BaseResponseVo {
    public DataVo data;

    public static class DataVo {
        public List<DeviceVo> devices;
    }
}
