// Stand-in for the jump stations (the Wi-Fi base stations that relay the ropes' counts), for runs
// and tests on this machine. Each station is a TCP client bound to its own loopback address
// (127.0.0.2, 127.0.0.3, ...; the app keys stations by IP) that speaks the app's station protocol:
// it answers the station query, reports its ropes, asks for the time, beats every 2 s, and on the
// start command (time mode 2 / count mode 3) sends counts that grow every tick and each rope's
// result when it reaches the target or the stop command comes. It reconnects when the app's
// server is not (yet) there. Frames are built and read with the app's own station classes.
package com.wallet.standin;

import com.wallet.exam.station.BytesUtil;
import com.wallet.exam.station.ICStreamBuffer;
import com.wallet.exam.station.NetTools;
import com.wallet.exam.station.StationCmd;
import com.wallet.exam.station.StationReaderProtocol;
import com.wallet.exam.station.read.TypeReadRsp;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class JumpStationSimulator {
    private static final int TIME_MODE = 2;

    private final String appHost;
    private final int appPort;
    private final long tickMillis;
    private final List<Station> stations = new ArrayList<>();
    private ScheduledExecutorService timer;
    private volatile boolean running;

    /**
     * @param stationCount stations, at 127.0.0.2 upwards
     * @param ropesEach    ropes per station, MAC c0:ff:00:00:SS:RR (station and rope from 1)
     * @param tickMillis   real time of one jump second (1000 live; less makes tests quick)
     */
    public JumpStationSimulator(String appHost, int appPort, int stationCount, int ropesEach, long tickMillis) {
        this.appHost = appHost;
        this.appPort = appPort;
        this.tickMillis = tickMillis;
        for (int s = 1; s <= stationCount; s++) {
            stations.add(new Station(s, ropesEach));
        }
    }

    /** MAC addresses of all ropes, as the app stores them (lower case, colons). */
    public List<String> getMacs() {
        List<String> macs = new ArrayList<>();
        for (Station station : stations) {
            for (Rope rope : station.ropes) {
                macs.add(rope.mac);
            }
        }
        return macs;
    }

    public synchronized void start() {
        running = true;
        timer = Executors.newScheduledThreadPool(1);
        timer.scheduleAtFixedRate(() -> {
            for (Station station : stations) {
                station.send(station.frame(StationCmd.CMD_HEART_RATE, 0));
            }
        }, 0, 2000, TimeUnit.MILLISECONDS);
        for (Station station : stations) {
            Thread thread = new Thread(station, "station-" + station.ip);
            thread.setDaemon(true);
            thread.start();
        }
    }

    public synchronized void stop() {
        running = false;
        if (timer != null) {
            timer.shutdownNow();
        }
        for (Station station : stations) {
            station.disconnect();
        }
    }

    /** Args: app host (127.0.0.1), app port (9002), stations (2), ropes each (4). Runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        JumpStationSimulator simulator = new JumpStationSimulator(args.length > 0 ? args[0] : "127.0.0.1",
                args.length > 1 ? Integer.parseInt(args[1]) : StationCmd.SERVER_PORT,
                args.length > 2 ? Integer.parseInt(args[2]) : 2,
                args.length > 3 ? Integer.parseInt(args[3]) : 4, 1000);
        System.out.println("ropes: " + simulator.getMacs());
        simulator.start();
        Thread.currentThread().join();
    }

    private static void log(String msg) {
        System.out.println("JumpStationSimulator " + msg);
    }

    private static class Rope {
        final String mac;
        final int[] macNums;
        final int rate;
        boolean running;
        int count;
        int duration;
        int fastFreq;

        Rope(int station, int rope) {
            mac = String.format("c0:ff:00:00:%02x:%02x", station, rope);
            macNums = NetTools.getAddressConvertNum(mac);
            rate = 2 + (station + rope) % 2;
        }

        /** On the wire the MAC goes last byte first. */
        void writeMac(ICStreamBuffer buffer) {
            for (int i = 5; i >= 0; i--) {
                buffer.WriteByte((byte) macNums[i]);
            }
        }
    }

    private class Station implements Runnable {
        final String ip;
        final List<Rope> ropes = new ArrayList<>();
        private Socket socket;
        private OutputStream out;
        private ScheduledFuture<?> ticking;
        private int startTime;
        private int jumpMode;
        private int defaultSet;

        Station(int number, int ropeCount) {
            ip = "127.0.0." + (number + 1);
            for (int r = 1; r <= ropeCount; r++) {
                ropes.add(new Rope(number, r));
            }
        }

        @Override
        public void run() {
            StationReaderProtocol protocol = new StationReaderProtocol();
            while (running) {
                Socket s = new Socket();
                synchronized (this) {
                    if (!running) {
                        return;
                    }
                    socket = s; // so that stop() closes it
                }
                try {
                    s.bind(new InetSocketAddress(ip, 0));
                    s.connect(new InetSocketAddress(appHost, appPort), 2000);
                    synchronized (this) {
                        out = s.getOutputStream();
                    }
                    send(frame(StationCmd.CMD_UPDATE_TIME, 0)); // asks the app for the time
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    while (true) {
                        byte[] head = new byte[protocol.getHeaderLength()];
                        in.readFully(head);
                        byte[] body = new byte[protocol.getBodyLength(head, ByteOrder.BIG_ENDIAN)];
                        in.readFully(body);
                        onFrame(new TypeReadRsp(head, body));
                    }
                } catch (IOException e) {
                    disconnect();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }

        synchronized void disconnect() {
            stopTicking();
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
            socket = null;
            out = null;
        }

        private synchronized void onFrame(TypeReadRsp rsp) {
            byte[] data = rsp.fullData;
            ICStreamBuffer in = ICStreamBuffer.createWithData(data);
            for (int i = 0; i < 5; i++) {
                in.ReadByte(); // head, version, length, command
            }
            int n = data.length;
            int check = ICStreamBuffer.createWithData(Arrays.copyOfRange(data, n - 2, n)).ReadShort();
            if (check != (BytesUtil.computValidCode(data, 2, n - 3) & 0xFFFF)) {
                log(ip + " bad check code: " + rsp.getFullMessage());
                return;
            }
            switch (rsp.cmdType) {
                case 1010: // query station: 0 = ready
                    send(reply(StationCmd.CMD_QUERY_STATION));
                    break;
                case 1016: // query ropes
                    ICStreamBuffer list = frame(StationCmd.CMD_QUERY_DEVICES, 8 * ropes.size());
                    for (Rope rope : ropes) {
                        rope.writeMac(list);
                        list.WriteByte((byte) 1); // connected
                        list.WriteByte((byte) 80); // battery %
                    }
                    send(list);
                    break;
                case 1013: // start (status != 0) or stop (status 0)
                    int time = in.ReadInt();
                    int status = in.ReadByte();
                    int mode = in.ReadByte();
                    int value = in.ReadShort();
                    send(reply(StationCmd.CMD_START_JUMP));
                    log(ip + " start status " + status + " mode " + mode + " value " + value);
                    if (status == 0) {
                        finishAll();
                    } else {
                        startJump(time, mode, value);
                    }
                    break;
                case 1019: // time from the app
                    int gmtMinutes = (short) in.ReadShort();
                    log(ip + " time " + Integer.toUnsignedString(in.ReadInt()) + " gmt " + gmtMinutes + " min");
                    break;
                case 1022: // the app got a result
                    log(ip + " result acknowledged, status " + in.ReadByte());
                    break;
                case 1023: // find a rope
                    StringBuilder mac = new StringBuilder();
                    for (int i = 0; i < 6; i++) {
                        mac.insert(0, String.format(i == 0 ? "%02x" : "%02x:", in.ReadByte()));
                    }
                    log(ip + " beeps rope " + mac);
                    break;
                default:
                    log(ip + " ignores " + rsp.getFullMessage());
                    break;
            }
        }

        private void startJump(int time, int mode, int value) {
            stopTicking();
            startTime = time;
            jumpMode = mode;
            defaultSet = value;
            for (Rope rope : ropes) {
                rope.running = true;
                rope.count = 0;
                rope.duration = 0;
                rope.fastFreq = 0;
            }
            ticking = timer.scheduleAtFixedRate(this::tick, tickMillis, tickMillis, TimeUnit.MILLISECONDS);
        }

        /** One jump second: every running rope jumps, the live counts go out, then finished results. */
        private synchronized void tick() {
            List<Rope> active = new ArrayList<>();
            for (Rope rope : ropes) {
                if (rope.running) {
                    int step = rope.rate + rope.duration % 2;
                    rope.duration++;
                    rope.count += step;
                    rope.fastFreq = Math.max(rope.fastFreq, step * 60);
                    if (jumpMode != TIME_MODE) {
                        rope.count = Math.min(rope.count, defaultSet);
                    }
                    active.add(rope);
                }
            }
            if (active.isEmpty()) {
                stopTicking();
                return;
            }
            ICStreamBuffer live = frame(StationCmd.CMD_IMME_DATA, 12 * active.size());
            for (Rope rope : active) {
                rope.writeMac(live);
                live.WriteByte((byte) jumpMode);
                live.WriteShort((short) rope.count);
                live.WriteShort((short) rope.duration);
                live.WriteByte((byte) 0); // errors
            }
            send(live);
            for (Rope rope : active) {
                if ((jumpMode == TIME_MODE ? rope.duration : rope.count) >= defaultSet) {
                    finish(rope);
                }
            }
        }

        private void finishAll() {
            for (Rope rope : ropes) {
                if (rope.running) {
                    finish(rope);
                }
            }
            stopTicking();
        }

        private void finish(Rope rope) {
            rope.running = false;
            ICStreamBuffer result = frame(StationCmd.CMD_RESULT_DATA, 22);
            rope.writeMac(result);
            result.WriteByte((byte) jumpMode);
            result.WriteInt(startTime);
            result.WriteShort((short) defaultSet);
            result.WriteShort((short) rope.count);
            result.WriteShort((short) rope.duration);
            result.WriteShort((short) (rope.duration > 0 ? rope.count * 60 / rope.duration : 0)); // avg per minute
            result.WriteShort((short) rope.fastFreq);
            result.WriteByte((byte) 0); // errors
            send(result);
        }

        private void stopTicking() {
            if (ticking != null) {
                ticking.cancel(false);
                ticking = null;
            }
        }

        /** Head 33, version A0, body length, command; the payload follows, then send() adds the check code. */
        ICStreamBuffer frame(int cmd, int payloadLength) {
            ICStreamBuffer buffer = ICStreamBuffer.createWithSize(payloadLength + 7);
            buffer.WriteByte((byte) StationCmd.CMD_STATION);
            buffer.WriteByte((byte) 0xa0);
            buffer.WriteShort((short) (payloadLength + 3));
            buffer.WriteByte((byte) cmd);
            return buffer;
        }

        private ICStreamBuffer reply(int cmd) {
            ICStreamBuffer buffer = frame(cmd, 1);
            buffer.WriteByte((byte) 0); // ok
            return buffer;
        }

        /** Adds the check code (sum of length, command and payload) and sends; a failed write drops the link. */
        synchronized void send(ICStreamBuffer buffer) {
            byte[] data = buffer.GetBuffer();
            buffer.WriteShort(BytesUtil.computValidCode(data, 2, data.length - 3));
            if (out == null) {
                return;
            }
            try {
                out.write(data);
                out.flush();
            } catch (IOException e) {
                disconnect();
            }
        }
    }
}
