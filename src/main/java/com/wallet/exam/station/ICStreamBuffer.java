/*
 * Wraps a ByteBuffer with a cursor for building or parsing station frames field by field.
 * createWithSize allocates a zeroed buffer to write into, and createWithData reads over the
 * caller's array without copying it. Each read or write advances the position, so fields must be
 * accessed in frame order, and going past the end throws BufferUnderflowException or
 * BufferOverflowException. Multi-byte values pass through ICCommon's endian conversion on the way
 * in and out.
 */
package com.wallet.exam.station;

import java.nio.ByteBuffer;

/**
 * 按顺序读写一帧的字节；多字节数值为小端（低字节在前），读出的都是无符号值（ReadInt 除外）
 */
public class ICStreamBuffer {

    private final ByteBuffer buffer;

    private ICStreamBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static ICStreamBuffer createWithSize(int size) {
        return new ICStreamBuffer(ByteBuffer.allocate(size));
    }

    public static ICStreamBuffer createWithData(byte[] data) {
        return new ICStreamBuffer(ByteBuffer.wrap(data));
    }

    public void WriteByte(byte value) {
        buffer.put(value);
    }

    public void WriteShort(short value) {
        buffer.putShort((short) ICCommon.ConvertShortEndian(value));
    }

    public void WriteInt(int value) {
        buffer.putInt(ICCommon.ConvertIntEndian(value));
    }

    public int ReadByte() {
        // Masking with 0xFF turns a signed byte into 0 to 255; for example, (byte) 0xF0, which is
        // -16, reads as 240.
        return buffer.get() & 0xFF;
    }

    public int ReadShort() {
        return ICCommon.ConvertShortEndian(buffer.getShort());
    }

    public int ReadInt() {
        return ICCommon.ConvertIntEndian(buffer.getInt());
    }

    /**
     * Returns the backing array itself, at its full size however much was written; both factories
     * create array-backed buffers, so array() does not throw here.
     */
    public byte[] GetBuffer() {
        return buffer.array();
    }
}
