/*
 * Each check returns false for null. Otherwise it must match the whole string, because
 * String.matches anchors the pattern at both ends.
 */
package com.wallet.core.util;

/**
 * 输入校验：手机号、密码、验证码、长度、邮箱
 */
public class CheckUtils {

    /** 11位手机号，1开头 */
    public static boolean checkPhoneNumber(String phone) {
        // For example, 13812345678 passes, while twelve digits or a leading 2 fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 6-16位字母或数字；记住的密码是32位MD5，也可通过 */
    public static boolean checkPassword(String pwd) {
        return pwd != null && (pwd.matches("[A-Za-z0-9]{6,16}") || pwd.matches("[0-9a-fA-F]{32}"));
    }

    public static boolean checkTwoPassword(String pwd, String confirm) {
        // A null pwd fails, and a null confirm fails too, since equals(null) is false.
        return pwd != null && pwd.equals(confirm);
    }

    /** 短信验证码：4-6位数字 */
    public static boolean checkTextVerification(String code) {
        return code != null && code.matches("\\d{4,6}");
    }

    public static boolean checkTextLength(String text, int maxLength) {
        // Counts UTF-16 chars, so one emoji can count as two. The bound is inclusive.
        return text != null && text.length() <= maxLength;
    }

    public static boolean isRightEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
