/*
 * Shows devices in a two-column grid, loaded from the presenter after a half-second delay behind a
 * spinner. The presenter's callback copies a non-empty result into allDeviceList. initAdapter then
 * rebuilds finalList from it through DataConvertUtil.getTwoDevicesList. The adapter keeps
 * finalList, so both lists are cleared and refilled in place instead of being replaced. An empty
 * or null result leaves the current grid unchanged and only hides the spinner.
 */
package com.wallet.exam.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wallet.core.app.Latte;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.core.ui.loader.LatteLoader;
import com.wallet.core.util.ValidateUtil;
import com.wallet.ec.common.bean.DevicesBean;
import com.wallet.ec.common.contract.DevicesUpdateContract;
import com.wallet.ec.common.presenter.DevicesUpdatePresenter;
import com.wallet.exam.R;
import com.wallet.exam.adapter.DevicesUpdateAdapter;
import com.wallet.exam.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 灯列表升级
 **/
public class FragmentDevicesUpdate extends BaseDelegate implements View.OnClickListener, DevicesUpdateContract.View {
    private AppCompatTextView mTvToobarTitle;
    private RecyclerView mRecyclerView;
    private List<DevicesBean> allDeviceList = new ArrayList<>();
    private List<DevicesBean> finalList = new ArrayList<>();
    private DevicesUpdateAdapter mAdapter;
    private DevicesUpdatePresenter mPresenter;

    @Override
    public Object setLayout() {
        return R.layout.fragment_devices_update;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        mTvToobarTitle = $(R.id.toolbar_title);
        mRecyclerView = $(R.id.recyclerview_devices);
        mTvToobarTitle.setText(getString(R.string.module3_name));
        $(R.id.back).setOnClickListener(this);
        // This screen has no refresh action, so the shared toolbar's refresh button is hidden.
        $(R.id.btn_refresh).setVisibility(View.GONE);
        mPresenter = new DevicesUpdatePresenter(this, mContext);
        loadData();
    }

    private void loadData() {
        showLoading();
        Latte.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getDevicesLocal();
            }
        }, 500);
    }

    private void initAdapter() {
        // Refilling the same list object the adapter holds means notifyDataSetChanged is enough to
        // show the new contents.
        finalList.clear();
        finalList.addAll(DataConvertUtil.getTwoDevicesList(allDeviceList));
        if (mAdapter == null) {
            mAdapter = new DevicesUpdateAdapter(mContext, finalList);
            // The grid has two columns, and the divider drawable is applied once, when the adapter
            // is first created.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
            divider.setDrawable(mContext.getDrawable(R.drawable.divider_bg_line));
            mRecyclerView.addItemDecoration(divider);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getProxyActivity().onBackPressed();
        }
    }

    @Override
    public void getLocalDevicesCallBack(List<DevicesBean> devicesBeans) {
        // A null or empty result keeps the previous list instead of clearing the grid.
        if (!ValidateUtil.isEmptyOrNull(devicesBeans)) {
            allDeviceList.clear();
            allDeviceList.addAll(devicesBeans);
            initAdapter();
        }
        dismissLoading();
    }

    @Override
    public void noData() {
        dismissLoading();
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
}
