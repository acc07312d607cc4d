/*
 * Works as a drop-down list whose field can show each value with a unit suffix, and which leaves
 * the field untouched when the configured custom entry is picked. The bare value is kept in
 * currDataStr while the field shows value plus unitStr, so getRealEditorValue returns the bare
 * value and getEditorValue the shown text. Clicks toggle a PopupWindow that gets a new
 * DropDownMainListAdapter over dataList each time it opens, and picks come back through
 * onSelectStr. setUnitStr should be called before setItemsData or setEditorValue, because the
 * suffix is applied only when text is written.
 */
package com.wallet.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wallet.ui.R;
import com.wallet.ui.widget.adpter.DropDownCallback;
import com.wallet.ui.widget.adpter.DropDownMainListAdapter;
import com.wallet.ui.widget.adpter.DropDownSelectListener;

import java.util.ArrayList;
import java.util.List;

public class DropDownPopMain extends LinearLayoutCompat implements DropDownSelectListener {

    private AppCompatTextView editText; //输入框
    private AppCompatImageView imageView; //按钮图片

    private PopupWindow popupWindow = null; //弹出框,实现自定义下拉列表

    private RecyclerView recyclerView;

    private List<String> dataList = new ArrayList<>();

    private DropDownMainListAdapter mAdapter;

    private int currIdx = 0;

    private DropDownCallback popCallback;

    /**
     * Empty by default, so values are shown bare. With "kg", for example, the value "5" shows as
     * "5kg".
     */
    private String unitStr = "";

    /**
     * Compared with equals against the picked value, so it must match the list entry exactly,
     * including case.
     */
    private String strCustomize; //自定义选项 -- 与下拉列表的某一项一致,则下拉选择该项时,不复写输入框。

    /**
     * Bare value without unitStr. It stays null until setItemsData, setEditorValue or a non-custom
     * pick sets it.
     */
    private String currDataStr;

    public void setUnitStr(String unitStr) {
        this.unitStr = unitStr;
    }

    public void setStrCustomize(String strCustomize) {
        this.strCustomize = strCustomize;
    }

    public void setPopCallback(DropDownCallback popCallback) {
        this.popCallback = popCallback;
    }

    public DropDownPopMain(Context context) {
        this(context,null);
    }

    public DropDownPopMain(Context context,  AttributeSet attrs) {
        this(context,attrs,0);
    }

    public DropDownPopMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView(){
        LayoutInflater  inflater = (LayoutInflater)getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        // Returns this view itself because attachToRoot is true, so the whole widget reacts to
        // clicks.
        View rl = inflater.inflate(R.layout.dropdownlist_view_long,this,true);
        editText = rl.findViewById(R.id.text);
        imageView = rl.findViewById(R.id.btn);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        View popup = inflater.inflate(R.layout.dropdownlist_popupwindow_long,null,false);
        recyclerView = popup.findViewById(R.id.recyViewPop);
        initAdapter();
        popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(this);
    }

    private void initAdapter(){
        // Rebuilt on every opening, so the list reflects dataList as it is at that moment.
        mAdapter = new DropDownMainListAdapter(dataList,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(mAdapter);
    }

    private void closePopWindow(){
        popupWindow.dismiss();
        popupWindow = null;
    }

    public String getEditorValue(){
        return editText.getText().toString();
    }

    public void setEditorValue(String value){
        // Stored before the suffix is added, so getRealEditorValue returns exactly the argument
        // passed in.
        currDataStr = value;
        if(unitStr.isEmpty()){
            editText.setText(value);
        }else{
            editText.setText(value+unitStr);
        }
    }

    /**
     * Bare value of the current choice. For example, a field showing "5kg" with unitStr "kg" gives
     * "5".
     */
    public String getRealEditorValue() {
        return currDataStr;
    }

    /**
     * items must not be empty, since its first entry becomes both the shown text and currDataStr.
     * currIdx is not reset here.
     */
    public void setItemsData(List<String> items){
        this.dataList = items;
        currDataStr = items.get(0);
        if(unitStr.isEmpty()){
            editText.setText(currDataStr);
        }else{
            editText.setText(currDataStr+unitStr);
        }
    }

    /**
     * idx must lie within dataList. Neither the popup nor popCallback is involved.
     */
    public void chooseItem(int idx){
        this.currIdx = idx;
        editText.setText(dataList.get(currIdx));
    }

    @Override
    public void onSelectStr(int idx, String value) {
        /**
         * 1,与【其他】一致,则不显示输入框内容
         */
        if(TextUtils.isEmpty(strCustomize) || !strCustomize.equals(value)){
            if(unitStr.isEmpty()){
                editText.setText(value);
            }else{
                editText.setText(value+unitStr);
            }
            this.currIdx = idx;
            currDataStr = value;
        }
        // The callback also fires for the custom entry, with that entry's idx and value, even
        // though the field was left unchanged.
        if(null!=popCallback){
            popCallback.selectChange(idx,value);
        }
        closePopWindow();
    }
}
