/*
 * Single no-argument callback that signals a selection event.
 */
package com.wallet.exam.adapter.callback;

public interface SelectStudentListener {
    void onSelect();
}
