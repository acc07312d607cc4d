/*
 * Parses a single-rope result reply with a fixed layout: the common prefix, a reversed six-byte
 * MAC, the mode, a four-byte start time, five two-byte values, an error byte and the checksum.
 * bodyLength is stored but never used to size the reads, so the body must follow this exact
 * layout. getMacAddress puts the MAC back into mac1-first order.
 */
package com.wallet.exam.station.read;

import com.wallet.exam.station.ICStreamBuffer;

public class ResultResponse extends BaseReadRsp {
    public int startTime;
    public int defaultSet;
    public int jumpMode;
    public int jumpCount;
    public int duration;
    public int avg_freq;
    public int fast_freq;
    public String mac1;
    public String mac2;
    public String mac3;
    public String mac4;
    public String mac5;
    public String mac6;
    public int errorCount;

    public ResultResponse(byte[] headerBytes, byte[] bodyBytes) {
        super(headerBytes, bodyBytes);
        initData();
    }

    public void initData(){
        ICStreamBuffer streamBuffer = ICStreamBuffer.createWithData(fullData);
        headReveice = streamBuffer.ReadByte();
        proVersion = streamBuffer.ReadByte();
        bodyLength = streamBuffer.ReadShort();
        queryCmd = streamBuffer.ReadByte();
        /**
         * mac地址按逆序传输，先收到 mac6，最后收到 mac1，以小写十六进制表示
         */
        mac6 = String.format("%02x", streamBuffer.ReadByte());
        mac5 = String.format("%02x", streamBuffer.ReadByte());
        mac4 = String.format("%02x", streamBuffer.ReadByte());
        mac3 = String.format("%02x", streamBuffer.ReadByte());
        mac2 = String.format("%02x", streamBuffer.ReadByte());
        mac1 = String.format("%02x", streamBuffer.ReadByte());
        jumpMode = streamBuffer.ReadByte();
        // This field is four bytes. The 22 payload bytes plus the command byte and the two
        // checksum bytes add up to a bodyLength of 25.
        startTime = streamBuffer.ReadInt();// Start jumping rope time
        defaultSet = streamBuffer.ReadShort();
        jumpCount = streamBuffer.ReadShort();
        duration = streamBuffer.ReadShort();
        avg_freq = streamBuffer.ReadShort();
        fast_freq = streamBuffer.ReadShort();
        errorCount = streamBuffer.ReadByte();
        validateCode = streamBuffer.ReadShort();
    }

    //获取设备地址，mac1 在前，以冒号分隔
    public String getMacAddress(){
        // Reverses the wire order, so bytes received as 0a 0b 0c 0d 0e 0f come out as
        // 0f:0e:0d:0c:0b:0a.
        return (mac1+":"+mac2+":"+mac3+":"+mac4+":"+mac5+":"+mac6).toLowerCase();
    }
}
