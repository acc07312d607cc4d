/*
 * Lists four fixed callback kinds: crop, opening or stopping push tags, and scan.
 */
package com.wallet.core.util.callback;

public enum CallbackType {
    ON_CROP, TAG_OPEN_PUSH, TAG_STOP_PUSH, ON_SCAN
}
