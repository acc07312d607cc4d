/*
 * Builds the 13-byte frame that tells the station an IPv4 address and port. It holds the two
 * common bytes, a length of 9, the command, the four address bytes in reverse, the port from
 * StationCmd.SERVER_PORT as two bytes, and a checksum.
 */
package com.wallet.exam.station.write;

import com.wallet.exam.station.BytesUtil;
import com.wallet.exam.station.ICStreamBuffer;
import com.wallet.exam.station.NetTools;
import com.wallet.exam.station.StationCmd;
import com.xuhao.didi.core.iocore.interfaces.ISendable;

public class SendUdpMsg extends BaseMessage implements ISendable {
    protected byte[] body = new byte[13];
    protected short valiCode = 0;
    private int port = StationCmd.SERVER_PORT;
    private String ipAddress;

    public SendUdpMsg(String ipAddress){
        this.ipAddress = ipAddress;
    }

    @Override
    public final byte[] parse() {
        ICStreamBuffer streamBuffer = ICStreamBuffer.createWithSize(13);
        streamBuffer.WriteByte(headSender);
        streamBuffer.WriteByte(proVersion);
        streamBuffer.WriteShort((short) 9);
        // 指令 类型
        streamBuffer.WriteByte((byte) StationCmd.CMD_UDP_BROADCAST);   //发送UDP地址
        // IP 地址逆序写入，随后是端口
        byte[] ipNums = NetTools.getIpConvertNum(ipAddress);
        // ipNums[3] is written first, so the array's last element leads on the wire.
        streamBuffer.WriteByte(ipNums[3]);
        streamBuffer.WriteByte(ipNums[2]);
        streamBuffer.WriteByte(ipNums[1]);
        streamBuffer.WriteByte(ipNums[0]);
        // The cast keeps the low 16 bits, so a port above 32767 still sends its bit pattern
        // unchanged.
        streamBuffer.WriteShort((short) port);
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
