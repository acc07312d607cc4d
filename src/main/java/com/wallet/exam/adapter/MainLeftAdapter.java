/*
 * Binds ModuleBean to a left-menu row, showing moduleName as text and imageId as the row's icon.
 */
package com.wallet.exam.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wallet.exam.R;
import com.wallet.exam.bean.ModuleBean;

import java.util.List;

public class MainLeftAdapter extends BaseQuickAdapter<ModuleBean, BaseViewHolder> {

    public MainLeftAdapter(@Nullable List<ModuleBean> data) {
        super(R.layout.adapter_left_main, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleBean item) {
        AppCompatTextView tvLeftItem = helper.getView(R.id.tv_left_item);
        AppCompatImageView imgvOpen = helper.getView(R.id.gv_open);

        tvLeftItem.setText(item.moduleName);
        // imageId is a drawable resource id passed straight through; a value of 0 leaves the icon
        // empty.
        imgvOpen.setImageResource(item.imageId);

    }


}
