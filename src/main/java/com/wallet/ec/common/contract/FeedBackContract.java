package com.wallet.ec.common.contract;

import com.wallet.ec.common.vo.req.FeedBackReqVo;

/**
 * Feedback text and photos are sent separately, each with its own callback.
 */
public interface FeedBackContract {
    interface View extends IBaseView {

        void feedBackCallBack(boolean success, String message);

        void uploadPhotosCallBack(boolean success);

    }

    interface Presenter {

        void submitFeedBack(FeedBackReqVo requestVo);

        /**
         * The local photo file is uploaded under its upload path, apart from the request object.
         */
        void uploadFeedPhotos(String uploadPath, String localPath);

    }
}
