/*
 * Shows a date in a yyyy-MM-dd text field, starting at today, and lets the user pick another day
 * from a date picker pinned to the bottom of the screen. A confirmed pick stores that day's start
 * and end, as computed by DateUtils, in startTime and endTime, which callers read through the
 * getters. It also logs the chosen date and both bounds. The picker is built once in
 * initTimePicker before the click listener is installed, and every click on the widget shows that
 * same picker.
 */
package com.wallet.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;
import com.wallet.core.util.DateUtils;
import com.wallet.core.util.logger.LatteLogger;
import com.wallet.ui.R;

import java.util.Date;

public class DropDownTime extends LinearLayoutCompat {
    private AppCompatTextView editText; //输入框
    private AppCompatImageView imageView; //按钮图片

    /**
     * Built once in initView and reused for every click.
     */
    private TimePickerView pvTime;

    /**
     * Start and end bounds of the shown day, from DateUtils.getSpecifyDayStart and
     * getSpecifyDayEnd. They are set to today in initView and change only on a confirmed pick.
     */
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public DropDownTime(Context context) {
        this(context,null);
    }

    public DropDownTime(Context context,  AttributeSet attrs) {
        this(context,attrs,0);
    }

    public DropDownTime(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView(){
        LayoutInflater  inflater = (LayoutInflater)getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the click listener covers
        // the whole widget.
        View rl = inflater.inflate(R.layout.dropdownlist_time,this,true);
        editText = rl.findViewById(R.id.tv_time);
        imageView = rl.findViewById(R.id.imgv_choose);
        // Must run before the listener below can fire, since onClick calls pvTime.show without a
        // null check.
        initTimePicker();
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show(view);
            }
        });
        // Text and range both start at today, so the getters describe the shown day even before
        // any pick.
        editText.setText(TimeUtils.date2String(new Date(),DateUtils.createDateFormat("yyyy-MM-dd")));
        startTime = DateUtils.getSpecifyDayStart(new Date());
        endTime = DateUtils.getSpecifyDayEnd(new Date());
    }

    private void initTimePicker(){
        // The picker shows only year, month and day columns, because setType's six flags run from
        // year to seconds. It opens as a dialog with five visible rows, double line spacing and
        // fading outer rows.
        pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Both bounds come from the same picked date, so they always describe the one day
                // whose text is set below.
                startTime = DateUtils.getSpecifyDayStart(date);
                endTime = DateUtils.getSpecifyDayEnd(date);
                String chooseTime = TimeUtils.date2String(date,DateUtils.createDateFormat("yyyy-MM-dd"));
                editText.setText(chooseTime);
                // These formatted strings are used only by the log lines below.
                String startStr = DateUtils.getFormatDate(startTime,"yyyy-MM-dd HH:mm:ss");
                String endStr = DateUtils.getFormatDate(endTime,"yyyy-MM-dd HH:mm:ss");
                LatteLogger.i("initTimePicker","onTimeSelect chooseTime---> " + chooseTime);
                LatteLogger.i("initTimePicker","onTimeSelect startStr---> " + startStr);
                LatteLogger.i("initTimePicker","onTimeSelect endStr---> " + endStr);
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // The range changes only on confirmation, so a cancel keeps the shown date.
                LatteLogger.i("initTimePicker","onTimeSelectChanged ---> " + TimeUtils.date2String(date,DateUtils.createDateFormat("yyyy-MM-dd")));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LatteLogger.i("initTimePicker","OnCancelClickListener ---> ");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();
        // Checked for null before the container and window are restyled. The picker was built with
        // isDialog(true) above.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            // Full width and content height, pinned to the bottom with no side margins, so the
            // picker spans the screen width.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Dims whatever lies behind the picker to 0.3 on the 0 to 1 scale.
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }
}
