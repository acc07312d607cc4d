/*
 * Enumerates the request kinds a caller can choose, including raw-body and upload variants.
 */
package com.wallet.core.net;

public enum HttpMethod {
    GET,
    POST,
    POST_RAW,
    PUT,
    PUT_RAW,
    DELETE,
    UPLOAD
}
