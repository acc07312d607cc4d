// Stand-in for OkSocket (com.tonystark.android:socket, not on Maven Central): only the members the app calls.
package com.xuhao.didi.core.iocore.interfaces;

/** Something that can be sent: parse() gives the bytes put on the wire. */
public interface ISendable {
    byte[] parse();
}
