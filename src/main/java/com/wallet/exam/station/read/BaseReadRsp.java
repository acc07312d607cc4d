/*
 * Holds one received frame as its header and body byte arrays, plus their concatenation in
 * fullData. The constructor builds fullData before any subclass code runs. The numeric header
 * fields start at zero, and the subclasses' initData methods fill them by re-reading fullData from
 * its first byte.
 */
package com.wallet.exam.station.read;

import com.wallet.exam.station.BytesUtil;

/**
 * 返回信息的基类，保存头部、内容以及合并后的完整数据
 */
public class BaseReadRsp {

    public byte[] headerBytes;
    public byte[] bodyBytes;
    //头部
    public int headReveice = 0;
    public int proVersion = 0;
    public int bodyLength = 0;
    public int queryCmd = 0; //查询指令
    public int contet = 0;   //指令内容
    public int validateCode = 0; //检验码
    //完整数据
    public byte[] fullData;

    public BaseReadRsp(byte[] headerBytes, byte[] bodyBytes){
        this.headerBytes = headerBytes;
        this.bodyBytes = bodyBytes;
        mergeByteArray();
    }

    private void mergeByteArray() {
        this.fullData = BytesUtil.mergeBytes(headerBytes, bodyBytes);
    }

    public String getFullMessage() {
        return BytesUtil.getByteStringFormat(fullData);
    }
}
