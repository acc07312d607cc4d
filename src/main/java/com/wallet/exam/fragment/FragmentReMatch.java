/*
 * Shows a retest list of match stands for the current group and leads into jump-rope start. It
 * reads matchList and groupId from MainActivity's examProcess, lists the stands with divider
 * lines, and titles the screen with the mode title and the stand count. Refresh posts a
 * "query_device_list" EventBus event. Each "device_view" message redraws the list and the
 * connected-device count. The start button pops the top back-stack entry and opens
 * FragmentStartJump with the same match condition.
 */
package com.wallet.exam.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wallet.core.delegates.BaseDelegate;
import com.wallet.ec.common.bean.MatchChooseBean;
import com.wallet.ec.common.bean.MatchStandBean;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.exam.MainActivity;
import com.wallet.exam.R;
import com.wallet.exam.adapter.MatchGroupAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentReMatch extends BaseDelegate implements View.OnClickListener {
    /**
     * Read from the "match_condition" argument; updateTitle dereferences it, and it is forwarded
     * to FragmentStartJump.
     */
    private MatchChooseBean chooseBean;
    private AppCompatImageView imgvBack, mImgvRefresh;
    private AppCompatTextView mTvToobarTitle, mTvLeftTitle, mTvDevicesTitle, mTvStudentTitle;
    private Animation mRefreshAnim;
    private RecyclerView mRecyclerView;
    private AppCompatButton mBtnStart;

    /**
     * The shared list from examProcess, used without copying.
     */
    private List<MatchStandBean> matchList;
    private MatchGroupAdapter mAdapter;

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
        return R.layout.fragment_re_match;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        imgvBack = $(R.id.back);
        mTvToobarTitle = $(R.id.toolbar_title);
        mTvLeftTitle = $(R.id.tv_left_title);
        mImgvRefresh = $(R.id.btn_refresh);
        mRefreshAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate_refresh);
        mRecyclerView = $(R.id.recyclerview_re_match);
        mBtnStart = $(R.id.btn_start_jump);
        mTvStudentTitle = $(R.id.tvew_header5);
        mTvDevicesTitle = $(R.id.tvew_header4);

        mImgvRefresh.setOnClickListener(this);
        imgvBack.setOnClickListener(this);
        mBtnStart.setOnClickListener(this);

        // loadData must run before initAdapter and updateTitle, which both read matchList; the
        // device query goes out last, after the adapter exists to be redrawn.
        loadData();
        initAdapter();
        updateTitle();
        updateDevStatus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start_jump) { //开始跳绳
            // The top entry is popped before FragmentStartJump starts, and the unchanged condition
            // goes with it.
            getFragmentManager().popBackStack();
            Bundle bundle = new Bundle();
            bundle.putSerializable("match_condition", chooseBean);
            FragmentStartJump fragment = new FragmentStartJump();
            fragment.setArguments(bundle);
            start(fragment);
        } else if (v.getId() == R.id.back) {
            getProxyActivity().onBackPressed();
        } else if (v.getId() == R.id.btn_refresh) {
            // Requests fresh device state and spins the icon; the redraw comes later, through
            // receiveCmdMessage.
            updateDevStatus();
            startAnim();
        }
    }

    private void initAdapter() {
        if (mAdapter == null) {
            // groupId is read once, when the adapter is first built; later calls only notify.
            int groupId = ((MainActivity) getProxyActivity()).examProcess.groupId;
            mAdapter = new MatchGroupAdapter(mContext, matchList, groupId);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // The vertical divider uses the app's own line drawable in place of the default one.
            DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(mContext.getDrawable(R.drawable.divider_vertical_line));
            mRecyclerView.addItemDecoration(itemDecoration);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        // Only takes the reference; unlike the other match screens, no background conversion is
        // applied here.
        matchList = ((MainActivity) getProxyActivity()).examProcess.matchList;
    }

    private void updateDevStatus() {
        EventMessageBean<String> messageBean = new EventMessageBean<>("query_device_list");
        EventBus.getDefault().post(messageBean);
    }

    private void updateTitle() {
        String matchTitle = chooseBean.getModeTitle();
        mTvLeftTitle.setText(matchTitle);
        mTvToobarTitle.setText(getString(R.string.re_exam));
        // The count is the number of stands, shown as "0" when the list is null.
        String studentCount = matchList == null ? "0" : matchList.size() + "";
        mTvStudentTitle.setText(getString(R.string.student_title_count, studentCount));
    }

    private void updateDevicesTitle() {
        // Only called from the event handler, so the device header stays as laid out until the
        // first "device_view" message.
        mTvDevicesTitle.setText(((MainActivity) getProxyActivity()).examProcess.getConnectDevNum());
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCmdMessage(EventMessageBean messageBean) {
        // Runs on the main thread and ignores events until the adapter exists.
        if (messageBean.getType().equals("device_view")) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                updateDevicesTitle();
            }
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
        // Reset and clear first, so a repeated tap restarts the rotation from the start.
        mRefreshAnim.reset();
        mImgvRefresh.clearAnimation();
        mImgvRefresh.startAnimation(mRefreshAnim);
    }
}
