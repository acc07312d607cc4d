/*
 * Runs a match screen in two phases over the stand list held by MainActivity's examProcess. The
 * stands are shown in one adapter, which also gets the spare-student list, the spare-device list
 * and a callback to refresh the connected-device count. The first press of the finish button tells
 * the adapter to finish the match and sets matchStatus. The second press refreshes the activity's
 * match maps and opens FragmentStartJump with the same condition. Device state is requested over
 * EventBus, and "device_view" messages redraw the list.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wallet.core.delegates.BaseDelegate;
import com.wallet.ec.common.bean.DevicesBean;
import com.wallet.ec.common.bean.MatchChooseBean;
import com.wallet.ec.common.bean.MatchStandBean;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.exam.MainActivity;
import com.wallet.exam.R;
import com.wallet.exam.adapter.MatchStandAdapter;
import com.wallet.exam.util.DataConvertUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMatchStand extends BaseDelegate implements View.OnClickListener {
    /**
     * Read from the "match_condition" argument; it may be null if none was passed, and it is
     * forwarded unchanged to FragmentStartJump.
     */
    private MatchChooseBean chooseBean;
    private AppCompatImageView imgvBack, mImgvRefresh;
    private AppCompatTextView mTvToobarTitle, mTvLeftTitle, mTvDevicesTitle, mTvStudentTitle;
    private Animation mRefreshAnim;
    private RecyclerView mRecyclerView;
    private AppCompatButton mBtnFinish;
    /**
     * false until the first finish press; it decides which branch the finish button takes next
     * time.
     */
    private boolean matchStatus = false;

    private List<MatchStandBean> matchList;
    /**
     * Together with moreDevList, taken by reference from examProcess and handed to the adapter.
     */
    private List<StudentBean> moreStuList;
    private List<DevicesBean> moreDevList;
    private MatchStandAdapter mAdapter;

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
        return R.layout.fragment_match_stand;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        imgvBack = $(R.id.back);
        mTvToobarTitle = $(R.id.toolbar_title);
        mTvLeftTitle = $(R.id.tv_left_title);
        mTvStudentTitle = $(R.id.tvew_header5);
        mTvDevicesTitle = $(R.id.tvew_header4);
        mImgvRefresh = $(R.id.btn_refresh);
        mRefreshAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate_refresh);
        mRecyclerView = $(R.id.recyclerview_match);
        mBtnFinish = $(R.id.btn_match_finish);

        imgvBack.setOnClickListener(this);
        mImgvRefresh.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);

        // loadData creates the adapter and updateTitle reads matchList, so the data has to load
        // first.
        loadData();
        updateTitle();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_match_finish) {
            // Second press: the match maps are refreshed before FragmentStartJump is created, once
            // the top back-stack entry has been popped.
            if (matchStatus) { //准备比赛
                getFragmentManager().popBackStack();
                Bundle bundle = new Bundle();
                bundle.putSerializable("match_condition", chooseBean);
                //处理比赛数据
                ((MainActivity) getProxyActivity()).examProcess.refreshRopMatchMaps();

                FragmentStartJump fragment = new FragmentStartJump();
                fragment.setArguments(bundle);
                start(fragment);
            } else { //完成比赛
                // First press: the button text changes to "can start jump", the flag flips, and
                // the adapter finishes its rows; no navigation happens yet.
                mBtnFinish.setText(getString(R.string.can_start_jump));
                matchStatus = true;
                // 刷新比赛数据
                if (mAdapter != null) {
                    mAdapter.finishMatch();
                }
            }
        } else if (v.getId() == R.id.btn_refresh) {
            updateDevStatus();
            startAnim();
        } else if (v.getId() == R.id.back) {
            getProxyActivity().onBackPressed();
        }
    }

    private void initAdapter() {
        if (mAdapter == null) {
            // The lambda lets the adapter refresh the connected-device header itself.
            mAdapter = new MatchStandAdapter(mContext, matchList, moreStuList, moreDevList, () -> updateDevicesTitle());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        matchList = ((MainActivity) getProxyActivity()).examProcess.matchList;
        // Applied before the adapter is built so its first bind sees it.
        DataConvertUtil.setMatchBackGround(matchList);
        moreDevList = ((MainActivity) getProxyActivity()).examProcess.moreDevList;
        moreStuList = ((MainActivity) getProxyActivity()).examProcess.moreStuList;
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
        // Evaluated only when updateTitle runs, which onBindView does while matchStatus is still
        // false.
        String statusTitle = matchStatus ? getString(R.string.match_finished) : getString(R.string.match_doing);
        mTvToobarTitle.setText(statusTitle);
        // The count shown is the number of stands in matchList; with no list it is "0".
        String studentCount = matchList == null ? "0" : matchList.size() + "";
        mTvStudentTitle.setText(getString(R.string.student_title_count, studentCount));
        updateDevicesTitle();
    }

    private void updateDevicesTitle() {
        // Uses getConnectMatchDevNum, not getConnectDevNum as the group screens do.
        mTvDevicesTitle.setText(((MainActivity) getProxyActivity()).examProcess.getConnectMatchDevNum());
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCmdMessage(EventMessageBean messageBean) {
        // Only redraws once the adapter exists; other message types are ignored.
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
        // Reset and clear first, so a repeated tap restarts the rotation.
        mRefreshAnim.reset();
        mImgvRefresh.clearAnimation();
        mImgvRefresh.startAnimation(mRefreshAnim);
    }
}
