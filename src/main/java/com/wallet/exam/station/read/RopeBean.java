/*
 * Plain holder for a device address split into six string parts, plus the connStatus and devVol
 * values, all set directly by callers.
 */
package com.wallet.exam.station.read;

/**
 * 基站上报的一根跳绳：地址、连接状态、电量
 */
public class RopeBean {
    public String mac1;
    public String mac2;
    public String mac3;
    public String mac4;
    public String mac5;
    public String mac6;
    public int connStatus;
    public int devVol;

    //获取设备地址，mac1 在前，以冒号分隔
    public String getMacAddress() {
        // Builds the address in the same lowercase, colon-joined form as JumpBean, so addresses
        // from both beans compare equal as strings.
        return (mac1 + ":" + mac2 + ":" + mac3 + ":" + mac4 + ":" + mac5 + ":" + mac6).toLowerCase();
    }
}
