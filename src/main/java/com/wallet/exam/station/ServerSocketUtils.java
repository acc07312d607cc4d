/*
 * Runs a TCP server for the stations on StationCmd.SERVER_PORT through OkSocket, framing packets
 * with StationReaderProtocol, and registers itself as the read/write callback of each client that
 * connects. onClientRead builds a TypeReadRsp from each frame and switches on its cmdType.
 * Heartbeats store the client IP with the time they arrived, and result, device and live-data
 * replies are posted on EventBus. Time-sync requests get an UpdateTimeMsg back. When the server
 * starts listening, a timer starts and runs every lTimeGap ms, counting stations with a recent
 * heartbeat and posting the count when it changes. The public command methods send one message to
 * every connected client, and queryStationStatus sets a counter that the 1011 replies count down
 * to set stationReady.
 */
package com.wallet.exam.station;

import android.util.Log;

import com.wallet.core.util.logger.LatteLogger;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.exam.station.read.DeviceResponse;
import com.wallet.exam.station.read.JumpResponse;
import com.wallet.exam.station.read.ResultResponse;
import com.wallet.exam.station.read.StationResponse;
import com.wallet.exam.station.read.TypeReadRsp;
import com.wallet.exam.station.write.FindDeviceMsg;
import com.wallet.exam.station.write.QueryDeviceMsg;
import com.wallet.exam.station.write.QueryStationMsg;
import com.wallet.exam.station.write.ResultSendMsg;
import com.wallet.exam.station.write.StartJumpMsg;
import com.wallet.exam.station.write.UpdateTimeMsg;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.utils.SLog;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IClient;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IClientIOCallback;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IClientPool;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IServerManager;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IServerShutdown;
import com.xuhao.didi.socket.server.action.ServerActionAdapter;
import com.xuhao.didi.socket.server.impl.OkServerOptions;
import com.xuhao.didi.socket.server.impl.clientpojo.ClientPoolImpl;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class ServerSocketUtils implements IClientIOCallback {
    private static final String TAG = "ServerSocketUtils";
    private ClientPoolImpl clientPool;
    private IServerManager mServerManager;
    private OkServerOptions.Builder serverBuilder;

    private Timer timer;
    private TimerTask timerTask;

    public boolean stationReady = false;
    /**
     * Number of stations that have still to answer the last station query. queryStationStatus sets
     * it, and each 1011 reply with status 0 lowers it.
     */
    private final AtomicInteger stationSize = new AtomicInteger();
    /**
     * jumpMode and defaultSet are set by callers and read by startJumpCmd at send time, so a
     * change only affects later start commands.
     */
    public int jumpMode = 0;
    public int defaultSet = 0;

    /**
     * Station count last posted as "update_station_num". updateStationNum compares against it so
     * an unchanged count is not posted again.
     */
    private int nConnectBaseStationNum = 0;
    /**
     * Used both as the timer period and as the heartbeat window, in milliseconds: a station counts
     * as alive when its last heartbeat is less than 5000 ms old at a check.
     */
    private long lTimeGap = 5000;

    /**
     * Keyed by client host IP; holds the time of the latest heartbeat. hashMapRead holds the
     * stations found alive at the last check. hashMapWrite is written by the client reader threads
     * while the timer thread reads it, so it is a concurrent map.
     */
    private volatile ConcurrentHashMap<String, Long> hashMapWrite = null;
    /**
     * Only the timer thread touches this map, in handlerHeartRate, so it is a plain HashMap.
     */
    private HashMap<String, Long> hashMapRead = null;


    public ServerSocketUtils(){
        // Only builds the server manager. Nothing listens until startServer is called.
        initServer();
    }


    public void startServer(){
        if(!getServerStatus()) {
            // The options are built fresh from serverBuilder on each listen, so the reader
            // protocol set in initServer applies after a restart too.
            mServerManager.listen(serverBuilder.build());
        }
    }

    public void shutDownServer(){
        if(getServerStatus()) {
            mServerManager.shutdown();
        }
    }

    public boolean getServerStatus(){
        return mServerManager.isLive();
    }


    private void startTimer(){
        // Cancels any earlier timer first, so that a second onServerListening does not leave two
        // timers counting heartbeats.
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handlerHeartRate();
            }
        };
        // First check runs at once, then every lTimeGap ms.
        timer.schedule(timerTask, 0, lTimeGap);
    }

    private void stopTimer(){
        if(timer != null){
            timer.cancel();
        }
        if(timerTask != null){
            timerTask.cancel();
        }
        timer = null;
        timerTask = null;
    }


    /**
     * 心跳处理：统计最近一个周期内有心跳的基站
     */
    private void handlerHeartRate() {
        // Before the first heartbeat arrives there is nothing to count, and the posted station
        // count stays as it was.
        if(hashMapWrite == null){
            return;
        }
        if(hashMapRead == null){
            hashMapRead = new HashMap<>();
        }
        // Size from the previous check, kept before the clear so the new count can be compared
        // with it.
        int nConnect = hashMapRead.size();
        hashMapRead.clear();
        long lCurTime = System.currentTimeMillis();
        for (String hostIp : hashMapWrite.keySet()) {
            // Example: with lTimeGap 5000, a heartbeat 3200 ms old is kept and one 5000 ms or
            // older is dropped. Entries are never removed from hashMapWrite; stale ones are only
            // skipped.
            if(lCurTime - hashMapWrite.get(hostIp) < lTimeGap){
                hashMapRead.put(hostIp,hashMapWrite.get(hostIp));
            }
        }
        // Only the size is compared, so if one station drops and another appears in the same
        // period, nothing is posted.
        if(nConnect != hashMapRead.size()){
            updateStationNum(hashMapRead.size());
        }
    }

    private void receiveHeartRate(String hostIp) {
        if(hashMapWrite == null){
            hashMapWrite = new ConcurrentHashMap<>();
        }
        hashMapWrite.put(hostIp,System.currentTimeMillis());
    }

    private void initServer(){
        OkServerOptions.setIsDebug(false);
        SLog.setIsDebug(true);

        serverBuilder = new OkServerOptions.Builder();
        serverBuilder.setReaderProtocol(new StationReaderProtocol());

        mServerManager = OkSocket.server(StationCmd.SERVER_PORT)
                .registerReceiver(new ServerActionAdapter() {
                    @Override
                    public void onServerListening(int serverPort) {
                        Log.i(TAG, Thread.currentThread().getName()+" onServerListening,serverPort:" + serverPort);
                        // Heartbeat counting starts only once the server is listening.
                        startTimer();
                    }

                    @Override
                    public void onClientConnected(IClient client, int serverPort, IClientPool clientPool) {
                        Log.i(TAG, Thread.currentThread().getName()+" onClientConnected,serverPort:" + serverPort + "--ClientNums:"+ clientPool.size()+ "--ClientTag:"+client.getUniqueTag()+"--clientIp:"+client.getHostIp());
                        // Without this the client's frames would never reach onClientRead or
                        // onClientWrite.
                        client.addIOCallback(ServerSocketUtils.this);
                    }

                    @Override
                    public void onClientDisconnected(IClient client, int serverPort, IClientPool clientPool) {
                        Log.i(TAG, Thread.currentThread().getName()+" onClientDisconnected,serverPort:" + serverPort + "--ClientNums:"+ clientPool.size()+ "--ClientTag:"+client.getUniqueTag()+"--clientIp:"+client.getHostIp());
                        client.removeIOCallback(ServerSocketUtils.this);
                    }

                    @Override
                    public void onServerWillBeShutdown(int serverPort, IServerShutdown shutdown, IClientPool clientPool, Throwable throwable) {
                        Log.i(TAG, Thread.currentThread().getName()+" onServerWillBeShutdown,serverPort:" + serverPort + "--ClientNums:"+ clientPool.size());
                        shutdown.shutdown();
                    }

                    @Override
                    public void onServerAlreadyShutdown(int serverPort) {
                        Log.i(TAG, Thread.currentThread().getName()+" onServerAlreadyShutdown,serverPort:" + serverPort);
                        // The heartbeat maps are kept. Their old entries fall outside the window
                        // at the first check after a restart.
                        stopTimer();
                    }
                });

    }

    // 服务端接收信息实现类
    @Override
    public void onClientRead(OriginalData originalData, IClient client, IClientPool<IClient, String> clientPool) {
        byte[] head = originalData.getHeadBytes();
        byte[] data = originalData.getBodyBytes();

        TypeReadRsp baseRsp = new TypeReadRsp(head,data);

        LatteLogger.i(TAG, Thread.currentThread().getName()+" 接收到:"+ client.getHostIp() + " :" + baseRsp.getFullMessage());

        switch (baseRsp.cmdType) {
            case 9999: // 心跳
                LatteLogger.i(TAG, Thread.currentThread().getName()+" 接收到:"+ client.getHostIp() + " : 心跳");
                // Keyed by host IP, so two clients behind one IP count as one station.
                receiveHeartRate(client.getHostIp());
                break;

            case 1021: // 结果数据
                ResultResponse rsp = new ResultResponse(head,data);

                // The result is acknowledged to the sending station before it is posted as
                // "update_result".
                client.send(new ResultSendMsg(0));
                EventBus.getDefault().post(new EventMessageBean<>("update_result", rsp));
                break;

            case 1009: // 无效命令
                LatteLogger.i(TAG, Thread.currentThread().getName()+" 接收到:"+ client.getHostIp() + " : 无效命令");
                break;

            case 1014: // 开始跳绳回复
                StationResponse stationRsp = new StationResponse(head,data);
                if(stationRsp.contet==0){
                    LatteLogger.i(TAG, "1014--> startJumRsp");
                }
                break;

            case 1011: // 查询基站在线回复
                StationResponse statRsp = new StationResponse(head,data);
                if(statRsp.contet  == 0){
                    // Each station that answers with status 0 lowers the count set in
                    // queryStationStatus; a non-zero answer leaves it, so stationReady stays
                    // false. The replies come on each station's own reader thread, so the count is
                    // atomic.
                    stationSize.decrementAndGet();
                }
                // Checked after every 1011 reply. Example: with 3 clients at query time, the third
                // status-0 reply brings the count to 0 and sets stationReady.
                if(stationSize.get() == 0){
                    stationReady = true;
                }
                break;

            case 1017: // 查询手环信号回复
                DeviceResponse deviceRsp = new DeviceResponse(head,data);
                EventBus.getDefault().post(new EventMessageBean<>("update_device", deviceRsp.ropeList));
                break;

            case 1020: // 即时数据
                JumpResponse jumpResponse = new JumpResponse(head,data);
                EventBus.getDefault().post(new EventMessageBean<>("update_data", jumpResponse.jumpBeanList));
                break;

            case 1018: // 校时
                // Answers the station's time-sync request with an UpdateTimeMsg on the same
                // connection.
                client.send(new UpdateTimeMsg());
                break;
            default:
                break;
        }
    }

    // 服务端发送信息反馈实现类
    @Override
    public void onClientWrite(ISendable iSendable, IClient client, IClientPool<IClient, String> clientPool) {
        String msg = BytesUtil.getByteStringFormat(iSendable.parse());
        LatteLogger.i(TAG, Thread.currentThread().getName()+" STR发送给:"+ client.getHostIp() + " :" + msg);
    }


    private void updateStationNum(int nNum) {
        // Skips the post when the count equals the last one posted.
        if(nNum != nConnectBaseStationNum){
            nConnectBaseStationNum = nNum;
            EventBus.getDefault().post(new EventMessageBean<>("update_station_num", nConnectBaseStationNum));
        }
    }



    public int getnConnectBaseStationNum() {
        return nConnectBaseStationNum;
    }


    public void queryStationStatus(){
        // The pool is fetched again on each call, so the message reaches the clients connected at
        // that moment.
        clientPool = (ClientPoolImpl) mServerManager.getClientPool();
        if(clientPool != null){
            // Snapshot of the connected clients. A station that connects after this is not
            // counted, and one that never answers with status 0 keeps stationReady false.
            stationSize.set(clientPool.size());
            stationReady = false;
            clientPool.sendToAll(new QueryStationMsg());
        }
    }

    public void startJumpCmd(int nCmd){
        clientPool = (ClientPoolImpl) mServerManager.getClientPool();
        if(clientPool != null){
            StartJumpMsg msg = new StartJumpMsg(nCmd, jumpMode, defaultSet);
            clientPool.sendToAll(msg);
        }
    }

    public void queryDevicesList(){
        clientPool = (ClientPoolImpl) mServerManager.getClientPool();
        if(clientPool != null){
            clientPool.sendToAll(new QueryDeviceMsg());
        }
    }


    public void findDevice(String strMac){
        clientPool = (ClientPoolImpl) mServerManager.getClientPool();
        if(clientPool != null){
            // The find message goes to every station, not to a chosen one.
            clientPool.sendToAll(new FindDeviceMsg(strMac));
        }
    }

}
