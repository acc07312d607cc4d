// Stand-in for OkSocket (com.tonystark.android:socket, not on Maven Central): only the members the app calls.
package com.xuhao.didi.core.pojo;

/** One frame as read: the header and the body that the reader protocol cut. */
public class OriginalData {
    private final byte[] headBytes;
    private final byte[] bodyBytes;

    public OriginalData(byte[] headBytes, byte[] bodyBytes) {
        this.headBytes = headBytes;
        this.bodyBytes = bodyBytes;
    }

    public byte[] getHeadBytes() {
        return headBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }
}
