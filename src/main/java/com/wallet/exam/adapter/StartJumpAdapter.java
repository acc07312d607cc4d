/*
 * Shows one row per device in a jump session: the device number and the current result of the
 * student at position groupId in that device's studentList. Every row reads the same shared
 * groupId, so a change made with setGroupId moves all rows to another student slot on their next
 * bind. Rows whose student number is "00000000" are hidden but keep their space.
 */
package com.wallet.exam.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wallet.ec.common.bean.MatchStandBean;
import com.wallet.ec.common.bean.StuResultBean;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.exam.R;
import com.wallet.exam.util.DataConvertUtil;

import java.util.List;

public class StartJumpAdapter extends BaseQuickAdapter<MatchStandBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Index into each MatchStandBean's studentList, and the same index is used for every row.
     */
    private int groupId;       //  用于 更新 结果

    public void setGroupId(int id) {
        groupId = id;
    }

    public StartJumpAdapter(Context context, List<MatchStandBean> data, int id) {
        super(R.layout.adapter_start_jump, data);
        this.mContext = context;
        this.groupId = id;
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchStandBean gourpBean) {
        AppCompatTextView tvewDevicesNunber = helper.getView(R.id.tvew_devices_nunber);
        AppCompatTextView tvewCurrResult = helper.getView(R.id.tvew_curr_result);

        tvewDevicesNunber.setText(gourpBean.devicesBean.devNumber);

        // examMode decides below whether a finished result shows a count or a time.
        int mode = gourpBean.examMode;
        StudentBean stuBean = null;
        // If groupId is past the end of studentList, stuBean stays null and the row is shown
        // with an empty result.
        if (groupId < gourpBean.studentList.size()) {
            stuBean = gourpBean.studentList.get(groupId);
        }
        StuResultBean resultBean = null;
        if (stuBean != null) {
            resultBean = stuBean.resultBean;
            // INVISIBLE rather than GONE keeps the row's height, so the other rows keep their
            // positions.
            if ("00000000".equals(stuBean.studentNumber)) {
                helper.itemView.setVisibility(View.INVISIBLE);
            } else {
                helper.itemView.setVisibility(View.VISIBLE);
            }
        } else {
            // Visibility is reset in every branch because a recycled view may still be hidden from
            // an earlier "00000000" row.
            helper.itemView.setVisibility(View.VISIBLE);
        }
        if (resultBean != null) {
            // Finished results use app_color and running ones color_4C4C4C; for example, howMany
            // 12 with isOver false shows "12个" in color_4C4C4C.
            tvewCurrResult.setTextColor(mContext.getResources().getColor(resultBean.isOver ? R.color.app_color : R.color.color_4C4C4C));
            tvewCurrResult.setText(resultBean.howMany + "个");
            // 模式 3 且已结束时 显示耗时
            if (mode == 3 && resultBean.isOver) {
                // In mode 3 the count text set just above is replaced by useTime passed through
                // DataConvertUtil.convertToMinSecond, while before the result is over mode 3 still
                // shows the count.
                tvewCurrResult.setText(DataConvertUtil.convertToMinSecond(resultBean.useTime));  // 改成 耗时 多少秒 拉
            }
        } else {
            // Clears text left over from a recycled row when there is no student or no result.
            tvewCurrResult.setText("");
        }

    }

}
