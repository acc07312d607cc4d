/*
 * Static helpers that pack integers into byte arrays and read them back, join two arrays, format
 * bytes as hex text and sum a byte range as a checksum; shortToByte writes the low byte first,
 * while the other packing helpers put the high byte first.
 */
package com.wallet.exam.station;

public class BytesUtil {

    public static int byte2ToUnsignedShort(byte[] data, int offset) {
        // Reads two bytes with the high byte first as a value from 0 to 65535, so {0x12, 0xAB}
        // gives 0x12AB = 4779.
        return data[offset] << 8 & 0xff00 | Byte.toUnsignedInt(data[offset + 1]);
    }

    public static String getByteStringFormat(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder(data.length);
        for (byte byteChar : data)
            stringBuilder.append(String.format("%02X ", byteChar));
        return stringBuilder.toString();
    }

    public static byte[] mergeBytes(byte[] data1, byte[] data2) {
        byte[] data3 = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, data3, 0, data1.length);
        System.arraycopy(data2, 0, data3, data1.length, data2.length);
        return data3;
    }

    public static int bytes2Int(byte[] b) {
        // Needs at least four bytes, high byte first, so {0, 0, 1, 0} gives 256.
        int i = b[0] & 0xFF;
        i = i << 8 | b[1] & 0xFF;
        i = i << 8 | b[2] & 0xFF;
        i = i << 8 | b[3] & 0xFF;
        return i;
    }

    // Low byte first
    public static byte[] shortToByte(short s) {
        int value = s;
        byte[] b = new byte[2];
        for (int i = 0; i < 2; i++) {
            b[i] = (byte) (value & 0xff);
            value >>= 8;
        }
        return b;
    }

    public static short computValidCode(byte[] codeArr, int startIndex, int endIndex) {
        int sum = 0;
        // Adds the unsigned byte values from startIndex to endIndex inclusive, so 0xFF, 0xFF, 0x02
        // sums to 512.
        for (int i = startIndex; i <= endIndex; i++) {
            sum += codeArr[i] & 0xFF;
        }
        // Keeps only the low 16 bits, so a sum of 65541 returns 5.
        return (short) sum;
    }

    public static byte[] int2Bytes(int mInt) {
        // Inverse of bytes2Int, so 256 gives {0, 0, 1, 0}.
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (mInt >>> 24);
        bytes[1] = (byte) (mInt >>> 16);
        bytes[2] = (byte) (mInt >>> 8);
        bytes[3] = (byte) (mInt);
        return bytes;
    }

    public static byte[] unsignedShortToByte2(int s) {
        byte[] targets = new byte[2];
        // Only the low 16 bits are kept, high byte first, so 4779 gives {0x12, 0xAB}.
        targets[0] = (byte) (s >> 8 & 0xFF);
        targets[1] = (byte) (s & 0xFF);
        return targets;
    }

}
