// Stand-in for OkSocket (com.tonystark.android:socket, not on Maven Central): only the members the app calls.
package com.xuhao.didi.socket.common.interfaces.common_interfacies.server;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

/** A connected client as the server sees it. */
public interface IClient {
    String getUniqueTag();

    String getHostIp();

    /** Queues the frame; a writer thread sends it. */
    void send(ISendable sendable);

    void addIOCallback(IClientIOCallback callback);

    void removeIOCallback(IClientIOCallback callback);
}
