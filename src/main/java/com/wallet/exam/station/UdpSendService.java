/*
 * Android service that broadcasts this device's server IP over UDP so stations can find the TCP
 * server. onCreate schedules a BaseTimerTask with this service as its ITimerListener. On each
 * tick, onTimer rebuilds the socket and packet from the current addresses and sends a SendUdpMsg
 * to the broadcast address on SERVER_PORT. onDestroy cancels the timer and closes the socket.
 */
package com.wallet.exam.station;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.wallet.core.util.logger.LatteLogger;
import com.wallet.core.util.timer.BaseTimerTask;
import com.wallet.core.util.timer.ITimerListener;
import com.wallet.exam.station.write.SendUdpMsg;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Timer;

/**
 * 定时广播服务端IP地址
 */
public class UdpSendService extends Service implements ITimerListener {

    private String broadCastIp;
    private String serverIp;
    /**
     * The broadcast goes to the same port number the TCP server listens on.
     */
    private int mPort = StationCmd.SERVER_PORT;

    private InetAddress broadcastAddress;
    private Timer mTimer = null;
    private DatagramSocket udpSocket;
    private DatagramPacket dataPacket;


    private void startTimer() {
        mTimer = new Timer();
        BaseTimerTask mTimerTask = new BaseTimerTask(this);
        // First run after 2000 ms, then every 10000 ms.
        mTimer.schedule(mTimerTask, 2*1000, 10 * 1000);

    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }


    /**
     * Addresses are read again on every tick, so a changed network address is picked up in the
     * next broadcast.
     */
    private void initUdp() {
        // 获取本机IP地址
        try {
            serverIp = NetTools.getServerIpAddress();
            broadCastIp = NetTools.getBroadcast();
            broadcastAddress = InetAddress.getByName(broadCastIp);

            // The previous socket is closed before a new one is made, so each tick holds at most
            // one open socket.
            if(udpSocket != null){
                udpSocket.close();
            }
            udpSocket = new DatagramSocket();

            SendUdpMsg udpMsg = new SendUdpMsg(serverIp);
            byte[] data = udpMsg.parse();
            dataPacket = new DatagramPacket(data, data.length,broadcastAddress , mPort);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is only started.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        startTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        if(udpSocket != null ){
            udpSocket.close();
        }

    }

    @Override
    public void onTimer() {
        try {
            // If initUdp fails, dataPacket or udpSocket may be left from the last cycle; before a
            // first success there is no packet, and this cycle sends nothing.
            initUdp();
            if (dataPacket == null) {
                return;
            }
            LatteLogger.i("dataPacket",dataPacket.getAddress().toString());
            udpSocket.send(dataPacket);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }



}
