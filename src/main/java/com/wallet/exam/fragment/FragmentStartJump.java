package com.wallet.exam.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wallet.core.app.Latte;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.core.ui.loader.LatteLoader;
import com.wallet.core.util.logger.LatteLogger;
import com.wallet.core.util.timer.BaseTimerTask;
import com.wallet.core.util.timer.ITimerListener;
import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.MatchChooseBean;
import com.wallet.ec.common.bean.MatchStandBean;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.ec.common.constant.BasicKeys;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.ec.common.contract.StartUpContract;
import com.wallet.ec.common.presenter.StartUpPresenter;
import com.wallet.exam.MainActivity;
import com.wallet.exam.R;
import com.wallet.exam.adapter.StartJumpAdapter;
import com.wallet.exam.dialog.CustomProgress;
import com.wallet.exam.dialog.DimissListener;
import com.wallet.exam.dialog.YesNoDialog;
import com.wallet.exam.dialog.YesNoListener;
import com.wallet.exam.util.DataConvertUtil;

import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentStartJump extends BaseDelegate implements View.OnClickListener, ITimerListener, StartUpContract.View {

    private AppCompatImageView imgvBack;
    private AppCompatTextView mTvToobarTitle;
    private AppCompatTextView mTvLeftTitle;
    private AppCompatImageView mImgvRefresh;
    private Animation mRefreshAnim;
    private RecyclerView mRecyclerView;
    private StartJumpAdapter mAdapter;
    private LinearLayoutCompat mLayoutTarget;
    private AppCompatTextView mTvTargetNum;
    private AppCompatTextView mTvTimer;
    private AppCompatButton mBtnStart;

    private MatchChooseBean chooseBean;
    private List<MatchStandBean> matchList;
    private List<StudentBean> studentList;
    private ExamBean currExam;
    private StartUpPresenter mPresenter;

    private int jumpStatus = 0; //0 未开始  2 进行中

    private Timer mTimer = null;
    private int currentTime = 0;
    private int mCount;
    private int currentGroupId = 0;

    //开启定时器
    private void startTimer() {
        EventBus.getDefault().post(new EventMessageBean<String>("start_jump"));
        mTimer = new Timer();
        BaseTimerTask task = new BaseTimerTask(this);
        // The task runs on the Timer's background thread with no initial delay, so onTimer fires
        // immediately and then every 1000 ms; UI work must be posted back to the main thread (see
        // onTimer).
        mTimer.schedule(task, 0, BasicKeys.SEC);
    }

    private void stopTimer() {
        // Guarded so a second stop, or a stop before any start, does nothing and does not reset
        // the counters.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            currentTime = 0;
            // Resets the countdown so the next start begins from the full mode duration again;
            // modeSecond must hold a parseable integer or this throws NumberFormatException.
            mCount = Integer.parseInt(chooseBean.modeSecond);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            chooseBean = (MatchChooseBean) bundle.getSerializable("match_condition");
        }
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_start_jump;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        imgvBack = $(R.id.back);
        mTvToobarTitle = $(R.id.toolbar_title);
        mTvLeftTitle = $(R.id.tv_left_title);
        mImgvRefresh = $(R.id.btn_refresh);
        mRefreshAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate_refresh);
        mRecyclerView = $(R.id.recyclerview_result);
        mLayoutTarget = $(R.id.layout_count_num);
        mTvTargetNum = $(R.id.tvew_number);
        mTvTimer = $(R.id.tvew_timer);
        mBtnStart = $(R.id.btn_start_jump);
        mPresenter = new StartUpPresenter(this, mContext);
        updateTitle();
        imgvBack.setOnClickListener(this);
        mImgvRefresh.setOnClickListener(this);
        mBtnStart.setOnClickListener(this);
        initData();
        initAdapter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_refresh) {
            startAnim();
        } else if (v.getId() == R.id.btn_start_jump) {
            // jumpStatus moves only 0 to 2 here; it returns to 0 only after the user confirms
            // leaving, or in the delayed return to group selection.
            if (jumpStatus == 0) {
                //启动跳绳
                jumpStatus = 2;
                startTimer();
            } else if (jumpStatus == 2) {
                //全部完成则直接结束，否则先提示
                if (mPresenter.isAllFinished(currExam, matchList, currentGroupId)) {
                    stopSkipping();
                } else {
                    showUnFinishDialog();
                }
            }
            // Runs after every start-button press, including when the unfinished dialog is shown
            // and the state stays 2.
            updateBtnText();
        } else if (v.getId() == R.id.back) {
            getProxyActivity().onBackPressed();
        }
    }

    private void stopSkipping() {
        // The timer is stopped before "stop_jump" is posted, so subscribers never see a stop while
        // ticks are still being scheduled.
        stopTimer();
        EventBus.getDefault().post(new EventMessageBean<String>("stop_jump"));
        //更新分组状态
        if (chooseBean.isGroup) {
            ((MainActivity) getProxyActivity()).examProcess.updateGroupStatus();
            if (((MainActivity) getProxyActivity()).examProcess.isAllFinish()) {
                updateData();
            } else {
                backToGroupSelect();
            }
        } else {
            updateData();
        }
    }

    private void showUnFinishDialog() {
        String tip = getString(R.string.has_un_finish);
        String btnLeft = getString(R.string.note_no);
        String btnRight = getString(R.string.note_yes);
        YesNoDialog dialog = new YesNoDialog(mContext, R.style.dialog_style, tip, btnLeft, btnRight, new YesNoListener() {
            @Override
            public void comeBack(int type) {
                if (type == 1) {
                    stopSkipping();
                }
            }
        });
        dialog.show();
    }

    //返回提示
    private void showUnFinishBack() {
        String tip = getString(R.string.un_finish_back);
        String btnLeft = getString(R.string.note_no);
        String btnRight = getString(R.string.note_yes);
        YesNoDialog dialog = new YesNoDialog(mContext, R.style.dialog_style, tip, btnLeft, btnRight, new YesNoListener() {
            @Override
            public void comeBack(int type) {
                if (type == 1) {
                    jumpStatus = 0;
                    getProxyActivity().onBackPressed();
                }
            }
        });
        dialog.show();
    }

    private void backToGroupSelect() {
        showLoading();
        // The 5000 ms delay keeps the loader up before returning to group selection; jumpStatus is
        // cleared first so onBackPressedSupport does not reopen the unfinished prompt.
        Latte.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpStatus = 0;
                getProxyActivity().onBackPressed();
                dismissLoading();
            }
        }, 5 * BasicKeys.SEC);
    }

    private void updateData() {
        showProgressDialog();
    }

    private void showProgressDialog() {
        CustomProgress progress = new CustomProgress(mContext, R.style.dialog_style, new DimissListener() {
            @Override
            public void downTimeOver() {
                showLoading();
                // Runs when the progress dialog's countdown ends; the loader shown here is
                // dismissed only in saveResultCallBack.
                currExam.validdataCount = mPresenter.staticsData(studentList);
                // class_id is taken from the first student, so an empty or null list leaves the
                // previous value unchanged.
                if (studentList != null && studentList.size() > 0) {
                    currExam.class_id = studentList.get(0).class_id;
                }
                // Marks the exam as finished (2) and not yet uploaded (0); finishTime is stored as
                // epoch milliseconds in text form.
                currExam.examStatus = 2;
                currExam.uploadFlag = 0;
                currExam.finishTime = Long.toString(System.currentTimeMillis());
                // Saving continues through callbacks: saveExamCallBack stores the per-student
                // results, then saveResultCallBack opens the score detail.
                mPresenter.saveThisExam(currExam);
            }
        });
        progress.show();
    }

    private void initAdapter() {
        if (mAdapter == null) {
            // The adapter keeps the list references taken from examProcess, so
            // notifyDataSetChanged is enough to show results written into those same lists.
            mAdapter = new StartJumpAdapter(mContext, matchList, currentGroupId);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 6));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
            dividerItemDecoration.setDrawable(mContext.getDrawable(R.drawable.divider_bg_line));
            mRecyclerView.addItemDecoration(dividerItemDecoration);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        currExam = ((MainActivity) getProxyActivity()).examProcess.currExam;
        matchList = ((MainActivity) getProxyActivity()).examProcess.matchList;
        studentList = ((MainActivity) getProxyActivity()).examProcess.allStuList;
        currentGroupId = ((MainActivity) getProxyActivity()).examProcess.groupId;

        // mCount is only set for countdown mode (2); in other modes it stays 0 and is not used.
        if (chooseBean.examMode == 2) {
            mCount = Integer.parseInt(chooseBean.modeSecond);
        }
    }

    private void updateTitle() {
        String title = chooseBean.getModeTitle();
        mTvLeftTitle.setText(title);
        // groupId is zero-based, so group 0 appears as 1 in the title.
        String toolTitle = (chooseBean.isGroup ? getString(R.string.select_group, String.valueOf((((MainActivity) getProxyActivity()).examProcess.groupId + 1))) : "");
        mTvToobarTitle.setText(toolTitle);

        if (chooseBean.examMode == 2) {
            mLayoutTarget.setVisibility(View.GONE);
        } else {
            mLayoutTarget.setVisibility(View.VISIBLE);
            mTvTargetNum.setText(chooseBean.modeCount + "个");
        }
    }

    @Override
    public void onTimer() {
        getProxyActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTimerTextRun();
            }
        });
    }

    private void setTimerTextRun() {
        if (chooseBean.examMode == 2) {
            // Countdown mode shows mCount before decrementing, so with modeSecond = 60 the display
            // runs 60 down to 0 and the timer stops on the tick after 0 is shown.
            mTvTimer.setText(DataConvertUtil.convertToMinSecond(mCount));
            mCount--;
            // Stopping here only halts the clock; jumpStatus stays 2, so the user still has to
            // press the button to finish the exam.
            if (mCount < 0) {
                stopTimer();
            }
        } else {
            // Count-up mode for every examMode other than 2, starting at 0 and shown before
            // incrementing.
            mTvTimer.setText(DataConvertUtil.convertToMinSecond(currentTime));
            currentTime++;
        }
    }

    private void updateBtnText() {
        if (jumpStatus == 0) {
            mBtnStart.setText(mContext.getString(R.string.jump_start));
            mBtnStart.setBackgroundDrawable(mContext.getDrawable(R.drawable.selector_common_btn_bg));
        } else {
            mBtnStart.setText(mContext.getString(R.string.jump_over));
            mBtnStart.setBackgroundDrawable(mContext.getDrawable(R.drawable.selector_btn_yellow_bg));
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCmdMessage(EventMessageBean event) {
        // Both result events refresh the grid in the same way; updates arriving before the adapter
        // exists are skipped.
        if (event.getType().equals("imm_result_view")) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else if (event.getType().equals("final_result_view")) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LatteLogger.i("FragmentStartJump", " --> onDestroy");
        stopTimer();
        // Posted on every destroy, even when jumping was never started or already stopped, so
        // listeners must tolerate a redundant stop.
        EventBus.getDefault().post(new EventMessageBean<String>("stop_jump"));
    }

    @Override
    public boolean onBackPressedSupport() {
        // Leaving is intercepted only while jumping is in progress and results are incomplete; in
        // every other case the normal back handling applies.
        if (!mPresenter.isAllFinished(currExam, matchList, currentGroupId) && jumpStatus == 2) {
            showUnFinishBack();
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    @Override
    public void saveExamCallBack() {
        mPresenter.saveExamResult(currExam, studentList);
    }

    @Override
    public void saveResultCallBack() {
        dismissLoading();
        // The back stack is popped before the score detail opens, so going back from it does not
        // return to this screen.
        getFragmentManager().popBackStack();
        Bundle bundle = new Bundle();
        bundle.putSerializable("current_exam", currExam);
        FragmentScoresDetail fragmentScoresDetail = new FragmentScoresDetail();
        fragmentScoresDetail.setArguments(bundle);
        start(fragmentScoresDetail);
    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void requestError() {

    }

    @Override
    public void dismissLoading() {
        LatteLoader.stopLoading();
    }

    @Override
    public void showLoading() {
        LatteLoader.showLoading(mContext);
    }

    public void stopAnim() {
        mRefreshAnim.reset();
        mImgvRefresh.clearAnimation();
    }

    public void startAnim() {
        mRefreshAnim.reset();
        mImgvRefresh.clearAnimation();
        mImgvRefresh.startAnimation(mRefreshAnim);
    }
}
