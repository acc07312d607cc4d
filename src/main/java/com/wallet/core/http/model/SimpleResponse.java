/*
 * Serializable response with only a code and a message, for replies without a payload;
 * toLzyResponse copies both into a raw LzyResponse whose data field stays null.
 */
package com.wallet.core.http.model;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = 3562492070059869602L;
    public int code;
    public String msg;

    /**
     * @return LzyResponse with the same code and msg
     */
    public LzyResponse toLzyResponse() {
        LzyResponse response = new LzyResponse();
        response.code = this.code;
        response.msg = this.msg;
        return response;
    }
}
