/*
 * Carries a device number and the six numbers parsed from a MAC string, which SendDevicesMsg
 * writes into a bind frame.
 */
package com.wallet.exam.station.write;

import com.wallet.exam.station.NetTools;

public class RopeVo {
    public int devNumber;
    /*
    mac范围：48位
     */
    public int mac1;
    public int mac2;
    public int mac3;
    public int mac4;
    public int mac5;
    public int mac6;

    public RopeVo(int devNumber, String mac) {
        this.devNumber = devNumber;
        setMacAddress(mac);
    }

    private void setMacAddress(String macAddress) {
        int[] intsarr = NetTools.getAddressConvertNum(macAddress);
        // mac1 takes the first number parsed from the string, and mac6 takes the last.
        mac1 = intsarr[0];
        mac2 = intsarr[1];
        mac3 = intsarr[2];
        mac4 = intsarr[3];
        mac5 = intsarr[4];
        mac6 = intsarr[5];
    }
}
