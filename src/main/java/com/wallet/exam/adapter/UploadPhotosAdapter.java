/*
 * Shows picked images as thumbnails, each with a delete button. An item whose compress path is the
 * string "add" acts as the add-image tile: it shows a fixed icon and hides the delete button. Real
 * images load from their compressed local path through GlideUtil.
 */
package com.wallet.exam.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.wallet.exam.R;
import com.wallet.ui.image.GlideUtil;

import java.util.List;

/**
 *   图片上传 适配器
 */
public class UploadPhotosAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    private Context mContext;

    public UploadPhotosAdapter(List<LocalMedia> data, Context context) {
        super(R.layout.adpter_item_image, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia localMedia) {
        AppCompatImageView imgvPhoto = helper.getView(R.id.imgv_photo);
        LinearLayoutCompat layoutDelete = helper.getView(R.id.layout_delete);
        // Registers the delete area for child clicks, so the adapter's item-child click listener
        // receives taps on it along with the row position.
        helper.addOnClickListener(R.id.layout_delete);

        // "add" 标记的是添加图片的占位项
        if ("add".equals(localMedia.getCompressPath())) {
            imgvPhoto.setImageResource(R.mipmap.add_img);
            layoutDelete.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is set in both branches because a recycled view may come from the
            // placeholder row.
            layoutDelete.setVisibility(View.VISIBLE);
            GlideUtil.loadLocalImage(mContext, localMedia.getCompressPath(), imgvPhoto);
        }

    }

}
