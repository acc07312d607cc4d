// Stand-in for OkSocket (com.tonystark.android:socket, not on Maven Central): only the members the app calls.
package com.xuhao.didi.socket.common.interfaces.common_interfacies.server;

/** Handed to onServerWillBeShutdown: calling shutdown() closes the server. */
public interface IServerShutdown {
    void shutdown();
}
