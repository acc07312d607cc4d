/*
 * Binds StuResultBean into score rows with number, name, result and rank. The result and rank
 * texts come from the bean's getResultByMode and getRankByMode. A score that falls short of the
 * ExamBean standard is drawn in red, with the comparison chosen by examMode. Rows numbered
 * "00000000" keep their space but hide all four texts.
 */
package com.wallet.exam.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.StuResultBean;
import com.wallet.exam.R;

import java.util.List;

/**
 * 显示成绩界面 适配器
 */
public class ScoresDetailAdapter extends BaseQuickAdapter<StuResultBean, BaseViewHolder> {

    private ExamBean examBean;

    public ScoresDetailAdapter(Context context, @Nullable List<StuResultBean> data, ExamBean examBean) {
        super(R.layout.adapter_scores_detail, data);
        // mContext is not declared in this class; it is the field inherited from BaseQuickAdapter,
        // which the color lookups below rely on.
        this.mContext = context;
        this.examBean = examBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, StuResultBean item) {
        AppCompatTextView tvewStudentNumber = helper.getView(R.id.tvew_student_number);
        AppCompatTextView tvewStudentName = helper.getView(R.id.tvew_student_name);
        AppCompatTextView tvewScores = helper.getView(R.id.tvew_scores);
        AppCompatTextView tvewRank = helper.getView(R.id.tvew_rank);

        tvewStudentNumber.setText(item.studentNumber);
        tvewStudentName.setText(item.studentName);
        tvewScores.setText(item.getResultByMode());
        tvewRank.setText(item.getRankByMode());

        if (item.bgColorChange) {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_EBF3FC));
        } else {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        //按考试模式与标准值比较 低于标准的成绩高亮为红色
        if (examBean.examMode == 2) {
            if (item.useTime < examBean.standSecond && item.useTime > 0){
                tvewScores.setTextColor(mContext.getResources().getColor(R.color.color_FF0000));
            }else {
                tvewScores.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }else {
            if (item.howMany < examBean.standMany && item.howMany > 0){
                tvewScores.setTextColor(mContext.getResources().getColor(R.color.color_FF0000));
            }else {
                tvewScores.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }

        // The literal comes first, so a null number counts as a normal row. INVISIBLE keeps the
        // row's height, and the else branch restores recycled rows.
        if ("00000000".equals(item.studentNumber)) {
            tvewStudentNumber.setVisibility(View.INVISIBLE);
            tvewStudentName.setVisibility(View.INVISIBLE);
            tvewScores.setVisibility(View.INVISIBLE);
            tvewRank.setVisibility(View.INVISIBLE);
        } else {
            tvewStudentNumber.setVisibility(View.VISIBLE);
            tvewStudentName.setVisibility(View.VISIBLE);
            tvewScores.setVisibility(View.VISIBLE);
            tvewRank.setVisibility(View.VISIBLE);
        }
    }


}
