/*
 * Hosts the main screen and owns the exam process and the station socket server for the activity's
 * lifetime. onCreate builds both, starts the server and the UDP send service, and registers with
 * EventBus, all before calling super.onCreate, so they are in place before any base-class setup
 * runs. onDestroy undoes these steps. Commands posted on EventBus as EventMessageBean are
 * dispatched by type on the main thread. Jump start and stop, device lookup and device list
 * queries go to the socket server, and device, data and result updates go to the exam process.
 */
package com.wallet.exam;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.wallet.core.activities.ProxyActivity;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.ec.common.bean.MatchChooseBean;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.exam.fragment.FragmentMain;
import com.wallet.exam.station.ExamProcessUtil;
import com.wallet.exam.station.ServerSocketUtils;
import com.wallet.exam.station.UdpSendService;
import com.wallet.exam.station.read.ResultResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面容器：持有考试流程与基站服务，转发界面与基站之间的消息
 */
public class MainActivity extends ProxyActivity {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public String currentGrade;
    public String currentTeam;
    public ExamProcessUtil examProcess;
    public ServerSocketUtils serverSocket;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        examProcess = new ExamProcessUtil(this);
        serverSocket = new ServerSocketUtils();
        serverSocket.startServer();
        startService(new Intent(this, UdpSendService.class));
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public BaseDelegate setRootDelegate() {
        return new FragmentMain();
    }

    @Override
    public void post(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /**
     * Checks only the write permission, but when it is missing asks for both read and write in one
     * request under code 1.
     */
    public void verifyStoragePermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCmdMessage(EventMessageBean info) {
        switch (info.getType()) {
            case "start_jump":
                MatchChooseBean chooseBean = examProcess.getChooseBean();
                serverSocket.jumpMode = chooseBean.examMode;
                // The default is the seconds setting in mode 2 and the count setting in any other
                // mode; for example, mode 2 with modeSecond "60" gives 60. Integer.parseInt throws
                // NumberFormatException on a non-numeric setting.
                serverSocket.defaultSet = Integer.parseInt(chooseBean.examMode == 2 ? chooseBean.modeSecond : chooseBean.modeCount);
                serverSocket.startJumpCmd(2);
                break;
            case "stop_jump":
                serverSocket.startJumpCmd(0);
                break;
            case "find_device":
                // The payload is cast to String, so a bean of this type with another payload
                // throws ClassCastException.
                serverSocket.findDevice((String) info.getData());
                break;
            case "query_device_list":
                serverSocket.queryDevicesList();
                break;
            case "update_device":
                examProcess.updateDevices(info.getmList());
                break;
            case "update_data":
                examProcess.updateExamResult(info.getmList());
                break;
            case "update_result":
                // The payload must be a ResultResponse, or the cast throws ClassCastException.
                examProcess.updateFinalResult((ResultResponse) info.getData());
                break;
            case "update_station_num":
                // Re-posts the payload under a new type for the views; this handler falls to
                // default for that type, so the re-post does not loop back here.
                EventBus.getDefault().post(new EventMessageBean<>("update_station_num_view", info.getData()));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no further command reaches the server or service after they are
        // stopped below.
        EventBus.getDefault().unregister(this);
        stopService(new Intent(this, UdpSendService.class));
        serverSocket.shutDownServer();
        super.onDestroy();
    }
}
