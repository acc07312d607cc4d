/*
 * Builds a variable-length frame that binds a list of ropes, sized from the list at construction.
 * parse writes the two common bytes, the length and the bind command. It then writes, for each
 * RopeVo, its device number and six MAC bytes in mac1-to-mac6 order, and finally a checksum whose
 * range end moves with the length.
 */
package com.wallet.exam.station.write;

import com.wallet.exam.station.BytesUtil;
import com.wallet.exam.station.ICStreamBuffer;
import com.wallet.exam.station.StationCmd;
import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.util.List;

public class SendDevicesMsg extends BaseMessage implements ISendable {
    //动态变量
    protected byte[] body;
    protected short valiCode = 0;
    private List<RopeVo> ropeVos;
    private int bodyLength = 0;
    private int devicesNums = 0;

    public SendDevicesMsg(List<RopeVo> ropeVos) {
        this.ropeVos = ropeVos;
        // The count is fixed here, so parse reads this many entries even if the list changes after
        // construction.
        devicesNums = ropeVos.size();
        // Two ropes give 3 + 14 = 17, so the frame is 17 + 4 = 21 bytes. An empty list gives a
        // seven-byte frame with no entries.
        bodyLength = 3+7*devicesNums;  // 每个设备 7 字节：设备号 + 6 字节 MAC
        body = new byte[bodyLength+4];
    }

    @Override
    public final byte[] parse() {
        ICStreamBuffer streamBuffer = ICStreamBuffer.createWithSize(bodyLength + 4);
        streamBuffer.WriteByte(headSender);
        streamBuffer.WriteByte(proVersion);
        streamBuffer.WriteShort((short) (bodyLength));
        // 指令 类型
        streamBuffer.WriteByte((byte) StationCmd.CMD_BIND_MAC);   //发送mac跳绳
        for(int i=0; i<devicesNums; i++){
            RopeVo ropeVo = ropeVos.get(i);
            //设备号
            streamBuffer.WriteByte((byte) ropeVo.devNumber);
            //设备对应唯一ID 6字节
            streamBuffer.WriteByte((byte) ropeVo.mac1);
            streamBuffer.WriteByte((byte) ropeVo.mac2);
            streamBuffer.WriteByte((byte) ropeVo.mac3);
            streamBuffer.WriteByte((byte) ropeVo.mac4);
            streamBuffer.WriteByte((byte) ropeVo.mac5);
            streamBuffer.WriteByte((byte) ropeVo.mac6);
        }

        //最后两个字节是校验码
        valiCode = BytesUtil.computValidCode(streamBuffer.GetBuffer(), 2,bodyLength+2);
        streamBuffer.WriteShort(valiCode);
        body = streamBuffer.GetBuffer();
        return body;
    }

    public String getFullMessage() {
        return BytesUtil.getByteStringFormat(body);
    }


}
