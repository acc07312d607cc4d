/*
 * Drives station Wi-Fi setup over BLE in two phases that share this fragment's state. Scanning
 * fills mDevices and the parallel mNames shown in the list and stops itself after SCAN_TIME. A tap
 * stores the chosen device in mChosen before opening the Wi-Fi form. When the setup event arrives,
 * the frames are queued in mFrames, numbered from 0, and a GATT connection is opened. The GATT
 * callbacks then write one frame per completed write until the queue is empty or a step fails, and
 * finish then closes the connection and posts the outcome to the main handler.
 */
package com.wallet.exam.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.wallet.core.app.Latte;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.exam.R;
import com.wallet.exam.espressif.params.BlufiConfigureParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基站配网：BLE 搜索基站，选中后由 FragmentConfigWify 填写 Wi-Fi，收到 "wify_config" 后连接该基站，
 * 按 BluFi 帧（明文、无校验）依次写入：工作模式、Wi-Fi 名称、密码、IP 设置 JSON（自定义数据）、连接 AP
 */
public class FragmenEspress extends BaseDelegate implements View.OnClickListener {
    /**
     * Service and characteristic that receive the frames; writeNext fails the setup when the
     * station lacks either.
     */
    private static final UUID SERVICE_UUID = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    /**
     * Scan length in milliseconds (10 s), after which mStopScan ends the scan.
     */
    private static final long SCAN_TIME = 10000L;
    private AppCompatTextView mTvStatus;
    private ArrayAdapter<String> mAdapter;
    /**
     * mNames and mDevices are parallel: row i of the list is mDevices.get(i), so both are cleared
     * and appended together.
     */
    private final List<String> mNames = new ArrayList<>();
    private final List<BluetoothDevice> mDevices = new ArrayList<>();
    private BluetoothLeScanner mScanner;
    private BluetoothDevice mChosen;//选中的基站
    private BluetoothGatt mGatt;
    /**
     * Filled on the main thread and drained by writeNext; once the last frame has been taken the
     * queue is empty, so a disconnect after that is not reported as a failure.
     */
    private final LinkedList<byte[]> mFrames = new LinkedList<>();//待写入的帧
    /**
     * Sequence number of the next frame; reset to 0 for each setup and stored in one byte, so it
     * wraps after 255.
     */
    private int mSequence;
    /**
     * Kept as one instance so removeCallbacks can cancel the pending timed stop.
     */
    private final Runnable mStopScan = this::stopScan;

    @Override
    public Object setLayout() {
        return R.layout.fragment_espress;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        ((AppCompatTextView) $(R.id.toolbar_title)).setText(getString(R.string.module10_name));
        $(R.id.back).setOnClickListener(this);
        $(R.id.btn_refresh).setOnClickListener(this);
        mTvStatus = $(R.id.tv_ble_status);
        ListView listView = $(R.id.list_stations);
        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);
        // Stops scanning first so no result changes the lists after the choice; the position
        // indexes mDevices because both lists grow together.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            stopScan();
            mChosen = mDevices.get(position);
            start(new FragmentConfigWify());
        });
        scan();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getProxyActivity().onBackPressed();
        } else if (v.getId() == R.id.btn_refresh) {
            scan();
        }
    }

    /**
     * Returns early, leaving any running scan alone, when Bluetooth is off or a permission is
     * missing; in the latter case onRequestPermissionsResult calls scan again once everything is
     * granted.
     */
    private void scan() {
        BluetoothAdapter adapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            mTvStatus.setText(R.string.ble_disabled);
            return;
        }
        // 定位权限也供 FragmentConfigWify 读取 Wi-Fi 扫描结果
        String[] perms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // On Android 12 (S) and later the BLE scan and connect permissions are checked along with
        // location, and earlier versions need only fine location. One missing permission requests
        // the whole set.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(mContext, perm) != PackageManager.PERMISSION_GRANTED) {
                mTvStatus.setText(R.string.ble_permission);
                requestPermissions(perms, 1);
                return;
            }
        }
        // Ends any running scan and its timer before clearing, so its results cannot land in the
        // emptied lists.
        stopScan();
        mDevices.clear();
        mNames.clear();
        mAdapter.notifyDataSetChanged();
        mScanner = adapter.getBluetoothLeScanner();
        mScanner.startScan(mScanCallback);
        mTvStatus.setText(R.string.ble_scanning);
        // The timed stop runs on Latte's handler after 10 s; a refresh cancels it in stopScan and
        // posts a new one.
        Latte.getHandler().postDelayed(mStopScan, SCAN_TIME);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Scans again only when every requested permission was granted; one denial leaves the
        // permission message showing. requestCode is not checked.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        scan();
    }

    /**
     * Always cancels the timed stop. Only while a scan is running does it stop the scan and show
     * whether anything was found; with mScanner null nothing else changes.
     */
    private void stopScan() {
        Latte.getHandler().removeCallbacks(mStopScan);
        if (mScanner != null) {
            mScanner.stopScan(mScanCallback);
            mScanner = null;
            mTvStatus.setText(mNames.isEmpty() ? R.string.ble_nothing : R.string.ble_choose);
        }
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // A station advertising repeatedly is listed once; BluetoothDevice equality compares
            // the hardware address.
            if (!mDevices.contains(device)) {
                mDevices.add(device);
                String name = device.getName();
                // A device without a name shows only its address; otherwise the name, two spaces
                // and the address.
                mNames.add(name == null ? device.getAddress() : name + "  " + device.getAddress());
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCmdMessage(EventMessageBean bean) {
        // Ignored until a station has been chosen from the list.
        if (bean.getType().equals("wify_config") && mChosen != null) {
            BlufiConfigureParams params = (BlufiConfigureParams) bean.getData();
            // Any earlier queue is dropped and numbering restarts, so the five frames of each
            // setup carry sequence numbers 0 to 4.
            mFrames.clear();
            mSequence = 0;
            // Frames are written in queue order, so the connect-AP control frame goes out after
            // every setting.
            mFrames.add(frame(0, 0x02, new byte[]{(byte) params.getOpMode()}));//控制帧：设置工作模式
            mFrames.add(frame(1, 0x02, params.getStaSSIDBytes()));//数据帧：Wi-Fi 名称
            // String.getBytes uses the platform default charset, which is UTF-8 on Android.
            mFrames.add(frame(1, 0x03, params.getStaPassword().getBytes()));//数据帧：Wi-Fi 密码
            mFrames.add(frame(1, 0x13, params.getDhcpJson().getBytes()));//数据帧：自定义数据，IP 设置
            mFrames.add(frame(0, 0x03, new byte[0]));//控制帧：连接 AP
            mTvStatus.setText(getString(R.string.ble_connecting, mChosen.getAddress()));
            // A connection left from an earlier setup is closed before the new one, so only one
            // GATT client is held.
            if (mGatt != null) {
                mGatt.close();
            }
            // autoConnect false asks for a direct connection; the rest of the setup continues in
            // mGattCallback.
            mGatt = mChosen.connectGatt(mContext, false, mGattCallback);
        }
    }

    /**
     * BluFi 帧：类型(子类型<<2|帧类型 0 控制/1 数据)、帧控制 0、序号、数据长度、数据
     */
    private byte[] frame(int type, int subType, byte[] data) {
        // Four header bytes, then the data. For example, the password "abc" as the third frame
        // gives {0x0D, 0, 2, 3, 'a', 'b', 'c'}, because (0x03 << 2) | 1 is 13.
        byte[] frame = new byte[4 + data.length];
        // frame[1] is never set and stays 0, since a new array starts zeroed.
        frame[0] = (byte) ((subType << 2) | type);
        frame[2] = (byte) mSequence++;
        // Only the low eight bits of the length are stored, so it is exact only for data up to 255
        // bytes.
        frame[3] = (byte) data.length;
        System.arraycopy(data, 0, frame, 4, data.length);
        return frame;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Services must be discovered before any write; a disconnect while frames are still
            // queued ends the setup as failed.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (!mFrames.isEmpty()) {
                finish(gatt, R.string.ble_config_fail);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A station without the service or write characteristic yields null, which writeNext
            // turns into a failure.
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            writeNext(gatt, service == null ? null : service.getCharacteristic(WRITE_UUID));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Each successful write starts the next, so only one write is outstanding at a time,
            // as the Android GATT client requires.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                writeNext(gatt, characteristic);
            } else {
                finish(gatt, R.string.ble_config_fail);
            }
        }
    };

    /**
     * Takes the next frame from the queue. An empty queue means every frame was acknowledged, so
     * it reports success. A write the stack refuses to start fails the whole setup.
     */
    private void writeNext(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            finish(gatt, R.string.ble_config_fail);
            return;
        }
        byte[] frame = mFrames.poll();
        if (frame == null) {
            finish(gatt, R.string.ble_config_sent);
            return;
        }
        characteristic.setValue(frame);
        if (!gatt.writeCharacteristic(characteristic)) {
            finish(gatt, R.string.ble_config_fail);
        }
    }

    /**
     * Clears the queue, closes the connection and posts the message to the main handler, because
     * GATT callbacks do not run on the UI thread.
     */
    private void finish(BluetoothGatt gatt, int msgId) {
        mFrames.clear();
        gatt.close();
        Latte.getHandler().post(() -> mTvStatus.setText(msgId));
    }

    @Override
    public void onDestroyView() {
        // Stops scanning and drops any connection before the views go away.
        stopScan();
        if (mGatt != null) {
            mGatt.close();
        }
        super.onDestroyView();
    }
}
