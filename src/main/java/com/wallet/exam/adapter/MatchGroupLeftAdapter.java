/*
 * Left-hand list of the group-matching screen, binding only the devicesBean of each
 * MatchStandBean. The four generic text views receive, in order, MAC address, device number,
 * battery and connection state. The background is tinted when bgColorChange is set, and the rows
 * carry no click handling and no student data.
 */
package com.wallet.exam.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wallet.ec.common.bean.MatchStandBean;
import com.wallet.exam.R;

import java.util.List;

public class MatchGroupLeftAdapter extends BaseQuickAdapter<MatchStandBean, BaseViewHolder> {

    private Context mContext;

    public MatchGroupLeftAdapter(Context context, @Nullable List<MatchStandBean> data) {
        super(R.layout.adapter_match_group_left, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchStandBean item) {
        AppCompatTextView tvewMacAddress = helper.getView(R.id.tvew_content1);
        AppCompatTextView tvewDevicesNunber = helper.getView(R.id.tvew_content2);
        AppCompatTextView tvewVolume = helper.getView(R.id.tvew_content3);
        AppCompatTextView tvewConnStatus = helper.getView(R.id.tvew_content4);
        AppCompatImageView imgDisconnect = helper.getView(R.id.imgv_disconnect);

        // Both branches set a color so recycled rows never keep an old background.
        if (item.bgColorChange) {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_EBF3FC));
        } else {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        tvewMacAddress.setText(item.devicesBean.macAddress);
        tvewDevicesNunber.setText(item.devicesBean.devNumber);
        // Battery is shown only for an enabled, connected device; a disabled or unconnected one
        // gets "/" and the disconnect icon.
        if (item.devicesBean.useStatus == 0) {
            setConnectStatus(tvewConnStatus, imgDisconnect, false);
            tvewVolume.setText("/");
        } else {
            if (item.devicesBean.connStatus == 0) {
                setConnectStatus(tvewConnStatus, imgDisconnect, false);
                tvewVolume.setText("/");
            } else {
                setConnectStatus(tvewConnStatus, imgDisconnect, true);
                tvewVolume.setText(item.devicesBean.powerPercent + "%");
            }
        }
    }

    /**
     * When connected, the disconnect icon is cleared and removed from layout; otherwise it is made
     * visible.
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
