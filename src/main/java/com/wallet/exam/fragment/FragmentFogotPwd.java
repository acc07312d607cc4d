/*
 * Runs the forgot-password screen: the user asks for an SMS code for a phone number, then submits
 * that code with a new password. Both buttons go through onClick, which checks the input, shows
 * the loader and passes a request object to ModifyPwdPresenter. The presenter's answers come back
 * through getCodeCallBack and modifyPwdCallBack, which hide the loader again. One CountDownTimer
 * locks the phone field and the get-code button while a code request is cooling down, and it is
 * released early if sending fails. onDestroyView nulls the views and cancels the timer, so the
 * timer callbacks check for null views before touching them.
 */
package com.wallet.exam.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.core.ui.loader.LatteLoader;
import com.wallet.core.util.CheckUtils;
import com.wallet.core.util.MD5Util;
import com.wallet.ec.common.constant.BasicKeys;
import com.wallet.ec.common.contract.ForgotPwdContract;
import com.wallet.ec.common.presenter.ModifyPwdPresenter;
import com.wallet.ec.common.vo.req.GetCodeRequestVo;
import com.wallet.ec.common.vo.req.ModifyPwdRequestVo;
import com.wallet.exam.R;
import com.wallet.ui.widget.ClearEditText;

/**
 * 功能描述：忘记密码修改
 */
public class FragmentFogotPwd extends BaseDelegate
                             implements View.OnClickListener, ForgotPwdContract.View {

    private ClearEditText edtPhoneNumber;
    private TextInputEditText edtPassword;
    private TextInputEditText edtConfirmPwd;
    private AppCompatEditText edtCode;
    private AppCompatButton btnGetCode;
    private AppCompatButton btnConfirm;
    private ModifyPwdPresenter mPresenter;

    @Override
    public Object setLayout() {
        return R.layout.fragment_forget_pwd;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        edtPhoneNumber = $(R.id.edt_your_phone);
        edtCode = $(R.id.edt_your_code);
        edtPassword = $(R.id.edt_new_password);
        edtConfirmPwd = $(R.id.edt_pwd_confirm);
        btnGetCode = $(R.id.btn_get);
        btnConfirm = $(R.id.btn_confirm);
        btnGetCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // The presenter is given this fragment as its view, so its results arrive in the callback
        // methods below.
        mPresenter = new ModifyPwdPresenter(this, mContext);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get) {
            // Only the trimmed number is checked and sent, so leading or trailing spaces never
            // reach the request.
            boolean isOk = CheckUtils.checkPhoneNumber(edtPhoneNumber.getText().toString().trim());
            if (!isOk) {
                ToastUtils.showShort(R.string.phone_check_fail);
                return;
            }
            showLoading();
            GetCodeRequestVo requestVo = new GetCodeRequestVo();
            requestVo.phone_number = edtPhoneNumber.getText().toString().trim();
            mPresenter.getValidateCode(requestVo);
            // The cooldown starts as soon as the request is sent, not when it succeeds;
            // getCodeCallBack ends it early on failure.
            timer.start();
        } else if (v.getId() == R.id.btn_confirm) {
            // modifyCheck shows its own toast for the first rule that fails, so nothing more is
            // needed here before returning.
            boolean checkOk = modifyCheck();
            if (!checkOk) return;
            showLoading();
            ModifyPwdRequestVo requestVo = new ModifyPwdRequestVo();
            requestVo.phone_number = edtPhoneNumber.getText().toString().trim();
            // Only the MD5 hash of the trimmed password goes into the request; the confirm field
            // is used only for the match check.
            requestVo.password = MD5Util.getMD5String(edtPassword.getText().toString().trim());
            requestVo.code = edtCode.getText().toString().trim();
            mPresenter.modifyPwd(requestVo);
        }
    }

    @Override
    public void requestError() {

    }

    @Override
    public void modifyPwdCallBack(boolean isOk, String message) {
        dismissLoading();
        // The server message is shown on success and on failure alike; only success leaves the
        // screen.
        ToastUtils.showShort(message);
        //回到登录界面
        if (isOk) getProxyActivity().onBackPressed();
    }

    @Override
    public void getCodeCallBack(boolean isOk, String message, String result) {
        dismissLoading();
        if (isOk) {
            ToastUtils.showShort(R.string.send_sms_code_success);
        } else {
            ToastUtils.showShort(message);
            // The code was not sent, so the cooldown ends at once and a retry is allowed.
            timer.cancel();
            // CountDownTimer.cancel does not run onFinish, so it is called directly to make the
            // phone field and button usable again.
            timer.onFinish();
        }
    }

    @Override
    public void stopRefresh() {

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
     * Checks run in a fixed order: all four fields filled, then code format, then the password
     * rule, then both passwords equal. They stop at the first failure, so the user sees one toast
     * at a time. For example, an empty confirm field reports not_null even when the code is also
     * malformed.
     */
    private boolean modifyCheck() {
        String phone = edtPhoneNumber.getText().toString().trim();
        String psw = edtPassword.getText().toString().trim();
        String cfmPwd = edtConfirmPwd.getText().toString().trim();
        String code = edtCode.getText().toString().trim();
        boolean isNull = phone.isEmpty() || psw.isEmpty() || cfmPwd.isEmpty() || code.isEmpty();
        if (isNull) {
            ToastUtils.showShort(R.string.not_null);
            return false;
        }
        boolean isDigit = CheckUtils.checkTextVerification(code);
        if (!isDigit) {
            ToastUtils.showShort(R.string.wrong_code);
            return false;
        }
        boolean isCorrect = CheckUtils.checkPassword(psw);
        if (!isCorrect) {
            ToastUtils.showShort(R.string.pwd_check_fail);
            return false;
        }
        boolean isEqual = CheckUtils.checkTwoPassword(psw, cfmPwd);
        if (!isEqual) {
            ToastUtils.showShort(R.string.two_confirm);
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        edtPhoneNumber = null;
        edtCode = null;
        edtPassword = null;
        edtConfirmPwd = null;
        btnGetCode = null;
        btnConfirm = null;
        // Cancelling stops further ticks from running after the views have been cleared.
        if (timer != null) timer.cancel();
    }

    // 倒计时
    private CountDownTimer timer = new CountDownTimer(BasicKeys.MIN, BasicKeys.SEC) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can still arrive after the fragment is detached or its views are nulled; in
            // that case nothing is changed.
            if (getContext() == null || edtPhoneNumber == null || btnGetCode == null) return;
            edtPhoneNumber.setFocusable(false);
            edtPhoneNumber.setFocusableInTouchMode(false);
            btnGetCode.setEnabled(false);
            // Integer division truncates, so with 2.5 periods of BasicKeys.SEC left the button
            // shows 2.
            btnGetCode.setText((millisUntilFinished / BasicKeys.SEC) + getString(R.string.re_send_min));
        }

        @Override
        public void onFinish() {
            if (getContext() == null || edtPhoneNumber == null || btnGetCode == null) return;
            edtPhoneNumber.setFocusable(true);
            edtPhoneNumber.setFocusableInTouchMode(true);
            btnGetCode.setEnabled(true);
            btnGetCode.setText(getString(R.string.register_get));
        }
    };

}
