// Stand-in for OkSocket (com.tonystark.android:socket, not on Maven Central): only the members the app calls.
package com.xuhao.didi.socket.common.interfaces.common_interfacies.server;

import com.xuhao.didi.socket.server.impl.OkServerOptions;

public interface IServerManager {
    void listen(OkServerOptions options);

    /** Asks the receiver (onServerWillBeShutdown), which confirms through IServerShutdown. */
    void shutdown();

    boolean isLive();

    IClientPool getClientPool();
}
