/*
 * Mutable holder for one station network setup. FragmenEspress reads it from a "wify_config" event
 * and turns each value into one frame, taking the bytes of the password and the IP settings JSON
 * directly, so neither may be null there. The operation mode is sent as a single byte, so only its
 * low eight bits reach the station.
 */
package com.wallet.exam.espressif.params;

/**
 * 基站配网参数：工作模式、Wi-Fi 名称（原始字节）、密码及 IP 设置 JSON
 */
public class BlufiConfigureParams {
    private int opMode;
    private byte[] staSSIDBytes;
    private String staPassword;
    private String dhcpJson;

    public int getOpMode() {
        return opMode;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }

    public byte[] getStaSSIDBytes() {
        return staSSIDBytes;
    }

    public void setStaSSIDBytes(byte[] staSSIDBytes) {
        this.staSSIDBytes = staSSIDBytes;
    }

    public String getStaPassword() {
        return staPassword;
    }

    public void setStaPassword(String staPassword) {
        this.staPassword = staPassword;
    }

    public String getDhcpJson() {
        return dhcpJson;
    }

    public void setDhcpJson(String dhcpJson) {
        this.dhcpJson = dhcpJson;
    }
}
