/*
 * Gathers shared constants: integer keys equal to their own number, punctuation and separator
 * strings, Chinese message texts, and byte and millisecond units built from other constants.
 */
package com.wallet.ec.common.constant;

import android.content.Intent;

/**
 * 基础变量
 */
public class BasicKeys {
    /**
     * Each KEY_n holds exactly n, from 0 to 20.
     */
    public static final int KEY_0 = 0;
    public static final int KEY_1 = 1;
    public static final int KEY_2 = 2;
    public static final int KEY_3 = 3;
    public static final int KEY_4 = 4;
    public static final int KEY_5 = 5;
    public static final int KEY_6 = 6;
    public static final int KEY_7 = 7;
    public static final int KEY_8 = 8;
    public static final int KEY_9 = 9;
    public static final int KEY_10 = 10;
    public static final int KEY_11 = 11;
    public static final int KEY_12 = 12;
    public static final int KEY_13 = 13;
    public static final int KEY_14 = 14;
    public static final int KEY_15 = 15;
    public static final int KEY_16 = 16;
    public static final int KEY_17 = 17;
    public static final int KEY_18 = 18;
    public static final int KEY_19 = 19;
    public static final int KEY_20 = 20;

    public static final String KEY_UTF8 = "UTF-8";
    public static final String KEY_ACTION_MAIN = Intent.ACTION_MAIN;
    /**
     * Joining "list", KEY_QUESTION, "id", KEY_EQUAL, "3", KEY_AND, "p", KEY_EQUAL and "1" yields
     * "list?id=3&p=1".
     */
    public static final String KEY_QUESTION = "?";
    public static final String KEY_AND = "&";
    public static final String KEY_EQUAL = "=";
    public static final String KEY_SEPARATOR = "/";
    /**
     * Chinese texts meaning an exception occurred, calling a network interface, wrong input, does
     * not exist, empty data and no network.
     */
    public static final String KEY_EXCEPTION = "出现异常";
    public static final String KEY_FILE = "file";
    public static final String KEY_USE_API = "调用网络接口";
    public static final String KEY_DATA_ERROR = "传入参数错误!";
    public static final String KEY_NOT_EXIST = "不存在";
    public static final String KEY_NULL = "数据为空";
    public static final String KEY_NOT_NET = "无网络";
    public static final String KEY_COLON = ": ";
    public static final String KEY_ONE_SPACE = " ";
    public static final String KEY_NO_SPACE = "";
    public static final String KEY_NEXT = "\n";

    public static final String HTTP = "http://";
    public static final String COLON = ":";
    public static final String COMMA = ",";
    /**
     * SEC and MSEC count milliseconds, the same unit as MIN, HOUR and DAY below.
     */
    public static final int SEC = 1000;
    public static final int MSEC = 1;
    public static final int BYTE = 1;
    /**
     * Powers of two: KB is 1024, MB 1,048,576 and GB 1,073,741,824. GB still fits in int, but 2 *
     * GB overflows, so scale by GB in long arithmetic.
     */
    public static final int KB = 0x400;
    public static final int MB = 0x100000;
    public static final int GB = 0x40000000;

    /**
     * MIN is 60,000, HOUR 3,600,000 and DAY 86,400,000; 25 * DAY already exceeds
     * Integer.MAX_VALUE, so multiply days as long.
     */
    public static final int MIN = 60 * 1000;
    public static final int HOUR = 60 * MIN;
    public static final int DAY = 24 * HOUR;

    public static final int KEY_200 = 200;
    public static final int KEY_404 = 404;
    public static final int KEY_500 = 500;



}
