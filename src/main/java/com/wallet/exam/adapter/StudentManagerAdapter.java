/*
 * Lists students with number, name and gender, and tints the rows whose bgColorChange flag is set.
 * A student number of "00000000" blanks the three text cells but keeps the row and its background,
 * so it acts as an empty slot in the list.
 */
package com.wallet.exam.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.exam.R;

import java.util.List;

/**
 *   学生管理 列表 适配器
 */
public class StudentManagerAdapter extends BaseQuickAdapter<StudentBean, BaseViewHolder> {
    /**
     * Context used only to resolve the row background colors.
     */
    private Context mContext;

    public StudentManagerAdapter(Context context, List<StudentBean> data) {
        super(R.layout.adapter_student_manager, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentBean studentBean) {
        AppCompatTextView tvewStudentNumber = helper.getView(R.id.tvew_student_number);
        AppCompatTextView tvewStudentName = helper.getView(R.id.tvew_student_name);
        AppCompatTextView tvewGender = helper.getView(R.id.tvew_gender);

        tvewStudentNumber.setText(studentBean.studentNumber);
        tvewStudentName.setText(studentBean.studentName);
        tvewGender.setText(studentBean.genderDesc);

        // Both colors are set explicitly so a recycled row never keeps the previous row's tint.
        if (studentBean.bgColorChange) {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_EBF3FC));
        } else {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // The text is still set above; hiding with INVISIBLE keeps the row height, and the else
        // branch restores visibility for recycled views.
        if ("00000000".equals(studentBean.studentNumber)) {
            tvewStudentNumber.setVisibility(View.INVISIBLE);
            tvewStudentName.setVisibility(View.INVISIBLE);
            tvewGender.setVisibility(View.INVISIBLE);
        } else {
            tvewStudentNumber.setVisibility(View.VISIBLE);
            tvewStudentName.setVisibility(View.VISIBLE);
            tvewGender.setVisibility(View.VISIBLE);
        }

    }

}
