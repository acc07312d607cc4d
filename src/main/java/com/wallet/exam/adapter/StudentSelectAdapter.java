/*
 * Lists students with a re-exam toggle on each row. A tap on the toggle flips the bean's isReExam
 * flag, but turning it on is refused when MainActivity's examProcess reports isMoreThanDevice; an
 * accepted tap notifies the optional SelectStudentListener and redraws the whole list. The
 * selection lives in the StudentBean objects themselves, so whoever owns the list reads the
 * choices from there. Placeholder rows numbered "00000000" hide every cell, the toggle included.
 */
package com.wallet.exam.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.exam.MainActivity;
import com.wallet.exam.R;
import com.wallet.exam.adapter.callback.SelectStudentListener;

import java.util.List;

/**
 *     学生选择 列表适配器
 */
public class StudentSelectAdapter extends BaseQuickAdapter<StudentBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Optional callback fired after each accepted toggle, and it may be left null.
     */
    private SelectStudentListener selectStudentListener;

    public void setSelectStudentListener(SelectStudentListener selectStudentListener) {
        this.selectStudentListener = selectStudentListener;
    }

    public StudentSelectAdapter(Context context, List<StudentBean> data) {
        super(R.layout.adapter_student_select, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StudentBean item) {
        AppCompatTextView tvewStudentNumber = helper.getView(R.id.tvew_student_number);
        AppCompatTextView tvewStudentName = helper.getView(R.id.tvew_student_name);
        AppCompatTextView tvewGender = helper.getView(R.id.tvew_gender);
        AppCompatImageView imgReexam = helper.getView(R.id.ckb_select);

        if (item.bgColorChange) {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_EBF3FC));
        } else {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        tvewStudentNumber.setText(item.studentNumber);
        tvewStudentName.setText(item.studentName);
        tvewGender.setText(item.genderDesc);
        // The image's selected state mirrors isReExam, so its drawable can show the checked or
        // unchecked look.
        imgReexam.setSelected(item.isReExam);
        // A new listener on each bind captures the current item, because a recycled view would
        // otherwise toggle the bean it was first bound to.
        imgReexam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isReExam) {
                    item.isReExam = false;
                } else {
                    // Only switching on is limited, and switching off always succeeds. The cast
                    // needs the adapter's Context to be MainActivity, or a ClassCastException is
                    // thrown on the tap.
                    if (((MainActivity) mContext).examProcess.isMoreThanDevice()) {
                        ToastUtils.showShort(mContext.getString(R.string.reexam_not));   // 超过可补考数量时 提示
                        // Returning early skips the listener and the refresh, so the flag and the
                        // display stay unchanged.
                        return;
                    }
                    item.isReExam = true;
                }
                if (selectStudentListener != null) {
                    selectStudentListener.onSelect();
                }
                // Redraws every row, not just this one, which also updates the selected state of
                // this row's image.
                notifyDataSetChanged();
            }
        });

        // Hiding the toggle as well means a placeholder row cannot be selected by tapping.
        if ("00000000".equals(item.studentNumber)) {
            tvewStudentNumber.setVisibility(View.INVISIBLE);
            tvewStudentName.setVisibility(View.INVISIBLE);
            tvewGender.setVisibility(View.INVISIBLE);
            imgReexam.setVisibility(View.INVISIBLE);
        } else {
            tvewStudentNumber.setVisibility(View.VISIBLE);
            tvewStudentName.setVisibility(View.VISIBLE);
            tvewGender.setVisibility(View.VISIBLE);
            imgReexam.setVisibility(View.VISIBLE);
        }

    }

}
