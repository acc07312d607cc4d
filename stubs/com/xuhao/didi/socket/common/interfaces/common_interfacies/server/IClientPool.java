// Stand-in for OkSocket (com.tonystark.android:socket, not on Maven Central): only the members the app calls.
package com.xuhao.didi.socket.common.interfaces.common_interfacies.server;

/** The clients connected now, keyed by K. */
public interface IClientPool<T, K> {
    int size();
}
