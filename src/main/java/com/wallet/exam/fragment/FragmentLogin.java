/*
 * Login screen that binds the phone and password fields, restores remembered values from the
 * presenter's account manager, validates input and passes a login request to LoginPresenter. The
 * presenter answers through loginCallBack, which either opens MainActivity and closes the host
 * activity or shows the message as a toast. Each time the fragment becomes visible, a privacy
 * consent dialog is shown until consent is stored; once consent exists, third-party setup runs
 * once per fragment instance. onBindView must run before onSupportVisible can show the dialog,
 * because the presenter is created there.
 */
package com.wallet.exam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.wallet.core.delegates.bottom.BottomDelegate;
import com.wallet.core.ui.loader.LatteLoader;
import com.wallet.core.util.CheckUtils;
import com.wallet.core.util.MD5Util;
import com.wallet.ec.common.contract.LoginContract;
import com.wallet.ec.common.presenter.LoginPresenter;
import com.wallet.ec.common.vo.req.LoginRequestVo;
import com.wallet.exam.MainActivity;
import com.wallet.exam.MyApplication;
import com.wallet.exam.R;
import com.wallet.ui.widget.ClearEditText;

public class FragmentLogin extends BottomDelegate implements View.OnClickListener, LoginContract.View {

    private AppCompatTextView btnFeedBack, btnRegister, btnForGotPwd;
    private AppCompatButton btnLogin;
    private ClearEditText edtPhoneNumber, edtPassword;
    /**
     * Stays null until onBindView runs, which is why showPrivacyDialog checks it first.
     */
    private LoginPresenter mPresenter;
    private AppCompatCheckBox ckbRemember;

    @Override
    public Object setLayout() {
        return R.layout.fragment_login;
    }

    /**
     * UI初始化
     */
    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        btnFeedBack = $(R.id.tool_right_tv);
        edtPhoneNumber = $(R.id.edt_login_phone);
        btnLogin = $(R.id.btn_login_next);
        edtPassword = $(R.id.edt_login_psw);
        btnRegister = $(R.id.tv_login_register);
        ckbRemember = $(R.id.ckb_remember_psw);
        btnForGotPwd = $(R.id.tv_forget_pwd);
        $(R.id.cl_main).setOnClickListener(this);
        btnFeedBack.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnForGotPwd.setOnClickListener(this);
        ckbRemember.setOnClickListener(this);
        // The presenter has to exist before the next lines read remembered values from its account
        // manager.
        mPresenter = new LoginPresenter(this, mContext);
        ckbRemember.setChecked(mPresenter.getAccountManager().getIsRememberPwd());
        // The password is restored only when the remember flag is set, while the stored account is
        // always filled in.
        if (mPresenter.getAccountManager().getIsRememberPwd()) {
            edtPassword.setText(mPresenter.getAccountManager().getRememberPwd());
        }
        edtPhoneNumber.setText(mPresenter.getAccountManager().getRememberAccount());

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tool_right_tv) {
            start(new FragmentFeedBack());
        } else if (v.getId() == R.id.btn_login_next) {
            String phoneNumber = edtPhoneNumber.getText().toString().trim();
            String pwd = edtPassword.getText().toString().trim();
            if (!CheckUtils.checkPhoneNumber(phoneNumber)) {
                ToastUtils.showShort(R.string.phone_check_fail);
                return;
            }
            if (!CheckUtils.checkPassword(pwd)) {
                ToastUtils.showShort(R.string.pwd_check_fail);
                return;
            }
            // The loader is shown only after both checks pass, so the early returns never leave it
            // running; loginCallBack dismisses it.
            showLoading();
            LoginRequestVo vo = new LoginRequestVo();
            vo.phone_number = edtPhoneNumber.getText().toString().trim();
            if (edtPassword.getText().toString().trim().length() == 32) {
                vo.password = edtPassword.getText().toString().trim();
            } else {
                vo.password = MD5Util.getMD5String(edtPassword.getText().toString().trim());
            }
            mPresenter.login(vo);

        } else if (v.getId() == R.id.tv_login_register) {
            start(new FragmentRegister());
        } else if (v.getId() == R.id.ckb_remember_psw) {
            // The remember choice is saved as soon as the box is clicked, not when login succeeds.
            mPresenter.getAccountManager().setIsRememberPwd(ckbRemember.isChecked());
        } else if (v.getId() == R.id.tv_forget_pwd) {
            start(new FragmentFogotPwd());
        } else if (v.getId() == R.id.cl_main) {
            KeyboardUtils.hideSoftInput(getProxyActivity());
        }
    }

    @Override
    public void loginCallBack(boolean isSuccess, String msg) {
        dismissLoading();
        if (isSuccess) {
            startActivity(new Intent(mContext, MainActivity.class));
            // Finishing the host activity removes the login screen from the back stack after
            // MainActivity starts.
            getProxyActivity().finish();
        } else {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void requestError() {

    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // This runs on every visibility change, including a return from the agreement fragment, so
        // the dialog reappears until the user agrees or refuses.
        showPrivacyDialog();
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
     * Built once on the first show, then reused for later shows.
     */
    MaterialDialog mtd;

    private void showPrivacyDialog() {
        if (mPresenter == null || mPresenter.getAccountManager() == null) {
            return;
        }
        if (!mPresenter.getAccountManager().getIsPrivacySign()) {
            if (mtd == null) {
                View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_privacy, null);
                AppCompatTextView tvAgree = mView.findViewById(R.id.tv_agree);
                AppCompatTextView tvPrivacy = mView.findViewById(R.id.tv_privacy);
                // Both links open the agreement fragment and dismiss the dialog without storing
                // consent, so the dialog comes back when this fragment is visible again.
                tvAgree.setOnClickListener(v -> {
                    start(getFragmentPrivacyAgreement(false));
                    if (mtd != null) {
                        mtd.dismiss();
                    }
                });

                tvPrivacy.setOnClickListener(v -> {
                    start(getFragmentPrivacyAgreement(true));
                    if (mtd != null) {
                        mtd.dismiss();
                    }
                });

                mtd = new MaterialDialog.Builder(getContext())
                        .title(R.string.privacy_title)
                        .cancelable(false)
                        .customView(mView, true)
                        .negativeText(R.string.refused)
                        .onNegative((dialog, which) -> {
                            // Refusing stores false and closes the activity, so the app cannot be
                            // used without consent.
                            mPresenter.getAccountManager().setPrivacySign(false);
                            getActivity().finish();
                        })
                        .positiveText(R.string.agreen)
                        .onPositive((dialog, which) -> {
                            // Stored consent makes later visits take the else branch directly.
                            mPresenter.getAccountManager().setPrivacySign(true);
                            afterAgree();
                        })
                        .build();
            }
            mtd.show();
        } else {
            afterAgree();
        }
    }

    /**
     * Per-instance flag that limits initThirdUnit to one call, even though afterAgree runs on
     * every visibility once consent exists.
     */
    private boolean isFirstSet = true;

    private void afterAgree() {
        if (!isFirstSet) {
            return;
        }
        isFirstSet = false;
        //第一次显示完成，初始化第三方组件
        ((MyApplication) getContext().getApplicationContext()).initThirdUnit();
    }

    private FragmentPrivacyAgreement getFragmentPrivacyAgreement(boolean isPrivacyAgreement) {
        FragmentPrivacyAgreement fragmentPrivacyAgreement = new FragmentPrivacyAgreement();
        Bundle bundle = new Bundle();
        // The flag is true for the privacy link and false for the agreement link.
        bundle.putBoolean("is_privacy", isPrivacyAgreement);
        fragmentPrivacyAgreement.setArguments(bundle);
        return fragmentPrivacyAgreement;
    }
}
