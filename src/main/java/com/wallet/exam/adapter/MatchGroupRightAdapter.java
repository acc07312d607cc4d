/*
 * Right-hand list of the group-matching screen: one text per StudentBean in the form number（name）,
 * with a tinted background when bgColorChange is set. Students numbered "00000000" are hidden.
 */
package com.wallet.exam.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.exam.R;

import java.util.List;

public class MatchGroupRightAdapter extends BaseQuickAdapter<StudentBean, BaseViewHolder> {

    private Context mContext;

    public MatchGroupRightAdapter(Context context, @Nullable List<StudentBean> data) {
        super(R.layout.adapter_match_group_right, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentBean item) {
        AppCompatTextView tvewGroup = helper.getView(R.id.tvew_group1);

        // String concatenation turns a null number or name into the text "null" rather than
        // failing.
        tvewGroup.setText(item.studentNumber+"（"+item.studentName+"）");
        if (item.bgColorChange) {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_EBF3FC));
        } else {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // The literal comes first, so a null number counts as a normal row. INVISIBLE keeps the
        // row's height, and the else branch restores recycled rows.
        if ("00000000".equals(item.studentNumber)) {
            tvewGroup.setVisibility(View.INVISIBLE);
        } else {
            tvewGroup.setVisibility(View.VISIBLE);
        }
    }

}
