/*
 * Binds MatchStandBean to a group-selection row: device MAC and number, connection state, battery,
 * and the student at index groupId in the item's studentList. groupId comes from the constructor
 * and can be changed with setGroupId. That setter does not refresh the list, so already bound rows
 * keep the old student until the caller notifies the adapter. Every item's studentList needs at
 * least groupId + 1 entries, or the lookup throws.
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

/**
 * 选择分组 适配器
 */
public class MatchGroupAdapter extends BaseQuickAdapter<MatchStandBean, BaseViewHolder> {

    private Context mContext;
    private int groupId;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public MatchGroupAdapter(Context context, @Nullable List<MatchStandBean> data, int groupId) {
        super(R.layout.adapter_group_select, data);
        this.mContext = context;
        this.groupId = groupId;
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchStandBean item) {
        AppCompatTextView tvewMacAddress = helper.getView(R.id.tvew_mac_address);
        AppCompatTextView tvewDevicesNunber = helper.getView(R.id.tvew_devices_nunber);
        AppCompatTextView tvewVolume = helper.getView(R.id.tvew_volume);
        AppCompatTextView tvewConnStatus = helper.getView(R.id.tvew_conn_status);
        AppCompatImageView imgDisconnect = helper.getView(R.id.imgv_disconnect);
        AppCompatTextView tvewStudentNumber = helper.getView(R.id.tvew_student_number);

        tvewMacAddress.setText(item.devicesBean.macAddress);
        tvewDevicesNunber.setText(item.devicesBean.devNumber);
        // The index is the group, not the row: with groupId 2 each row shows its third student.
        String studentNumber = item.studentList.get(groupId).studentNumber;
        String studentName = item.studentList.get(groupId).studentName;
        tvewStudentNumber.setText(studentNumber);
        // The final text is number followed by name in full-width parentheses, for example
        // 1001（name）.
        tvewStudentNumber.setText(studentNumber + "（" + studentName + "）");
        // A disabled device shows as not connected with "/" whatever its connStatus; only an
        // enabled, connected device shows its battery percentage.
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
        // Only the student text is hidden for the placeholder number; the device fields stay
        // visible.
        if ("00000000".equals(studentNumber)) {
            tvewStudentNumber.setVisibility(View.INVISIBLE);
        } else {
            tvewStudentNumber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When connected, the disconnect icon is cleared and removed from layout; otherwise it is
     * shown.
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
