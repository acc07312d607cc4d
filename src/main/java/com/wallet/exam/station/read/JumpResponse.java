/*
 * Parses a jump-data reply that holds any number of twelve-byte records, one per rope, into
 * JumpBean objects. The prefix, records and checksum are read in wire order from the merged frame.
 * initData runs from the constructor, after the base class has built fullData.
 */
package com.wallet.exam.station.read;

import com.wallet.exam.station.ICStreamBuffer;

import java.util.ArrayList;
import java.util.List;

public class JumpResponse extends BaseReadRsp {
    private int devicesNums = 0;
    public List<JumpBean> jumpBeanList = new ArrayList<>();

    public JumpResponse(byte[] headerBytes, byte[] bodyBytes) {
        super(headerBytes, bodyBytes);
        initData();
    }

    public void initData(){
        ICStreamBuffer streamBuffer = ICStreamBuffer.createWithData(fullData);
        headReveice = streamBuffer.ReadByte();
        proVersion = streamBuffer.ReadByte();
        bodyLength = streamBuffer.ReadShort();
        queryCmd = streamBuffer.ReadByte();
        // 每个设备占 12 字节
        devicesNums = (bodyLength-3)/12;
        for(int i=0; i<devicesNums;i++) {
            JumpBean jumpBean = new JumpBean();
            //mac范围：48位
            jumpBean.mac6 = String.format("%02x", streamBuffer.ReadByte());
            jumpBean.mac5 = String.format("%02x", streamBuffer.ReadByte());
            jumpBean.mac4 = String.format("%02x", streamBuffer.ReadByte());
            jumpBean.mac3 = String.format("%02x", streamBuffer.ReadByte());
            jumpBean.mac2 = String.format("%02x", streamBuffer.ReadByte());
            jumpBean.mac1 = String.format("%02x", streamBuffer.ReadByte());
            jumpBean.jumpMode = streamBuffer.ReadByte();// 跳绳模式
            jumpBean.jumpCount =  streamBuffer.ReadShort();// 跳绳次数
            jumpBean.duration =  streamBuffer.ReadShort();// 时长
            jumpBean.errorCount =  streamBuffer.ReadByte();// 失误次数
            jumpBeanList.add(jumpBean);
        }
        // This is read only after every record has been consumed, so a wrong record count shifts
        // the position the checksum is read from.
        validateCode = streamBuffer.ReadShort();
    }
}
