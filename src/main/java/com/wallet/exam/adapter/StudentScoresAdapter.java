/*
 * Fills each row of a student score list with the number, the name and the result and rank strings
 * that the StuResultBean builds for its exam mode. There is no per-row styling or click handling.
 */
package com.wallet.exam.adapter;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wallet.ec.common.bean.StuResultBean;
import com.wallet.exam.R;

import java.util.List;

/**
 *   学生成绩 列表 适配器
 */
public class StudentScoresAdapter extends BaseQuickAdapter<StuResultBean, BaseViewHolder> {

    /**
     * mContext is not declared in this class, so this assigns the field inherited from
     * BaseQuickAdapter.
     */
    public StudentScoresAdapter(Context context, List<StuResultBean> data) {
        super(R.layout.adapter_scores_detail, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StuResultBean studentBean) {
        AppCompatTextView tvewStudentNumber = helper.getView(R.id.tvew_student_number);
        AppCompatTextView tvewStudentName = helper.getView(R.id.tvew_student_name);
        AppCompatTextView tvewScores = helper.getView(R.id.tvew_scores);
        AppCompatTextView tvewRank = helper.getView(R.id.tvew_rank);

        tvewStudentNumber.setText(studentBean.studentNumber);
        tvewStudentName.setText(studentBean.studentName);
        // Text comes from getResultByMode and getRankByMode, so the formatting for each exam mode
        // lives in the bean, not here.
        tvewScores.setText(studentBean.getResultByMode());
        tvewRank.setText(studentBean.getRankByMode());

    }

}
