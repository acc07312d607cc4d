/*
 * Drives the home screen where a match is set up: a left drawer of modules, four dropdowns (grade,
 * mode, class, and time or count), and a start button. onBindView creates the presenter and runs
 * loadData, which fills the drawer and dropdowns and asks for grades. The grade callback picks a
 * grade and requests its classes, and the class callback then picks a class, restoring the choice
 * kept on MainActivity while isFirst holds. Start copies the dropdown values into currChoose and
 * asks examProcess whether grouping applies, then opens the grouped or plain match fragment. Each
 * time the fragment becomes visible it checks privacy consent, and the post-consent setup runs
 * once.
 */
package com.wallet.exam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wallet.core.delegates.bottom.BottomDelegate;
import com.wallet.core.ui.loader.LatteLoader;
import com.wallet.core.util.ValidateUtil;
import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.MatchChooseBean;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.ec.common.contract.MainIndexContract;
import com.wallet.ec.common.presenter.MainIndexPresenter;
import com.wallet.exam.MainActivity;
import com.wallet.exam.MyApplication;
import com.wallet.exam.R;
import com.wallet.exam.SplashActivity;
import com.wallet.exam.adapter.MainLeftAdapter;
import com.wallet.exam.bean.ModuleBean;
import com.wallet.exam.dialog.CustomValueDialog;
import com.wallet.exam.dialog.CustomValueListener;
import com.wallet.exam.dialog.YesNoDialog;
import com.wallet.exam.dialog.YesNoListener;
import com.wallet.exam.util.DefaultGradeTeamUtil;
import com.wallet.ui.widget.DropDownPopMain;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view: loads started here call showLoading, and the matching callback or
 * noData/getNetFailCallBack calls dismissLoading.
 */
public class FragmentMain extends BottomDelegate implements MainIndexContract.View {
    private DrawerLayout mDrawerLayout;
    private RecyclerView mRecyclerViewLeft;
    private MainLeftAdapter leftAdapter;
    /**
     * The adapter holds this same list object, so initLeftData refills it in place rather than
     * replacing it.
     */
    private List<ModuleBean> moduleBeans = new ArrayList<>();
    private AppCompatImageView mBtnOpenLeft;
    private AppCompatImageView mGvOpen;
    private AppCompatTextView mTvModeTitle;
    private AppCompatTextView mBtnUseHelp;
    private AppCompatButton mBtnStartMatch;
    /**
     * The privacy dialog is built on first need and then reused each time the fragment becomes
     * visible again without consent.
     */
    private MaterialDialog mtd;

    private DropDownPopMain dropDownGrade;
    private DropDownPopMain dropDownMode;
    private DropDownPopMain dropDownTeam;
    private DropDownPopMain dropDownTime;

    private AppCompatTextView mTvCustom;
    /**
     * Localized mode labels; setMatchChoose and showCustomDialog find the mode by comparing the
     * mode dropdown text with computTime, so modeList must hold these exact strings.
     */
    private String computTime;
    private String computNum;

    /**
     * Read by dropdown position in the grade callback, so its order must match the items handed to
     * dropDownGrade.
     */
    private List<String> gradeList = new ArrayList<>();
    private List<String> modeList = new ArrayList<>();
    private List<String> teamList = new ArrayList<>();
    private List<String> timeList = new ArrayList<>();
    /**
     * Holds the time dropdown's items in count mode; timeList holds them in time mode.
     */
    private List<String> countList = new ArrayList<>();

    //whether the left drawer is open
    private boolean isOpen = false;

    /**
     * Set when the devices module opens and cleared in onHiddenChanged, which then reloads devices
     * into examProcess.
     */
    private boolean isDeviceBack = false;//returning from device management
    private boolean isStudentBack = false;//returning from student pages

    private MainIndexPresenter mPresenter;

    /**
     * One instance is reused for every start; it is passed to the match fragment as a Serializable
     * under "match_condition".
     */
    private MatchChooseBean currChoose;

    /**
     * onHiddenChanged sets it back to true after student pages, and getClassCallBack clears it
     * once a class list is handled.
     */
    private boolean isFirst=true;//restore the last chosen grade/class on first load

    /**
     * Guards afterAgree so third-party setup and the permission request happen once per fragment
     * instance.
     */
    private boolean isFirstSet=true;//post-agreement setup not yet run

    @Override
    public Object setLayout() {
        return R.layout.fragment_main;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        mDrawerLayout = $(R.id.drawerLayoutHome);
        mRecyclerViewLeft = $(R.id.recyViewLeft);
        mBtnOpenLeft = $(R.id.imgv_open_left);
        mBtnUseHelp = $(R.id.tv_use_help);
        mBtnStartMatch = $(R.id.btn_start_match);
        mGvOpen = $(R.id.gv_open);
        dropDownGrade = $(R.id.dropdown_grade);
        dropDownMode = $(R.id.dropdown_mode);
        dropDownTeam = $(R.id.dropdown_team);
        dropDownTime = $(R.id.dropdown_time);
        dropDownTime.setStrCustomize(getString(R.string.custom_btn));
        mTvModeTitle=$(R.id.tv_mode);

        // The presenter must exist before loadData, because initDropDownData and loadBaseData both
        // call it.
        mPresenter = new MainIndexPresenter(FragmentMain.this, mContext);
        currChoose = new MatchChooseBean();

        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On reshow the drawer is closed, and each return flag set in switchModuleFragment is
        // consumed once.
        if (!hidden) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            if (isDeviceBack) {
                isDeviceBack = false;
                ((MainActivity) getProxyActivity()).examProcess.initDevices();
            }
            if(isStudentBack){
                isStudentBack = false;
                showLoading();
                // Forces the grade and class callbacks to restore the grade and class kept on
                // MainActivity instead of taking the first entries.
                isFirst=true;
                mPresenter.getGradleList();
            }
        }
    }


    private void loadData() {
        // initLeftData must run before initAdapter, because the adapter wraps moduleBeans.
        initLeftData();
        initAdapter();
        initClickListener();
        initDropDownData();
        loadBaseData();
    }

    private void initDropDownData() {
        computTime = getString(R.string.mode_comput_time);
        computNum = getString(R.string.mode_comput_number);
        modeList.add(computTime);
        modeList.add(computNum);
        dropDownMode.setItemsData(modeList);

        // Time mode offers seconds; the last entry is the custom label, and picking it opens the
        // input dialog.
        timeList.add("30");
        timeList.add("60");
        timeList.add("90");
        timeList.add("120");
        timeList.add(getString(R.string.custom_btn));
        dropDownTime.setUnitStr(getString(R.string.unit_second_s));
        dropDownTime.setItemsData(timeList);

        countList.add("50");
        countList.add("100");
        countList.add("150");
        countList.add("200");
        countList.add(getString(R.string.custom_btn));

        initDropDownClick();

        showLoading();
        // Starts the chain: getGradeCallBack requests classes, and getClassCallBack ends the
        // loading started here.
        mPresenter.getGradleList();
    }

    //dropdown callbacks; the "custom" entry opens an input dialog
    private void initDropDownClick() {
        // Only the custom entry needs action here; other picks are read later through
        // getRealEditorValue in setMatchChoose.
        dropDownTime.setPopCallback((position, value) -> {
            if (getString(R.string.custom_btn).equals(value)) {
                showCustomDialog();
            }
        });
        // Picking a grade stores it on MainActivity and reloads its classes; since isFirst is
        // already false by then, getClassCallBack selects the first class of the new grade.
        dropDownGrade.setPopCallback((position, value) -> {
            showLoading();
            ((MainActivity)getProxyActivity()).currentGrade = gradeList.get(position);
            mPresenter.getClassList(gradeList.get(position));
        });
        dropDownTeam.setPopCallback((position, value) ->{
            ((MainActivity)getProxyActivity()).currentTeam = teamList.get(position);
        });
        dropDownMode.setPopCallback((position, value) -> {
            // Position 0 is the time mode, because computTime was added to modeList first; the
            // unit label and option list swap together.
            if(position==0){
                mTvModeTitle.setText(getString(R.string.title_time));
                dropDownTime.setUnitStr(getString(R.string.unit_second_s));
                dropDownTime.setItemsData(timeList);
            }else{
                mTvModeTitle.setText(getString(R.string.title_count));
                dropDownTime.setUnitStr(getString(R.string.unit_number_c));
                dropDownTime.setItemsData(countList);
            }

        });

    }

    /**
     * Ids 1 to 10 are added with id 10 placed after id 5, so drawer position differs from id; the
     * click path dispatches by moduleId, not by position.
     */
    private void initLeftData() {
        moduleBeans.clear();
        ModuleBean moduleBean1 = new ModuleBean(1, getResources().getString(R.string.module1_name), R.mipmap.icon_account);
        ModuleBean moduleBean2 = new ModuleBean(2, getResources().getString(R.string.module2_name), R.mipmap.icon_devices);
        ModuleBean moduleBean3 = new ModuleBean(3, getResources().getString(R.string.module3_name), R.mipmap.icon_update);
        ModuleBean moduleBean4 = new ModuleBean(4, getResources().getString(R.string.module4_name), R.mipmap.icon_info);
        ModuleBean moduleBean5 = new ModuleBean(5, getResources().getString(R.string.module5_name), R.mipmap.icon_find);
        ModuleBean moduleBean6 = new ModuleBean(6, getResources().getString(R.string.module6_name), R.mipmap.icon_feed);
        ModuleBean moduleBean7 = new ModuleBean(7, getResources().getString(R.string.module7_name), R.mipmap.icon_about);
        ModuleBean moduleBean8 = new ModuleBean(8, getResources().getString(R.string.module8_name), R.mipmap.icon_exit);
        ModuleBean moduleBean9 = new ModuleBean(9, getResources().getString(R.string.module9_name), R.mipmap.icon_logout);
        ModuleBean moduleBean10 = new ModuleBean(10, getResources().getString(R.string.module10_name), R.mipmap.icon_config);

        moduleBeans.add(moduleBean1);
        moduleBeans.add(moduleBean2);
        moduleBeans.add(moduleBean3);
        moduleBeans.add(moduleBean4);
        moduleBeans.add(moduleBean5);
        moduleBeans.add(moduleBean10);
        moduleBeans.add(moduleBean6);
        moduleBeans.add(moduleBean7);
        moduleBeans.add(moduleBean8);
        moduleBeans.add(moduleBean9);
    }

    /**
     * The first call creates and attaches the adapter; later calls only refresh it. The click
     * listener is set again on every call.
     */
    private void initAdapter() {
        if (leftAdapter == null) {
            leftAdapter = new MainLeftAdapter(moduleBeans);
            mRecyclerViewLeft.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerViewLeft.setHasFixedSize(true);
            mRecyclerViewLeft.setAdapter(leftAdapter);
        } else {
            leftAdapter.notifyDataSetChanged();
        }
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ModuleBean bean = (ModuleBean) adapter.getItem(position);
                switchModuleFragment(bean);
            }
        });
    }

    //left onclick
    private void initClickListener() {
        // Tracks the open state that leftDrawOut uses to choose between opening and closing.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                isOpen = true;
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                isOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        mGvOpen.setOnClickListener(view -> leftDrawOut());
        mBtnOpenLeft.setOnClickListener(view -> leftDrawOut());
        mBtnUseHelp.setOnClickListener(view -> start(new FragmenHelp()));
        mBtnStartMatch.setOnClickListener(view -> {
            // currChoose is filled first because initMatch reads it; initMatch returns whether a
            // grouping question is needed.
            setMatchChoose();
            boolean needGroup = ((MainActivity) getProxyActivity()).examProcess.initMatch(currChoose);
            // Checked after initMatch; when no match is possible, the student_not_null message is
            // shown and nothing starts.
            if (!((MainActivity) getProxyActivity()).examProcess.isCanMatch()) {
                ToastUtils.showShort(getString(R.string.student_not_null));
                return;
            }
            if (needGroup) {
                showGroupDialog();
            } else {
                goToMatchNoGroup();
            }
        });
    }

    /**
     * Reloads devices and the exam process before launching the plain match screen; the loader
     * wraps these synchronous calls.
     */
    private void goToMatchNoGroup() {
        currChoose.isGroup = false;
        showLoading();
        ((MainActivity) getProxyActivity()).examProcess.initDevices();
        ((MainActivity) getProxyActivity()).examProcess.initProcess();
        dismissLoading();
        Bundle bundle = new Bundle();
        bundle.putSerializable("match_condition", currChoose);
        FragmentMatchStand fragmentNormalMode = new FragmentMatchStand();
        fragmentNormalMode.setArguments(bundle);
        start(fragmentNormalMode);
    }

    /**
     * Same as goToMatchNoGroup except that isGroup is true and the grouped match screen is opened.
     */
    private void goToMatchGroup() {
        currChoose.isGroup = true;
        showLoading();
        ((MainActivity) getProxyActivity()).examProcess.initDevices();
        ((MainActivity) getProxyActivity()).examProcess.initProcess();
        dismissLoading();
        Bundle bundle = new Bundle();
        bundle.putSerializable("match_condition", currChoose);
        FragmentMatchGroup fragmentGroupMode = new FragmentMatchGroup();
        fragmentGroupMode.setArguments(bundle);
        start(fragmentGroupMode);
    }

    //examMode 2 counts by time, 3 by number
    private void setMatchChoose() {
        // Example: time mode with 60 gives examMode 2, modeSecond "60" and modeCount "0"; count
        // mode with 100 gives examMode 3, modeCount "100" and modeSecond "0".
        currChoose.studentGrade = dropDownGrade.getEditorValue();
        currChoose.studentClass = dropDownTeam.getEditorValue();
        currChoose.examMode = computTime.equals(dropDownMode.getEditorValue()) ? 2 : 3;
        if (currChoose.examMode == 2) {
            currChoose.modeCount = "0";
            currChoose.modeSecond = dropDownTime.getRealEditorValue();
        } else {
            currChoose.modeCount = dropDownTime.getRealEditorValue();
            currChoose.modeSecond = "0";
        }
    }

    private void switchModuleFragment(ModuleBean bean) {
        // Devices (2) sets isDeviceBack, and students (4) and scores (5) set isStudentBack, so
        // data reloads on return; id 8 opens the logout dialog instead of a screen, and unknown
        // ids do nothing.
        switch (bean.moduleId) {
            case 1:
                start(new FragmentAccountManager());
                break;
            case 2:
                isDeviceBack = true;
                start(new FragmentDevicesManager());
                break;
            case 3:
                start(new FragmentDevicesUpdate());
                break;
            case 4:
                isStudentBack = true;
                start(new FragmentStudentManager());
                break;
            case 5:
                isStudentBack = true;
                start(new FragmentScoresQuery());
                break;
            case 6:
                start(new FragmentFeedBack());
                break;
            case 7:
                start(new FragmentAboutUs());
                break;
            case 8:
                showLogOutDialog();
                break;
            case 9:
                start(new FragmentDeleteAccount());
                break;
            case 10:
                start(new FragmenEspress());
                break;
        }
    }

    /**
     * Toggles the left drawer based on the isOpen flag kept by the drawer listener.
     */
    private void leftDrawOut() {
        if (isOpen) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    private void showLogOutDialog() {
        String message = getString(R.string.sure_logout);
        String negative = getString(R.string.note_cancel);
        String positive = getString(R.string.note_confirm);
        YesNoDialog dialog = new YesNoDialog(mContext, R.style.dialog_style, message, negative, positive, new YesNoListener() {
            @Override
            public void comeBack(int commit) {
                // A commit value of 1 means confirm; logoutCallBack then leaves for the splash
                // screen.
                if (commit == 1) {
                    showLoading();
                    mPresenter.userLogout();
                }
            }
        });
        dialog.show();
    }

    private void showGroupDialog() {
        String message = getString(R.string.group_note);
        String negative = getString(R.string.note_no);
        String positive = getString(R.string.note_yes);
        YesNoDialog dialog = new YesNoDialog(mContext, R.style.dialog_style, message, negative, positive, new YesNoListener() {
            @Override
            public void comeBack(int commit) {
                // Yes opens the grouped match; any other answer opens the plain match.
                if (commit == 1) {
                    goToMatchGroup();
                } else {
                    goToMatchNoGroup();
                }
            }
        });
        dialog.show();
    }

    //load devices locally, fetch from the network when none are stored
    private void loadBaseData() {
        ((MainActivity) getProxyActivity()).examProcess.initDevices();
        // A count of zero after loading local devices triggers a network fetch; local exam results
        // are checked either way.
        int total = ((MainActivity) getProxyActivity()).examProcess.getDevicesTotal();
        if (total == 0) {
            mPresenter.getDevicesFromNet();
        }
        mPresenter.getLocalExamResult();
    }

    private void showCustomDialog() {
        // Uses the same mode rule as setMatchChoose (2 for time, 3 for count) so the dialog knows
        // whether it asks for seconds or a count; the entered value becomes the time dropdown's
        // value.
        int matchMode = computTime.equals(dropDownMode.getEditorValue()) ? 2 : 3;
        CustomValueDialog dialog = new CustomValueDialog(mContext, R.style.dialog_style, matchMode, new CustomValueListener() {
            @Override
            public void getValue(String value) {
                dropDownTime.setEditorValue(value);
            }
        });
        dialog.show();
    }

    @Override
    public void getLocalResultCallBack(List<ExamBean> datas) {
        // With no local exam results, they are requested from the network.
        if (ValidateUtil.isEmptyOrNull(datas)) {
            mPresenter.getExamResultFromNet();
        }
    }

    @Override
    public void getLocalDevicesCallBack() {
        ((MainActivity) getProxyActivity()).examProcess.initDevices();
    }

    @Override
    public void getNetFailCallBack(boolean needRefresh, String description) {
        dismissLoading();
        if (needRefresh) {
            EventBus.getDefault().post(new EventMessageBean<>("refresh_token"));
            ToastUtils.showShort(description);
        }
    }

    @Override
    public void getGradeCallBack(List<String> grades) {
        dismissLoading();
        // Grades are sorted with the true flag, then either the stored grade is restored or the
        // first one is taken. Example: sorted ["A","B"] with nothing stored gives grade "A", which
        // is also saved on MainActivity; either way its classes are requested next.
        if (grades != null && grades.size() > 0) {
            gradeList.clear();
            ArrayList<String> sortList = DefaultGradeTeamUtil.sortList(grades, true);
            gradeList.addAll(sortList);
            dropDownGrade.setItemsData(gradeList);
            if(isFirst && !TextUtils.isEmpty(((MainActivity) getProxyActivity()).currentGrade)){
                currChoose.studentGrade = ((MainActivity) getProxyActivity()).currentGrade;
                dropDownGrade.setEditorValue(currChoose.studentGrade);
            }else {
                isFirst=false;
                currChoose.studentGrade = gradeList.get(0);
                ((MainActivity) getProxyActivity()).currentGrade = gradeList.get(0);
            }
            mPresenter.getClassList(currChoose.studentGrade);
        } else {//no grades stored locally, request students from the network
            gradeList.clear();
            teamList.clear();
            dropDownGrade.setEditorValue("");
            dropDownTeam.setEditorValue("");
            showLoading();
            mPresenter.getStudentFromNet();
        }
    }

    @Override
    public void getClassCallBack(List<String> classData) {
        // Mirrors the grade logic with the false sort flag. An empty or null list leaves teamList
        // and isFirst unchanged, and loading ends in every case.
        if (classData != null && classData.size() > 0) {
            teamList.clear();
            ArrayList<String> sortList = DefaultGradeTeamUtil.sortList(classData, false);
            teamList.addAll(sortList);
            dropDownTeam.setItemsData(teamList);
            if(isFirst && !TextUtils.isEmpty(((MainActivity) getProxyActivity()).currentTeam)){
                currChoose.studentClass = ((MainActivity) getProxyActivity()).currentTeam;
                dropDownTeam.setEditorValue(currChoose.studentClass);
            }else{
                currChoose.studentClass = teamList.get(0);
                ((MainActivity) getProxyActivity()).currentTeam = teamList.get(0);
            }
            // Cleared here so later grade changes choose the first class rather than the stored
            // one.
            isFirst=false;
        }
        dismissLoading();
    }

    @Override
    public void logoutCallBack(boolean success, String message) {
        // The success flag and message are not read; the splash screen gets return_login=true and
        // this activity finishes.
        dismissLoading();
        Intent intent = new Intent(mContext, SplashActivity.class);
        intent.putExtra("return_login", true);
        startActivity(intent);
        getProxyActivity().finish();
    }

    @Override
    public void noData() {
        // Ends the loader when the presenter reports no data.
        dismissLoading();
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
    public void requestError() {

    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void onSupportVisible() {
        // Runs the consent check every time the fragment becomes visible; afterAgree's guard keeps
        // its setup to once.
        super.onSupportVisible();
        showPrivacyDialog();
    }

    @Override
    protected boolean isNeedEventBus() {
        // Returns true to opt this fragment in to EventBus, which receiveCmdMessage relies on.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCmdMessage(EventMessageBean info) {
        // Runs on the main thread; of the event types, only refresh_token triggers a token
        // refresh.
        if (info.getType().equals("refresh_token")) {
            mPresenter.refreshToken();
        }
    }

    /**
     * Asks for privacy agreement consent unless it was already given.
     */
    private void showPrivacyDialog() {
        // Returns early when the presenter or its account manager is not ready yet, for example if
        // the fragment becomes visible before onBindView.
        if (mPresenter == null || mPresenter.getAccountManager() == null) {
            return;
        }
        // Without recorded consent, the dialog is built once and shown; with consent already
        // recorded, setup proceeds directly.
        if (!mPresenter.getAccountManager().getIsPrivacySign()) {
            if (mtd == null) {
                View privacyView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_privacy, null);
                AppCompatTextView agreeView = privacyView.findViewById(R.id.tv_agree);
                AppCompatTextView privacyPv = privacyView.findViewById(R.id.tv_privacy);
                // The two links open the agreement screen, with is_privacy false for the agreement
                // text and true for the privacy text, and close the dialog.
                agreeView.setOnClickListener(view -> {
                    start(getFragmentPrivacyAgreement(false));
                    if (mtd != null) mtd.dismiss();
                });
                privacyPv.setOnClickListener(view -> {
                    start(getFragmentPrivacyAgreement(true));
                    if (mtd != null) mtd.dismiss();
                });
                // Not cancelable, so the user must either agree or refuse.
                mtd = new MaterialDialog.Builder(getContext())
                        .title(R.string.privacy_title)
                        .cancelable(false)
                        .customView(privacyView, true)
                        .negativeText(R.string.refused)
                        .onNegative((dialog, which) -> {
                            //refused: close the app
                            mPresenter.getAccountManager().setPrivacySign(false);
                            // Refusal records no consent and finishes the hosting activity.
                            getActivity().finish();
                        })
                        .positiveText(R.string.agreen)
                        .onPositive((dialog, which) -> {
                            // Consent is stored before afterAgree runs, so later visibility checks
                            // skip the dialog.
                            mPresenter.getAccountManager().setPrivacySign(true);
                            afterAgree();

                        }).build();
            }
            mtd.show();

        } else {
            afterAgree();

        }
    }

    private void afterAgree() {
        // Returns at once after the first run; the first run starts the application's third-party
        // units and asks MainActivity for storage permission.
        if(!isFirstSet)return;
        isFirstSet = false;
        ((MyApplication) getContext().getApplicationContext()).initThirdUnit();
        ((MainActivity) getActivity()).verifyStoragePermissions();
    }

    private FragmentPrivacyAgreement getFragmentPrivacyAgreement(boolean isPrivacy) {
        // Builds the agreement screen, whose is_privacy argument selects which text it shows.
        FragmentPrivacyAgreement fragment =
                new FragmentPrivacyAgreement();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_privacy", isPrivacy);
        fragment.setArguments(bundle);
        return fragment;
    }
}
