/*
 * Binds each DevicesBean to a device-management row showing MAC address, device number, battery
 * level, connection state and an enable/disable button, with a tinted background when
 * bgColorChange is set. Battery percentage appears only for devices that are enabled (useStatus
 * not 0) and connected (connStatus not 0); every other row shows "/". Find and enable/disable taps
 * go to the FindDevicesListener given through setDevicesListener, which must be set before any tap
 * because the handlers call it without a null check. A toggle changes useStatus on the bean itself
 * and then redraws the whole list.
 */
package com.wallet.exam.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wallet.ec.common.bean.DevicesBean;
import com.wallet.exam.R;
import com.wallet.exam.adapter.callback.FindDevicesListener;

import java.util.List;

/**
 * 设备管理界面 适配器
 */
public class DevicesManagerAdapter extends BaseQuickAdapter<DevicesBean, BaseViewHolder> {

    private Context mContext;

    public void setDevicesListener(FindDevicesListener devicesListener) {
        this.devicesListener = devicesListener;
    }

    /**
     * Receives find and status-change taps from every row; stays null until setDevicesListener is
     * called.
     */
    private FindDevicesListener devicesListener;

    public DevicesManagerAdapter(Context context, @Nullable List<DevicesBean> data) {
        super(R.layout.adapter_devices_manager, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DevicesBean item) {
        AppCompatTextView tvewMacAddress = helper.getView(R.id.tvew_mac_address);
        AppCompatTextView tvewDevicesNunber = helper.getView(R.id.tvew_devices_nunber);
        AppCompatTextView tvewVolume = helper.getView(R.id.tvew_volume);
        AppCompatTextView tvewConnStatus = helper.getView(R.id.tvew_conn_status);
        AppCompatImageView imgDisconnect = helper.getView(R.id.imgv_disconnect);
        AppCompatButton btnFind = helper.getView(R.id.btn_find);
        AppCompatButton btnDisable = helper.getView(R.id.btn_disable);

        // Both branches set a color so a recycled row never keeps the previous row's background.
        if (item.bgColorChange) {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_EBF3FC));
        } else {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        tvewMacAddress.setText(item.macAddress);
        tvewDevicesNunber.setText(item.devNumber);
        setBtnStatus(btnDisable, item.useStatus);
        // A disabled device is always shown as not connected with "/" for battery, whatever its
        // connStatus says.
        if (item.useStatus == 0) {
            setConnectStatus(tvewConnStatus, imgDisconnect, false);
            tvewVolume.setText("/");
            tvewVolume.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            if (item.connStatus == 0){//设备未连接
                setConnectStatus(tvewConnStatus, imgDisconnect, false);
                tvewVolume.setText("/");
                tvewVolume.setTextColor(mContext.getResources().getColor(R.color.black));
            }else {//设备已连接
                setConnectStatus(tvewConnStatus, imgDisconnect, true);
                tvewVolume.setText(item.powerPercent + "%");
                // Ten percent or less turns red: 10 gives red, 11 gives black.
                if (item.powerPercent <= 10){
                    tvewVolume.setTextColor(mContext.getResources().getColor(R.color.color_FF0000));
                }else {
                    tvewVolume.setTextColor(mContext.getResources().getColor(R.color.black));
                }
            }


            btnDisable.setText(mContext.getString(R.string.devices_disable));
        }

        // Handlers are set again on every bind so that each one captures the item currently in
        // this recycled row.
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devicesListener.findDevice(item);
            }
        });
        btnDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state: 0 becomes 1, and any other value becomes 0.
                if (item.useStatus == 0) {//当前禁用
                    item.useStatus = 1;
                } else {//当前启用
                    item.useStatus = 0;
                }
                // The listener is told first, and the full refresh then re-runs convert so the
                // button and connection text match the new useStatus.
                devicesListener.updateStatus(item);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * useStatus 0 (disabled) gives the enable label on a green background; any other value gives
     * the disable label on a yellow background.
     */
    private void setBtnStatus(AppCompatButton button, int status) {
        if (status == 0) {//禁用
            button.setText(mContext.getString(R.string.devices_enable));
            button.setBackgroundDrawable(mContext.getDrawable(R.drawable.selector_btn_greed_bg));
        } else {//启用
            button.setText(mContext.getString(R.string.devices_disable));
            button.setBackgroundDrawable(mContext.getDrawable(R.drawable.selector_btn_yellow_bg));
        }

    }

    /**
     * When connected, the disconnect icon is cleared and removed from layout; otherwise it is
     * shown with the disconnect image.
     */
    private void setConnectStatus(AppCompatTextView status, AppCompatImageView imageView, boolean isConnect) {
        if (isConnect) {
            status.setText(mContext.getString(R.string.conn_yes));
            imageView.setImageResource(0);
            imageView.setVisibility(View.GONE);
        } else {
            status.setText(mContext.getString(R.string.conn_not));
            imageView.setImageResource(R.mipmap.disconnect_icon);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
