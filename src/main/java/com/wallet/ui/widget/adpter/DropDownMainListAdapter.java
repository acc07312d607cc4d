/*
 * Shows a list of strings as rows of the dropdown_main_list_item layout and forwards taps to a
 * DropDownSelectListener. For each bound row, convert fills tvContent with the string. It then
 * sets a click handler on layout_container that reports the position and string.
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
 * Description: <DropDownMainListAdapter><br>
 */
public class DropDownMainListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
  
  private DropDownSelectListener listener;
  
  
  public DropDownMainListAdapter(List<String> data, DropDownSelectListener listener) {
    super(R.layout.dropdown_main_list_item, data);
    this.listener=listener;
  }
  
  @Override
  protected void convert(BaseViewHolder helper, String item) {
    AppCompatTextView tvContent=helper.getView(R.id.tvContent);
    LinearLayoutCompat layoutCompat=helper.getView(R.id.layout_container);
    tvContent.setText(item);
    // The captured bind-time position is what onSelectStr receives, together with the row's
    // string.
    int position = helper.getAdapterPosition();
    layoutCompat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onSelectStr(position,item);
      }
    });
  }
}
