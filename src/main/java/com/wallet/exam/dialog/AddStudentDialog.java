/*
 * Modal form that collects a grade, a team and a file name, and hands them back through a
 * StudentAddListener when Add is pressed. The constructor copies the grade and team choices into
 * the dialog's own lists. onCreate inflates the layout, sizes the panel to the screen, and then
 * fills the two drop-downs and the name field from those copies. The close icon and the cancel
 * button only dismiss, so the listener hears nothing when the user backs out.
 */
package com.wallet.exam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.wallet.core.util.dimen.DimenUtil;
import com.wallet.exam.R;
import com.wallet.exam.bean.AddStudentBean;
import com.wallet.ui.widget.DropStudentPop;

import java.util.ArrayList;
import java.util.List;

public class AddStudentDialog extends Dialog implements View.OnClickListener{
    private ViewGroup.LayoutParams params;
    private LinearLayoutCompat dialog_layout;
    private AppCompatImageView gvClosed;
    private AppCompatButton btnCancel, btnAdd;
    /**
     * These are the dialog's own copies: they are filled in the constructor and read once in
     * initData.
     */
    private List<String> gradeList = new ArrayList<>();
    private List<String> teamList = new ArrayList<>();
    private DropStudentPop dropDownGrade;
    private DropStudentPop dropDownClass;
    private StudentAddListener listener;
    private AppCompatEditText edtFileName;
    private String filePath;
    /**
     * addAll copies the caller's elements, so later changes to those lists don't reach the
     * drop-downs, and a null list throws here. The listener is called in onClick without a null
     * check.
     */
    public AddStudentDialog(@NonNull Context context, int themeResId,String fileName,List<String> grade,List<String> team, StudentAddListener listener) {
        super(context, themeResId);
        this.listener = listener;
        filePath = fileName;
        gradeList.addAll(grade);
        teamList.addAll(team);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_layout);
        setupView();
    }

    private void setupView(){
        dialog_layout = findViewById(R.id.layout_yesno);
        params = dialog_layout.getLayoutParams();
        // The panel takes three quarters of the screen width in portrait and half in landscape; a
        // 1080 px wide screen gives 810 or 540.
        if(DimenUtil.getDevicesOrientation() == Configuration.ORIENTATION_PORTRAIT){
            params.width = DimenUtil.getScreenWidth() * 3/4;
        }else{
            params.width = DimenUtil.getScreenWidth() / 2;
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog_layout.setLayoutParams(params);
        gvClosed = findViewById(R.id.gv_closed_dialog);
        btnCancel = findViewById(R.id.btn_cancel);
        btnAdd = findViewById(R.id.btn_add);
        dropDownGrade = findViewById(R.id.dropdown_grade_choose);
        dropDownClass = findViewById(R.id.dropdown_class_choose);
        edtFileName = findViewById(R.id.edt_file_name);
        gvClosed.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        // This runs last because it needs the views found above.
        initData();
    }

    private void initData(){
        edtFileName.setText(filePath);
        // Focus is dropped so the prefilled name is not focused when the dialog opens.
        edtFileName.clearFocus();
        dropDownGrade.setItemsData(gradeList);
        dropDownClass.setItemsData(teamList);
    }
    /**
     * 点击触发事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.gv_closed_dialog) {
            dismiss();
        } else if (view.getId() == R.id.btn_cancel){
            dismiss();
        }else if (view.getId() == R.id.btn_add){
            AddStudentBean bean = new AddStudentBean();
            // Grade and team are read from the drop-downs at the moment Add is pressed.
            bean.gradeName = dropDownGrade.getEditorValue();
            bean.teamName = dropDownClass.getEditorValue();
            // The path sent back is the text in the edit field, so an edited name is used.
            bean.filePath = edtFileName.getText().toString();
            // The listener runs before dismiss, while the dialog is still showing.
            listener.getAddInfo(bean);
            dismiss();
        }
    }
}
