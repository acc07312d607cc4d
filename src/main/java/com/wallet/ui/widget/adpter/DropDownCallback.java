/*
 * Declares a callback that receives a chosen item's position and title text.
 */
package com.wallet.ui.widget.adpter;

public interface DropDownCallback {
   void selectChange(int position,String title);
}
