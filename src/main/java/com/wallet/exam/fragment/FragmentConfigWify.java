/*
 * Lets the user pick a Wi-Fi network, enter its password and choose DHCP or a static IP, then
 * hands the result to the caller. onBindView fills the SSID field from the connected network and
 * saved entries, and starts a background refresh of the scan list. Scanning runs off the main
 * thread, while list and adapter updates run on the main thread. The SSID field's tag carries the
 * network's raw SSID bytes until the user edits the text. The OK button builds the IP settings
 * JSON and checks the SSID and band. It then saves the SSID and password to preferences, posts a
 * "wify_config" event and closes the screen.
 */
package com.wallet.exam.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.wallet.core.app.Latte;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.core.http.callback.Convert;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.ec.common.vo.DhcpVo;
import com.wallet.ec.common.vo.StaticIpVo;
import com.wallet.ec.common.vo.req.SetDhcpRequestVo;
import com.wallet.ec.common.vo.req.SetIpRequestVo;
import com.wallet.exam.R;
import com.wallet.exam.espressif.params.BlufiConfigureParams;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class FragmentConfigWify  extends BaseDelegate implements View.OnClickListener {
    /**
     * Name of the private preferences file that maps each saved SSID to its password.
     */
    private static final String PREF_AP = "blufi_conf_aps";
    private AppCompatImageButton mImgvRefreshWify; // WIFI 刷新
    private AutoCompleteTextView mStationSsidET;// wifi 名字s
    private EditText mStationPasswordET; //wifi 密码
    private AppCompatButton mBtnOk;//ok 按钮
    private TextView mTvToobarTitle;//头部标题
    /**
     * Set by scanWifi and cleared when the scan dialog closes, so a second tap during a scan is
     * ignored.
     */
    private boolean mScanning = false; //是否扫描
    private WifiManager mWifiManager; //wifi 管理
    private SharedPreferences mApPref;//已保存的wifi 名字和密码
    /**
     * Scan results with each SSID kept once and empty SSIDs dropped; replaced on the main thread
     * by updateWifi and read by the dialog and the frequency lookup.
     */
    private List<ScanResult> mWifiList;//wifi 信息集合
    /**
     * Backs the SSID auto-complete adapter, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<String> mAutoCompleteSSIDs;//wifi 名字集合
    private ArrayAdapter<String> mAutoCompleteSSIDAdapter;
    private HashMap<String, String> mApMap;
    private AppCompatImageView mImgvRefresh,imgvSwitch,imgvBack; //刷新图片，切换，返回
    /**
     * True when static IP entry is on; it drives the visibility of the IP fields, checkEmpty and
     * which JSON createJson builds.
     */
    private boolean isCheck = false; //是否选中
    private LinearLayoutCompat mLayoutIpAddress,mLayoutGateWay,mLayouNetMask;
    private AppCompatTextView mTvNetTitle;
    private AppCompatEditText edtGateWay,edtIpAddress,edtNetMask;

    @Override
    public Object setLayout() {
        return R.layout.fragment_config_wify;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        imgvSwitch = $(R.id.ckb_style_setting);
        mTvNetTitle = $(R.id.tv_net_title);
        edtIpAddress = $(R.id.edt_ip_address);
        edtGateWay = $(R.id.edt_gate_way);
        edtNetMask = $(R.id.edt_net_mask);
        mLayoutIpAddress = $(R.id.layout_ip_address);
        mLayoutGateWay = $(R.id.layout_gate_way);
        mLayouNetMask = $(R.id.layout_net_mask);
        setLayoutShow();
        imgvSwitch.setOnClickListener(this);
        imgvBack = $(R.id.back);
        mTvToobarTitle = $(R.id.toolbar_title);
        mTvToobarTitle.setText(getString(R.string.configure_title));
        mImgvRefresh = $(R.id.btn_refresh);
        mImgvRefresh.setVisibility(View.GONE);
        imgvBack.setOnClickListener(this);
        mStationSsidET = $(R.id.station_ssid);
        mStationPasswordET = $(R.id.station_wifi_password);
        mImgvRefreshWify = $(R.id.station_wifi_scan);
        mBtnOk = $(R.id.btn_ok);
        //监听
        mImgvRefreshWify.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        //获取wifi管理
        mWifiManager = (WifiManager) Latte.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //获取wifi 名字，密码
        mApPref = Latte.getApplicationContext().getSharedPreferences(PREF_AP, Context.MODE_PRIVATE);
        mApMap = new HashMap<>();
        mAutoCompleteSSIDs = new LinkedList<>();
        //加载wifi 配置信息
        loadAPs();
        mWifiList = new ArrayList<>();
        //遍历wifi 显示列表适配器
        mAutoCompleteSSIDAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, mAutoCompleteSSIDs); //设置wifi 名字自动补齐
        mStationSsidET.setAdapter(mAutoCompleteSSIDAdapter);
        //获取输入wifi 名称时监听输入情况
        mStationSsidET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) { //获取连接列表密码
                String key = s.toString();
                String password = mApMap.get(key);
                mStationPasswordET.setText(password);
                // Any edit drops the stored raw SSID bytes, so checkSta falls back to encoding the
                // typed text.
                mStationSsidET.setTag(null);
            }
        });
        // 获取wifi 连接
        String connectionSSID = getConnectionSSID();//名称
        // The text is set before the tag, because setText fires the watcher, which would clear a
        // tag set earlier.
        mStationSsidET.setText(connectionSSID);
        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        if (connectionInfo != null) {//获取连接中的wifi 信息并存储
            byte[] ssidBytes = getSSIDRawData(connectionInfo);
            mStationSsidET.setTag(ssidBytes);
        }
        // Reads the last scan results on an IO thread without starting a new scan; updateWifi
        // moves its own list updates onto the main thread.
        Observable.just(this).subscribeOn(Schedulers.io()).doOnNext(wify -> wify.updateWifi()).subscribe();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getProxyActivity().onBackPressed();
        } else if (v.getId() == R.id.station_wifi_scan) {
            scanWifi();
        } else if (v.getId() == R.id.btn_ok) {
            // The three fields are read on every OK tap, but checkEmpty and createJson use them
            // only when static IP is on.
            String ipAddress = edtIpAddress.getText().toString().trim();
            String gateWay = edtGateWay.getText().toString().trim();
            String netMask = edtNetMask.getText().toString().trim();
            if (checkEmpty(ipAddress,gateWay,netMask)) {
                String json = createJson(ipAddress, gateWay, netMask);
                configure(json);
            }
        } else if (v.getId() == R.id.ckb_style_setting) {
            // Flips the static IP mode and redraws the fields to match.
            if (isCheck) {
                isCheck = false;
            } else {
                isCheck = true;
            }
            setLayoutShow();
        }
    }
    /**
     * Finds the public getWifiSsid method on the connection info by reflection and calls getOctets
     * on its result to get the SSID bytes. It returns null when there is no SSID object or any
     * lookup or call fails.
     */
    private byte[] getSSIDRawData(WifiInfo info) {
        try {
            Method method = info.getClass().getMethod("getWifiSsid");
            method.setAccessible(true);
            Object wifiSsid = method.invoke(info);
            if (wifiSsid == null) {
                return null;
            }

            method = wifiSsid.getClass().getMethod("getOctets");
            method.setAccessible(true);
            return (byte[]) method.invoke(wifiSsid);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | NullPointerException e) {
           e.printStackTrace();
        }
        return null;
    }
    /**
     * Same approach for a scan result, but through the public wifiSsid field. Any reflection
     * failure is printed and gives null, and checkSta then encodes the typed text instead.
     */
    public static byte[] getSSIDRawData(ScanResult config) {
        try {
            Field wifiSsid = config.getClass().getField("wifiSsid");
            wifiSsid.setAccessible(true);
            Object wifiSsidObj = wifiSsid.get(config);
            if (wifiSsidObj == null) {
                return null;
            }

            Method method = wifiSsidObj.getClass().getMethod("getOctets");
            method.setAccessible(true);
            return (byte[]) method.invoke(wifiSsidObj);
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
           e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when Wi-Fi is off, there is no connection info or the SSID is unknown.
     * Surrounding quotes are stripped, e.g. "\"Home\"" becomes "Home". A lone "\"" is kept as is.
     */
    private String getConnectionSSID() {
        if (!mWifiManager.isWifiEnabled()) {
            return null;
        }

        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        if (connectionInfo == null) {
            return null;
        }
        String ssid = connectionInfo.getSSID();
        // Not connected, or the SSID is withheld: the platform's placeholder is no network name.
        if (WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            if (ssid.length() >= 2) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        return ssid;
    }

    /**
     * Returns -1 when Wi-Fi is off or there is no connection info; checkSta treats -1 as "not
     * known yet" and then tries the scan list.
     */
    private int getConnectionFrequncy() {
        if (!mWifiManager.isWifiEnabled()) {
            return -1;
        }

        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        if (connectionInfo == null) {
            return -1;
        }
        return connectionInfo.getFrequency();
    }

    /**
     * 加载已保存的wifi 名字和密码
     */
    private void loadAPs() {
        // Each key is an SSID and each value is turned into its password string; every key also
        // becomes an auto-complete entry.
        Map<String, ?> all = mApPref.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            mApMap.put(entry.getKey(), entry.getValue().toString());
            mAutoCompleteSSIDs.add(entry.getKey());
        }
    }

    private void scanWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            ToastUtils.showShort(R.string.configure_wifi_disable_msg);
            return;
        }
        if (mScanning) {
            return;
        }
        mScanning = true;
        // The dialog cannot be cancelled, so it stays up until the scan pipeline completes on the
        // main thread.
        final ProgressDialog dialog = new ProgressDialog(mContext); //wifi 扫描弹窗
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.configure_station_wifi_scanning));
        dialog.show();
        Observable.just(mWifiManager).subscribeOn(Schedulers.io()).doOnNext(wifi -> {
            // The scan is only requested here. The 1.5 second sleep gives results time to arrive
            // before updateWifi reads getScanResults.
            wifi.startScan();
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            updateWifi();
        }).observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
            dialog.dismiss();
            showWifiListDialog();
            // Cleared only after the list dialog is shown, so taps made while scanning never start
            // an overlapping scan.
            mScanning = false;
        }).subscribe();
    }

    private void updateWifi() {
        // Filled on the calling thread as each result passes the filter, so the filter compares
        // against the SSIDs kept so far. For example, results Home, Office, Office and one with an
        // empty SSID leave Home and Office.
        List<ScanResult> copy = new LinkedList<>();
        // 遍历查询名称信息
        Observable.fromIterable(mWifiManager.getScanResults()).filter(sr -> {
            if (TextUtils.isEmpty(sr.SSID)) {
                return false;
            }
            boolean hasSameName = false;
            for (ScanResult ap : copy) {
                if (ap.SSID.equals(sr.SSID)) {
                    hasSameName = true;
                    break;
                }
            }
            return !hasSameName;
        }).doOnNext(sr -> {
            copy.add(sr);
        }).observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
            mWifiList.clear();
            mWifiList.addAll(copy);
            mAutoCompleteSSIDs.clear();
            Set<String> apKeys = mApMap.keySet();
            // Saved SSIDs come first, then scanned SSIDs that are not already saved. For example,
            // saved {Home} and scanned [Home, Office] give [Home, Office] with Home listed once.
            mAutoCompleteSSIDs.addAll(apKeys);

            Observable.fromIterable(mWifiList).filter(sr -> !apKeys.contains(sr.SSID)) // Filter the SSID in map
                    .doOnNext(sr -> {
                        mAutoCompleteSSIDs.add(sr.SSID);
                    }).subscribe();
            mAutoCompleteSSIDAdapter.notifyDataSetChanged();
        }).subscribe();
    }

    private void showWifiListDialog() {
        final int count = mWifiList.size();
        if (count == 0) {
            ToastUtils.showShort(R.string.configure_station_wifi_scanning_nothing);
            return;
        }
        // Stays -1, meaning nothing is preselected, unless the current SSID text exactly matches a
        // scanned SSID.
        int checkedItem = -1;
        String curr = mStationSsidET.getText().toString();
        final String[] itemArray = new String[count];
        for (int i = 0; i < count; i++) {
            ScanResult sr = mWifiList.get(i);
            itemArray[i] = sr.SSID;
            if (curr.equals(sr.SSID)) {
                checkedItem = i;
            }
        }

        new AlertDialog.Builder(mContext)
                .setSingleChoiceItems(itemArray, checkedItem, (dialog, which) -> {
                    // setText clears the tag through the watcher, so the raw bytes of the chosen
                    // network are stored right after it.
                    mStationSsidET.setText(itemArray[which]);
                    byte[] ssidData = getSSIDRawData(mWifiList.get(which));
                    mStationSsidET.setTag(ssidData);
                    dialog.dismiss();
                }).show();
    }

    private BlufiConfigureParams checkInfo(String dhcp) {
        BlufiConfigureParams params = new BlufiConfigureParams();
        // 1: station 模式
        params.setOpMode(1);
        if (!checkSta(dhcp,params)) {
            return null;
        }
        return params;
    }

    private boolean checkSta(String dhcp, BlufiConfigureParams params) {
        String ssid = mStationSsidET.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            mStationSsidET.setError(getString(R.string.configure_station_ssid_error));
            return false;
        }
        byte[] ssidBytes = null;
        // Holds the raw SSID bytes taken from the connection or from the dialog pick, or null
        // after the user typed the name.
        byte[] ssidOriginalData = (byte[]) mStationSsidET.getTag();
        if (ssidOriginalData == null) {
            ssidBytes = ssid.getBytes();
        } else {
            ssidBytes = ssidOriginalData;
        }
        params.setStaSSIDBytes(ssidBytes);
        String password = mStationPasswordET.getText().toString();
        params.setStaPassword(password);

        int frequency = -1;
        // The connected network's frequency wins when its SSID matches the text. Otherwise the
        // first scan result with that SSID supplies it, and it stays -1 if neither matches.
        if (ssid.equals(getConnectionSSID())) {
            frequency = getConnectionFrequncy();
        }
        if (frequency == -1) {
            for (ScanResult sr : mWifiList) {
                if (ssid.equals(sr.SSID)) {
                    frequency = sr.frequency;
                    break;
                }
            }
        }
        // For a 5 GHz network this returns false so configure stops, and the user can still go on
        // through the dialog. The Continue button then attaches the JSON and finishes on its own.
        if (is5GHz(frequency)) {
            mStationSsidET.setError(getString(R.string.configure_station_wifi_5g_error));
            new AlertDialog.Builder(mContext)
                    .setMessage(R.string.configure_station_wifi_5g_dialog_message)
                    .setPositiveButton(R.string.configure_station_wifi_5g_dialog_continue, (dialog, which) -> {
                        params.setDhcpJson(dhcp);
                        finishWithParams(params);
                    }).setNegativeButton(R.string.configure_station_wifi_5g_dialog_cancel, null).show();
            return false;
        }
        return true;
    }

    private void configure(String json) {
        // Clears any earlier SSID error before validating again.
        mStationSsidET.setError(null);
        BlufiConfigureParams params = checkInfo(json);
        if (params == null) {
            return;
        }
        params.setDhcpJson(json);
        finishWithParams(params);
    }

    private void saveAP(BlufiConfigureParams params) {
        if (params.getOpMode() != 1) {
            return;
        }
        // The key is the SSID bytes decoded with the platform default charset, matching the keys
        // loadAPs reads back.
        String ssid = new String(params.getStaSSIDBytes());
        String password = params.getStaPassword();
        SharedPreferences.Editor editor = mApPref.edit();
        // Putting an SSID that is already saved replaces its password.
        editor.putString(ssid, password).apply();
    }

    //保存配置，发送事件并返回
    private void finishWithParams(BlufiConfigureParams params) {
        saveAP(params);
        EventBus.getDefault().post(new EventMessageBean<>("wify_config", params));
        // The event is posted before the screen is closed, so a listener gets the params as the
        // screen leaves.
        getProxyActivity().onBackPressed();
    }
    //设置切换子布局
    private void setLayoutShow() {
        if (isCheck) {
            mLayoutIpAddress.setVisibility(View.VISIBLE);
            mLayoutGateWay.setVisibility(View.VISIBLE);
            mLayouNetMask.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the fields' space in the layout, so the screen does not shift when
            // the mode is toggled.
            mLayoutIpAddress.setVisibility(View.INVISIBLE);
            mLayoutGateWay.setVisibility(View.INVISIBLE);
            mLayouNetMask.setVisibility(View.INVISIBLE);
        }
        imgvSwitch.setSelected(isCheck);
    }
    //判断是否为空
    private boolean checkEmpty(String ip, String gateWay, String netMask) {
        // DHCP mode needs no address fields, so it always passes.
        if (!isCheck) {
           return true;
        }
        if (ip.isEmpty() || gateWay.isEmpty() || netMask.isEmpty()) {
            ToastUtils.showShort(R.string.not_null);
            return false;
        }
        return true;
    }
    // 根据切换变量转换数据
    private String createJson(String ip, String gateWay, String netMask) {
        // Static mode sends the IP, gateway and netmask inside ip_settings, while DHCP mode sends
        // an empty DhcpVo in ip_settings.
        if (isCheck) {
            SetIpRequestVo requestVo = new SetIpRequestVo();
            StaticIpVo staticIpVo = new StaticIpVo();
            staticIpVo.ip = ip;
            staticIpVo.gw = gateWay;
            staticIpVo.netmask = netMask;
            requestVo.ip_settings = staticIpVo;
            return  Convert.toJson(requestVo);
        } else {
            SetDhcpRequestVo dhcpRequestVo = new SetDhcpRequestVo();
            DhcpVo dhcpVo = new DhcpVo();
            dhcpRequestVo.ip_settings = dhcpVo;
            return Convert.toJson(dhcpRequestVo);
        }
    }

    private boolean is5GHz(int freq) {
        // Both bounds are exclusive. For example, 5180 MHz counts as 5 GHz, while 2437 and the -1
        // "unknown" value do not.
        return freq > 4900 && freq < 5900;
    }

}
