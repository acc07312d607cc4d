/*
 * Builds storage paths for uploaded images, turns picked media into PhotoBean entries, and
 * assembles a feedback request whose picture_url holds the photos' upload URLs as JSON.
 */
package com.wallet.exam.util;

import com.luck.picture.lib.entity.LocalMedia;
import com.wallet.core.http.callback.Convert;
import com.wallet.core.util.DateUtils;
import com.wallet.core.util.MD5Util;
import com.wallet.core.util.ValidateUtil;
import com.wallet.ec.common.bean.PhotoBean;
import com.wallet.ec.common.vo.req.FeedBackReqVo;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 字符串功能工具类
 */

public final class StringToolsUtil {

    /** 文件路径 */
    public static String getOssUploadPath() {
        String fileName = MD5Util.getUUID32();
        // One timestamp feeds both the yyyyMM folder and the millisecond folder, giving paths of
        // the form app/yyyyMM/millis/uuid.jpg.
        long nowTime = System.currentTimeMillis();
        return "app/" +
                DateUtils.getFormatDate(nowTime, "yyyyMM") +
                "/" + nowTime +
                "/" + fileName +
                ".jpg";
    }

    /**上传图片处理*/
    public static void setUploadPhoto(List<LocalMedia> mImageList, List<PhotoBean> photoList){
        // Clearing first makes photoList hold exactly one PhotoBean per image, each with a freshly
        // generated upload path; a null or empty image list leaves it empty.
        photoList.clear();
        if (!ValidateUtil.isEmptyOrNull(mImageList)) {
            for (LocalMedia srcObj :
                    mImageList) {
                photoList.add(new PhotoBean(srcObj.getCompressPath(), getOssUploadPath()));
            }
        }
    }

    /**
     * 请求参数Vo
     */
    public static FeedBackReqVo createRequestVo(String content, String contact, List<PhotoBean> photoList){
        FeedBackReqVo feedBackReqVo = new FeedBackReqVo();
        feedBackReqVo.content = content;
        feedBackReqVo.contact = contact;
        List<String> imageList = new ArrayList<>();
        // picture_url is set only when photoList has entries. Otherwise it keeps whatever default
        // FeedBackReqVo gives it.
        if (!ValidateUtil.isEmptyOrNull(photoList)) {
            for (PhotoBean bean :
                    photoList) {
                imageList.add(bean.uploadUrl);
            }
            //传列表对象给后台要转json
            feedBackReqVo.picture_url = Convert.toJson(imageList);
        }
        return feedBackReqVo;
    }
}
