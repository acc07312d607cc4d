// Stand-in for OkSocket (com.tonystark.android:socket, not on Maven Central): only the members the app calls.
package com.xuhao.didi.socket.server.impl;

import com.xuhao.didi.core.protocol.IReaderProtocol;

public class OkServerOptions {
    private static volatile boolean isDebug;
    private IReaderProtocol readerProtocol;

    /** When on, every frame read or written is logged through SLog. */
    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public IReaderProtocol getReaderProtocol() {
        return readerProtocol;
    }

    public static class Builder {
        private IReaderProtocol readerProtocol;

        public Builder setReaderProtocol(IReaderProtocol readerProtocol) {
            this.readerProtocol = readerProtocol;
            return this;
        }

        public OkServerOptions build() {
            OkServerOptions options = new OkServerOptions();
            options.readerProtocol = readerProtocol;
            return options;
        }
    }
}
