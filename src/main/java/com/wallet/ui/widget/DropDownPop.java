/*
 * Shows a text field with a button that opens a list of strings below the widget and puts the
 * picked string in the field. A click anywhere on the widget toggles a PopupWindow. Each opening
 * inflates a new popup and a new DropDownListAdapter over the current dataList, with this view as
 * the adapter's DropDownSelectListener. A pick comes back through onSelectStr, which updates the
 * text and currIdx, notifies popCallback if it is set, and closes the popup. setFirstLoad must be
 * called before setItemsData to decide whether the first item is shown.
 */
package com.wallet.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wallet.ui.R;
import com.wallet.ui.widget.adpter.DropDownCallback;
import com.wallet.ui.widget.adpter.DropDownListAdapter;
import com.wallet.ui.widget.adpter.DropDownSelectListener;

import java.util.ArrayList;
import java.util.List;

public class DropDownPop extends LinearLayoutCompat implements DropDownSelectListener {
    private AppCompatTextView editText; //输入框
    private AppCompatImageView imageView; //按钮图片

    /**
     * Non-null only between showPopWindow and closePopWindow, since closePopWindow sets it back to
     * null.
     */
    private PopupWindow popupWindow = null; //弹出框,实现自定义下拉列表

    private RecyclerView recyclerView;

    /**
     * Replaced by reference in setItemsData. It is read when the popup opens and by chooseItem.
     */
    private List<String> dataList = new ArrayList<>();

    private DropDownListAdapter mAdapter;

    /**
     * Index of the last pick from onSelectStr or chooseItem. setItemsData leaves it unchanged, so
     * it reads 0 even when firstLoad is false and the field is empty.
     */
    private int currIdx = 0;

    private boolean firstLoad = true; //首次加载,默认选中第一条数据,如果设置了为false,就不会默认选中

    /**
     * Optional. When it is null, picks still update the field and index, but no one is notified.
     */
    private DropDownCallback popCallback;

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public void setPopCallback(DropDownCallback popCallback) {
        this.popCallback = popCallback;
    }

    public DropDownPop(Context context) {
        this(context,null);
    }

    public DropDownPop(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs exactly once however the view is
     * built.
     */
    public DropDownPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public void initView(){
        LayoutInflater  inflater = (LayoutInflater)getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the listener below covers
        // the whole widget, not only the button image.
        View rl = inflater.inflate(R.layout.dropdownlist_view,this,true);
        editText = rl.findViewById(R.id.text);
        imageView = rl.findViewById(R.id.btn);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or no longer showing popupWindow (closed by a pick or by a touch outside)
                // means the next click opens a fresh one.
                if(popupWindow==null||!popupWindow.isShowing()){
                    showPopWindow();
                }else{
                    closePopWindow();
                }
            }
        });
    }

    private void showPopWindow(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View popup = inflater.inflate(R.layout.dropdownlist_popupwindow,null,false);
        recyclerView = popup.findViewById(R.id.recyViewPop);
        // A fresh adapter is built on every opening, so items passed to setItemsData while the
        // list was closed show up the next time it opens.
        initAdapter();
        popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches can dismiss the popup; that
        // dismissal leaves popupWindow non-null but not showing, so the next click opens a new one.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        // Anchors the popup directly below this widget, aligned to its left edge.
        popupWindow.showAsDropDown(this);
    }

    private void initAdapter(){
        mAdapter = new DropDownListAdapter(dataList,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(mAdapter);
    }

    private void closePopWindow(){
        // Needs a non-null popupWindow. The click handler reaches here only when the popup is
        // showing.
        popupWindow.dismiss();
        popupWindow = null;
    }

    public String getEditorValue(){
        return editText.getText().toString();
    }

    public void setEditorValue(String value){
        editText.setText(value);
    }

    public int getCurrIdx() {
        return currIdx;
    }

    /**
     * With firstLoad true, items needs at least one element because its first entry is read. For
     * example, ["A","B"] shows "A" with firstLoad true and an empty field with firstLoad false.
     */
    public void setItemsData(List<String> items){
        this.dataList = items;
        if(firstLoad){
            editText.setText(items.get(0));
        }else{
            editText.setText("");
        }
    }

    /**
     * idx must lie within dataList. Unlike onSelectStr, this neither calls popCallback nor touches
     * the popup.
     */
    public void chooseItem(int idx){
        this.currIdx = idx;
        editText.setText(dataList.get(currIdx));
    }

    @Override
    public void onSelectStr(int idx, String value) {
        // Text and index are set before the callback, so a listener that reads getEditorValue or
        // getCurrIdx already sees the new pick.
        editText.setText(value);
        this.currIdx = idx;
        if(null!=popCallback){
            popCallback.selectChange(idx,value);
        }
        closePopWindow();
    }
}
