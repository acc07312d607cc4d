/*
 * Declares the tap callback the list adapters use: row position plus string.
 */
package com.wallet.ui.widget.adpter;

public interface DropDownSelectListener {
    void onSelectStr(int position, String str);
}
