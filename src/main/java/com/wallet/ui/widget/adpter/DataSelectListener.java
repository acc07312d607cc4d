/*
 * Declares a no-argument callback for reporting that a selection occurred.
 */
package com.wallet.ui.widget.adpter;

public interface DataSelectListener {
    void onSelect();
}
