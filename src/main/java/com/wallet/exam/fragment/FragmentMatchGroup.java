/*
 * Shows the device-to-student grouping for a match so the user can check it and confirm it. It
 * reads the stand list and group count from the hosting MainActivity's examProcess. It shows
 * devices in a vertical list on the left and every stand's students in a grid on the right, with
 * one grid column and one header per group. Device refreshes go out as a "query_device_list"
 * EventBus post, and the list and device count are redrawn when a "device_view" message arrives.
 * Finishing resets the group status and opens FragmentGroupSelect with the same match condition.
 */
package com.wallet.exam.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.core.util.ValidateUtil;
import com.wallet.ec.common.bean.MatchChooseBean;
import com.wallet.ec.common.bean.MatchStandBean;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.exam.MainActivity;
import com.wallet.exam.R;
import com.wallet.exam.adapter.MatchGroupLeftAdapter;
import com.wallet.exam.adapter.MatchGroupRightAdapter;
import com.wallet.exam.util.DataConvertUtil;
import com.wallet.ui.widget.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMatchGroup extends BaseDelegate implements View.OnClickListener {
    /**
     * Comes from the "match_condition" argument and stays null when no arguments were supplied;
     * updateTitle reads it and every navigation forwards it.
     */
    private MatchChooseBean chooseBean;
    private AppCompatImageView imgvBack, mImgvRefresh;
    private AppCompatTextView mTvToobarTitle, mTvLeftTitle, mTvDevicesTitle, mRightTvGroup1;
    private Animation mRefreshAnim;
    private RecyclerView mRecyclerViewDev, mRecyclerViewStu;
    private SyncHorizontalScrollView mTitleHorScv, mContentHorScv;
    private AppCompatButton mBtnFinish;
    /**
     * Points at examProcess.matchList itself, so the left adapter and this fragment share one list
     * with the activity.
     */
    private List<MatchStandBean> matchList;

    private MatchGroupLeftAdapter mLeftAdapter;
    private MatchGroupRightAdapter mRightAdapter;
    /**
     * Flattened students of all stands in stand order; it backs the right grid and is only
     * appended to, in loadData.
     */
    private List<StudentBean> rightStudentList = new ArrayList<>();
    private LinearLayoutCompat mlayoutRightTitle;
    /**
     * Becomes both the grid span count and the number of group header columns.
     */
    private int groupTotal = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            chooseBean = (MatchChooseBean) args.getSerializable("match_condition");
        }
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_match_group;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        // The $ lookups must all finish before loadData, because loadData builds adapters on these
        // views at once.
        imgvBack = $(R.id.back);
        mTvToobarTitle = $(R.id.toolbar_title);
        mTvLeftTitle = $(R.id.tv_left_title);
        mImgvRefresh = $(R.id.btn_refresh);
        mRefreshAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate_refresh);
        mRecyclerViewDev = $(R.id.recyclerview_devices);
        mRecyclerViewStu = $(R.id.recyclerview_group);
        mTitleHorScv = $(R.id.title_horsv);
        mContentHorScv = $(R.id.content_horsv);
        mBtnFinish = $(R.id.btn_match_finish);
        mRightTvGroup1 = $(R.id.tvew_right_header1);
        mTvDevicesTitle = $(R.id.tvew_header4);
        mlayoutRightTitle = $(R.id.layout_match_header_right);

        // Each horizontal scroller is handed the other, which pairs the group header row with the
        // grid body.
        mTitleHorScv.setScrollView(mContentHorScv);
        mContentHorScv.setScrollView(mTitleHorScv);

        imgvBack.setOnClickListener(this);
        mImgvRefresh.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);

        // loadData has to run first: it fills matchList and groupTotal, which createRightTitle and
        // updateTitle then read.
        loadData();
        createRightTitle();
        updateTitle();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_match_finish) { //完成分组
            ((MainActivity) getProxyActivity()).examProcess.resetGroupStatus();
            Bundle bundle = new Bundle();
            bundle.putSerializable("match_condition", chooseBean);
            FragmentGroupSelect fragment = new FragmentGroupSelect();
            fragment.setArguments(bundle);
            start(fragment);
        } else if (v.getId() == R.id.btn_refresh) {
            // Asks for fresh device state and spins the refresh icon; the list redraw happens
            // later, in receiveCmdMessage.
            updateDevStatus();
            startAnim();
        } else if (v.getId() == R.id.back) {
            getProxyActivity().onBackPressed();
        }
    }

    private void initAdapter() {
        // The first call creates each adapter and its layout; later calls only notify, since the
        // lists are held by reference.
        if (mLeftAdapter == null) {
            mLeftAdapter = new MatchGroupLeftAdapter(mContext, matchList);
            mRecyclerViewDev.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerViewDev.setHasFixedSize(true);
            mRecyclerViewDev.setAdapter(mLeftAdapter);
            mRecyclerViewDev.setNestedScrollingEnabled(false);
        } else {
            mLeftAdapter.notifyDataSetChanged();
        }

        if (mRightAdapter == null) {
            mRightAdapter = new MatchGroupRightAdapter(mContext, rightStudentList);
            // The span equals groupTotal, so the flattened students wrap row by row, one per group
            // column; with 3 groups and 7 students that gives rows of 3, 3 and 1.
            mRecyclerViewStu.setLayoutManager(new GridLayoutManager(mContext, groupTotal));
            mRecyclerViewStu.setHasFixedSize(true);
            mRecyclerViewStu.setAdapter(mRightAdapter);
            mRecyclerViewStu.setNestedScrollingEnabled(false);
        } else {
            mRightAdapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        matchList = ((MainActivity) getProxyActivity()).examProcess.matchList;
        groupTotal = ((MainActivity) getProxyActivity()).examProcess.groupTotal;
        // Applied to the shared list before the left adapter is created, so the first bind already
        // sees it.
        DataConvertUtil.setMatchBackGround(matchList);

        // Stands with null or empty studentList add nothing; stands holding 2, 0 and 3 students
        // give 5 grid entries in that order.
        for (MatchStandBean standBean : matchList) {
            if (!ValidateUtil.isEmptyOrNull(standBean.studentList)) {
                for (StudentBean studentBean : standBean.studentList) {
                    rightStudentList.add(studentBean);
                }
            }
        }
        initAdapter();
        updateDevStatus();
    }

    private void updateDevStatus() {
        EventMessageBean<String> messageBean = new EventMessageBean<>("query_device_list");
        EventBus.getDefault().post(messageBean);
    }

    private void updateTitle() {
        String matchTitle = chooseBean.getModeTitle();
        mTvLeftTitle.setText(matchTitle);
        // For groupTotal 4 the toolbar reads the match_finished string followed by "(4组)".
        String finishTitle = getString(R.string.match_finished) + "(" + groupTotal + "组)";
        mTvToobarTitle.setText(finishTitle);
    }

    private void createRightTitle() {
        int allGroupSize = matchList == null ? 0 : matchList.size();
        // Without a list both sizes are 0; otherwise, with 8 stands and lastGroupTotal 3,
        // lastGroupSize is 5.
        int lastGroupSize = matchList == null ? 0 : (allGroupSize - ((MainActivity) getProxyActivity()).examProcess.lastGroupTotal);
        // The first group header is in the layout, so only its text is set here; the loop below
        // adds headers 2 to groupTotal.
        mRightTvGroup1.setText(getString(R.string.select_group_count, "1", allGroupSize + ""));

        // When groupTotal is 1 or less no header is added; for 3 groups this adds headers "2" and
        // "3".
        for (int i = 1; i < groupTotal; i++) {
            AppCompatTextView tvGroup = new AppCompatTextView(mContext);
            tvGroup.setGravity(Gravity.CENTER);
            int pad = SizeUtils.dp2px(5f);
            tvGroup.setPadding(pad, pad, pad, pad);
            tvGroup.setTextSize(16f);
            tvGroup.setHeight(SizeUtils.dp2px(40f));
            tvGroup.setWidth(SizeUtils.dp2px(200f));
            // Only the last group header shows lastGroupSize; every other header shows the full
            // stand count.
            if (i == groupTotal - 1) {
                tvGroup.setText(getString(R.string.select_group_count, String.valueOf(i + 1), lastGroupSize + ""));
            } else {
                tvGroup.setText(getString(R.string.select_group_count, String.valueOf(i + 1), allGroupSize + ""));
            }
            mlayoutRightTitle.addView(tvGroup);
        }
    }

    private void updateDevicesTitle() {
        mTvDevicesTitle.setText(((MainActivity) getProxyActivity()).examProcess.getConnectDevNum());
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCmdMessage(EventMessageBean messageBean) {
        if (messageBean.getType().equals("device_view")) {
            if (mLeftAdapter != null) {
                mLeftAdapter.notifyDataSetChanged();
                updateDevicesTitle();
            }
        }
        if (messageBean.getType().equals("finish_match_group")) {
            // "finish_match_group" pops the top back-stack entry.
            getFragmentManager().popBackStack();
        }
    }

    //停止刷新动画
    public void stopAnim() {
        // Resets the animation and clears it from the icon, so the icon stops spinning.
        mRefreshAnim.reset();
        mImgvRefresh.clearAnimation();
    }

    //启动刷新动画
    public void startAnim() {
        // Reset and clear first, so a repeated tap restarts the spin from the beginning.
        mRefreshAnim.reset();
        mImgvRefresh.clearAnimation();
        mImgvRefresh.startAnimation(mRefreshAnim);
    }
}
