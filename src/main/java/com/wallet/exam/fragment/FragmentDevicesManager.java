/*
 * Shows the device list held by the host activity's exam process, with header counts of connected
 * devices, low-battery devices and connected base stations. Loading shows a spinner and asks the
 * presenter for devices after a half-second delay. The presenter's getLocalDevicesCallBack then
 * has the activity initialise its devices, builds or refreshes the adapter, and posts a status
 * query on the event bus. Later main-thread event-bus messages refresh the list and the counts,
 * but only once the adapter exists. The list shown is the activity's own list reference, so
 * updates made to it elsewhere appear after a notify.
 */
package com.wallet.exam.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.wallet.core.app.Latte;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.core.ui.loader.LatteLoader;
import com.wallet.ec.common.bean.DevicesBean;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.ec.common.contract.DevicesManagerContract;
import com.wallet.ec.common.presenter.DevicesPresenter;
import com.wallet.exam.MainActivity;
import com.wallet.exam.R;
import com.wallet.exam.adapter.DevicesManagerAdapter;
import com.wallet.exam.adapter.callback.FindDevicesListener;
import com.wallet.exam.util.DataConvertUtil;
import com.wallet.ui.widget.WrapContentLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 灯列表管理
 **/
public class FragmentDevicesManager extends BaseDelegate implements View.OnClickListener, DevicesManagerContract.View {
    private AppCompatTextView mTvToobarTitle;
    private AppCompatImageView mImgvBack;
    private AppCompatImageView mImgvRefresh;
    private RecyclerView mRecyclerView;
    private DevicesManagerAdapter mAdapter;
    private Animation mRefreshAnim;
    /**
     * 在线灯盏总数
     */
    private AppCompatTextView mTvTotalConn;
    /**
     * 接入基站数量
     */
    private AppCompatTextView tvStationNum;
    /**
     * 低电量灯盏总数
     */
    private AppCompatTextView mTvLowVol;
    /**
     * UI逻辑业务
     */
    private DevicesPresenter mPresenter;
    /**
     * 当前页面展示的设备列表
     */
    private List<DevicesBean> allDeviceList;

    @Override
    public Object setLayout() {
        return R.layout.fragment_devices_manager;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        mTvToobarTitle = $(R.id.toolbar_title);
        mImgvBack = $(R.id.back);
        mImgvRefresh = $(R.id.btn_refresh);
        mRecyclerView = $(R.id.recyclerview_dev);
        mTvToobarTitle.setText(getString(R.string.module2_name));
        mTvTotalConn = $(R.id.tvew_total_conn);
        tvStationNum = $(R.id.tv_station_num);
        mTvLowVol = $(R.id.tvew_low_vol);
        // Loaded once and reused by startAnim and stopAnim, so every refresh tap spins the same
        // animation object.
        mRefreshAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate_refresh);
        mImgvBack.setOnClickListener(this);
        mImgvRefresh.setOnClickListener(this);
        // The presenter must exist before loadData, because the delayed runnable calls it.
        mPresenter = new DevicesPresenter(this, mContext);
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_refresh) {
            updateDevStatus();
            startAnim();
        } else if (v.getId() == R.id.back) {
            getProxyActivity().onBackPressed();
        }
    }

    private void loadData() {
        showLoading();
        // The request runs 500 ms later through Latte's shared handler, while the loading spinner
        // shown just above stays up until a callback dismisses it.
        Latte.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getDevicesFromNet();
            }
        }, 500);
    }

    /**
     * 初始化列表
     */
    private void initAdapter() {
        // The first call wraps the activity's list in a new adapter. Later calls only notify,
        // because the adapter already holds that same list object.
        if (mAdapter == null) {
            allDeviceList = ((MainActivity) getProxyActivity()).examProcess.allDevList;
            DataConvertUtil.setDevicesBackGround(allDeviceList);
            mAdapter = new DevicesManagerAdapter(mContext, allDeviceList);
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setDevicesListener(new FindDevicesListener() {
                @Override
                public void findDevice(DevicesBean dev) {
                    // The MAC address travels in a "find_device" event for whichever subscriber
                    // talks to the device, and the toast names the device by its number.
                    EventBus.getDefault().post(new EventMessageBean("find_device", dev.macAddress));
                    ToastUtils.showShort(getString(R.string.find_device_number, dev.devNumber));
                }

                @Override
                public void updateStatus(DevicesBean dev) {
                    showLoading();
                    mPresenter.updateDeviceStatus(dev);
                    // The counts are redrawn right after the status update is handed to the
                    // presenter.
                    updateStaticsTitleView();
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
        updateStaticsTitleView();
    }

    /**
     * 刷新灯具状态
     */
    private void updateDevStatus() {
        //查询所有灯具网络状态
        EventBus.getDefault().post(new EventMessageBean("query_device_list"));
    }

    public void stopAnim() {
        mRefreshAnim.reset();
        mImgvRefresh.clearAnimation();
    }

    public void startAnim() {
        // Resetting and clearing first makes a repeated tap restart the spin from the beginning.
        mRefreshAnim.reset();
        mImgvRefresh.clearAnimation();
        mImgvRefresh.startAnimation(mRefreshAnim);
    }

    /**
     * 获取完数据
     */
    @Override
    public void getLocalDevicesCallBack() {
        ((MainActivity) getProxyActivity()).examProcess.initDevices();
        // This runs after the activity's initDevices call, so the adapter is built on the list as
        // that call leaves it.
        initAdapter();
        /**
         * 更新所有设备在线状态
         */
        updateDevStatus();
        dismissLoading();
    }

    /**
     * 获取数据失败
     *
     * @param refreshToken true刷新token
     * @param msg
     */
    @Override
    public void getNetDevicesFail(boolean refreshToken, String msg) {
        dismissLoading();
        // When the failure needs a new token, a "refresh_token" event is posted for another
        // subscriber before the message is shown.
        if (refreshToken) EventBus.getDefault().post(new EventMessageBean("refresh_token"));
        ToastUtils.showShort(msg);

    }

    @Override
    public void requestError() {

    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void noData() {
        dismissLoading();
    }

    @Override
    public void dismissLoading() {
        LatteLoader.stopLoading();
    }

    @Override
    public void showLoading() {
        LatteLoader.showLoading(mContext);
    }

    /**
     * 更新标题展示
     */
    private void updateStaticsTitleView() {
        // The fragment may already be detached, and getString would then fail. Callers reach this
        // only after initAdapter has set allDeviceList.
        if (getContext() == null) return;
        //灯盏总数
        int nTotalEnable = allDeviceList.size();
        // Only devices with useStatus 1 are counted as connected or low-battery, but the total
        // counts every device. For example, three devices, two in use, one of those connected at
        // 8% gives "1/3" and a low count of 1.
        int nConnect = 0;
        int nLowPower = 0;
        for (DevicesBean dev : allDeviceList) {
            if (dev.useStatus == 1) {
                if (dev.connStatus == 1) {
                    nConnect++;
                }
                // The range 1 to 10 percent is low battery, so a reading of 0 is never counted as
                // low.
                if (dev.powerPercent > 0 && dev.powerPercent <= 10) {
                    nLowPower++;
                }
            }
        }
        String strTotalConn = getString(R.string.has_conn_statics, nConnect + "/" + nTotalEnable);
        mTvTotalConn.setText(strTotalConn);
        String strLowVol = getString(R.string.low_vol_statics, nLowPower + "");
        //更新接入基站数量
        tvStationNum.setText(getString(R.string.has_conn_stations, String.valueOf(((MainActivity) getProxyActivity()).serverSocket.getnConnectBaseStationNum())));
        mTvLowVol.setText(strLowVol);
    }

    @Override
    protected boolean isNeedEventBus() {
        // Returning true opts this fragment into BaseDelegate's event-bus handling, which
        // receiveCmdMessage needs.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCmdMessage(EventMessageBean bean) {
        if (bean.getType().equals("device_view")) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                updateStaticsTitleView();
            }
        } else if (bean.getType().equals("update_station_num_view")) {
            if (mAdapter != null) {
                updateStaticsTitleView();
                mAdapter.notifyDataSetChanged();
            }
            // This is set after updateStaticsTitleView, so the count carried by the event
            // overrides the one read from the server socket. It is set even when no adapter exists
            // yet.
            tvStationNum.setText(getString(R.string.has_conn_stations, String.valueOf((int) bean.getData())));
        }
    }
}
