/*
 * Builds the seven-byte query-devices frame, which has no payload: the two common bytes, a length
 * of 3, the command byte and a checksum.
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
public class QueryDeviceMsg extends BaseMessage implements ISendable {
    protected byte[] body = new byte[7];
    protected short valiCode = 0;

    @Override
    public final byte[] parse() {
        ICStreamBuffer streamBuffer = ICStreamBuffer.createWithSize(7);
        streamBuffer.WriteByte(headSender);
        streamBuffer.WriteByte(proVersion);
        // 3 is the command byte plus the two checksum bytes. The frame is therefore 4 + 3 = 7
        // bytes, which matches the buffer size.
        streamBuffer.WriteShort((short) 3);
        // 指令 类型
        streamBuffer.WriteByte((byte) StationCmd.CMD_QUERY_DEVICES);   //查询设备
        //最后两个字节是校验码
        valiCode = BytesUtil.computValidCode(streamBuffer.GetBuffer(), 2,4);
        streamBuffer.WriteShort(valiCode);
        body = streamBuffer.GetBuffer();
        return body;
    }

    public String getFullMessage() {
        return BytesUtil.getByteStringFormat(body);
    }
}
