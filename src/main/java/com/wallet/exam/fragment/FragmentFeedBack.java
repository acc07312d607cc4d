/*
 * Collects feedback text, an email address and photos, then submits them through the presenter.
 * selectList feeds the photo strip and starts with a placeholder entry whose compress path is
 * "add". The placeholder stays last because picked photos are inserted before it, and realList is
 * rebuilt from selectList without it whenever only the real photos are needed. Submitting checks
 * the input, turns realList into photoBeans, and uploads the photos one at a time. Each successful
 * upload callback advances currentPhotoId until the last photo, then the feedback request is sent,
 * and only its success closes the screen.
 */
package com.wallet.exam.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.core.ui.loader.LatteLoader;
import com.wallet.core.util.CheckUtils;
import com.wallet.core.util.ValidateUtil;
import com.wallet.ec.common.bean.PhotoBean;
import com.wallet.ec.common.contract.FeedBackContract;
import com.wallet.ec.common.presenter.FeedBackPresenter;
import com.wallet.exam.R;
import com.wallet.exam.adapter.UploadPhotosAdapter;
import com.wallet.exam.util.StringToolsUtil;
import com.wallet.ui.image.GlideEngine;
import com.wallet.ui.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 意见反馈
 **/
public class FragmentFeedBack extends BaseDelegate implements View.OnClickListener, FeedBackContract.View {
    private AppCompatImageView imgvBack;
    private TextView mTvToobarTitle;
    private AppCompatImageView mImgvRefresh;
    private TextInputEditText mEdtContent;
    private TextInputLayout mTvinputLayout;
    private RecyclerView mRecyclerViewPhotos;
    private UploadPhotosAdapter photosAdapter;
    private List<PhotoBean> photoBeans = new ArrayList<>();
    /**
     * This limit is compared with selectList's size, which includes the placeholder, so at most 9
     * real photos can be chosen.
     */
    private int maxSelectNum = 10;
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> realList = new ArrayList<>();
    private ClearEditText mEdtEmail;
    private AppCompatButton mBtnSubmit;
    private FeedBackPresenter mPresenter;
    /**
     * Index into photoBeans of the photo whose upload is in progress.
     */
    private int currentPhotoId = 0;

    @Override
    public Object setLayout() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        imgvBack = $(R.id.back);
        mTvToobarTitle = $(R.id.toolbar_title);
        mTvToobarTitle.setText(getString(R.string.module6_name));
        mImgvRefresh = $(R.id.btn_refresh);
        mImgvRefresh.setVisibility(View.GONE);
        mTvinputLayout = $(R.id.layout_content);
        mEdtContent = $(R.id.edt_suggest_content);
        mRecyclerViewPhotos = $(R.id.recyclerview_photos);
        mEdtEmail = $(R.id.edt_email);
        mBtnSubmit = $(R.id.btn_submit);
        imgvBack.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // The visible 500-character counter matches the length limit enforced in onClick.
        mTvinputLayout.setCounterEnabled(true);
        mTvinputLayout.setCounterMaxLength(500);
        mRecyclerViewPhotos.setNestedScrollingEnabled(false);
        mPresenter = new FeedBackPresenter(this, mContext);
        initAdapter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getProxyActivity().onBackPressed();
        } else if (v.getId() == R.id.btn_submit) {
            // The checks run in order: content not empty, content at most 500 characters, then a
            // valid email. The first failure shows a toast and returns before any upload starts.
            String str_content = mEdtContent.getText().toString().trim();
            String str_email = mEdtEmail.getText().toString().trim();
            if (str_content.isEmpty()) {
                ToastUtils.showShort(R.string.content_not_full);
                return;
            }
            if (!CheckUtils.checkTextLength(str_content, 500)) {
                ToastUtils.showShort(R.string.content_max_length);
                return;
            }
            if (!CheckUtils.isRightEmail(str_email)) {
                ToastUtils.showShort(R.string.email_wrong_note);
                return;
            }
            // realList must be rebuilt first, because photoBeans is derived from it and its
            // emptiness picks the path below.
            createRealList();
            StringToolsUtil.setUploadPhoto(realList, photoBeans);
            if (ValidateUtil.isEmptyOrNull(photoBeans)) {//没有照片就直接提交
                showLoading();
                submitFeedBack();
            } else {//有图片先上传图片再提交
                showLoading();
                // Starting again from index 0 means a retry after a failed upload re-sends every
                // photo.
                currentPhotoId = 0;
                uploadPhoto();
            }
        }
    }

    private void uploadPhoto() {
        mPresenter.uploadFeedPhotos(photoBeans.get(currentPhotoId).uploadUrl, photoBeans.get(currentPhotoId).localPath);
    }

    private void submitFeedBack() {
        // The text is read again here, because this also runs from the upload callback after the
        // last photo.
        String str_content = mEdtContent.getText().toString().trim();
        String str_email = mEdtEmail.getText().toString().trim();
        mPresenter.submitFeedBack(StringToolsUtil.createRequestVo(str_content, str_email, photoBeans));
    }

    private void initAdapter() {
        // The strip starts with only the placeholder tile, which opens the album when tapped.
        selectList.clear();
        addSelectIcon();
        if (photosAdapter == null) {
            photosAdapter = new UploadPhotosAdapter(selectList, mContext);
            mRecyclerViewPhotos.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mRecyclerViewPhotos.setHasFixedSize(true);
            mRecyclerViewPhotos.setAdapter(photosAdapter);
            photosAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //点击选择照片
                    LocalMedia media = selectList.get(position);
                    // The "add" compress path marks the placeholder, not a real photo.
                    if ("add".equals(media.getCompressPath())) {
                        showAlbum();
                    } else {
                        int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                        switch (mimeType) {
                            case PictureConfig.TYPE_IMAGE:
                                // 预览图片
                                createRealList();
                                PictureSelector.create(FragmentFeedBack.this).externalPicturePreview(position, realList, 0);
                                break;
                            case PictureConfig.TYPE_VIDEO:
                                // 预览视频
                                PictureSelector.create(FragmentFeedBack.this).externalPictureVideo(media.getPath());
                                break;
                            case PictureConfig.TYPE_AUDIO:
                                // 预览音频
                                PictureSelector.create(FragmentFeedBack.this).externalPictureAudio(media.getPath());
                                break;
                        }
                    }
                }
            });
            photosAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    //删除选中的照片
                    photosAdapter.remove(position);
                }
            });
        } else {
            photosAdapter.notifyDataSetChanged();
        }
    }

    private void createRealList() {
        realList.clear();
        // With only the placeholder present, realList stays empty.
        if (selectList.size() > 1) {
            for (LocalMedia media : selectList) {
                if (!"add".equals(media.getCompressPath())) {
                    realList.add(media);
                }
            }
        }
    }

    /**
     * 添加加图片图标
     */
    private void addSelectIcon() {
        LocalMedia media = new LocalMedia();
        media.setCompressPath("add");
        selectList.add(media);
    }

    /**
     * 图片上传回调
     */
    @Override
    public void uploadPhotosCallBack(boolean success) {
        if (success) {
            // A success on the last index submits the feedback, and any other success uploads the
            // next photo. For three photos, uploads run for indexes 0, 1 and 2, and the callback
            // for index 2 submits.
            if (currentPhotoId == photoBeans.size() - 1) {
                submitFeedBack();
            } else {
                currentPhotoId = currentPhotoId + 1;
                uploadPhoto();
            }
        } else {
            // A failed upload ends the chain and hides the spinner, and the feedback is not
            // submitted.
            dismissLoading();
            ToastUtils.showShort(getString(R.string.upload_fail));
        }
    }

    /**
     * 反馈意见回调
     */
    @Override
    public void feedBackCallBack(boolean success, String msg) {
        // Only a success closes the fragment; a failure shows the server's message and keeps the
        // input.
        dismissLoading();
        if (success) {
            ToastUtils.showShort(getString(R.string.submit_sucess));
            getProxyActivity().onBackPressed();
        } else {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void requestError() {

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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker result is ignored and leaves the strip as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> pics = PictureSelector.obtainMultipleResult(data);
                    int size = selectList.size();
                    // Inserting at size - 1 keeps the placeholder last. With only the placeholder
                    // present, size is 1 and the picks go in at index 0.
                    selectList.addAll(size - 1, pics);
                    if (photosAdapter != null) {
                        photosAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * 相册选择
     */
    private void showAlbum() {
        int size = selectList.size();
        // Because the placeholder counts toward size, the limit is reached at 9 photos plus the
        // placeholder.
        if (size == maxSelectNum) {
            ToastUtils.showShort(R.string.max_photo_limit);
            return;
        }
        // The CHOOSE_REQUEST code passed to forResult is the one onActivityResult matches. The
        // picker allows only the remaining slots: with 4 photos, size is 5, so 5 more can be
        // picked, giving 9 photos and a size of 10.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isWithVideoImage(true)// 图片和视频是否可以同选
                .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                .maxSelectNum(maxSelectNum - size)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(true)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//如果裁剪显示的比例是0:0 拍照或预览出来的则是原图宽高
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .selectionMode(PictureConfig.MULTIPLE) // 多选
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isCompress(true)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .isOpenClickSound(true)// 是否开启点击声音
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(false)// 裁剪是否可放大缩小图片
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

}
