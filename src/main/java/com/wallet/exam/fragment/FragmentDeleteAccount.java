/*
 * Shows an account deletion screen whose button shows a loading indicator and asks the presenter
 * to delete the user. The presenter reports back through deleteCallBack. On success that opens the
 * splash screen and finishes the host activity, and otherwise it shows the returned message as a
 * toast. The loading indicator is dismissed in both cases.
 */
package com.wallet.exam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ToastUtils;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.core.ui.loader.LatteLoader;
import com.wallet.ec.common.contract.DeleteUserContract;
import com.wallet.ec.common.presenter.DeleteUserPresenter;
import com.wallet.exam.R;
import com.wallet.exam.SplashActivity;

public class FragmentDeleteAccount extends BaseDelegate implements View.OnClickListener, DeleteUserContract.View {

    private AppCompatButton btnDelete;
    private AppCompatTextView mTvToobarTitle;
    private DeleteUserPresenter mPresenter;

    @Override
    public Object setLayout() {
        return R.layout.fragment_delete_account;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        mTvToobarTitle = $(R.id.toolbar_title);
        mTvToobarTitle.setText(getString(R.string.module9_name));
        btnDelete = $(R.id.btn_delete);
        $(R.id.back).setOnClickListener(this);
        $(R.id.btn_refresh).setVisibility(View.GONE);
        btnDelete.setOnClickListener(this);
        // The presenter gets this screen as its view and reports back through the contract methods
        // below.
        mPresenter = new DeleteUserPresenter(this, mContext);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getProxyActivity().onBackPressed();
        }
        // A separate check rather than else-if; the two view ids differ, so one tap triggers only
        // one branch.
        if (v.getId() == R.id.btn_delete) {
            // The loader is shown before the request starts, and deleteCallBack dismisses it.
            showLoading();
            mPresenter.deleteUser();
        }
    }

    @Override
    public void requestError() {

    }

    @Override
    public void deleteCallBack(boolean isSuccess, String message) {
        if (isSuccess) {
            startActivity(new Intent(mContext, SplashActivity.class));
            getProxyActivity().finish();
        } else {
            ToastUtils.showShort(message);
        }
        // Runs for both outcomes, so the loader never stays up after a reply.
        dismissLoading();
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
}
