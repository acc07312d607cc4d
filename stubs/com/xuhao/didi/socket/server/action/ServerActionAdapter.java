// Stand-in for OkSocket (com.tonystark.android:socket, not on Maven Central): only the members the app calls.
package com.xuhao.didi.socket.server.action;

import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IClient;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IClientPool;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IServerShutdown;

/**
 * Receiver of the server's events; override what you need. Called on the server's own threads
 * (accept and client reader threads), one call at a time, never on the Android main thread.
 */
public abstract class ServerActionAdapter {
    public void onServerListening(int serverPort) {
    }

    public void onClientConnected(IClient client, int serverPort, IClientPool clientPool) {
    }

    public void onClientDisconnected(IClient client, int serverPort, IClientPool clientPool) {
    }

    /** throwable is null for a shutdown asked for, else why listening failed. */
    public void onServerWillBeShutdown(int serverPort, IServerShutdown shutdown, IClientPool clientPool, Throwable throwable) {
    }

    public void onServerAlreadyShutdown(int serverPort) {
    }
}
