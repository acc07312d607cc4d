/*
 * Supplies the first two bytes that each message class here writes: the sender code from
 * StationCmd.CMD_PHONE and the fixed version 0xa0.
 */
package com.wallet.exam.station.write;

import com.wallet.exam.station.StationCmd;

/**
 * 写入数据的公共头部信息
 */
public class BaseMessage {

    public byte headSender = (byte) StationCmd.CMD_PHONE;
    public byte proVersion = (byte) 0xa0;    //版本号，直接默认

    public BaseMessage() {

    }
}
