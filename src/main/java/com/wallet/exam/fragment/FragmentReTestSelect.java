/*
 * Lets the user pick which students take a re-test and then starts the re-match. onBindView first
 * pulls shared state from the host MainActivity's examProcess, then fills a two-column grid with
 * the student list and sets the titles. Each selection change reported by the adapter calls
 * updateBottomTitle, which re-reads the selected count and the device total from examProcess. On
 * confirm, a selection larger than the device total is refused; otherwise the re-match is started,
 * a "finish_me" event is posted, this fragment is popped and FragmentReMatch opens with the chosen
 * match condition.
 */
package com.wallet.exam.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.core.ui.loader.LatteLoader;
import com.wallet.core.util.logger.LatteLogger;
import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.MatchChooseBean;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.exam.MainActivity;
import com.wallet.exam.R;
import com.wallet.exam.adapter.StudentSelectAdapter;
import com.wallet.exam.adapter.callback.SelectStudentListener;
import com.wallet.exam.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentReTestSelect extends BaseDelegate implements View.OnClickListener {

    /**
     * Created once in initAdapter and reused afterwards; later calls only notify it of data
     * changes.
     */
    private StudentSelectAdapter mAdapter;

    private AppCompatTextView mTvToobarTitle, mTvLeftTitle;
    private AppCompatImageView mImgvRefresh;
    private RecyclerView mRecyclerView;
    private AppCompatButton mBtnConfirm;
    private AppCompatTextView mTvRetestCount;

    private ExamBean currExam;
    /**
     * Backing list given to the adapter; it is cleared and refilled in place rather than replaced,
     * so the adapter keeps working on the same list object.
     */
    private List<StudentBean> finalList = new ArrayList<>();
    private List<StudentBean> allStuList;
    private MatchChooseBean chooseBean;

    /**
     * Both stay 0 until the adapter first reports a selection, so confirming before any selection
     * passes the limit check.
     */
    private int selectCount = 0;
    private int devTotal = 0;

    @Override
    public Object setLayout() {
        return R.layout.fragment_retest_select;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        mTvToobarTitle = $(R.id.toolbar_title);
        mTvLeftTitle = $(R.id.tv_left_title);
        mImgvRefresh = $(R.id.btn_refresh);
        mRecyclerView = $(R.id.recyclerview_student_select);
        mBtnConfirm = $(R.id.btn_confirm);
        mTvRetestCount = $(R.id.tv_retest_count);

        mImgvRefresh.setVisibility(View.GONE);
        $(R.id.back).setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        // loadData must run first, because initAdapter reads allStuList and updateTitle reads
        // chooseBean, and both are set there.
        loadData();
        initAdapter();
        updateTitle();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back) {
            getProxyActivity().onBackPressed();

        } else if (viewId == R.id.btn_confirm) {
            // Refuse to start when more students are chosen than there are devices; e.g. 5
            // selected with 4 devices shows the toast and stays here, while 4 of 4 goes ahead.
            if (selectCount > devTotal) {
                ToastUtils.showShort(getString(R.string.reexam_not));
                return;
            }

            //确定（开始考试）
            ((MainActivity) getProxyActivity()).examProcess.startReMatch();

            //之前的fragment finish
            EventBus.getDefault().post(new EventMessageBean<String>("finish_me"));
            // Pops this fragment before opening the re-match screen, so going back from that
            // screen does not return here.
            getFragmentManager().popBackStack();

            Bundle bundle = new Bundle();
            bundle.putSerializable("match_condition", chooseBean);
            FragmentReMatch delegate = new FragmentReMatch();
            delegate.setArguments(bundle);
            start(delegate);

        }
    }

    private void loadData() {
        LatteLoader.showLoading(mContext);
        ((MainActivity) getProxyActivity()).examProcess.reExamInit();
        currExam = ((MainActivity) getProxyActivity()).examProcess.currExam;
        allStuList = ((MainActivity) getProxyActivity()).examProcess.allStuList;
        chooseBean = ((MainActivity) getProxyActivity()).examProcess.getChooseBean();
        LatteLoader.stopLoading();
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        finalList.clear();
        // The student list goes through DataConvertUtil.getTwoStudentList before it is displayed.
        finalList.addAll(DataConvertUtil.getTwoStudentList(allStuList));

        if (mAdapter == null) {
            mAdapter = new StudentSelectAdapter(mContext, finalList);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

            DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
            itemDecoration.setDrawable(mContext.getDrawable(R.drawable.divider_bg_line));
            mRecyclerView.addItemDecoration(itemDecoration);

            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);

            mAdapter.setSelectStudentListener(new SelectStudentListener() {
                @Override
                public void onSelect() {
                    updateBottomTitle();
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 更新底部重测的人数
     */
    public void updateBottomTitle() {
        // Counts are read from examProcess rather than kept in the adapter; e.g. with 3 selected,
        // the label shows the retest_count text followed by 3.
        selectCount = ((MainActivity) getProxyActivity()).examProcess.getReExamCount();
        devTotal = ((MainActivity) getProxyActivity()).examProcess.getDevicesTotal();
        String showCount = getString(R.string.retest_count) + selectCount;
        mTvRetestCount.setText(showCount);
    }

    /**
     * 更新标题
     */
    private void updateTitle() {
        String leftTitle = chooseBean.getModeTitle();
        mTvLeftTitle.setText(leftTitle);

        String toolbarTitle = getString(R.string.retest_title);
        mTvToobarTitle.setText(toolbarTitle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LatteLogger.i("FragmentReTestSelect", " -->FragmentReTestSelect onDestroy");
    }
}
