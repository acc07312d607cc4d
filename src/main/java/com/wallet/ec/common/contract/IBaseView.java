/*
 * Shared view hooks for showing and hiding loading, reporting a request error and stopping a
 * refresh.
 */
package com.wallet.ec.common.contract;

public interface IBaseView {

    void showLoading();

    void dismissLoading();

    void requestError();

    void stopRefresh();

}
