package com.wallet.ec.common.vo.req;

/**
 * Body of a request that needs only the login token; the other requests of a logged-in user extend
 * it.
 */
public class BaseRequestVo {
    /**
     * Subclasses inherit this field, so every request built on them sends the token.
     */
    public String token;
}
