/*
 * Shows the stored results of one exam, received under the "current_exam" argument, as a
 * two-column grid with average, best and worst summaries. It also lets the user export the results
 * to an .xlsx file, share that file or start a re-exam. loadData asks the presenter for local
 * scores after a 500 ms delay. getLocalCallBack then fills resultList, rebuilds the grid, computes
 * statistics and uploads the results if the exam is not yet marked uploaded. Export is also
 * deferred by 500 ms and ends by posting an "export_sucess" EventBus message, which
 * receiveCmdMessage turns into a toast or a share.
 */
package com.wallet.exam.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.wallet.core.app.Latte;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.core.ui.loader.LatteLoader;
import com.wallet.core.util.DateUtils;
import com.wallet.core.util.ValidateUtil;
import com.wallet.core.util.file.FileUtil;
import com.wallet.core.util.logger.LatteLogger;
import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.StuResultBean;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.ec.common.contract.ScoresDetailContract;
import com.wallet.ec.common.presenter.ScoresDetailPresenter;
import com.wallet.exam.MainActivity;
import com.wallet.exam.R;
import com.wallet.exam.adapter.ScoresDetailAdapter;
import com.wallet.exam.excel.ExcelUtil;
import com.wallet.exam.excel.ShareFile;
import com.wallet.exam.util.DataConvertUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description : 成绩单详情(成绩录入后)
 */
public class FragmentScoresDetail extends BaseDelegate implements View.OnClickListener, ScoresDetailContract.View {

    private AppCompatImageView imgvBack;
    private TextView mTvToobarTitle;
    private RecyclerView mRecyclerView;
    private TextView eTvewLeftTitle;
    private TextView mTvAvgNum;
    private TextView mTvMostNum;
    private TextView mTvLeastNum;
    private AppCompatTextView mTvDescription;
    private AppCompatButton mBtnReExam;
    private AppCompatButton mBtnExport;
    private AppCompatButton mBtnShare;

    private ScoresDetailPresenter mPresenter;

    /**
     * Results exactly as the presenter returned them; statistics, export, upload and re-exam all
     * read this list, not the regrouped grid list.
     */
    private List<StuResultBean> resultList = new ArrayList<>();
    /**
     * Regrouped form of resultList produced by DataConvertUtil.getTwoResultList for the grid; it
     * is refilled in place, never reassigned.
     */
    private List<StuResultBean> finalList=new ArrayList<>();

    /**
     * Integer mean of the positive values only; it stays 0 when no entry is positive.
     */
    private int avgResult;

    /**
     * Value held by the first entry of resultList; bestResult collects every entry whose value
     * equals it.
     */
    private int bestValue;
    private List<StuResultBean> bestResult = new ArrayList<>();

    /**
     * Value of the last entry whose value is positive; badResult collects every entry equal to it.
     */
    private int badValue = 0;
    private List<StuResultBean> badResult = new ArrayList<>();

    private ExamBean currExam;
    /**
     * Set before each export so the "export_sucess" handler knows whether to open the share flow
     * or just show a toast.
     */
    private boolean exportAndShare = false;
    /**
     * Absolute path of the last exported file; it stays null until the first export, which is how
     * the Share button decides whether to export first.
     */
    private String filePath;

    private ScoresDetailAdapter mAdapter;

    @Override
    public Object setLayout() {
        return R.layout.fragment_scores_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The query screen stores the selected exam under this same "current_exam" key.
        Bundle mBdl = getArguments();
        if(null != mBdl){
            //当前考试信息
            currExam = (ExamBean) mBdl.getSerializable("current_exam");
        }
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        imgvBack = $(R.id.back);
        mTvToobarTitle = $(R.id.toolbar_title);
        mRecyclerView = $(R.id.recyclerview_detail);
        mTvToobarTitle.setText(getString(R.string.result_detail));

        eTvewLeftTitle = $(R.id.tv_left_title);
        mTvAvgNum = $(R.id.tv_avg_num);
        mTvMostNum = $(R.id.tv_most_num);
        mTvLeastNum = $(R.id.tv_least_num);
        mBtnReExam = $(R.id.btn_re_exam);
        mBtnExport = $(R.id.btn_export);
        mBtnShare = $(R.id.btn_share);

        mTvDescription = $(R.id.tvew_description);

        imgvBack.setOnClickListener(this);
        mBtnReExam.setOnClickListener(this);
        mBtnExport.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);

        mPresenter = new ScoresDetailPresenter(this,mContext);
        updateTitle();
        // The re-exam button is shown only when the activity's exam process reports students in
        // this exam's class, grade level and class number.
        boolean reExam = ((MainActivity)getProxyActivity()).examProcess.isHadStudentInGradeClass(currExam.class_id,currExam.gradleLevel,currExam.classNumber);
        //该考试的年级班级中有学生时才显示重考按钮
        mBtnReExam.setVisibility(reExam? View.VISIBLE:View.GONE);
        loadData();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() ==R.id.btn_re_exam){
            //更新考试流程控制类的当前考试数据
            ((MainActivity)getProxyActivity()).examProcess.reExamProcess(currExam,resultList);
            start(new FragmentReTestSelect());
        }else if(v.getId() ==R.id.btn_export){
            exportAndShare = false;
            exportOnclick();
        }else if(v.getId() == R.id.btn_share){
            // isTrimEmpty treats null and blank alike, so the first Share press exports and only
            // shares once the export event arrives.
            if(StringUtils.isTrimEmpty(filePath)){
                //没有导出过，先导出，再分享
                exportAndShare = true;
                exportOnclick();
            }else{
                //开始分享
                ShareFile.shareToOtherApp(filePath,mContext);
            }
        }else if(v.getId() == R.id.back){
            getProxyActivity().onBackPressed();
        }
    }

    /**
     * The loader started here is stopped only by receiveCmdMessage when it handles the
     * "export_sucess" event, not inside this method.
     */
    private void exportOnclick(){
        showLoading();
        // The file write runs 500 ms later on Latte's handler, and the completion event is posted
        // right after exportExcelFile returns.
        Latte.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exportExcelFile();
                //发送消息告知导出完成
                EventBus.getDefault().post(new EventMessageBean("export_sucess"));
            }
        },500);
    }

    private void exportExcelFile(){
        //项目_时间.xlsx
        String time_stamp = DateUtils.getFormatDate(Long.parseLong(currExam.startTime),"_yyyyMMdd_HHmmss");
        String excel_name = currExam.getModeTitle()+time_stamp+".xlsx";
        String parentPath  ="student_result_export";
        //创建文件，用来保存待分享的表格
        File outFile =  FileUtil.createFile(parentPath, excel_name);
        // Kept so a later Share press reuses this file instead of exporting again.
        filePath = outFile.getAbsolutePath();
        //把成绩写入表格
        ExcelUtil.writeResultToExcel(resultList, filePath);
    }

    private void initAdapter() {
        // The grid list is rebuilt from resultList on every call, so it always reflects the latest
        // load.
        finalList.clear();
        finalList.addAll(DataConvertUtil.getTwoResultList(resultList));

        // The adapter, layout manager and divider are set up only once; later calls only notify,
        // which avoids stacking a second divider decoration.
        if(null == mAdapter){
            mAdapter = new ScoresDetailAdapter(mContext,finalList,currExam);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
            itemDecoration.setDrawable(mContext.getDrawable(R.drawable.divider_bg_line));
            mRecyclerView.addItemDecoration(itemDecoration);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadData(){
        showLoading();
        Latte.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
              mPresenter.getScoresFromLocal(currExam.dataUuid,currExam.userUuid);
            }
        },500);
    }

    /**
     * Each summary joins the names with commas and appends the value after the last name. For
     * example, best entries Li and Wang with value 12 give "Li,Wang 12", and an empty list gives
     * "".
     */
    private void updateStaticsTitle() {
        StringBuilder sbBest = new StringBuilder();
        for (int i = 0; i < bestResult.size(); i++) {
            if (i < bestResult.size() - 1) {
                sbBest.append(bestResult.get(i).studentName);
                sbBest.append(",");
            }
            if (i == bestResult.size() - 1) {
                sbBest.append(bestResult.get(i).studentName);
                sbBest.append(" " + bestValue);
            }
        }

        StringBuilder sbBad = new StringBuilder();
        for (int i = 0; i < badResult.size(); i++) {
            if (i < badResult.size() - 1) {
                sbBad.append(badResult.get(i).studentName);
                sbBad.append(",");
            }
            if (i == badResult.size() - 1) {
                sbBad.append(badResult.get(i).studentName);
                sbBad.append(" " + badValue);
            }
        }

        // Mode 2 uses the count-based labels to match the howMany values read in staticsData;
        // every other mode uses the time labels for useTime.
        if (currExam.examMode == 2) {
            mTvAvgNum.setText(getString(R.string.average_num_s, String.valueOf(avgResult)));
            mTvMostNum.setText(getString(R.string.the_best_num_s, sbBest.toString()));
            mTvLeastNum.setText(getString(R.string.the_worst_num_s, sbBad.toString()));
        } else {
            mTvAvgNum.setText(getString(R.string.average_time_s, String.valueOf(avgResult)));
            mTvMostNum.setText(getString(R.string.the_best_time_s, sbBest.toString()));
            mTvLeastNum.setText(getString(R.string.the_worst_time_s, sbBad.toString()));
        }

        // The description is made visible when DataConvertUtil reports unfinished entries; nothing
        // here hides it again.
        if(DataConvertUtil.getUnFinishedData(finalList,currExam)){
            mTvDescription.setVisibility(View.VISIBLE);
        }
    }

    private void updateTitle(){
        eTvewLeftTitle.setText(currExam.getModeTitle());
        // The toolbar set in onBindView is overwritten here with the valid-data count appended,
        // e.g. 5 gives the title followed by "(有效数据:5条)".
        String toolbarTitle = getString(R.string.result_detail)+"(有效数据:"+currExam.validdataCount+"条)";
        mTvToobarTitle.setText(toolbarTitle);
    }

    @Override
    public void postSocresCallBack(boolean badToken,String msg) {
        dismissLoading();
        // On an expired token the message is shown, and other subscribers are asked to refresh it
        // through the "refresh_token" event.
        if(badToken){
            ToastUtils.showShort(msg);
            //token失效则发送消息刷新token
            EventBus.getDefault().post(new EventMessageBean("refresh_token"));
        }
    }

    @Override
    public void getLocalCallBack(List<StuResultBean> beans) {
        // A null or empty result leaves the grid and summaries unchanged; only the loader is
        // dismissed.
        if(!ValidateUtil.isEmptyOrNull(beans)){
            resultList.clear();
            resultList.addAll(beans);
            initAdapter();
            // Statistics run only when the exam reports valid data, because staticsData reads the
            // first entry and averages positive values.
            if(currExam.validdataCount > 0){
                staticsData();
                updateStaticsTitle();
            }
            // The upload result comes back through postSocresCallBack.
            if(currExam.uploadFlag ==0){
                //未上传，自动执行一次上传操作
                mPresenter.postScores(currExam,resultList);
            }
        }
        dismissLoading();
    }

    /**
     * For mode 2 with howMany values [30, 25, 25, 0], the backward scan skips the 0 and gives
     * badValue 25, while bestValue is 30. That puts one entry in bestResult and two in badResult,
     * and the average is 80 / 3 = 26 by integer division. Best and worst are read by position, so
     * the labels are right only when the list arrives ranked.
     */
    private void staticsData() {
        //坏成绩
        for (int i = resultList.size() - 1; i >= 0; i--) {
            if (currExam.examMode == 2) {
                if (resultList.get(i).howMany > 0) {
                    badValue = resultList.get(i).howMany;
                    break;
                }
            } else {
                if (resultList.get(i).useTime > 0) {
                    badValue = resultList.get(i).useTime;
                    break;
                }
            }
        }

        //好成绩
        if (currExam.examMode == 2) {
            bestValue = resultList.get(0).howMany;
        } else {
            bestValue = resultList.get(0).useTime;
        }

        int total = 0;
        int validCount = 0;
        for (StuResultBean resultBean : resultList) {
            if (currExam.examMode == 2) {
                if (resultBean.howMany == bestValue) {
                    bestResult.add(resultBean);
                }

                if (resultBean.howMany == badValue) {
                    badResult.add(resultBean);
                }
                if (resultBean.howMany > 0) {
                    validCount ++;
                    total += resultBean.howMany;
                }

            } else {
                if (resultBean.useTime == bestValue) {
                    bestResult.add(resultBean);
                }

                if (resultBean.useTime == badValue) {
                    badResult.add(resultBean);
                }

                if (resultBean.useTime > 0) {
                    validCount ++;
                    total += resultBean.useTime;
                }
            }
        }

        // This guard avoids division by zero when every value is 0.
        if(validCount >0){
            avgResult = total / validCount;
        }
    }

    /**
     * The contract's write, no-data, error and refresh callbacks have no effect on this screen.
     */
    @Override
    public void writeResultCallBak() {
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
    public void noData() {

    }

    @Override
    public void requestError() {

    }

    @Override
    public void stopRefresh() {

    }

    /**
     * Returning true lets receiveCmdMessage receive events from the default EventBus.
     */
    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * This handler runs on the main thread, so it can pop the back stack, dismiss the loader and
     * show toasts directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCmdMessage(EventMessageBean message) {
        if(message.getType().equals("finish_me")){
            getFragmentManager().popBackStack();
            LatteLogger.i("receiveCmdMessage", "--> FINISH_ME");
        }else if(message.getType().equals("export_sucess")){
            dismissLoading();
            // When the export came from the Share button, the file just written is shared; a plain
            // export only confirms the folder name.
            if(exportAndShare){
                //导出成功，开始分享
                ShareFile.shareToOtherApp(filePath,mContext);
            }else{
                ToastUtils.showShort(getString(R.string.export_sucess,"student_result_export"));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LatteLogger.i("FragmentScoresDetail", " -->FragmentScoresDetail onDestroy");
    }
}
