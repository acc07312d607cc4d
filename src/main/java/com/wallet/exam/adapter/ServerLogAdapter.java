/*
 * Shows server log entries as a time line and a log-text line, and a long press on any row copies
 * that entry's mWho value to the system clipboard and shows a short toast.
 */
package com.wallet.exam.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wallet.exam.R;
import com.wallet.exam.bean.LogBean;

import java.util.List;

public class ServerLogAdapter extends BaseQuickAdapter<LogBean, BaseViewHolder> {
    private Context context;

    /**
     * The list comes first and the Context second, the reverse of the other adapters here.
     */
    public ServerLogAdapter(List<LogBean> data, Context context) {
        super(R.layout.adapter_log_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LogBean item) {
        TextView tv_time = helper.getView(R.id.time);
        TextView tvLog = helper.getView(R.id.logtext);
        tv_time.setText(item.mTime);
        tvLog.setText(item.mLog);
        // A new listener is attached on every bind so that it captures the item the recycled row
        // currently shows.
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager manager = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip holds mWho, not the displayed mLog text, and its label is null.
                ClipData clipData = ClipData.newPlainText(null, item.mWho);
                manager.setPrimaryClip(clipData);
                ToastUtils.showShort("已复制到剪贴板");
                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }
        });
    }
}
