// Stand-in for OkSocket (com.tonystark.android:socket, not on Maven Central): only the members the app calls.
package com.xuhao.didi.socket.server.impl;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.core.utils.SLog;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IClient;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IClientIOCallback;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IClientPool;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IServerManager;
import com.xuhao.didi.socket.server.action.ServerActionAdapter;
import com.xuhao.didi.socket.server.impl.clientpojo.ClientPoolImpl;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A TCP server over java.net: an accept thread, and per client a reader thread that cuts frames
 * with the options' IReaderProtocol and a writer thread that sends the queued ISendables. All
 * callbacks run on these threads, one at a time (under this object's lock).
 * With the system property "exam.station.host" set, it listens on that address only (so a run on
 * a development machine stays on loopback); without it, on every interface.
 */
public class ServerManagerImpl implements IServerManager {
    private final int port;
    private final ClientPoolImpl pool = new ClientPoolImpl();
    private ServerActionAdapter receiver = new ServerActionAdapter() {
    };
    private ServerSocket serverSocket;
    private boolean live;

    public ServerManagerImpl(int port) {
        this.port = port;
    }

    /** The receiver replaces any earlier one. */
    public synchronized IServerManager registerReceiver(ServerActionAdapter receiver) {
        this.receiver = receiver;
        return this;
    }

    @Override
    public synchronized void listen(OkServerOptions options) {
        if (live) {
            return;
        }
        live = true;
        Thread accept = new Thread(() -> accept(options), "OkServer-accept-" + port);
        accept.setDaemon(true);
        accept.start();
    }

    private void accept(OkServerOptions options) {
        ServerSocket socket = null;
        try {
            socket = new ServerSocket();
            socket.setReuseAddress(true);
            // The library does not read this exam.station.host system property. When the property
            // is unset, the socket is bound by port alone, so it listens on every interface.
            String host = System.getProperty("exam.station.host");
            socket.bind(host == null ? new InetSocketAddress(port) : new InetSocketAddress(host, port));
        } catch (IOException e) {
            closeQuietly(socket);
            synchronized (this) {
                if (live) {
                    receiver.onServerWillBeShutdown(port, this::close, pool, e);
                }
            }
            return;
        }
        synchronized (this) {
            if (!live) {
                closeQuietly(socket);
                return;
            }
            serverSocket = socket;
            receiver.onServerListening(port);
        }
        while (true) {
            try {
                Client client = new Client(socket.accept(), options.getReaderProtocol());
                synchronized (this) {
                    pool.cache(client);
                    receiver.onClientConnected(client, port, pool);
                }
                client.start();
            } catch (IOException e) {
                return; // closed by shutdown
            }
        }
    }

    @Override
    public synchronized void shutdown() {
        if (live) {
            receiver.onServerWillBeShutdown(port, this::close, pool, null);
        }
    }

    /** The IServerShutdown handed to the receiver. */
    private synchronized void close() {
        if (!live) {
            return;
        }
        live = false;
        closeQuietly(serverSocket);
        serverSocket = null;
        for (IClient client : pool.getAll()) {
            ((Client) client).disconnect();
        }
        receiver.onServerAlreadyShutdown(port);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public synchronized boolean isLive() {
        return live;
    }

    @Override
    public IClientPool getClientPool() {
        return pool;
    }

    private class Client implements IClient {
        private final String tag = UUID.randomUUID().toString();
        private final Socket socket;
        private final IReaderProtocol protocol;
        private final List<IClientIOCallback> callbacks = new CopyOnWriteArrayList<>();
        private final BlockingQueue<ISendable> queue = new LinkedBlockingQueue<>();
        private Thread writer;

        Client(Socket socket, IReaderProtocol protocol) {
            this.socket = socket;
            this.protocol = protocol;
        }

        void start() {
            Thread reader = new Thread(this::read, "OkServer-read-" + getHostIp());
            writer = new Thread(this::write, "OkServer-write-" + getHostIp());
            reader.setDaemon(true);
            writer.setDaemon(true);
            reader.start();
            writer.start();
        }

        private void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] head = new byte[protocol.getHeaderLength()];
                    in.readFully(head);
                    byte[] body = new byte[protocol.getBodyLength(head, ByteOrder.BIG_ENDIAN)];
                    in.readFully(body);
                    OriginalData data = new OriginalData(head, body);
                    if (OkServerOptions.isDebug()) {
                        SLog.i("read from " + getHostIp() + ": " + (head.length + body.length) + " bytes");
                    }
                    synchronized (ServerManagerImpl.this) {
                        for (IClientIOCallback callback : callbacks) {
                            callback.onClientRead(data, this, pool);
                        }
                    }
                }
            } catch (IOException e) {
                SLog.i(getHostIp() + " closed: " + e);
            } finally {
                disconnect();
                synchronized (ServerManagerImpl.this) {
                    pool.unCache(this);
                    receiver.onClientDisconnected(this, port, pool);
                }
            }
        }

        private void write() {
            try {
                OutputStream out = socket.getOutputStream();
                while (true) {
                    ISendable sendable = queue.take();
                    byte[] bytes = sendable.parse();
                    out.write(bytes);
                    out.flush();
                    if (OkServerOptions.isDebug()) {
                        SLog.i("written to " + getHostIp() + ": " + bytes.length + " bytes");
                    }
                    synchronized (ServerManagerImpl.this) {
                        for (IClientIOCallback callback : callbacks) {
                            callback.onClientWrite(sendable, this, pool);
                        }
                    }
                }
            } catch (IOException | InterruptedException e) {
                disconnect();
            }
        }

        void disconnect() {
            closeQuietly(socket);
            if (writer != null) {
                writer.interrupt();
            }
        }

        @Override
        public String getUniqueTag() {
            return tag;
        }

        @Override
        public String getHostIp() {
            return socket.getInetAddress().getHostAddress();
        }

        @Override
        public void send(ISendable sendable) {
            queue.add(sendable);
        }

        @Override
        public void addIOCallback(IClientIOCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeIOCallback(IClientIOCallback callback) {
            callbacks.remove(callback);
        }
    }
}
