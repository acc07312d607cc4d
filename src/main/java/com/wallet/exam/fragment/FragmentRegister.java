/*
 * Drives the account registration screen and hands off to the main screen once registration
 * succeeds. Clicks on "get code" send an SMS-code request through RegisterPresenter and start a
 * countdown that locks the phone field and the button. Clicks on "register" first validate the
 * form, then submit it with the password MD5-hashed. The presenter answers through the
 * RegisterContract.View callbacks: a successful registration triggers a device fetch, and the
 * device callback always opens MainActivity and finishes the host activity. onDestroyView releases
 * the view references and cancels the countdown, which is why the timer callbacks check for null
 * views.
 */
package com.wallet.exam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ToastUtils;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.core.ui.loader.LatteLoader;
import com.wallet.core.util.CheckUtils;
import com.wallet.core.util.MD5Util;
import com.wallet.ec.common.constant.BasicKeys;
import com.wallet.ec.common.contract.RegisterContract;
import com.wallet.ec.common.presenter.RegisterPresenter;
import com.wallet.ec.common.vo.req.GetCodeRequestVo;
import com.wallet.ec.common.vo.req.RegisterRequestVo;
import com.wallet.exam.MainActivity;
import com.wallet.exam.R;
import com.wallet.ui.widget.ClearEditText;

public class FragmentRegister extends BaseDelegate implements View.OnClickListener, RegisterContract.View {

    private AppCompatTextView btnFeedBack;
    private ClearEditText edtPhoneNumber, edtNickName, edtPassword,
            edtConfirmPwd, edtAgency, edtDeviceCode;
    private AppCompatEditText edtCode;
    private AppCompatButton btnGetCode, btnRegister;
    private AppCompatTextView btnBackLogin, btnPrivacy, btnAgreement;
    private AppCompatCheckBox ckbAgree;

    private RegisterPresenter mPresenter;

    /**
     * Runs for BasicKeys.MIN milliseconds and ticks every BasicKeys.SEC milliseconds; it is
     * started on each code request and cancelled in onDestroyView.
     */
    private CountDownTimer timer = new CountDownTimer(BasicKeys.MIN, BasicKeys.SEC) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Views may already be nulled by onDestroyView, or the fragment detached, when a tick
            // arrives; in that case the tick is skipped.
            if (getContext() != null && edtPhoneNumber != null && btnGetCode != null) {
                edtPhoneNumber.setFocusable(false);
                edtPhoneNumber.setFocusableInTouchMode(false);
                btnGetCode.setEnabled(false);
                // Shows whole SEC units left, using integer division; e.g. with 45500 ms remaining
                // and SEC at 1000, the label starts with 45.
                btnGetCode.setText((millisUntilFinished / BasicKeys.SEC) + getString(R.string.re_send_min));
            }
        }

        @Override
        public void onFinish() {
            if (getContext() != null && edtPhoneNumber != null && btnGetCode != null) {
                edtPhoneNumber.setFocusable(true);
                edtPhoneNumber.setFocusableInTouchMode(true);
                btnGetCode.setEnabled(true);
                btnGetCode.setText(getString(R.string.register_get));
            }
        }
    };

    @Override
    public Object setLayout() {
        return R.layout.fragment_register;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        btnFeedBack = $(R.id.tool_right_tv);
        edtPhoneNumber = $(R.id.edt_register_phone);
        edtNickName = $(R.id.edt_register_nike);
        edtCode = $(R.id.edt_register_code);
        edtPassword = $(R.id.edt_register_password);
        edtConfirmPwd = $(R.id.edt_register_confirm);
        edtAgency = $(R.id.edt_agency);
        edtDeviceCode = $(R.id.edt_devices);
        btnGetCode = $(R.id.btn_get);
        btnRegister = $(R.id.btn_register);
        btnBackLogin = $(R.id.tv_use_account);
        btnPrivacy = $(R.id.tv_privacy);
        btnAgreement = $(R.id.tv_agree);
        ckbAgree = $(R.id.ckb_privacy_agreement);

        btnFeedBack.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnBackLogin.setOnClickListener(this);
        btnAgreement.setOnClickListener(this);
        btnPrivacy.setOnClickListener(this);

        mPresenter = new RegisterPresenter(this, mContext);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get) {
            // An invalid phone number stops here, so no request is sent and the countdown does not
            // start.
            if (!CheckUtils.checkPhoneNumber(edtPhoneNumber.getText().toString().trim())) {
                ToastUtils.showShort(R.string.phone_check_fail);
                return;
            }

            showLoading();

            GetCodeRequestVo requestVo = new GetCodeRequestVo();
            requestVo.phone_number = edtPhoneNumber.getText().toString().trim();
            mPresenter.getValidateCode(requestVo);
            // The countdown starts as soon as the request is sent, not when it succeeds, so the
            // button stays locked even if the send fails.
            timer.start();

        } else if (v.getId() == R.id.btn_register) {
            if (!registerCheck()) {
                return;
            }

            // Loading stays shown until registerCallBack; it is dismissed there only on failure,
            // while success moves on to the device fetch.
            showLoading();

            mPresenter.register(getRegisterInfo());

        } else if (v.getId() == R.id.tv_use_account) {
            getProxyActivity().onBackPressed();

        } else if (v.getId() == R.id.tv_privacy) {//隐私政策
            start(getFragmentPrivacyAgreement(true));

        } else if (v.getId() == R.id.tv_agree) {//用户协议
            start(getFragmentPrivacyAgreement(false));

        } else if (v.getId() == R.id.tool_right_tv) {
            start(new FragmentFeedBack());
        }
    }

    /**
     * true opens the privacy policy and false opens the user agreement, both passed as the
     * "is_privacy" argument.
     */
    private FragmentPrivacyAgreement getFragmentPrivacyAgreement(boolean value) {
        FragmentPrivacyAgreement agreement = new FragmentPrivacyAgreement();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_privacy", value);
        agreement.setArguments(bundle);
        return agreement;
    }

    private RegisterRequestVo getRegisterInfo() {
        RegisterRequestVo vo = new RegisterRequestVo();
        vo.phone_number = edtPhoneNumber.getText().toString().trim();
        // Only the MD5 hash of the trimmed password is sent; the confirmation field is compared
        // locally in registerCheck and never sent.
        vo.password = MD5Util.getMD5String(edtPassword.getText().toString().trim());
        vo.nick_name = edtNickName.getText().toString().trim();
        vo.agency_name = edtAgency.getText().toString().trim();
        vo.dev_code = edtDeviceCode.getText().toString().trim();
        vo.code = edtCode.getText().toString().trim();
        return vo;
    }

    @Override
    public void registerCallBack(boolean isSuccess, String msg) {
        // The device list is fetched right after a successful registration, before the main screen
        // opens.
        if (isSuccess) {//注册完后获取设备
            mPresenter.getDevicesFromNet();
        } else {
            dismissLoading();
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void getCodeCallBack(boolean isSuccess, String msg, String code) {
        // Dismisses the loader shown by the get-code click, whatever the outcome.
        dismissLoading();

        if (isSuccess) {
            ToastUtils.showShort(R.string.send_sms_code_success);
        } else {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void getDeivceCallBack(boolean getSuccess, String msg) {
        if (!getSuccess) {
            ToastUtils.showShort(msg);
        }

        // Reached whether or not the device fetch succeeded; a failure only shows its message
        // before the screen switch.
        startActivity(new Intent(mContext, MainActivity.class));
        getProxyActivity().finish();
    }

    @Override
    public void requestError() {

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

    private boolean registerCheck() {

        // Checks run in a fixed order and the first failure shows its own toast: agreement box,
        // required fields, code format, password rule, then password match.
        if (!ckbAgree.isChecked()) {
            ToastUtils.showShort(R.string.tips_privacy_agreement3);
            return false;
        }

        String phoneNumber = edtPhoneNumber.getText().toString().trim();
        String pwd = edtPassword.getText().toString().trim();
        String pwdConfirm = edtConfirmPwd.getText().toString().trim();
        String nickName = edtNickName.getText().toString().trim();
        String agencyName = edtAgency.getText().toString().trim();
        String devCode = edtDeviceCode.getText().toString().trim();
        String verifyCode = edtCode.getText().toString().trim();

        // All seven fields must be non-empty after trimming, so input made only of spaces counts
        // as missing.
        if (phoneNumber.isEmpty() || pwd.isEmpty() || pwdConfirm.isEmpty() ||
                nickName.isEmpty() || agencyName.isEmpty() || devCode.isEmpty() ||
                verifyCode.isEmpty()) {
            ToastUtils.showShort(R.string.register_not_full);
            return false;
        }

        if (!CheckUtils.checkTextVerification(verifyCode)) {
            ToastUtils.showShort(R.string.wrong_code);
            return false;
        }

        if (!CheckUtils.checkPassword(pwd)) {
            ToastUtils.showShort(R.string.pwd_check_fail);
            return false;
        }

        // Compares the trimmed password with its trimmed confirmation.
        if (!CheckUtils.checkTwoPassword(pwd, pwdConfirm)) {
            ToastUtils.showShort(R.string.two_confirm);
            return false;
        }

        return true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        btnFeedBack = null;
        edtPhoneNumber = null;
        edtNickName = null;
        edtCode = null;
        edtPassword = null;
        edtConfirmPwd = null;
        edtAgency = null;
        edtDeviceCode = null;
        btnGetCode = null;
        btnRegister = null;
        btnBackLogin = null;
        btnPrivacy = null;
        btnAgreement = null;
        ckbAgree = null;
        mPresenter = null;

        // Stops further ticks once the views are released; any tick already queued is still
        // guarded by the null checks.
        if (timer != null) {
            timer.cancel();
        }
    }
}
