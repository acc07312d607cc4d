/*
 * Wraps a fixed type string plus either a single payload or a list. The constructor chosen sets
 * one payload and leaves the other null.
 */
package com.wallet.ec.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class EventMessageBean<T> {
    private final String mType;
    private T mT;
    private List<T> mList;

    public EventMessageBean(@EventMessageType String type) {
        mType = type;
    }

    public EventMessageBean(@EventMessageType String type, T data) {
        mType = type;
        this.mT = data;
    }

    public EventMessageBean(String mType, List<T> mList) {
        this.mType = mType;
        this.mList = mList;
    }

    public String getType() {
        return mType;
    }

    public T getData() {
        return mT;
    }

    /**
     * This T shadows the class's T, so the caller picks the element type, and a mismatch only
     * fails when an element is used.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getmList() {
        return (List<T>) mList;
    }


    @Retention(RetentionPolicy.SOURCE)
    @interface EventMessageType {
    }
}
