/*
 * Dialog that asks for a verification code to be sent to a phone number and returns the code the
 * user enters. The caller sets the number with setPhoneNumber. When the get button passes
 * CheckUtils' phone check, the listener's getMessageCode is called and a 60-second CountDownTimer
 * disables the button, shows the seconds left, and re-enables it at the end. setMessageCode lets
 * outside code fill the field once a code arrives. Confirm checks the code's format and, if it
 * passes, dismisses and hands the code to getCodeCallBack; onStop cancels the countdown and
 * restores the button.
 */
package com.wallet.exam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.wallet.core.util.CheckUtils;
import com.wallet.core.util.dimen.DimenUtil;
import com.wallet.exam.R;

public class GetMessageCodeDialog extends Dialog implements View.OnClickListener {
    private ViewGroup.LayoutParams params;
    private LinearLayoutCompat dialog_layout;
    private AppCompatImageView gvClosed;
    private AppCompatButton btnCancel, btnConfirm,btnGetCode;
    private Context mContext;
    private MessageCodeListener listener;
    private AppCompatEditText edtCode;
    private String phoneNumber;

    public GetMessageCodeDialog(@NonNull Context context, int themeResId, MessageCodeListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    /**
     * This must be set before the get button is pressed; otherwise phoneNumber is still null when
     * it is checked.
     */
    public void setPhoneNumber(String phone){
        phoneNumber = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message_code_layout);
        setupView();
    }

    private void setupView() {
        dialog_layout = findViewById(R.id.layout_yesno);
        params = dialog_layout.getLayoutParams();
        if (DimenUtil.getDevicesOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            params.width = DimenUtil.getScreenWidth() * 3 / 4;
        } else {
            params.width = DimenUtil.getScreenWidth() / 2;
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog_layout.setLayoutParams(params);
        gvClosed = findViewById(R.id.gv_closed_dialog);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnGetCode = findViewById(R.id.btn_get);
        edtCode = findViewById(R.id.edt_code);
        gvClosed.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
    }

    /**
     * 点击触发事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.gv_closed_dialog) {
            dismiss();
        } else if (view.getId() == R.id.btn_cancel) {
            dismiss();
        } else if(view.getId() == R.id.btn_confirm){
            String code = edtCode.getText().toString().trim();
            // If the code fails the format check, a toast is shown and the dialog stays open.
            if (!CheckUtils.checkTextVerification(code)) {
                ToastUtils.showShort(R.string.wrong_code);
            }else{
                // The dialog is dismissed before the listener receives the code.
                dismiss();
                listener.getCodeCallBack(code);
            }
        }else if (view.getId() == R.id.btn_get){
            if (!CheckUtils.checkPhoneNumber(phoneNumber)){
                ToastUtils.showShort(R.string.phone_check_fail);
            }else{
                listener.getMessageCode();
                // The button is disabled in onTick, not here, so it stays enabled until the first
                // tick arrives.
                timer.start();
            }
        }
    }

    /**
     * The countdown runs 60,000 ms with a 1000 ms interval. The label starts with the whole
     * seconds left, so 42,300 ms left shows 42 followed by the re_send_min text.
     */
    private CountDownTimer timer = new CountDownTimer(60*1000, 1000) {
        public void onTick(long millisUntilFinished) {
            btnGetCode.setEnabled(false);
            btnGetCode.setText(millisUntilFinished / 1000 + mContext.getString(R.string.re_send_min));
        }

        public void onFinish() {
            btnGetCode.setEnabled(true);
            // The get button's label is restored from register_get so another code can be
            // requested.
            btnGetCode.setText(mContext.getString(R.string.register_get));
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling on stop keeps ticks from updating the button after the dialog is gone; the
        // button is reset so that the dialog shown again can ask for a new code.
        timer.cancel();
        timer.onFinish();
    }

    public void setMessageCode(String code){
        // edtCode is found in setupView, so this only works after onCreate has run; the cursor is
        // placed after the code.
        edtCode.setText(code);
        edtCode.setSelection(code.length());
    }
}
