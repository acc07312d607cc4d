/*
 * Shows a list of strings as rows of the dropdown_list_item layout and reports taps to a
 * DropDownSelectListener. BaseQuickAdapter calls convert each time a row is bound. convert sets
 * the row's text and attaches a click handler that passes the row's position and string to the
 * listener.
 */
package com.wallet.ui.widget.adpter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wallet.ui.R;

import java.util.List;

/**
 * Description: <DropDownListAdapter><br>
 */
public class DropDownListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
  
  private DropDownSelectListener listener;
  
  
  public DropDownListAdapter(List<String> data, DropDownSelectListener listener) {
    super(R.layout.dropdown_list_item, data);
    this.listener=listener;
  }
  
  @Override
  protected void convert(BaseViewHolder helper, String item) {
    AppCompatTextView tvContent=helper.getView(R.id.tvContent);
    LinearLayoutCompat layoutCompat=helper.getView(R.id.layout_container);
    tvContent.setText(item);
    // The position is read when the row is bound and is captured by the click handler.
    int position = helper.getAdapterPosition();
    layoutCompat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onSelectStr(position,item);
      }
    });
  }
}
