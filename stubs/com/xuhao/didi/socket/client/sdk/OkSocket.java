// Stand-in for OkSocket (com.tonystark.android:socket, not on Maven Central): only the members the app calls.
package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.socket.server.impl.ServerManagerImpl;

import java.util.HashMap;
import java.util.Map;

public class OkSocket {
    private static final Map<Integer, ServerManagerImpl> servers = new HashMap<>();

    /** One server per port: asking again for a port gives the same server. */
    public static synchronized ServerManagerImpl server(int port) {
        return servers.computeIfAbsent(port, ServerManagerImpl::new);
    }
}
