/*
 * Student-management screen: the user picks a grade and a class from two drop-downs, the presenter
 * looks up that class's students, and the result is shown in a two-column grid. Buttons also
 * upload the shown list, download and share a file, import an Excel sheet as a class, or delete
 * the current class. Requests go to mPresenter, and results come back through the
 * StudentManagerContract.View callbacks below, which update the shared fields currGrade,
 * currClass, gradeList, classList and studentList. On page load the chain is grade list, then
 * class list, then student search, each step started from the previous callback. MainActivity's
 * currentGrade and currentTeam carry the last non-empty selection between visits.
 */
package com.wallet.exam.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.wallet.core.app.Latte;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.core.ui.loader.LatteLoader;
import com.wallet.core.util.ValidateUtil;
import com.wallet.core.util.logger.LatteLogger;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.ec.common.constant.BasicKeys;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.ec.common.contract.StudentManagerContract;
import com.wallet.ec.common.presenter.StudentPresenter;
import com.wallet.exam.MainActivity;
import com.wallet.exam.R;
import com.wallet.exam.adapter.StudentManagerAdapter;
import com.wallet.exam.bean.AddStudentBean;
import com.wallet.exam.dialog.AddStudentDialog;
import com.wallet.exam.dialog.YesNoDialog;
import com.wallet.exam.dialog.YesNoListener;
import com.wallet.exam.excel.ExcelUtil;
import com.wallet.exam.excel.ShareFile;
import com.wallet.exam.util.DataConvertUtil;
import com.wallet.exam.util.DefaultGradeTeamUtil;
import com.wallet.exam.util.FileSelectUtil;
import com.wallet.ui.widget.DropDownPop;
import com.wallet.ui.widget.adpter.DropDownCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 模块4 学生管理  页面
 */

public class FragmentStudentManager extends BaseDelegate implements View.OnClickListener, StudentManagerContract.View {

    private AppCompatTextView mTvToobarTitle;
    private AppCompatButton mBtnSearch;
    private AppCompatButton mBtnDownLoad;
    private AppCompatButton mBtnAddStudent;
    private AppCompatButton mBtnUpload;
    private RecyclerView mRecyclerView;
    private StudentManagerAdapter mAdapter;
    private DropDownPop dropDownGrade;
    private DropDownPop dropDownClass;
    private StudentPresenter mPresenter;

    /**
     * studentList holds the students of the selected class and is also what the upload button
     * sends. finalList is the list handed to the adapter, so initAdapter clears and refills it in
     * place instead of replacing it.
     */
    private List<StudentBean> studentList = new ArrayList<>();
    private List<StudentBean> finalList = new ArrayList<>();
    private List<String> gradeList = new ArrayList<>();
    private List<String> classList = new ArrayList<>();

    /**
     * The selection used by search, delete and import, and the values reselected after a refresh.
     * They are written by the drop-down callbacks, the add-student dialog and the grade and class
     * callbacks.
     */
    private String currGrade;
    private String currClass;
    private String filePath = null; //文件路径
    private boolean isFirst = true; // 判断第一次加载页面时 界面上方的年级 班级 筛选菜单

    /**
     * 删除班级 是否是从网络请求 删除
     */
    private boolean isDeleteFromNet = false;

    /**
     * Filled inside the task posted by readStudentFromExcel; it is null until the first import
     * runs.
     */
    private List<StudentBean> excelStudents; // excel 中的学生列表

    @Override
    public Object setLayout() {
        return R.layout.fragment_student_manager;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        mTvToobarTitle = $(R.id.toolbar_title);
        mRecyclerView = $(R.id.recyclerview_student);
        mTvToobarTitle.setText(getString(R.string.module4_name));
        dropDownGrade = $(R.id.dropdown_grade);
        dropDownClass = $(R.id.dropdown_class);
        mBtnSearch = $(R.id.btn_search);
        mBtnDownLoad = $(R.id.btn_download);
        mBtnAddStudent = $(R.id.btn_add);
        mBtnUpload = $(R.id.btn_upload);
        $(R.id.btn_refresh).setVisibility(View.GONE);
        $(R.id.back).setOnClickListener(this);
        $(R.id.bt_delete_class).setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mBtnDownLoad.setOnClickListener(this);
        mBtnAddStudent.setOnClickListener(this);
        mBtnUpload.setOnClickListener(this);
        // The presenter must exist before loadData, because loadData calls it straight away.
        mPresenter = new StudentPresenter(this, mContext);
        loadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: //返回
                getProxyActivity().onBackPressed();
                break;
            case R.id.btn_search: // 查询 搜索 按钮
                // Search uses the text shown in the drop-down editors, not list positions, and
                // needs both values to be non-blank.
                currGrade = dropDownGrade.getEditorValue();
                currClass = dropDownClass.getEditorValue();
                if (!StringUtils.isTrimEmpty(currGrade) && !StringUtils.isTrimEmpty(currClass)) {
                    showLoading();
                    mPresenter.searchStudent(currGrade, currClass);
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.condition_null));
                }
                break;
            case R.id.btn_add: // 添加学生信息
                selectFile();
                break;
            case R.id.btn_upload: // 上传学生信息
                showLoading();
                mPresenter.uploadStudentFromNet(studentList);
                break;
            case R.id.btn_download: // 下载学生信息
                showLoading();
                mPresenter.downLoadFromNet();
                break;
            case R.id.bt_delete_class: // 删除班级
                // TextUtils.isEmpty only tests for null or "". After getGradeCallBack finds no
                // grades, both values are "", so only the toast appears.
                if (TextUtils.isEmpty(currGrade) || TextUtils.isEmpty(currClass)) {
                    ToastUtils.showShort(com.wallet.ec.common.R.string.no_data);
                } else {
                    showDeleteClassDialog();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 选择文件
     */
    private void selectFile() {
        // Cleared first, so a cancelled pick leaves it null and readStudentFromExcel then does
        // nothing.
        filePath = null;
        /* 选择文件 */
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The MIME type limits the picker to .xlsx workbooks; the chosen file comes back in
        // onActivityResult.
        intent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 201);
    }


    /**
     * 加载界面默认数据 班级和年级
     */
    private void loadData() {
        showLoading();
        // false marks this as a normal load, so getGradeCallBack takes its first-visit or
        // first-grade branch rather than the reselect branch.
        mPresenter.getGradleList(false);
        initDropDownClick();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        finalList.clear();
        finalList.addAll(DataConvertUtil.getTwoStudentList(studentList));
        // The adapter, two-column grid and divider are set up only on the first call. Later calls
        // just notify, because the adapter already holds finalList.
        if (mAdapter == null) {
            mAdapter = new StudentManagerAdapter(mContext, finalList);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
            final Drawable horizontalDivider = mContext.getDrawable(R.drawable.divider_bg_line);
            dividerItemDecoration.setDrawable(horizontalDivider);
            mRecyclerView.addItemDecoration(dividerItemDecoration);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化年级和班级的点击列表
     */
    private void initDropDownClick() {
        //年级
        dropDownGrade.setPopCallback(new DropDownCallback() {
            @Override
            public void selectChange(int position, String data) {
                // Choosing a grade stores it and requests its classes with false. getClassCallBack
                // then picks a class, the first one unless a stored class is restored on first
                // load, and searches it.
                currGrade = gradeList.get(position);
                mPresenter.getClassList(gradeList.get(position), false);
            }
        });
        //班级
        dropDownClass.setPopCallback(new DropDownCallback() {
            @Override
            public void selectChange(int position, String data) {
                // Picking a class re-reads both editors and runs the same checked search as the
                // search button.
                currGrade = dropDownGrade.getEditorValue();
                currClass = dropDownClass.getEditorValue();
                //查询学生列表
                if (!StringUtils.isTrimEmpty(currGrade) && !StringUtils.isTrimEmpty(currClass)) {
                    showLoading();
                    mPresenter.searchStudent(currGrade, currClass);
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.condition_null));
                }
            }
        });

    }

    //获取选中文件的路径
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker leaves everything unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // FileSelectUtil turns the content Uri into a file path. A null result means no usable
            // file, so the toast is shown instead of the dialog.
            filePath = FileSelectUtil.getFileAbsolutePath(mContext, uri);
            LatteLogger.i("onActivityResult", " filePath--> " + filePath);
            if (filePath == null) {
                ToastUtils.showShort("EXCEL文件不存在，请选择正确的文件类型。");
            } else {
                showAddStudent();
            }
        }
    }

    /**
     * 弹框提示 班级已存在
     */
    private void showClassExistDialog() {
        // Grade and class are joined with no separator in front of the "already exists" text.
        String msg = currGrade + currClass + this.getString(R.string.student_exist);
        String neg = getString(R.string.note_cancel);
        String pos = getString(R.string.note_confirm);
        YesNoDialog dialog = new YesNoDialog(mContext, R.style.dialog_style, msg, neg, pos, new YesNoListener() {
            @Override
            public void comeBack(int value) {
                // 1 is the confirm answer. The import then runs with isDeleteList true, so the
                // existing students of that class are removed first.
                if (value == 1) {
                    readStudentFromExcel(true);
                }
            }
        });
        dialog.show();
    }

    /**
     * 添加的时候 选择 年级 和 班级
     */
    private void showAddStudent() {
        // The dialog offers DefaultGradeTeamUtil's default grade and team lists, not gradeList or
        // classList, and returns the chosen grade, class and file as an AddStudentBean.
        AddStudentDialog dialog = new AddStudentDialog(mContext, R.style.dialog_style, filePath, DefaultGradeTeamUtil.getDefaultGradeList(), DefaultGradeTeamUtil.getDefaultTeamList(), (AddStudentBean bean) -> {
            /*
              先查询是否存在同名的班级
             */
            currGrade = bean.gradeName;
            currClass = bean.teamName;
            filePath = bean.filePath;
            // The grade, class and file are stored before the existence check, because
            // queryExistCallBack and the import read currGrade, currClass and filePath.
            mPresenter.queryIsExist(currGrade, currClass);
        });
        dialog.show();
    }


    /*
      添加一个班  需要时先将该班级所有学生 删除  设置默认的 班级id
     */
    private void readStudentFromExcel(boolean isDeleteList) {
        showLoading();
        // The loader is shown at once, and the work runs 500 ms later on Latte's handler. The
        // Runnable reads filePath, currGrade and currClass when it runs, not when it is posted.
        Latte.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (filePath != null) {
                    // 读取文件数据
                    excelStudents = ExcelUtil.readStudentFromExcel(mContext, filePath);
                    // Every row read from the sheet is given the grade and class chosen in the
                    // dialog and the presenter's user uuid.
                    for (StudentBean bean : excelStudents) {
                        // 设置年级 班级 和用户id
                        bean.gradleLevel = currGrade;
                        bean.classNumber = currClass;
                        bean.userUuid = mPresenter.getUuId();
                    }
                    // Deletion is requested before the add, so a replaced class ends up holding
                    // only the rows from the new sheet.
                    if (isDeleteList){
                        mPresenter.deleteClassStudents(currGrade, currClass);
                    }
                    // 设置班级id 并添加得到的学生集合
                    int nowTime = (int) (System.currentTimeMillis() / BasicKeys.SEC);
                    for (StudentBean studentBean : excelStudents) {
                        studentBean.class_id = nowTime;
                    }
                    mPresenter.addStudents(excelStudents);
                }
            }
        }, 500);
    }


    //删除班级弹框
    private void showDeleteClassDialog() {
        // The is_delete format string receives grade and class joined as one argument.
        String msg = getString(R.string.is_delete, currGrade + currClass);
        String neg = getString(R.string.note_cancel);
        String pos = getString(R.string.note_confirm);
        YesNoDialog dialog = new YesNoDialog(mContext, R.style.dialog_style, msg, neg, pos, new YesNoListener() {
            @Override
            public void comeBack(int value) {
                // 1 is the confirm answer; any other value closes the dialog without a request.
                if (value == 1) {
                    // With an empty list no delete request is sent, so no loader is shown.
                    if (studentList != null && studentList.size() > 0) {
                        showLoading();
                        mPresenter.deleteClassFromNet(currGrade, currClass);
                    }
                }
            }
        });
        dialog.show();

    }

    /**
     * 网络删除班级失败   成功处理逻辑
     *
     * @param badToken  状态码
     * @param notice 提示消息  网络请求失败
     */
    @Override
    public void deleteClassFromNetBack(boolean badToken, String notice) {
        dismissLoading();
        if (badToken) {
            // An expired token is reported on the EventBus as a refresh_token event, and nothing
            // is deleted locally.
            EventBus.getDefault().post(new EventMessageBean<>("refresh_token"));
        } else {
            ToastUtils.showShort(R.string.delete_class_success);
            // On success, the local students of the class are deleted too, and the grade list is
            // reloaded. The flag is set before the reload, so that if the reload ends in noData,
            // noData only clears the flag.
            mPresenter.deleteClassStudents(currGrade, currClass);
            isDeleteFromNet = true;
            mPresenter.getGradleList(false);
        }
    }


    /**
     * 上传网络逻辑
     *
     * @param badToken 状态码
     * @param msg      提示消息  网络请求失败
     */
    @Override
    public void uploadStudentCallBack(boolean badToken, String msg) {
        dismissLoading();
        if (badToken) {
            EventBus.getDefault().post(new EventMessageBean<>("refresh_token"));
        }
        // The message is shown whether or not the token was bad.
        ToastUtils.showShort(msg);
    }

    /**
     * 获取网络学生数据回调
     *
     * @param badToken 状态码
     * @param msg      提示消息  网络请求失败
     */
    @Override
    public void getNetStudentCallBack(boolean badToken, String msg) {
        dismissLoading();
        // Only a bad token produces a toast; success is silent, and the loader is dismissed in
        // both cases.
        if (badToken) {
            EventBus.getDefault().post(new EventMessageBean<>("refresh_token"));
            ToastUtils.showShort(msg);
        }
    }

    /**
     * 查询学生 回调
     *
     * @param students 查询到的学生信息
     */
    @Override
    public void searchStudentCallBack(List<StudentBean> students) {
        // An empty result clears the list on screen. Only non-empty results are remembered in
        // MainActivity for the next visit. The loader is dismissed in either case.
        this.studentList.clear();
        if (!ValidateUtil.isEmptyOrNull(students)) {
            //保留当前的年级和班级
            ((MainActivity)getProxyActivity()).currentGrade = currGrade;
            ((MainActivity)getProxyActivity()).currentTeam = currClass;
            studentList.addAll(students);
        }
        initAdapter();
        dismissLoading();
    }

    /**
     * 获取年级回调
     *
     * @param grades           年级集合
     * @param needKeepCurrPage 获取网络数据回调 判断是否需要保存 当前选择的年级
     */
    @Override
    public void getGradeCallBack(List<String> grades, boolean needKeepCurrPage) {
        // A null or empty grade list takes the reset branch at the bottom.
        if (!ValidateUtil.isEmptyOrNull(grades)) {
            gradeList.clear();
            // Grades are sorted with flag true; classes use false in getClassCallBack.
            gradeList.addAll(DefaultGradeTeamUtil.sortList(grades, true));
            dropDownGrade.setItemsData(gradeList);
            /*表明是来自网络刷新的  而且这个页面一开始就是显示的 学生*/
            if (needKeepCurrPage && !StringUtils.isEmpty(currGrade)) {
                for (int i = 0; i < gradeList.size(); i++) {
                    if (gradeList.get(i).equals(currGrade)) {
                        dropDownGrade.chooseItem(i);
                        mPresenter.getClassList(gradeList.get(i), true);
                        break;
                    }
                }
            } else {
                // Only on first load is MainActivity's stored grade restored. Otherwise the first
                // sorted grade is used. Example: with grades [A, B] and a stored "B", the editor
                // shows B and B's classes are loaded; without a stored grade, currGrade becomes A.
                if (isFirst && !TextUtils.isEmpty(((MainActivity)getProxyActivity()).currentGrade)) {
                    currGrade = ((MainActivity)getProxyActivity()).currentGrade;
                    dropDownGrade.setEditorValue(currGrade);
                } else {
                    isFirst = false;
                    currGrade = gradeList.get(0);
                }
                mPresenter.getClassList(currGrade, false);
            }
        } else {
            // With no grades, every selection, list and stored value is cleared, the grid is
            // emptied, and students are fetched from the network.
            isFirst = false;
            currClass = "";
            currGrade = "";
            ((MainActivity)getProxyActivity()).currentGrade = "";
            ((MainActivity)getProxyActivity()).currentTeam = "";
            gradeList.clear();
            classList.clear();
            dropDownGrade.setEditorValue("");
            dropDownClass.setEditorValue("");
            studentList.clear();
            initAdapter();
            mPresenter.getStudentFromNet();
        }
    }

    /**
     * 获取班级回调
     *
     * @param classes             班级集合
     * @param isFromRefreshFromNet 获取网络数据回调 判断是否需要保存 当前选择的班级和年级
     */
    @Override
    public void getClassCallBack(List<String> classes, boolean isFromRefreshFromNet) {
        // A null or empty class list changes nothing and starts no search.
        if (classes != null && classes.size() > 0) {
            classList.clear();
            classList.addAll(DefaultGradeTeamUtil.sortList(classes, false));
            dropDownClass.setItemsData(classList);
            // Refresh branch: currClass is reselected by equality. If it is not found, currClass
            // keeps its old value and the search below still uses it.
            if (isFromRefreshFromNet) {
                for (int i = 0; i < classList.size(); i++) {
                    if (classList.get(i).equals(currClass)) {
                        dropDownClass.chooseItem(i);
                        break;
                    }
                }

            } else {
                if (isFirst && !TextUtils.isEmpty(((MainActivity)getProxyActivity()).currentTeam)) {
                    currClass = ((MainActivity)getProxyActivity()).currentTeam;
                    dropDownClass.setEditorValue(currClass);
                } else {
                    currClass = classList.get(0);
                }
                // isFirst is cleared here, in the grade fallback or when there are no grades, so the
                // values stored in MainActivity are restored only on the first page load.
                isFirst = false;
            }
            // Every non-empty class list ends in a search for currGrade and currClass, whose
            // callback dismisses the loader.
            mPresenter.searchStudent(currGrade, currClass);
        }
    }

    /**
     * 查询是否存在回调
     *
     * @param isExist 是否存在
     */
    @Override
    public void queryExistCallBack(int isExist) {
        // 0 means the class does not exist yet, so the import runs without deleting anything
        // first.
        if (isExist == 0) {
            readStudentFromExcel(false);
        } else {
            showClassExistDialog();
        }
    }

    /**
     * 分享回调
     */
    @Override
    public void downLoadCallBack(String path) {
        dismissLoading();
        // The downloaded file's path is passed to ShareFile so another app can receive it.
        ShareFile.shareToOtherApp(path, mContext);
    }

    @Override
    public void noData() {
        // While isDeleteFromNet is set, one noData call only clears it, with no toast and no
        // loader change. Any later noData dismisses the loader and shows the no-data toast.
        if (isDeleteFromNet) {
            isDeleteFromNet = false;
        } else {
            dismissLoading();
            ToastUtils.showShort(com.wallet.ec.common.R.string.no_data);
        }
    }


    @Override
    public void requestError() {
        dismissLoading();
    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void dismissLoading() {
        // LatteLoader is used statically here, so stopping does not need the context that showing
        // does.
        LatteLoader.stopLoading();
    }

    @Override
    public void showLoading() {
        LatteLoader.showLoading(mContext);
    }
}
