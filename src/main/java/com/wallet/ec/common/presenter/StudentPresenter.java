/*
 * Manages the student roster for the account stored under the inherited uuId, which scopes every
 * local StudentDao query. Network work goes through four request models built once in initModel,
 * and each model's callback reports its outcome to the view. Downloading students replaces the
 * local roster and then reloads the grade list through addStudents. Local queries answer the view
 * synchronously through its callback methods.
 */
package com.wallet.ec.common.presenter;

import android.content.Context;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.core.util.file.FileUtil;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.ec.common.config.UrlCons;
import com.wallet.ec.common.contract.StudentManagerContract;
import com.wallet.ec.common.db.dao.StudentDao;
import com.wallet.ec.common.model.DeleteClassModel;
import com.wallet.ec.common.model.DemoDownReqModel;
import com.wallet.ec.common.model.StudentDownReqModel;
import com.wallet.ec.common.model.StudentUploadReqModel;
import com.wallet.ec.common.presenter.helper.DataHelper;
import com.wallet.ec.common.vo.DeleteClassVo;
import com.wallet.ec.common.vo.StudentDataVo;
import com.wallet.ec.common.vo.req.BaseRequestVo;
import com.wallet.ec.common.vo.req.DeleteClassReqVo;
import com.wallet.ec.common.vo.req.StudentUploadReqVo;
import com.wallet.ec.common.vo.resp.BaseResponseVo;
import com.wallet.ec.common.vo.resp.StudentResponseVo;

import java.io.File;
import java.util.List;

public class StudentPresenter extends BasePresenter implements StudentManagerContract.Presenter {

    private Context mContext;
    private StudentManagerContract.View mView;

    private DeleteClassModel deleteClassModel;
    private StudentUploadReqModel studentUploadReqModel;
    private StudentDownReqModel studentDownReqModel;
    private DemoDownReqModel demoDownReqModel;

    private StudentDao studentDao;

    /**
     * The FileCallback writes into this folder under demoFileName, and the success callback passes
     * the same joined path to the view.
     */
    private String downloadPath = FileUtil.SDCARD_DIR + "/student_result_export/";
    private String demoFileName = "demo.xlsx";


    public StudentPresenter(StudentManagerContract.View view, Context context) {
        mContext = context;
        mView = view;
        studentDao = new StudentDao();

        initModel();
    }

    /**
     * Must run from the constructor, before any request method is called, because every request
     * method uses one of these models.
     */
    private void initModel() {
        deleteClassModel = new DeleteClassModel(mContext, new JsonCallback<BaseResponseVo>() {
            @Override
            public void onSuccess(Response<BaseResponseVo> response) {
                // Codes 0 and 12001 report false with the server message; for any other code the
                // first argument is true only when the code is 10000.
                if (response.body().code == 0 || response.body().code == 12001) {
                    mView.deleteClassFromNetBack(false, response.body().msg);
                } else {
                    mView.deleteClassFromNetBack(response.body().code == 10000, response.body().msg);
                }
            }

            @Override
            public void onError(Response<BaseResponseVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });

        studentUploadReqModel = new StudentUploadReqModel(mContext, new JsonCallback<BaseResponseVo>() {
            @Override
            public void onSuccess(Response<BaseResponseVo> response) {
                // A successful upload reports false; a failed one reports true only for code
                // 10000.
                if (response.body().isSuccess()) {
                    mView.uploadStudentCallBack(false, response.body().msg);
                } else {
                    mView.uploadStudentCallBack(response.body().code == 10000, response.body().msg);
                }
            }

            @Override
            public void onError(Response<BaseResponseVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });

        studentDownReqModel = new StudentDownReqModel(mContext, new JsonCallback<StudentResponseVo>() {
            @Override
            public void onSuccess(Response<StudentResponseVo> response) {
                // A successful body with null data calls nothing on the view; data without a
                // student list reports noData.
                if (response.body().isSuccess()) {
                    StudentDataVo vo = response.body().data;
                    if (vo != null) {
                        if (vo.students != null) {
                            // Local students for this uuId are deleted before the downloaded ones
                            // are added, so the download replaces the roster rather than merging
                            // into it.
                            studentDao.deleteStudentByUuid(uuId);
                            addStudents(DataHelper.changeStudentList(vo.students));
                        } else {
                            mView.noData();
                        }
                    }
                } else {
                    mView.getNetStudentCallBack(response.body().code == 10000, response.body().msg);
                }
            }

            @Override
            public void onError(Response<StudentResponseVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });

        // The callback is bound to downloadPath and demoFileName here, so changing either field
        // later does not move where the file is written.
        demoDownReqModel = new DemoDownReqModel(mContext, new FileCallback(downloadPath, demoFileName) {
            @Override
            public void onSuccess(Response<File> response) {
                mView.downLoadCallBack(downloadPath + demoFileName);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                mView.requestError();
            }

            @Override
            public void downloadProgress(Progress progress) {
                // Progress is only passed to the parent callback; the view gets no progress
                // updates.
                super.downloadProgress(progress);
            }
        });
    }


    @Override
    public void deleteClassFromNet(String gradleLevel, String classNumber) {
        // Grade and class are wrapped with the current user's token; the answer arrives in
        // deleteClassModel's callback.
        DeleteClassReqVo vo = new DeleteClassReqVo();
        DeleteClassVo dataVo = new DeleteClassVo();
        dataVo.gradle_level = gradleLevel;
        dataVo.class_number = classNumber;
        vo.data = dataVo;
        vo.token = accountManager.getCurrUser().token;

        deleteClassModel.sendDataGet(UrlCons.DELETE_CLASS, vo);
    }

    @Override
    public void uploadStudentFromNet(List<StudentBean> list) {
        StudentUploadReqVo vo = new StudentUploadReqVo();
        StudentDataVo dataVo = new StudentDataVo();
        // Beans are converted field by field into the snake_case VOs the server request carries.
        dataVo.students = DataHelper.changeStudentVos(list);
        vo.data = dataVo;
        vo.token = accountManager.getCurrUser().token;

        studentUploadReqModel.sendDataGet(UrlCons.UPLOAD_STUDENT, vo);
    }

    @Override
    public void getStudentFromNet() {
        BaseRequestVo vo = new BaseRequestVo();
        // Only the token is sent; the reply is handled by studentDownReqModel's callback, which
        // replaces the local roster.
        vo.token = accountManager.getCurrUser().token;

        studentDownReqModel.sendDataGet(UrlCons.DOWNLOAD_STUDENT, vo);
    }

    @Override
    public void searchStudent(String gradleLevel, String classNumber) {
        // Searches the local store only, limited to the current uuId.
        List<StudentBean> list = studentDao.getAllStudentsById(uuId, gradleLevel, classNumber);

        mView.searchStudentCallBack(list);
    }

    @Override
    public void addStudents(List<StudentBean> list) {
        studentDao.addStudentList(list);
        // Refreshes the grade list with isAddItem true after storing, so the view receives the
        // updated grades.
        getGradleList(true);
    }

    @Override
    public void deleteClassStudents(String gradleLevel, String classNumber) {
        // Deletes locally only, and unlike the other methods it sends no callback to the view.
        studentDao.deleteClassStudents(uuId, gradleLevel, classNumber);
    }

    @Override
    public void queryIsExist(String gradleLevel, String classNumber) {
        mView.queryExistCallBack(studentDao.getStudentIsExist(uuId, gradleLevel, classNumber));
    }

    @Override
    public void getGradleList(boolean isAddItem) {
        mView.getGradeCallBack(studentDao.getGradleList(uuId), isAddItem);
    }

    @Override
    public void getClassList(String gradleLevel, boolean isAddItem) {
        mView.getClassCallBack(studentDao.getClassList(uuId, gradleLevel), isAddItem);
    }

    @Override
    public void downLoadFromNet() {
        // The file lands in downloadPath, and the path is reported by the FileCallback set up in
        // initModel.
        demoDownReqModel.downLoadDemo(UrlCons.EXCEL_DEMO_URL);
    }
}
