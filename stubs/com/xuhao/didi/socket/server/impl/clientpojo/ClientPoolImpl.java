// Stand-in for OkSocket (com.tonystark.android:socket, not on Maven Central): only the members the app calls.
package com.xuhao.didi.socket.server.impl.clientpojo;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IClient;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IClientPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The server's connected clients, keyed by their unique tag. */
public class ClientPoolImpl implements IClientPool<IClient, String> {
    private final Map<String, IClient> clients = new ConcurrentHashMap<>();

    public void cache(IClient client) {
        clients.put(client.getUniqueTag(), client);
    }

    public void unCache(IClient client) {
        clients.remove(client.getUniqueTag());
    }

    public List<IClient> getAll() {
        return new ArrayList<>(clients.values());
    }

    @Override
    public int size() {
        return clients.size();
    }

    public void sendToAll(ISendable sendable) {
        for (IClient client : getAll()) {
            client.send(sendable);
        }
    }
}
