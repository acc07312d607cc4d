package com.wallet.ec.common.vo.resp;

import com.wallet.ec.common.vo.DeviceVo;

import java.util.List;

public class DeviceResponseVo extends BaseResponseVo {
    public DataVo data;

    /** The devices of the reply, or null when it has no data block. */
    public List<DeviceVo> devices() {
        return data == null ? null : data.devices;
    }

    /**
     * Mirrors the nesting of the reply, where the list sits under data.devices.
     */
    public static class DataVo {
        public List<DeviceVo> devices;
    }
}
