/*
 * Binds each ExamBean to one row of the score-query list, filling the time, mode, grade, class,
 * student count and valid count cells. BaseQuickAdapter calls convert once per shown row with that
 * row's bean, and the adapter keeps only the Context, which it uses to resolve the row background
 * colors.
 */
package com.wallet.exam.adapter;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wallet.core.util.DateUtils;
import com.wallet.ec.common.bean.ExamBean;
import com.wallet.exam.R;

import java.util.List;

/**
 * 成绩查询适配器
 */
public class ScoresQueryAdapter extends BaseQuickAdapter<ExamBean, BaseViewHolder> {
    /**
     * Context used only to look up the row background colors in convert.
     */
    private Context mContext;

    public ScoresQueryAdapter(Context context, List<ExamBean> data) {
        super(R.layout.adapter_scores_query, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamBean examBean) {
        AppCompatTextView tvewTime = helper.getView(R.id.tvew_time);
        AppCompatTextView tvewMode = helper.getView(R.id.tvew_mode);
        AppCompatTextView tvewGrade = helper.getView(R.id.tvew_grade);
        AppCompatTextView tvewClass = helper.getView(R.id.tvew_class);
        AppCompatTextView tvewStudentCount = helper.getView(R.id.tvew_stdent_count);
        AppCompatTextView tvewVilidateCount = helper.getView(R.id.tvew_validate);

        // startTime is stored as text and parsed with Long.parseLong before it is formatted as
        // "yyyy-MM-dd HH:mm", so a null or non-numeric value throws here and the row fails to
        // bind.
        tvewTime.setText(DateUtils.getFormatDate(Long.parseLong(examBean.startTime), "yyyy-MM-dd HH:mm"));
        tvewMode.setText(examBean.getModeStr());
        tvewGrade.setText(examBean.gradleLevel);
        tvewClass.setText(examBean.classNumber);
        tvewStudentCount.setText(String.valueOf(examBean.studentCount));
        tvewVilidateCount.setText(String.valueOf(examBean.validdataCount));
        // Both branches set a color because row views are recycled, and a row that once got the
        // tinted color would keep it unless it is reset to white.
        if (examBean.bgColorChange) {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_EBF3FC));
        } else {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

    }

}
