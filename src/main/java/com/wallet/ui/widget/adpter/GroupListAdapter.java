/*
 * Shows GroupStatusBean entries as rows of group_list_item, each with its groupTitle and a
 * finished marker, and reports taps to a DropDownSelectListener. For each bound row, convert sets
 * the title and shows or hides the marker from isFinish. It then attaches a click handler that
 * passes the row position and title to the listener.
 */
package com.wallet.ui.widget.adpter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wallet.ui.R;
import com.wallet.ui.widget.GroupStatusBean;

import java.util.List;

/**
 * Description: <GroupListAdapter><br>
 */
public class GroupListAdapter extends BaseQuickAdapter<GroupStatusBean, BaseViewHolder> {

    private DropDownSelectListener listener;


    public GroupListAdapter(List<GroupStatusBean> data, DropDownSelectListener listener) {
        super(R.layout.group_list_item, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupStatusBean item) {
        AppCompatTextView tvContent = helper.getView(R.id.tv_content);
        AppCompatTextView tvHasFinish = helper.getView(R.id.tv_has_finish);
        LinearLayoutCompat layoutCompat = helper.getView(R.id.layout_container);
        tvContent.setText(item.groupTitle);
        // Both branches set visibility explicitly because view holders are recycled. GONE, unlike
        // INVISIBLE, leaves no space for the marker on unfinished rows.
        if (item.isFinish) {
            tvHasFinish.setVisibility(View.VISIBLE);
        } else {
            tvHasFinish.setVisibility(View.GONE);
        }
        // The listener gets the title string, not the bean, so isFinish does not reach it.
        int position = helper.getAdapterPosition();
        layoutCompat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectStr(position, item.groupTitle);
            }
        });
    }
}
