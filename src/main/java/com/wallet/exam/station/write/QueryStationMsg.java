/*
 * Builds the eight-byte station query frame: the two common bytes, a length of 4, the command, a
 * content byte fixed at zero, and a checksum. parse also stores the frame in body for
 * getFullMessage.
 */
package com.wallet.exam.station.write;

import com.wallet.exam.station.BytesUtil;
import com.wallet.exam.station.ICStreamBuffer;
import com.wallet.exam.station.StationCmd;
import com.xuhao.didi.core.iocore.interfaces.ISendable;

/**
 * 操作只添加指令，不指定任何数据
 * command
 */
public class QueryStationMsg extends BaseMessage implements ISendable {
    protected byte[] body = new byte[8];
    protected short valiCode = 0;

    @Override
    public final byte[] parse() {
        ICStreamBuffer streamBuffer = ICStreamBuffer.createWithSize(8);
        streamBuffer.WriteByte(headSender);
        streamBuffer.WriteByte(proVersion);
        streamBuffer.WriteShort((short) 4);
        // 指令 类型
        streamBuffer.WriteByte((byte) StationCmd.CMD_QUERY_STATION);   //查询基站
        streamBuffer.WriteByte((byte) 0x00);   //指令内容
        //最后两个字节是校验码
        valiCode = BytesUtil.computValidCode(streamBuffer.GetBuffer(), 2,5);
        streamBuffer.WriteShort(valiCode);
        body = streamBuffer.GetBuffer();
        return body;
    }

    public String getFullMessage() {
        return BytesUtil.getByteStringFormat(body);
    }
}
