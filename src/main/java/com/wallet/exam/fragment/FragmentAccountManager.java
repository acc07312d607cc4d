/*
 * Lets the signed-in user change phone number, nickname, password and agency through an
 * AccountPresenter, which answers through modifyCallBack or getCodeCallBack. onBindView must
 * create the presenter before initData, which copies the stored user into the fields. Nickname,
 * password and agency changes go to the presenter right after a local check. A phone change first
 * opens a dialog where the user requests a message code and then submits it. Each presenter
 * request is preceded by showLoading, and each callback dismisses the loader.
 */
package com.wallet.exam.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.core.ui.loader.LatteLoader;
import com.wallet.core.util.CheckUtils;
import com.wallet.core.util.MD5Util;
import com.wallet.ec.common.bean.UserBean;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.ec.common.contract.AccountContract;
import com.wallet.ec.common.presenter.AccountPresenter;
import com.wallet.ec.common.vo.req.GetCodeRequestVo;
import com.wallet.exam.R;
import com.wallet.exam.dialog.GetMessageCodeDialog;
import com.wallet.exam.dialog.MessageCodeListener;
import com.wallet.ui.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc  账户管理界面
 */
public class FragmentAccountManager extends BaseDelegate implements View.OnClickListener, AccountContract.View{
    private ClearEditText edtPhoneNunber,edtNickName,edtAgency;
    private TextInputEditText edtPassword;
    private AppCompatEditText edtDeviceCode;
    private AppCompatButton mBtnModiyPhone,mBtnModiyNick,mBtnModiyPwd,mBtnModiyAgency;
    private AppCompatTextView mTvToobarTitle,btnFeedBack;
    private GetMessageCodeDialog geMessageDialog;
    private AccountPresenter mPresenter;

    @Override
    public Object setLayout() {
        return R.layout.fragment_account_manager;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        btnFeedBack=$(R.id.tool_right_tv);
        btnFeedBack.setVisibility(View.GONE);
        mTvToobarTitle = $(R.id.toolbar_title);
        mTvToobarTitle.setText(getString(R.string.module1_name));
        edtPhoneNunber = $(R.id.edt_login_account);
        edtNickName = $(R.id.edt_nike);
        edtPassword = $(R.id.edt_password);
        edtAgency = $(R.id.edt_account_agency);
        edtDeviceCode = $(R.id.edt_device_code);
        mBtnModiyPhone = $(R.id.btn_modify_account);
        mBtnModiyNick = $(R.id.btn_modify_nike);
        mBtnModiyPwd = $(R.id.btn_modify_pwd);
        mBtnModiyAgency = $(R.id.btn_modify_agency);
        $(R.id.btn_refresh).setVisibility(View.GONE);
        mBtnModiyPhone.setOnClickListener(this);
        mBtnModiyNick.setOnClickListener(this);
        mBtnModiyPwd.setOnClickListener(this);
        mBtnModiyAgency.setOnClickListener(this);
        $(R.id.back).setOnClickListener(this);
        // The presenter has to exist before initData runs, because initData reads the user from
        // it.
        mPresenter = new AccountPresenter(this,mContext);
        initData();
    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void noData() {

    }

    @Override
    public void requestError() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.back){
            getProxyActivity().onBackPressed();
        }
        // The back check is separate from the else-if chain, but all ids are distinct, so one
        // click runs at most one branch.
        if(v.getId()==R.id.btn_modify_account){
            // A number that fails CheckUtils.checkPhoneNumber stops here with a toast. A number
            // that passes opens the code dialog, and the presenter is called only from the
            // dialog's listener.
            String phone = edtPhoneNunber.getText().toString().trim();
            if(!CheckUtils.checkPhoneNumber(phone)){
                ToastUtils.showShort(R.string.phone_check_fail);
                return;
            }
            showCustomDialog();
        }else if(v.getId()==R.id.btn_modify_nike){
            String nickName = edtNickName.getText().toString().trim();
            if(nickName.isEmpty()){
                ToastUtils.showShort(R.string.not_null);
                return;
            }
            showLoading();
            // Each modify call passes its own trailing number: 0 for phone, 1 for nickname, 2 for
            // password and 3 for agency.
            mPresenter.modifyUserNick(nickName,1);
        }else if(v.getId()==R.id.btn_modify_pwd){
            String pwd = edtPassword.getText().toString().trim();
            if(!CheckUtils.checkPassword(pwd)){
                ToastUtils.showShort(R.string.pwd_check_fail);
                return;
            }
            showLoading();
            // The trimmed password is hashed with MD5Util before the presenter sees it, so the
            // presenter receives the digest and not the typed text.
            String md5Pwd = MD5Util.getMD5String(pwd);
            mPresenter.modifyUserPwd(md5Pwd,2);
        }else if(v.getId()==R.id.btn_modify_agency){
            String agencyName = edtAgency.getText().toString().trim();
            if(agencyName.isEmpty()){
                ToastUtils.showShort(R.string.not_null);
                return;
            }
            showLoading();
            mPresenter.modifyUserAgency(agencyName,3);
        }
    }

    private void initData() {
        UserBean userBean = mPresenter.getUserInfo();
        // With no stored user, the fields keep their current text. Otherwise each field is filled,
        // its cursor is moved to the end using the text length, the right-status flag is switched
        // off and focus is cleared on all five inputs.
        if(userBean!=null){
            edtPhoneNunber.setText(userBean.phoneNumber);
            edtNickName.setText(userBean.nickName);
            edtAgency.setText(userBean.agencyName);
            edtDeviceCode.setText(userBean.devCode);
            edtPhoneNunber.setSelection(userBean.phoneNumber.length());
            edtNickName.setSelection(userBean.nickName.length());
            edtAgency.setSelection(userBean.agencyName.length());
            edtDeviceCode.setSelection(userBean.devCode.length());
            edtPhoneNunber.setRightStatus(false);
            edtNickName.setRightStatus(false);
            edtAgency.setRightStatus(false);
            edtPhoneNunber.clearFocus();
            edtNickName.clearFocus();
            edtAgency.clearFocus();
            edtDeviceCode.clearFocus();
            edtPassword.clearFocus();
        }
    }

    @Override
    public void modifyCallBack(boolean success, String msg) {
        dismissLoading();
        // Only a successful change posts the refresh_token event to the default EventBus. On
        // success or failure the fields are reloaded from the presenter's user, so an edit that
        // was not saved is replaced by the stored value.
        if(success){
            EventBus.getDefault().post(new EventMessageBean<>("refresh_token"));
        }
        initData();
        ToastUtils.showShort(msg);
    }

    @Override
    public void getCodeCallBack(boolean success, String msg, String code) {
        dismissLoading();
        if(success){
            // The dialog is non-null only after a valid phone click has opened it. On success the
            // received code is handed to it; on failure only the message is shown.
            if(geMessageDialog!=null){
                geMessageDialog.setMessageCode(code);
            }
        }else {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void dismissLoading() {
        LatteLoader.stopLoading();
    }

    @Override
    public void showLoading() {
        LatteLoader.showLoading(mContext);
    }

    private void showCustomDialog() {
        // A new dialog is built on each valid phone click and replaces the previous reference.
        // Both listener methods read the phone field again when they run, not the value that was
        // checked before the dialog opened.
        geMessageDialog = new GetMessageCodeDialog(mContext,R.style.dialog_style,new MessageCodeListener() {
            @Override
            public void getCodeCallBack(String code) {
                showLoading();
                mPresenter.modifyUserPhone(edtPhoneNunber.getText().toString().trim(),code,0);
            }

            @Override
            public void getMessageCode() {
                showLoading();
                GetCodeRequestVo getCodeRequestVo = new GetCodeRequestVo();
                getCodeRequestVo.phone_number = edtPhoneNunber.getText().toString().trim();
                mPresenter.getValidateCode(getCodeRequestVo);
            }
        });
        // The dialog is given the trimmed number that passed the check, so it shows that number
        // before any code is requested.
        geMessageDialog.setPhoneNumber(edtPhoneNunber.getText().toString().trim());
        geMessageDialog.show();
    }
}
