/*
 * Parses the station query reply: the five-byte prefix, one content byte stored in contet, then
 * the two-byte checksum. These are read in that order from fullData as soon as the object is
 * built.
 */
package com.wallet.exam.station.read;

import com.wallet.exam.station.ICStreamBuffer;

public class StationResponse extends BaseReadRsp {
    public StationResponse(byte[] headerBytes, byte[] bodyBytes) {
        super(headerBytes, bodyBytes);
        initData();
    }

    public void initData(){
        ICStreamBuffer streamBuffer = ICStreamBuffer.createWithData(fullData);
        headReveice = streamBuffer.ReadByte();
        proVersion = streamBuffer.ReadByte();
        bodyLength = streamBuffer.ReadShort();
        queryCmd = streamBuffer.ReadByte();
        contet = streamBuffer.ReadByte();
        validateCode = streamBuffer.ReadShort();
    }
}
