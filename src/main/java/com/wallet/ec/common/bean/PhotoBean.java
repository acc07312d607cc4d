package com.wallet.ec.common.bean;

/**
 * 反馈图片: the local file and the path it is uploaded to.
 */
public class PhotoBean {
    public String localPath;
    public String uploadUrl;

    /**
     * Both values are stored as given, with no null check.
     */
    public PhotoBean(String localPath, String uploadUrl) {
        this.localPath = localPath;
        this.uploadUrl = uploadUrl;
    }
}
