/*
 * Lets the user browse exam records, filter them by grade, class, scoring mode and time range, or
 * look up one student's results by name. Tapping an exam opens FragmentScoresDetail. On bind, it
 * fills the mode dropdown, asks the presenter for grades, which in turn requests classes, and
 * loads locally stored exams, falling back to the network when none are stored. Every list
 * callback refills examList in place and calls initAdapter. A name lookup shows its results in a
 * dialog and leaves the list alone.
 */
package com.wallet.exam.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.core.ui.loader.LatteLoader;
import com.wallet.core.util.ValidateUtil;
import com.wallet.core.util.logger.LatteLogger;
import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.ResultSearchBean;
import com.wallet.ec.common.bean.StuResultBean;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.ec.common.contract.ScoresQueryContract;
import com.wallet.ec.common.presenter.ScoresQueryPresenter;
import com.wallet.exam.R;
import com.wallet.exam.adapter.ScoresQueryAdapter;
import com.wallet.exam.dialog.StudentResultDialog;
import com.wallet.exam.util.DataConvertUtil;
import com.wallet.exam.util.DefaultGradeTeamUtil;
import com.wallet.ui.widget.DropDownPop;
import com.wallet.ui.widget.DropDownTime;
import com.wallet.ui.widget.adpter.DropDownCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentScoresQuery extends BaseDelegate implements View.OnClickListener, ScoresQueryContract.View {
    private TextView mTvToobarTitle;
    private RecyclerView mRecyclerView;
    private ScoresQueryPresenter mPresenter;

    private DropDownPop dropDownGrade;
    private DropDownPop dropDownClass;
    private DropDownTime dropTimeStart;
    private DropDownTime dropTimeEnd;
    private DropDownPop dropDownMode;
    private AppCompatEditText mEdtStudent;
    private AppCompatButton mBtnSearch;
    private AppCompatButton mBtnSearchView;

    /**
     * Created once and reused; each search overwrites its grade, class, mode and time fields.
     */
    private ResultSearchBean searchBean;
    private List<ExamBean> examList = new ArrayList<>();
    private List<String> gradeList = new ArrayList<>();
    private List<String> classList = new ArrayList<>();
    private List<String> modeList = new ArrayList<>();
    private ScoresQueryAdapter mAdapter;
    /**
     * Localized mode labels, set in initDropDownData; the search compares the selected dropdown
     * text against them, so they must be set before any search click.
     */
    private String computAll;
    private String computTime;
    private String computNum;

    /**
     * Stays true until the first class list arrives, so that list does not overwrite the class
     * field; later lists, after a grade change, reset it to their first class.
     */
    private boolean isFirst =true;

    @Override
    public Object setLayout() {
        return R.layout.fragment_scores_query;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        mTvToobarTitle = $(R.id.toolbar_title);
        mRecyclerView = $(R.id.recyclerview_scores);
        mTvToobarTitle.setText(getString(R.string.module5_name));

        dropDownGrade = $(R.id.dropdown_grade);
        dropDownClass = $(R.id.dropdown_class);
        dropTimeStart = $(R.id.dropdown_start);
        dropTimeEnd = $(R.id.dropdown_end);
        dropDownMode = $(R.id.dropdown_mode);

        mEdtStudent = $(R.id.edt_student);
        mBtnSearch = $(R.id.btn_search);
        mBtnSearchView = $(R.id.btn_search_view);
        $(R.id.btn_refresh).setVisibility(View.GONE);
        $(R.id.back).setOnClickListener(this);

        mBtnSearch.setOnClickListener(this);
        mBtnSearchView.setOnClickListener(this);

        mPresenter = new ScoresQueryPresenter(this,mContext);
        searchBean = new ResultSearchBean();
        dropDownGrade.setFirstLoad(false);
        dropDownClass.setFirstLoad(false);
        // initAdapter builds the adapter once and only notifies on later calls, so it works
        // whether or not the local-load callback has already filled examList.
        loadData();
        initAdapter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getProxyActivity().onBackPressed();
        }
        // These checks are separate ifs, not else-ifs, but only one of them matches a given view
        // id.
        if (v.getId() == R.id.btn_search) {
            showLoading();
            searchBean.studentGrade = dropDownGrade.getEditorValue();
            searchBean.studentClass = dropDownClass.getEditorValue();

            // The selected label maps to a mode number: the time label gives 2, the number label
            // gives 3, and the "all" label or any other text gives 0.
            int mode =0;
            if(computTime.equals(dropDownMode.getEditorValue())){
                mode = 2;
            }else if(computNum.equals(dropDownMode.getEditorValue())){
                mode = 3;
            }

            searchBean.examMode = mode;

            // The start and end values from the time dropdowns are sent as their decimal string
            // form.
            searchBean.startTime = String.valueOf(dropTimeStart.getStartTime());
            searchBean.endTime = String.valueOf(dropTimeEnd.getEndTime());
            mEdtStudent.clearFocus();
            mPresenter.searchExamResult(searchBean);
        }
        if (v.getId() == R.id.btn_search_view) {
           // The name is trimmed first, so a blank entry triggers the "not null" toast instead of
           // a lookup.
           String str = mEdtStudent.getText().toString().trim();
           if(str.isEmpty()){
               ToastUtils.showShort(R.string.not_null);
           }else{
               showLoading();
               mPresenter.getResultByName(str);
           }
        }
    }

    private void initAdapter() {
        // Backgrounds are assigned to the whole list on every rebuild, before the adapter draws
        // it.
        DataConvertUtil.setExamBackGround(examList);
        if(null == mAdapter){
            mAdapter = new ScoresQueryAdapter(mContext, examList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped exam is passed under "current_exam", the key FragmentScoresDetail
                    // reads in onCreate.
                    ExamBean examBean = (ExamBean) adapter.getItem(position);
                    Bundle mBdl = new Bundle();
                    mBdl.putSerializable("current_exam",examBean);
                    FragmentScoresDetail detail = new FragmentScoresDetail();
                    detail.setArguments(mBdl);
                    start(detail);
                }
            });
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadData(){
        initDropDownData();
        showLoading();
        // The loader stays up until a result callback dismisses it.
        mPresenter.getLocalExamResult();
    }

    private void initDropDownData() {
        computAll = getString(R.string.mode_comput_all);
        computTime = getString(R.string.mode_comput_time);
        computNum = getString(R.string.mode_comput_number);

        modeList.add(computAll);
        modeList.add(computTime);
        modeList.add(computNum);
        dropDownMode.setItemsData(modeList);

        mPresenter.getGradleList();

        // Picking a grade requests that grade's classes; getClassCallBack then resets the class
        // field to the first class of the new list.
        dropDownGrade.setPopCallback(new DropDownCallback() {
            @Override
            public void selectChange(int position, String selectValue) {
                dropDownGrade.setFirstLoad(true);
                dropDownClass.setFirstLoad(false);
                // The position indexes gradeList because the dropdown items were set from that
                // same list.
                mPresenter.getClassList(gradeList.get(position));
            }
        });
    }

    @Override
    public void getGradeCallBack(List<String> list) {
        // A null or empty list leaves the dropdown's current items in place.
        if (list != null && list.size() > 0) {
            gradeList.clear();
            gradeList.addAll(DefaultGradeTeamUtil.sortList(list,true));
            dropDownGrade.setItemsData(gradeList);
            // The first sorted grade's classes are loaded immediately so the class dropdown is
            // filled at startup.
            mPresenter.getClassList(gradeList.get(0));
        }
    }

    @Override
    public void getClassCallBack(List<String> list) {
        if(list != null && list.size() > 0) {
            classList.clear();
            classList.addAll(DefaultGradeTeamUtil.sortList(list,false));
            dropDownClass.setItemsData(classList);
            // The first class list only fills the items without setting the field; every later
            // list sets the field to its first class.
            if(isFirst){
                isFirst = false;
            }else{
                dropDownClass.setEditorValue(classList.get(0));
            }
        }
    }

    @Override
    public void getNetResultCallBack(boolean badToken,String msg) {
        dismissLoading();
        // The message is toasted whether or not the token expired.
        if(badToken){
            //刷新用户授权
            EventBus.getDefault().post(new EventMessageBean("refresh_token"));
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public void searchResultCallBack(List<ExamBean> beans) {
        // The list is replaced even with an empty result, so a search with no matches clears it.
        examList.clear();
        examList.addAll(beans);
        initAdapter();
        dismissLoading();
    }

    @Override
    public void getLocalResultCallBack(List<ExamBean> beans) {
        // With nothing stored locally, the network query runs and the loader stays shown until its
        // callback arrives.
        if (!ValidateUtil.isEmptyOrNull(beans)) {
            examList.clear();
            examList.addAll(beans);
            initAdapter();
            dismissLoading();
        }else{
            //本地没有，需要从网络端开始查询
            mPresenter.getExamResultFromNet();
        }
    }

    @Override
    public void getResultByNameCallBack(List<StuResultBean> beans) {
        if(!ValidateUtil.isEmptyOrNull(beans)) {
            // Name lookups open a dialog and leave the exam list unchanged.
            new StudentResultDialog(mContext,R.style.dialog_style, beans).show();
        }else{
            ToastUtils.showShort(R.string.no_data);
        }
        dismissLoading();
    }

    @Override
    public void requestError() {

    }

    @Override
    public void noData() {
        dismissLoading();
        ToastUtils.showShort(R.string.no_data);
    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void dismissLoading() {
        LatteLoader.stopLoading();
    }

    @Override
    public void showLoading() {
        LatteLoader.showLoading(mContext);
    }

    /**
     * Runs on the main thread, so the back stack can be popped directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCmdMessage(EventMessageBean message) {
        if(message.getType().equals("finish_me")){
            getFragmentManager().popBackStack();
            LatteLogger.i("receiveCmdMessage", "--> FINISH_ME");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LatteLogger.i("FragmentScoresQuery", " -->FragmentScoresQuery onDestroy");
    }

    /**
     * Returning true lets receiveCmdMessage receive the "finish_me" event.
     */
    @Override
    protected boolean isNeedEventBus() {
        return true;
    }
}
