// Stand-in for Android-PickerView: called while the user changes the date, before confirming.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
