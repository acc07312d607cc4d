/*
 * Deletes the account through one DeleteUserModel built at construction, sending the current
 * token. Local account data is removed only when the server reports success. The view then gets
 * the result and the server message, or requestError when the request itself fails.
 */
package com.wallet.ec.common.presenter;

import android.content.Context;

import com.lzy.okgo.model.Response;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.config.UrlCons;
import com.wallet.ec.common.contract.DeleteUserContract;
import com.wallet.ec.common.model.DeleteUserModel;
import com.wallet.ec.common.vo.req.DeleteAccountReqVo;
import com.wallet.ec.common.vo.resp.BaseResponseVo;

/**
 * Presenter for deleting the account on the server; on success the local user and its data go too.
 */
public class DeleteUserPresenter extends BasePresenter implements DeleteUserContract.Presenter {

    private Context mContext;
    private DeleteUserContract.View mView;

    private DeleteUserModel deleteUserModel;

    public DeleteUserPresenter(DeleteUserContract.View view, Context cxt) {
        this.mContext = cxt;
        this.mView = view;
        initModel();
    }

    private void initModel() {
        deleteUserModel = new DeleteUserModel(mContext, new JsonCallback<BaseResponseVo>() {
            @Override
            public void onSuccess(Response<BaseResponseVo> response) {
                if (response.body().isSuccess()) {
                    // Local removal happens before the view callback, so the view already sees no
                    // account when it reacts.
                    accountManager.deleteAccount();
                }
                mView.deleteCallBack(response.body().isSuccess(), response.body().msg);
            }

            @Override
            public void onError(Response<BaseResponseVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });
    }

    @Override
    public void deleteUser() {
        DeleteAccountReqVo reqVo = new DeleteAccountReqVo();
        // Requires a logged-in user, because getCurrUser is dereferenced directly.
        reqVo.token = accountManager.getCurrUser().token;
        deleteUserModel.sendDataGet(UrlCons.USER_DELETE, reqVo);
    }
}
