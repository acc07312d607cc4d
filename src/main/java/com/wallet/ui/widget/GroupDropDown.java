/*
 * Shows a tappable field holding the current group title, and each tap toggles a popup list of
 * groups below it. Each time the popup opens, it inflates a fresh popup and adapter. These are
 * bound to the current data list, with this widget as the select listener. A pick comes back
 * through onSelectStr, which updates the text and index, notifies the optional DropDownCallback
 * and closes the popup. setItemsData supplies the list and shows its first title.
 */
package com.wallet.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wallet.ui.R;
import com.wallet.ui.widget.adpter.DropDownCallback;
import com.wallet.ui.widget.adpter.DropDownSelectListener;
import com.wallet.ui.widget.adpter.GroupListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupDropDown extends LinearLayoutCompat implements DropDownSelectListener {

    private AppCompatTextView editText;
    private AppCompatImageView imageView;
    /**
     * Null or not showing means the popup is closed; the click handler uses this to decide between
     * opening and closing.
     */
    private PopupWindow popupWindow = null;

    private RecyclerView recyclerView;
    /**
     * Replaced wholesale by setItemsData; a popup only sees the list that was current when it was
     * opened.
     */
    private List<GroupStatusBean> dataList = new ArrayList<>();
    private GroupListAdapter mAdapter;
    private DropDownCallback popCallback;
    /**
     * Changes only through a popup pick; it starts at 0 to match the first title shown by
     * setItemsData.
     */
    private int currIdx = 0;

    public void setPopCallback(DropDownCallback callback) {
        this.popCallback = callback;
    }


    public GroupDropDown(Context context) {
        this(context, null);
    }

    public GroupDropDown(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupDropDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the parent and attachToRoot true returns this view, so the click
        // listener covers the whole widget.
        View rootView = inflater.inflate(R.layout.group_drop_down_view, this, true);
        editText = rootView.findViewById(R.id.text);
        imageView = rootView.findViewById(R.id.btn);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping outside dismisses the popup without clearing the reference, so the
                // isShowing check is needed to reopen it on the next tap.
                if (popupWindow==null||!popupWindow.isShowing()){
                    showPopWindow();
                }else {
                    closePopWindow();
                }
            }
        });
    }


    private void showPopWindow(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view and adapter are built on every opening, so data set while the popup was
        // closed shows up the next time it opens.
        View popView = inflater.inflate(R.layout.group_list_pop, null, false);
        recyclerView = popView.findViewById(R.id.recyViewPop);
        initAdapter();
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        // A background is set alongside outside-touchable so that taps outside the popup dismiss
        // it.
        popupWindow.setOutsideTouchable(true);
        // Anchored to this widget, so the list opens directly below the field.
        popupWindow.showAsDropDown(this);
    }

    private void initAdapter(){
        mAdapter = new GroupListAdapter(dataList,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(mAdapter);
    }

    private void closePopWindow(){
        popupWindow.dismiss();
        // Clearing the reference makes the next click open a new popup.
        popupWindow=null;
    }

    public String getEditorValue(){
        return editText.getText().toString();
    }

    public int getCurrIdx(){
        return currIdx;
    }

    /**
     * The list must hold at least one entry, because its first title is shown at once; currIdx is
     * not reset here.
     */
    public void setItemsData(List<GroupStatusBean> items){
        dataList = items;
        editText.setText(dataList.get(0).groupTitle);
    }

    /**
     * Empty lists and out-of-range indexes are ignored; only the text changes, so getCurrIdx still
     * reports the last popup pick.
     */
    public void setEditText(int idx){
        if (dataList.isEmpty()){
            return;
        }
        if (idx>=dataList.size()||idx<0){
            return;
        }
        editText.setText(dataList.get(idx).groupTitle);
    }

    @Override
    public void onSelectStr(int idx,String valueStr) {
        editText.setText(valueStr);
        currIdx = idx;
        if (popCallback!=null){
            popCallback.selectChange(idx,valueStr);
        }
        // The callback runs before the popup closes, so it sees the new text and currIdx already
        // in place.
        closePopWindow();
    }


}
