/*
 * Builds the 13-byte time-sync frame: the two common bytes, a length of 9, the command, a two-byte
 * zone offset from NetTools.getGmtTimeZone, the current time in seconds as four bytes, and a
 * checksum. Each parse reads the clock again, so repeated calls give different bytes.
 */
package com.wallet.exam.station.write;

import com.wallet.exam.station.BytesUtil;
import com.wallet.exam.station.ICStreamBuffer;
import com.wallet.exam.station.NetTools;
import com.wallet.exam.station.StationCmd;
import com.xuhao.didi.core.iocore.interfaces.ISendable;

public class UpdateTimeMsg extends BaseMessage implements ISendable {
    protected byte[] body = new byte[13];
    protected short valiCode = 0;

    @Override
    public final byte[] parse() {
        ICStreamBuffer streamBuffer = ICStreamBuffer.createWithSize(13);
        streamBuffer.WriteByte(headSender);
        streamBuffer.WriteByte(proVersion);
        streamBuffer.WriteShort((short) 9);
        // 指令 类型
        streamBuffer.WriteByte((byte) StationCmd.CMD_UPDATE_TIME);
        // 时区偏移与当前时间（秒）

        final int gmtOffset = NetTools.getGmtTimeZone();
        // The offset is written before the time, and the cast keeps only its low 16 bits.
        streamBuffer.WriteShort((short) gmtOffset);
        streamBuffer.WriteInt((int) (System.currentTimeMillis()/1000));
        //最后两个字节是校验码
        valiCode = BytesUtil.computValidCode(streamBuffer.GetBuffer(), 2,10);
        streamBuffer.WriteShort(valiCode);
        body = streamBuffer.GetBuffer();
        return body;
    }

    public String getFullMessage() {
        return BytesUtil.getByteStringFormat(body);
    }
}
