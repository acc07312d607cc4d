package com.wallet.exam.station;

public class ICCommon {

    /**
     * 颠倒int型四字节数据大小端
     * 本例：0x12345678 --> 0x78563412
     * Conversion integer endian
     */
    public static int ConvertIntEndian(int value) {
        // Each half is byte-swapped and the halves are exchanged; the mask keeps the sign from
        // spreading into the high half.
        return ConvertShortEndian((value & 0xffff0000) >> 16) | ConvertShortEndian(value & 0x0000ffff) << 16;
    }

    /**
     * 颠倒short型双字节数据大小端
     * 本例：0x1234 --> 0x3412
     * Conversion short endian
     */
    public static int ConvertShortEndian(int value) {
        // Only the low 16 bits are used, so any higher bits in the argument are ignored.
        value &= 0x0000ffff;
        return (value & 0x00ff) << 8 | (value & 0xff00) >> 8;
    }

}
