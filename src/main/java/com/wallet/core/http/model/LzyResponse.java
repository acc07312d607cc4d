/*
 * Serializable response envelope holding a status code, a typed payload of type T and a message.
 */
package com.wallet.core.http.model;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 4573015128828449570L;
    public int code;
    public T data;
    public String msg;
}
