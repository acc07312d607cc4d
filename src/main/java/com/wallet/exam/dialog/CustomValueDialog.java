/*
 * Dialog that asks for either a duration in minutes and seconds or a plain count, depending on the
 * mode given to the constructor. It passes the accepted value to a CustomValueListener as a
 * decimal string. setupView shows one of the two input rows, hides the other, and caps the seconds
 * field at 59 as the user types. On confirm, empty fields, out-of-range numbers and zero totals
 * show a short toast and keep the dialog open. Only a valid value reaches the listener, after
 * which the dialog dismisses; in time mode the value sent is the total number of seconds.
 */
package com.wallet.exam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.wallet.core.util.dimen.DimenUtil;
import com.wallet.exam.R;

public class CustomValueDialog extends Dialog implements View.OnClickListener{
    // 2: time input (minutes and seconds), otherwise count input
    private int mode = 2;
    private LinearLayoutCompat dialog_layout;
    private LinearLayoutCompat dialogLayoutCount,dialogLayoutTime;
    private ViewGroup.LayoutParams params;
    private AppCompatImageView gvClosed;
    private AppCompatButton btnCancel, btnConfirm;
    private Context mContext;
    private CustomValueListener listener;
    private AppCompatEditText edtMinValue,edtSecValue,edtCountValue;
    public CustomValueDialog(@NonNull Context context, int themeResId,int modeValue, CustomValueListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
        mode = modeValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_value_layout);
        setupView();
    }

    private void setupView(){
        dialog_layout = findViewById(R.id.layout_yesno);
        params = dialog_layout.getLayoutParams();
        if(DimenUtil.getDevicesOrientation() == Configuration.ORIENTATION_PORTRAIT){
            // In portrait the panel is three quarters of the screen width and otherwise half, e.g.
            // 810 or 540 on a 1080 px screen.
            params.width = DimenUtil.getScreenWidth() * 3/4;
        }else{
            params.width = DimenUtil.getScreenWidth() / 2;
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog_layout.setLayoutParams(params);
        gvClosed = findViewById(R.id.gv_closed_dialog);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);
        dialogLayoutTime = findViewById(R.id.layout_time_unit);
        dialogLayoutCount = findViewById(R.id.layout_count_unit);
        edtMinValue = findViewById(R.id.tv_mim_value);
        edtSecValue = findViewById(R.id.tv_sec_value);
        // This clamps the seconds field while the user types: entering 75 rewrites it to 59.
        edtSecValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = edtSecValue.getText().toString().trim();
                if(!TextUtils.isEmpty(value)) {
                    int time = Integer.parseInt(value);
                    if (time >= 60) {
                        // setText fires this watcher again, but 59 is under 60, so the second pass
                        // changes nothing and the loop ends.
                        edtSecValue.setText("59");
                        // The cursor is moved to the end of the rewritten text so that typing
                        // continues after it.
                        edtSecValue.setSelection(edtSecValue.getText().toString().trim().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtCountValue = findViewById(R.id.tv_count_value);
        gvClosed.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // Only the row for the current mode is visible; onClick still reads the hidden row's field
        // but does not use it.
        if(mode == 2){
            dialogLayoutTime.setVisibility(View.VISIBLE);
            dialogLayoutCount.setVisibility(View.GONE);
        }else{
            dialogLayoutTime.setVisibility(View.GONE);
            dialogLayoutCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击触发事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.gv_closed_dialog){
            dismiss();
        }else if(view.getId() == R.id.btn_cancel){
            dismiss();
        }else if (view.getId() == R.id.btn_confirm){
            String countNum = edtCountValue.getText().toString().trim();
            String minNum = edtMinValue.getText().toString().trim();
            String secNum = edtSecValue.getText().toString().trim();
            if (mode == 2){
                // Because && short-circuits, an empty minutes field shows a single toast and the
                // seconds field is not checked.
                if (!checkEmptyValue(minNum) && !checkEmptyValue(secNum)){
                    checkTimeValue(minNum,secNum);
                }
            }else {
                if (!checkEmptyValue(countNum)) {
                    checkCountNum(countNum);
                }
            }
        }
    }

    private void checkCountNum(String countNum){
        int num = Integer.parseInt(countNum);
        // The accepted range is 1 to 9999. The trimmed text itself is sent, so 007 is passed on as
        // "007", not "7".
        if (num > 0 && num <= 9999) {
            listener.getValue(countNum);
            dismiss();
        }else{
            ToastUtils.showShort(mContext.getString(R.string.not_zero));
        }
    }

    private void checkTimeValue(String min,String sec){
        int minValue = Integer.parseInt(min);
        int secVlaue = Integer.parseInt(sec);
        // Minutes must be 0 to 99 and seconds 0 to 59, or a toast is shown and the dialog stays
        // open.
        if (minValue < 0 || minValue > 99 || secVlaue < 0 || secVlaue > 59){
            ToastUtils.showShort(mContext.getString(R.string.time_un_effect));
        }else{
            // For example, 2 min 5 s gives 125, sent as "125"; the largest possible value is
            // 99*60+59 = 5999.
            int totalSec = minValue*60 + secVlaue;
            // 0 min 0 s passes the range check but is rejected here.
            if (totalSec > 0){
                listener.getValue(totalSec+"");
                dismiss();
            }else{
                ToastUtils.showShort(mContext.getString(R.string.time_un_effect));
            }
        }
    }

    /**
     * Returns true when the value is empty and the toast has already been shown, so callers only
     * need to stop.
     */
    private boolean checkEmptyValue(String value){
        if (value.isEmpty()){
            ToastUtils.showShort(mContext.getString(R.string.not_null));
            return true;
        }else{
            return false;
        }
    }
}
