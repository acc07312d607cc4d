/*
 * Parses a device-list reply made of a five-byte prefix, then fixed eight-byte device records,
 * then a two-byte checksum. Each record becomes a RopeBean whose MAC parts are two-digit lowercase
 * hex strings.
 */
package com.wallet.exam.station.read;

import com.wallet.exam.station.ICStreamBuffer;

import java.util.ArrayList;
import java.util.List;

public class DeviceResponse extends BaseReadRsp{
    private int devicesNums = 0;
    public List<RopeBean> ropeList = new ArrayList<>();

    public DeviceResponse(byte[] headerBytes, byte[] bodyBytes) {
        super(headerBytes, bodyBytes);
        devicesNums = 15;
        initData();
    }

    public void initData() {
        ICStreamBuffer streamBuffer = ICStreamBuffer.createWithData(fullData);
        headReveice = streamBuffer.ReadByte();
        proVersion = streamBuffer.ReadByte();
        bodyLength = streamBuffer.ReadShort();
        queryCmd = streamBuffer.ReadByte();

        // 每个设备占 8 字节：6 字节 MAC + 状态 + 电压
        devicesNums = (bodyLength-3)/8;
        for (int i = 0; i< devicesNums;i++) {
            RopeBean ropeBean = new RopeBean();
            //mac范围：48位
            ropeBean.mac6 = String.format("%02x", streamBuffer.ReadByte());
            ropeBean.mac5 = String.format("%02x", streamBuffer.ReadByte());
            ropeBean.mac4 = String.format("%02x", streamBuffer.ReadByte());
            ropeBean.mac3 = String.format("%02x", streamBuffer.ReadByte());
            ropeBean.mac2 = String.format("%02x", streamBuffer.ReadByte());
            ropeBean.mac1 = String.format("%02x", streamBuffer.ReadByte());
            ropeBean.connStatus = streamBuffer.ReadByte();//状态
            ropeBean.devVol =  streamBuffer.ReadByte();// 电压
            ropeList.add(ropeBean);
        }
        validateCode = streamBuffer.ReadShort();
    }
}
