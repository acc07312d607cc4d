/*
 * Builds the 13-byte find-device frame for one rope, identified by a MAC string that the
 * constructor parses once into six bytes. parse writes the common two bytes, a length of 9, the
 * command, the MAC with its last part first, and a checksum over the filled buffer. It then keeps
 * the result in body so getFullMessage can show it.
 */
package com.wallet.exam.station.write;

import com.wallet.exam.station.BytesUtil;
import com.wallet.exam.station.ICStreamBuffer;
import com.wallet.exam.station.NetTools;
import com.wallet.exam.station.StationCmd;
import com.xuhao.didi.core.iocore.interfaces.ISendable;

public class FindDeviceMsg extends BaseMessage implements ISendable {
    /**
     * Starts as 13 zero bytes, so getFullMessage called before the first parse prints zeros.
     */
    protected byte[] body = new byte[13];
    protected short valiCode = 0;
    // MAC data
    private String macAddress;// 设备地址

    private byte mac1;
    private byte mac2;
    private byte mac3;
    private byte mac4;
    private byte mac5;
    private byte mac6;

    public FindDeviceMsg(String macAddress){
        this.macAddress = macAddress;
        setMacAddress();
    }

    @Override
    public final byte[] parse() {
        ICStreamBuffer streamBuffer = ICStreamBuffer.createWithSize(13);
        streamBuffer.WriteByte(headSender);
        streamBuffer.WriteByte(proVersion);
        // 9 counts everything after the length field: 1 command byte, 6 MAC bytes and 2 checksum
        // bytes.
        streamBuffer.WriteShort((short) 9);
        // 指令 类型
        streamBuffer.WriteByte((byte) StationCmd.CMD_FIND_DEVICE);   //寻找设备
        //设备对应唯一ID 6字节
        //同时只可设置一个
        streamBuffer.WriteByte(mac6);
        streamBuffer.WriteByte(mac5);
        streamBuffer.WriteByte(mac4);
        streamBuffer.WriteByte(mac3);
        streamBuffer.WriteByte(mac2);
        streamBuffer.WriteByte(mac1);
        //最后两个字节是校验码
        valiCode = BytesUtil.computValidCode(streamBuffer.GetBuffer(),2, 10);
        streamBuffer.WriteShort(valiCode);
        body = streamBuffer.GetBuffer();
        return body;
    }

    public String getFullMessage() {
        return BytesUtil.getByteStringFormat(body);
    }

    private void setMacAddress(){
        int[] intsarr = NetTools.getAddressConvertNum(macAddress);
        // Each cast keeps the low eight bits of the number, so 255 is sent as byte 0xff.
        mac1 = (byte) intsarr[0];
        mac2 = (byte) intsarr[1];
        mac3 = (byte) intsarr[2];
        mac4 = (byte) intsarr[3];
        mac5 = (byte) intsarr[4];
        mac6 = (byte) intsarr[5];
    }

}
