/*
 * Declares user deletion, with the view receiving a success flag and message.
 */
package com.wallet.ec.common.contract;

public interface DeleteUserContract {
    interface View extends IBaseView {

        void deleteCallBack(boolean success, String message);

    }

    interface Presenter {

        void deleteUser();

    }
}
