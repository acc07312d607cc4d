/*
 * Frames station TCP traffic for OkSocket: every packet has a fixed 4-byte header, and the body
 * length is read from that header.
 */
package com.wallet.exam.station;

import com.xuhao.didi.core.protocol.IReaderProtocol;

import java.nio.ByteOrder;

public class StationReaderProtocol implements IReaderProtocol {
    @Override
    public int getHeaderLength() {

        return 4;
    }

    @Override
    public int getBodyLength(byte[] header, ByteOrder lastBufferByteOrder) {
        if(header == null || header.length < getHeaderLength()){
            // A missing or short header gives a body length of 0, so no body bytes are read for
            // it.
            return 0;
        }
        // 包头：两个字节命令，后跟两个字节的包体长度
        ICStreamBuffer buffer = ICStreamBuffer.createWithData(header);
        buffer.ReadByte();
        buffer.ReadByte();
        return buffer.ReadShort();
    }
}
