/*
 * Builds the 15-byte start-jump frame from a status, a mode and a setting given at construction.
 * parse stamps the current time in whole seconds, so each call yields a different frame. It stores
 * the result in body for getFullMessage.
 */
package com.wallet.exam.station.write;

import com.wallet.exam.station.BytesUtil;
import com.wallet.exam.station.ICStreamBuffer;
import com.wallet.exam.station.StationCmd;
import com.xuhao.didi.core.iocore.interfaces.ISendable;

public class StartJumpMsg extends BaseMessage implements ISendable {
    protected byte[] body = new byte[15];
    protected short valiCode = 0;
    private int jumpStatus = 0;
    private int jumpMode = 0;
    private int defaultSet = 0;

    public StartJumpMsg(int jumpStatus, int jumpMode, int defaultSet){
        this.jumpStatus = jumpStatus;
        this.jumpMode = jumpMode;
        this.defaultSet = defaultSet;
    }

    @Override
    public final byte[] parse() {
        ICStreamBuffer streamBuffer = ICStreamBuffer.createWithSize(15);
        streamBuffer.WriteByte(headSender);
        streamBuffer.WriteByte(proVersion);
        // 11 = command 1 + time 4 + status 1 + mode 1 + setting 2 + checksum 2.
        streamBuffer.WriteShort((short) 11);
        // 指令 类型
        streamBuffer.WriteByte((byte) StationCmd.CMD_START_JUMP);   //开始跳绳等类型的指令
        //Start jumpping rope time
        streamBuffer.WriteInt((int) (System.currentTimeMillis()/1000));
        // 开始,结束等
        streamBuffer.WriteByte((byte)jumpStatus);
        // 跳绳模式
        streamBuffer.WriteByte((byte)jumpMode);
        //跳绳数值
        streamBuffer.WriteShort((short) defaultSet);  // jump rope数量或者跳绳时间
        //最后两个字节是校验码
        valiCode = BytesUtil.computValidCode(streamBuffer.GetBuffer(), 2,12);
        streamBuffer.WriteShort(valiCode);
        body = streamBuffer.GetBuffer();
        return body;
    }

    public String getFullMessage() {
        return BytesUtil.getByteStringFormat(body);
    }

}
