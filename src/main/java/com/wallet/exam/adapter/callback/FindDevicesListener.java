/*
 * Callbacks taking a DevicesBean: one when a device is found, one on a status update.
 */
package com.wallet.exam.adapter.callback;

import com.wallet.ec.common.bean.DevicesBean;

public interface FindDevicesListener {
    void findDevice(DevicesBean devicesBean);
    void updateStatus(DevicesBean devicesBean);
}
