package com.wallet.ec.common.vo.req;

/**
 * Holds feedback text, a contact and picture paths; the token comes from BaseRequestVo.
 */
public class FeedBackReqVo extends BaseRequestVo {
    public String content;
    public String contact;
    /** JSON array of the uploaded picture paths. */
    public String picture_url;
}
