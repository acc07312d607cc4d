/*
 * Builds the eight-byte acknowledgement frame: the two common bytes, a length of 4, the
 * result-data command, one status byte from the constructor argument, and a checksum.
 */
package com.wallet.exam.station.write;

import com.wallet.exam.station.BytesUtil;
import com.wallet.exam.station.ICStreamBuffer;
import com.wallet.exam.station.StationCmd;
import com.xuhao.didi.core.iocore.interfaces.ISendable;

/**
 * 收到跳绳数据后向基站回复接收状态
 */
public class ResultSendMsg extends BaseMessage implements ISendable {
    protected byte[] body = new byte[8];
    protected short valiCode = 0;
    private int receiveStatus = 0;

    public ResultSendMsg(int receiveStatus){
        this.receiveStatus = receiveStatus;
    }

    @Override
    public final byte[] parse() {
        ICStreamBuffer streamBuffer = ICStreamBuffer.createWithSize(8);

        streamBuffer.WriteByte(headSender);
        streamBuffer.WriteByte(proVersion);
        streamBuffer.WriteShort((short) 4);
        // 指令 类型
        streamBuffer.WriteByte((byte) StationCmd.CMD_RESULT_DATA);
        //添加状态
        streamBuffer.WriteByte((byte) receiveStatus);
        //最后两个字节是校验码
        valiCode = BytesUtil.computValidCode(streamBuffer.GetBuffer(), 2,5);
        streamBuffer.WriteShort(valiCode);
        // Keeps the sent bytes so getFullMessage can print them after parse.
        body = streamBuffer.GetBuffer();
        return body;
    }

    public String getFullMessage() {
        return BytesUtil.getByteStringFormat(body);
    }
}
