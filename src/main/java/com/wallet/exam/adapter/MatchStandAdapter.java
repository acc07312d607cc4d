/*
 * Binds each MatchStandBean (a device plus its students) to a row of the arrangement screen and
 * lets the user swap that row's student or device from spare pools. The constructor fixes the
 * mode: a non-empty moreStuList makes the change button swap students, and otherwise it swaps
 * devices from moreDevList. A swap rotates a queue: the first spare goes into the row and the
 * row's current entry is appended to the end of the pool, so repeated taps cycle through every
 * spare. The pools are the caller's lists and are changed in place. finishMatch locks every
 * button, and device swaps also fire OnChangeDeviceListener.
 */
package com.wallet.exam.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wallet.ec.common.bean.DevicesBean;
import com.wallet.ec.common.bean.MatchStandBean;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.exam.R;

import java.util.List;

/**
 * 编排认领界面 适配器
 */
public class MatchStandAdapter extends BaseQuickAdapter<MatchStandBean, BaseViewHolder> {

    private Context mContext;
    //编排操作是否已完成（1 未完成  0 完成，完成后不得再操作）
    private int matchStatus = 1;  //0 不可操作   1 可操作
    //是否可以换学生(若false则表示换设备操作)
    private boolean isCanChangeStudent;
    /**
     * Spare students; the head of the list is the next one swapped in.
     */
    private List<StudentBean> moreStuList;
    /**
     * Spare devices, used the same way as the student pool.
     */
    private List<DevicesBean> moreDevList;
    /**
     * Same list handed to super; iterated here only to log every row's device after a device swap.
     */
    private List<MatchStandBean> data;
    private OnChangeDeviceListener onChangeDeviceListener;

    public MatchStandAdapter(Context context, @Nullable List<MatchStandBean> data, List<StudentBean> moreStuList, List<DevicesBean> moreDevList, OnChangeDeviceListener onChangeDeviceListener) {
        super(R.layout.adapter_match_stand, data);
        this.mContext = context;
        this.data = data;
        this.moreStuList = moreStuList;
        this.moreDevList = moreDevList;
        this.onChangeDeviceListener = onChangeDeviceListener;

        // The mode is decided once. If the student pool later empties, the button stays in student
        // mode and shows the no-switch toast rather than swapping devices.
        if (moreStuList != null && moreStuList.size() > 0) {
            isCanChangeStudent = true;
        } else {
            isCanChangeStudent = false;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchStandBean item) {
        AppCompatTextView tvewMacAddress = helper.getView(R.id.tvew_mac_address);
        AppCompatTextView tvewDevicesNunber = helper.getView(R.id.tvew_devices_nunber);
        AppCompatTextView tvewVolume = helper.getView(R.id.tvew_volume);
        AppCompatTextView tvewConnStatus = helper.getView(R.id.tvew_conn_status);
        AppCompatImageView imgDisconnect = helper.getView(R.id.imgv_disconnect);
        AppCompatTextView tvewStudentNumber = helper.getView(R.id.tvew_student_number);
        AppCompatButton btnChange = helper.getView(R.id.btn_change);

        if (item.bgColorChange) {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_EBF3FC));
        } else {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        tvewMacAddress.setText(item.devicesBean.macAddress);
        tvewDevicesNunber.setText(item.devicesBean.devNumber);

        // An unbound item clears the student text, so a recycled row keeps no other student's text.
        if (item.getHasBind()) {
            // For a bound item only the first student in studentList is shown.
            StudentBean studentBean = item.studentList.get(0);
            tvewStudentNumber.setText(studentBean.studentNumber + "（" + studentBean.studentName + "）");
        } else {
            tvewStudentNumber.setText("");
        }
        // This acts only once matchStatus is 0; nothing sets it back to 1, so buttons never need
        // re-enabling.
        setBtnStatus(btnChange, matchStatus);
        btnChange.setText(isCanChangeStudent ? R.string.change_student_desc : R.string.change_jump_desc);
        if (item.devicesBean.useStatus == 0) {
            setConnectStatus(tvewConnStatus, imgDisconnect, false);
            tvewVolume.setText("/");
        } else if (item.devicesBean.connStatus == 0) {//设备未连接
            setConnectStatus(tvewConnStatus, imgDisconnect, false);
            tvewVolume.setText("/");
        } else {//设备已连接
            setConnectStatus(tvewConnStatus, imgDisconnect, true);
            tvewVolume.setText(item.devicesBean.powerPercent + "%");
        }

        // A new handler is set on every bind so it refers to the item now in this recycled row.
        btnChange.setOnClickListener(v -> {
            if (isCanChangeStudent) {//处理换学生
                if (moreStuList != null && moreStuList.size() > 0) {
                    // Example: the pool holds [A, B] and the row has X; afterwards the row has A
                    // and the pool is [B, X].
                    StudentBean replaceStu = moreStuList.get(0);
                    // If the row's first student is null, nothing is swapped, but the list is
                    // still refreshed.
                    if (item.studentList.get(0) != null) {
                        StudentBean currentStu = item.studentList.get(0);
                        moreStuList.remove(0);
                        moreStuList.add(currentStu);
                        // remove(Object) drops the first match and the replacement is appended, so
                        // a row with [X, Y] becomes [Y, A], and convert then shows Y.
                        item.studentList.remove(currentStu);
                        item.studentList.add(replaceStu);
                    }
                    notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.student_switch_not));
                }
            } else {//处理跳设备
                if (moreDevList != null && moreDevList.size() > 0) {
                    // Example: the pool holds [D1, D2] and the row holds D0; afterwards the row
                    // holds D1 and the pool is [D2, D0].
                    DevicesBean replaceDev = moreDevList.get(0);
                    DevicesBean currentDev = item.devicesBean;
                    moreDevList.remove(0);
                    moreDevList.add(currentDev);
                    item.devicesBean = replaceDev;
                    // Writes each row's device number and MAC address at verbose level under the
                    // tag "matchdevice".
                    for (MatchStandBean standBean:data){
                        Log.v("matchdevice",standBean.devicesBean.devNumber+"    :"+standBean.devicesBean.macAddress);
                    }
                    notifyDataSetChanged();
                    // The listener is optional and runs after the refresh, so it sees the updated
                    // rows.
                    if (onChangeDeviceListener != null) {
                        onChangeDeviceListener.onChange();
                    }
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.device_switch_not));
                }

            }

        });
    }

    /**
     * Status 0 disables the button and gives it the disabled background; any other status leaves
     * the button untouched.
     */
    private void setBtnStatus(AppCompatButton button, int status) {
        if (status == 0) {//禁用
            button.setEnabled(false);
            button.setBackgroundDrawable(mContext.getDrawable(R.drawable.selector_disable_btn_bg));
        }
    }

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

    /***
     * 编排完成  之后各行的切换按钮不可再操作
     */
    public void finishMatch() {
        // The full refresh runs setBtnStatus with 0 on every bound row, disabling all change
        // buttons.
        matchStatus = 0;
        notifyDataSetChanged();
    }

    /**
     * Called once after each successful device swap; student swaps do not call it.
     */
    public interface OnChangeDeviceListener {
        void onChange();
    }
}
