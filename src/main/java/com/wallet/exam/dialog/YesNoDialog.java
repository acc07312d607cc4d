/*
 * Confirmation dialog with a caller-supplied title and button labels that reports the user's
 * choice as an int through YesNoListener. The constructor stores the texts, and setupView applies
 * them during onCreate, after the panel is sized to the screen. The left button reports 0 and the
 * right button reports 1, each before the dialog dismisses. The close icon dismisses without
 * calling the listener, so no value is reported in that case.
 */
package com.wallet.exam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.wallet.core.util.dimen.DimenUtil;
import com.wallet.exam.R;

public class YesNoDialog extends Dialog implements View.OnClickListener {
    private String title, leftBtn, rightBtn;
    private ViewGroup.LayoutParams params;
    private LinearLayoutCompat dialog_layout;
    private AppCompatImageView gvClosed;
    private AppCompatTextView tvTitle;
    private AppCompatButton btnNo, btnYes;
    private YesNoListener listener;

    /**
     * no labels the left button and yes labels the right. The listener is called without a null
     * check when either button is pressed.
     */
    public YesNoDialog(@NonNull Context context, int themeResId, String titleStr, String no, String yes, YesNoListener listener) {
        super(context, themeResId);
        title = titleStr;
        leftBtn = no;
        rightBtn = yes;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yesno_layout);
        setupView();
    }

    private void setupView(){
        dialog_layout = findViewById(R.id.layout_yesno);
        params = dialog_layout.getLayoutParams();
        if(DimenUtil.getDevicesOrientation() == Configuration.ORIENTATION_PORTRAIT){
            // In portrait the panel is three quarters of the screen width and otherwise half, e.g.
            // 810 or 540 on a 1080 px screen.
            params.width = DimenUtil.getScreenWidth() * 3/4;
        }else{
            params.width = DimenUtil.getScreenWidth() / 2;
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog_layout.setLayoutParams(params);
        tvTitle = findViewById(R.id.tv_dialog_note);
        gvClosed = findViewById(R.id.gv_closed_dialog);
        btnNo = findViewById(R.id.btn_no);
        btnYes = findViewById(R.id.btn_yes);
        tvTitle.setText(title);
        btnNo.setText(leftBtn);
        btnYes.setText(rightBtn);
        gvClosed.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);
    }

    /**
     * 点击触发事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The close icon sends nothing to the listener.
        if (view.getId() == R.id.gv_closed_dialog) {
            dismiss();
        } else if (view.getId() == R.id.btn_no) {
            // 0 stands for the left button, and 1 below for the right.
            listener.comeBack(0);
            dismiss();
        } else if (view.getId() == R.id.btn_yes) {
            listener.comeBack(1);
            dismiss();
        }
    }
}
