/*
 * Combines an editable text field with a button that opens a list of strings below the widget.
 * Only the button toggles the PopupWindow. Each opening builds a new DropDownListAdapter over
 * dataList, with this view as the listener. A pick replaces the text, moves the cursor to its end,
 * records the index, clears focus and notifies popCallback before closing the popup. Because the
 * user can also type, getEditorValue may return text that matches no list item while currIdx still
 * holds the last pick.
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

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wallet.ui.R;
import com.wallet.ui.widget.adpter.DropDownCallback;
import com.wallet.ui.widget.adpter.DropDownListAdapter;
import com.wallet.ui.widget.adpter.DropDownSelectListener;

import java.util.ArrayList;
import java.util.List;

public class DropStudentPop extends LinearLayoutCompat implements DropDownSelectListener {
    /**
     * Editable, so its text can differ from every list item.
     */
    private AppCompatEditText editText; //输入框
    private AppCompatImageView imageView; //按钮图片

    private PopupWindow popupWindow = null; //弹出框,实现自定义下拉列表

    private RecyclerView recyclerView;

    private List<String> dataList = new ArrayList<>();

    private DropDownListAdapter mAdapter;

    /**
     * Index of the last pick or chooseItem call. Typing in the field does not change it.
     */
    private int currIdx = 0;

    private DropDownCallback popCallback;

    public void setPopCallback(DropDownCallback popCallback) {
        this.popCallback = popCallback;
    }

    public DropStudentPop(Context context) {
        this(context,null);
    }

    public DropStudentPop(Context context,  AttributeSet attrs) {
        this(context,attrs,0);
    }

    public DropStudentPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public void initView(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        View rl = inflater.inflate(R.layout.dropdown_student_view,this,true);
        editText = rl.findViewById(R.id.text);
        imageView = rl.findViewById(R.id.btn);
        // The listener sits on the button only, so taps on the field focus it for typing instead
        // of opening the list.
        imageView.setOnClickListener(new OnClickListener() {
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
        View popup = inflater.inflate(R.layout.dropdown_student_pop,null,false);
        recyclerView = popup.findViewById(R.id.recyViewPop);
        initAdapter();
        popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(this);
    }

    private void initAdapter(){
        // A new adapter is built on each opening, reading dataList as it is at that moment.
        mAdapter = new DropDownListAdapter(dataList,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(mAdapter);
    }

    private void closePopWindow(){
        // Requires a non-null popupWindow. The button handler reaches here only while the popup is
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
     * items needs at least one element. Its first entry always fills the field, with no option to
     * start empty, and currIdx is left as it was.
     */
    public void setItemsData(List<String> items){
        this.dataList = items;
        editText.setText(items.get(0));
    }

    public void chooseItem(int idx){
        this.currIdx = idx;
        editText.setText(dataList.get(currIdx));
    }

    @Override
    public void onSelectStr(int idx, String value) {
        editText.setText(value);
        // Puts the cursor after the new text so further typing appends to it. value must not be
        // null here, since its length is read.
        editText.setSelection(value.length());
        this.currIdx = idx;
        // Drops focus so the field does not stay in editing after a pick.
        editText.clearFocus();
        if(null!=popCallback){
            popCallback.selectChange(idx,value);
        }
        closePopWindow();
    }
}
