/*
 * Grade level and class number that name one class, sent as the data of a DeleteClassReqVo.
 */
package com.wallet.ec.common.vo;

public class DeleteClassVo {
    public String gradle_level;
    public String class_number;
}
