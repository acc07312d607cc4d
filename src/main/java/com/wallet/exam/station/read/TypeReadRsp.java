/*
 * Reads only the five-byte prefix of a received frame, so a caller can tell which reply it is
 * before choosing a response class. The constructor merges header and body into fullData, then
 * reads sender, version, length and command from it. It passes the sender byte and the command
 * byte to StationUtil.getCmdType and keeps the result in cmdType.
 */
package com.wallet.exam.station.read;

import com.wallet.exam.station.BytesUtil;
import com.wallet.exam.station.ICStreamBuffer;
import com.wallet.exam.station.StationUtil;

/**
 * 读取头部信息，得到指令类型，以便选择对应的返回对象
 */
public class TypeReadRsp {
    public byte[] headerBytes;                 // 头部信息
    public byte[] bodyBytes;                  // 指令内容数据
    public byte[] fullData;        // 全包数据 = 头部消息+数据内容
    public int headReveice = 0;
    public int proVersion = 0;
    public int bodyLength = 0;
    public int queryCmd = 0;       //查询指令

    public int cmdType;  // 命令类型

    public TypeReadRsp(byte[] headerBytes, byte[] bodyBytes){
        this.headerBytes = headerBytes;
        this.bodyBytes = bodyBytes;
        mergeByteArray();
        // Must run after mergeByteArray, because the read starts from fullData.
        getCmdType();
    }

    private void mergeByteArray() {
        this.fullData = BytesUtil.mergeBytes(headerBytes, bodyBytes);
    }

    /**
     * 获取指令数据，变量指定对应的实体类
     */
    private void getCmdType() {
        ICStreamBuffer streamBuffer = ICStreamBuffer.createWithData(fullData);
        headReveice = streamBuffer.ReadByte();
        proVersion = streamBuffer.ReadByte();
        bodyLength = streamBuffer.ReadShort();
        queryCmd = streamBuffer.ReadByte();
        this.cmdType = StationUtil.getCmdType(headReveice, queryCmd);
    }

    public String getFullMessage() {
        return BytesUtil.getByteStringFormat(fullData);
    }
}
