/*
 * Binds DevicesBean to a version-update row with MAC address, device number and a label chosen
 * from versionNew: 0 shows the latest-version text, and any other value shows the update-needed
 * text. The background is tinted when bgColorChange is set. A device number of "00000000" hides
 * all three texts, yet the row keeps its place and height.
 */
package com.wallet.exam.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wallet.ec.common.bean.DevicesBean;
import com.wallet.exam.R;

import java.util.List;

/**
 * 设备更新界面 适配器
 */
public class DevicesUpdateAdapter extends BaseQuickAdapter<DevicesBean, BaseViewHolder> {

    private Context mContext;

    public DevicesUpdateAdapter(Context context, @Nullable List<DevicesBean> data) {
        super(R.layout.adapter_devices_update, data);
        mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, DevicesBean item) {
        AppCompatTextView tvewMacAddress = helper.getView(R.id.tvew_mac_address);
        AppCompatTextView tvewDevicesNunber = helper.getView(R.id.tvew_devices_nunber);
        AppCompatTextView tvewVersionCode = helper.getView(R.id.tvew_version_code);


        tvewMacAddress.setText(item.macAddress);
        tvewDevicesNunber.setText(item.devNumber);
        //根据versionNew 状态来判断版本是否最新
        if (item.versionNew == 0) {
            //版本确实是新的
            tvewVersionCode.setText(mContext.getString(R.string.last_version));
        } else {
            //需要更新
            tvewVersionCode.setText(mContext.getString(R.string.update_version));
        }

        // Both branches set a color so recycled rows never keep an old background.
        if (item.bgColorChange) {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_EBF3FC));
        } else {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // The literal comes first, so a null devNumber counts as a normal row. INVISIBLE rather
        // than GONE keeps the row's layout space.
        if ("00000000".equals(item.devNumber)) {
            tvewMacAddress.setVisibility(View.INVISIBLE);
            tvewDevicesNunber.setVisibility(View.INVISIBLE);
            tvewVersionCode.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is restored explicitly because a recycled row may have been hidden for a
            // placeholder item.
            tvewMacAddress.setVisibility(View.VISIBLE);
            tvewDevicesNunber.setVisibility(View.VISIBLE);
            tvewVersionCode.setVisibility(View.VISIBLE);
        }
    }

}
