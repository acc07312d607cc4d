/*
 * String helpers: an uppercase hexadecimal MD5 digest of UTF-8 text, a per-character shift and its
 * inverse, and a 32-character lowercase random UUID.
 */
package com.wallet.core.util;

import java.security.MessageDigest;
import java.util.UUID;

public class MD5Util {

    //解密
    public static final int DECODE_ENCRYPTION_KEY = 0x40;

    public static String getMD5String(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] btInput = messageDigest.digest(str.getBytes("utf-8"));
            return toHex(btInput);
        } catch (Exception e) {
            // Checked failures such as an unsupported encoding are rethrown unchecked; a null str
            // also ends up wrapped in the RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public static String toHex(byte[] bytes) {

        final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first; the & 0x0f masks off sign extension of negative bytes, so byte -1
            // (0xFF) gives "FF".
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

    /**
     * 加密内容（每个字符加上key）
     */
    public static String encryptionString(String str, int key) {
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            // The compound assignment casts back to char and wraps modulo 65536, so decodeString
            // with the same key restores the input; 'A' with key 1 becomes 'B'.
            charArray[i] += key;
        }
        return String.valueOf(charArray);
    }

    /**
     * @param str 加密内容
     * @return
     */
    public static String decodeString(String str, int key) {
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            charArray[i] -= key;
        }
        return String.valueOf(charArray);
    }

    public static String getUUID32() {
        // Removing the four hyphens from the 36-character form leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "").toLowerCase();
    }
}
