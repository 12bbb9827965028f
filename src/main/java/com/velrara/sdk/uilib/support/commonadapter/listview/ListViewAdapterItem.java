package com.velrara.sdk.uilib.support.commonadapter.listview;

import android.view.View;

import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;

/**
 * 适配器子条目
 *
 * @param <T> 数据源
 */
public abstract class ListViewAdapterItem<T extends BaseAdapterModel> {

    /**
     * 获取布局Id
     *
     * @return 布局Id
     */
    public abstract int getResLayoutId();

    /**
     * 初始化控件
     *
     * @param view     getResLayoutId的返回值
     * @param object   数据源
     * @param position 位置
     */
    public abstract void initViews(View view, T object, int position);
}
