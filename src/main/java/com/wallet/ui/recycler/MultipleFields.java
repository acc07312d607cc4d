/*
 * Keys naming the fields a multi-type list item can carry, such as its type, text, image URL and
 * span size.
 */
package com.wallet.ui.recycler;

public enum MultipleFields {

    ITEM_TYPE,
    TITLE,
    TEXT,
    IMAGE_URL,
    BANNERS,
    SPAN_SIZE,
    ID,
    NAME,
    TAG

}
