/*
 * Lets the user pick which group of the current match to run next, start that run, or end the
 * whole exam early. Most state lives in MainActivity.examProcess: loadData takes references to its
 * exam, student, group and match lists. The dropdown, onHiddenChanged and the start button read
 * and write examProcess.groupId, so the selected group survives leaving the screen and coming
 * back. Ending early runs a chain: aheadOver saves the exam through StartUpPresenter,
 * saveExamCallBack then saves the student results, and saveResultCallBack pops this screen and
 * opens FragmentScoresDetail. Device status is requested and received over EventBus with the
 * query_device_list and device_view messages.
 */
package com.wallet.exam.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wallet.core.app.Latte;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.core.ui.loader.LatteLoader;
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
import com.wallet.exam.adapter.MatchGroupAdapter;
import com.wallet.exam.dialog.YesNoDialog;
import com.wallet.exam.dialog.YesNoListener;
import com.wallet.ui.widget.GroupDropDown;
import com.wallet.ui.widget.GroupStatusBean;
import com.wallet.ui.widget.adpter.DropDownCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：选择测试具体组别
 */
public class FragmentGroupSelect extends BaseDelegate implements View.OnClickListener,StartUpContract.View {
    private AppCompatImageView imgvBack;
    private AppCompatTextView mTvToobarTitle;
    private GroupDropDown mDropDownGroup;
    private AppCompatImageView mImgvRefresh;
    private RecyclerView mRecyclerView;
    private AppCompatButton mBtnStart;
    private AppCompatTextView mTvLeftTitle;
    private AppCompatTextView mTvStudentTitle,mTvDevicesTitle;
    private AppCompatButton mTvHeadOver;
    private Animation mRefreshAnim;

    /**
     * Index into groupList of the group shown in the adapter and the dropdown; it is kept equal to
     * examProcess.groupId.
     */
    private int currentId=0;
    private List<MatchStandBean> matchList;
    private List<GroupStatusBean> groupList;
    private int groupTotal;
    private MatchChooseBean chooseBean;
    private MatchGroupAdapter mAdapter;
    private List<StudentBean> studentList;
    private ExamBean currExam;
    private StartUpPresenter mPresenter;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // chooseBean must be supplied under "match_condition": updateTitle reads its mode
            // title during bind, and the start button passes it on.
            chooseBean = (MatchChooseBean) bundle.getSerializable("match_condition");
        }
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_group_select;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {  //从不可见变为可见
            // When this screen becomes visible again, the selection moves on to the next
            // unfinished group. That group is written back to examProcess, and the button,
            // dropdown, list and student count are refreshed.
            int nextId=findNoFinishGroupID(((MainActivity)getProxyActivity()).examProcess.groupId);
            ((MainActivity)getProxyActivity()).examProcess.groupId=nextId;
            updateBtnStatus(groupList.get(nextId).isFinish);
            currentId=((MainActivity)getProxyActivity()).examProcess.groupId;
            mDropDownGroup.setEditText(currentId);
            mAdapter.setGroupId(currentId);
            mAdapter.notifyDataSetChanged();
            updateStudentCount();
        }
    }

    //寻找下一个未完成的组别
    private int findNoFinishGroupID(int id) {
        int maxLoop = groupList.size();
        for (int i = 0; i < maxLoop; i++) {
            id++;
            if (id >= groupList.size()) id = 0;
            if (!groupList.get(id).isFinish) {
                break;
            }
        }
        return id;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        imgvBack = $(R.id.back);
        mTvToobarTitle = $(R.id.toolbar_title);
        mTvLeftTitle = $(R.id.tv_left_title);
        mImgvRefresh = $(R.id.btn_refresh);
        mRefreshAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate_refresh);
        mRecyclerView = $(R.id.recyclerview_group_select);
        mBtnStart = $(R.id.btn_start_jump);
        mTvHeadOver = $(R.id.tv_ahead_over);
        mDropDownGroup = $(R.id.dropdown_group);
        mTvStudentTitle = $(R.id.tvew_header5);
        mTvDevicesTitle= $(R.id.tvew_header4);
        imgvBack.setOnClickListener(this);
        mImgvRefresh.setOnClickListener(this);
        mBtnStart.setOnClickListener(this);
        mTvHeadOver.setOnClickListener(this);
        mPresenter=new StartUpPresenter(this,mContext);
        // Order matters: loadData fills the lists and the dropdown before initAdapter builds the
        // adapter from matchList and groupId. updateTitle needs groupTotal from loadData.
        loadData();
        initAdapter();
        updateTitle();
        updateDevStatus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start_jump) {
            //进入项目启动
            if(((MainActivity)getProxyActivity()).examProcess.unFinishCount() == 1){
                getFragmentManager().popBackStack();//退出自己
                EventBus.getDefault().post(new EventMessageBean("finish_match_group"));//通知上面的界面退出
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("match_condition",chooseBean);
            FragmentStartJump startJump=new FragmentStartJump();
            startJump.setArguments(bundle);
            start(startJump);
        } else if (v.getId() == R.id.tv_ahead_over) {
            showUnfinishedDialog();
        } else if (v.getId() == R.id.back) {
            onBackPressedSupport();
        } else if (v.getId() == R.id.btn_refresh) {
            // The refresh only asks for device status; the list updates later, when a device_view
            // message arrives.
            updateDevStatus();
            startAnim();
        }
    }

    private void showUnfinishedDialog() {
        String message = getString(R.string.un_finished);
        String nagetive = getString(R.string.note_no);
        String positive = getString(R.string.note_yes);
        YesNoDialog unFinishedDialog = new YesNoDialog(mContext, R.style.dialog_style,
                message, nagetive, positive, new YesNoListener() {
            @Override
            public void comeBack(int which) {
                // Only which == 1 ends the exam; any other answer does nothing here.
                if (which == 1) {
                    //提前结束当前考试
                    aheadOver();
                }
            }
        });
        unFinishedDialog.show();
    }

    private void aheadOver() {

        showLoading();
        // The save is delayed by 3 * BasicKeys.SEC while the loader is shown; the presenter's
        // result arrives in saveExamCallBack.
        Latte.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The valid-data count comes from the presenter's statistics over all students.
                // class_id is taken from the first student and is left unchanged when the list is
                // null or empty.
                currExam.validdataCount = mPresenter.staticsData(studentList);
                if (studentList != null && studentList.size() > 0) {
                    currExam.class_id = studentList.get(0).class_id;
                }
                currExam.examStatus = 2;//完成
                // The finish time is stored as a decimal string of epoch milliseconds.
                currExam.finishTime = Long.toString(System.currentTimeMillis());
                mPresenter.saveThisExam(currExam);
            }
        }, 3 * BasicKeys.SEC);//3秒后
    }

    private void initAdapter() {
        if (mAdapter == null) {
            // The adapter is built once, starting from the group in examProcess; later calls only
            // refresh it.
            currentId=((MainActivity)getProxyActivity()).examProcess.groupId;
            mAdapter = new MatchGroupAdapter(mContext, matchList,currentId);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            decoration.setDrawable(mContext.getDrawable(R.drawable.divider_vertical_line));
            mRecyclerView.addItemDecoration(decoration);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * These fields refer to the same list objects that examProcess holds. Changes made through
     * examProcess, such as isFinish flags, are therefore visible here without reloading.
     */
    private void loadData() {
        currExam = ((MainActivity)getProxyActivity()).examProcess.currExam;
        studentList = ((MainActivity)getProxyActivity()).examProcess.allStuList;
        groupList = ((MainActivity)getProxyActivity()).examProcess.groupList;
        matchList = ((MainActivity)getProxyActivity()).examProcess.matchList;
        groupTotal=((MainActivity)getProxyActivity()).examProcess.groupTotal;
        initGroup();
    }

    private void initGroup() {
        mDropDownGroup.setItemsData(groupList);
        mDropDownGroup.setPopCallback(new DropDownCallback() {
            @Override
            public void selectChange(int id, String text) {
                ((MainActivity)getProxyActivity()).examProcess.groupId=id;
                updateBtnStatus(groupList.get(id).isFinish);
                currentId=id;
                // initGroup runs before initAdapter, so a selection refreshes the list only once
                // the adapter exists.
                if (mAdapter != null) {
                    mAdapter.setGroupId(currentId);
                    mAdapter.notifyDataSetChanged();
                    updateStudentCount();
                }
            }
        });
    }

    private void updateDevStatus() {
        //查询设备连接信息
        EventBus.getDefault().post(new EventMessageBean("query_device_list"));
    }

    private void updateTitle() {
        String modeTitle=chooseBean.getModeTitle();
        mTvLeftTitle.setText(modeTitle);
        String groupTitle=getString(R.string.choose_group,""+groupTotal);
        mTvToobarTitle.setText(groupTitle);
        updateStudentCount();
    }

    /**
     * The last group (currentId == groupTotal - 1) shows matchList.size() minus
     * examProcess.lastGroupTotal; every other group shows matchList.size(). Example: 10 entries
     * and a lastGroupTotal of 3 give 7 for the last group and 10 for the rest. With no matchList,
     * both counts are 0.
     */
    private void updateStudentCount() {
        int groupSize,lastGroupSize;
        if(matchList != null){
            groupSize = matchList.size();
            //判断是否是最后一组，因为最后一组学生可能不足
            lastGroupSize=groupSize-((MainActivity)getProxyActivity()).examProcess.lastGroupTotal;
        }else {
            groupSize = 0;
            lastGroupSize=0;
        }
        if(currentId == (groupTotal-1)){
            mTvStudentTitle.setText(getString(R.string.student_title_count, "" + lastGroupSize));
        }else {
            mTvStudentTitle.setText(getString(R.string.student_title_count, "" + groupSize));
        }
    }

    /**
     * Callers pass the group's isFinish flag, so true disables the start button and switches it to
     * the disabled background.
     */
    private void updateBtnStatus(boolean enable) {
        if (enable) {
            //禁用
            mBtnStart.setEnabled(false);
            mBtnStart.setBackgroundDrawable(mContext.getDrawable(R.drawable.selector_disable_btn_bg));
        } else {
            mBtnStart.setEnabled(true);
            mBtnStart.setBackgroundDrawable(mContext.getDrawable(R.drawable.selector_common_btn_bg));
        }
    }

    //提前结束考试后续工作，保存考试记录
    @Override
    public void saveExamCallBack() {
        // Second step of the early-end chain: the exam record has been saved, so the student
        // results are saved next, and saveResultCallBack follows.
        mPresenter.saveExamResult(currExam,studentList);
    }

    @Override
    public void saveResultCallBack() {
        dismissLoading();
        // The score detail opens with currExam under "current_exam" after this screen and the one
        // above have been closed.
        getFragmentManager().popBackStack();//退出自己
        EventBus.getDefault().post(new EventMessageBean("finish_match_group"));//通知上面的界面退出
        Bundle bundle = new Bundle();
        bundle.putSerializable("current_exam", currExam);
        FragmentScoresDetail detailScored = new FragmentScoresDetail();
        detailScored.setArguments(bundle);
        start(detailScored);
    }

    @Override
    public void dismissLoading() {
        LatteLoader.stopLoading();
    }

    @Override
    public void showLoading() {
        LatteLoader.showLoading(mContext);
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    private void updateDevicesTitle(){
        String devNum=((MainActivity)getProxyActivity()).examProcess.getConnectDevNum();
        mTvDevicesTitle.setText(devNum);
    }

    @Override
    public void requestError() {

    }

    @Override
    public void stopRefresh() {

    }

    //for local message
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCmdMessage(EventMessageBean bean){
        // Only device_view messages are handled, and only once the adapter exists; the list and
        // the connected-device count are then refreshed.
        if(bean.getType().equals("device_view")) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                updateDevicesTitle();
            }
        }
    }

    //停止动画
    public void stopAnim() {
        mRefreshAnim.reset();
        mImgvRefresh.clearAnimation();
    }

    //开始动画
    public void startAnim() {
        // Resetting and clearing first makes a tap on refresh restart the rotation from the
        // beginning, even while it is still running.
        mRefreshAnim.reset();
        mImgvRefresh.clearAnimation();
        mImgvRefresh.startAnimation(mRefreshAnim);
    }

    private void showFinishDialog() {
        String message = getString(R.string.sure_finish_select_group);
        String nagetive = getString(R.string.note_cancel);
        String positive = getString(R.string.note_confirm);
        YesNoDialog unFinishedDialog = new YesNoDialog(mContext, R.style.dialog_style,
                message, nagetive, positive, new YesNoListener() {
            @Override
            public void comeBack(int which) {
                if (which == 1) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        unFinishedDialog.show();
    }

    @Override
    public boolean onBackPressedSupport() {
        //弹出框确认下是否退出
        showFinishDialog();
        // Returning true marks the back press as handled, so this screen is left only through the
        // confirmation dialog. The toolbar back icon goes through the same path.
        return true;
    }
}
