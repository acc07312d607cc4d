/*
 * Read-only dialog that lists a set of student result beans in a vertical RecyclerView through
 * StudentScoresAdapter. The list passed to the constructor is kept as a reference, not copied. The
 * close icon and the cancel button both just dismiss, and nothing is reported back.
 */
package com.wallet.exam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wallet.core.util.dimen.DimenUtil;
import com.wallet.ec.common.bean.StuResultBean;
import com.wallet.exam.R;
import com.wallet.exam.adapter.StudentScoresAdapter;

import java.util.List;

public class StudentResultDialog extends Dialog implements View.OnClickListener {
    private ViewGroup.LayoutParams params;
    private LinearLayoutCompat dialog_layout;
    private AppCompatImageView gvClosed;
    private AppCompatButton btnCancel;
    private Context mContext;
    private List<StuResultBean> resultList;
    private RecyclerView mRecyclerView;
    private StudentScoresAdapter mAdapter;
    public StudentResultDialog(@NonNull Context context, int themeResId,List<StuResultBean> list) {
        super(context, themeResId);
        mContext = context;
        resultList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_result_layout);
        setupView();
    }

    private void setupView() {
        dialog_layout = findViewById(R.id.layout_detail);
        params = dialog_layout.getLayoutParams();
        // The width does not depend on orientation: a 1080 px screen always gives an 810 px panel.
        params.width = DimenUtil.getScreenWidth() * 3/4;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog_layout.setLayoutParams(params);
        gvClosed = findViewById(R.id.gv_closed_dialog);
        btnCancel = findViewById(R.id.btn_cancel);
        mRecyclerView = findViewById(R.id.recyclerview_scores);
        gvClosed.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        initAdapter();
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
        } else if (view.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

    private void initAdapter(){
        // On the first call mAdapter is null, so the layout manager and adapter are attached once;
        // any later call only refreshes the rows.
        if(mAdapter == null) {
            mAdapter = new StudentScoresAdapter(mContext, resultList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // setHasFixedSize tells RecyclerView that its own size does not depend on the
            // adapter's contents.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

}
