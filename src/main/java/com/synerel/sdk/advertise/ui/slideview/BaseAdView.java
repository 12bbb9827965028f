/*
 * Base for the ad views. The constructor lays the view out vertically, hides it and calls the
 * subclass's initView. setAdList stores a non-empty list and calls addAdView to build the content.
 */
package com.synerel.sdk.advertise.ui.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;

import java.util.List;

public abstract class BaseAdView extends LinearLayout {
    protected int mType;
    protected List<AdvertisementItem> mDataSource;
    protected Context mContext;

    public BaseAdView(Context context) {
        this(context, null);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        setVisibility(GONE);
        // initView runs before subclass field initializers, so any field it assigns must have no
        // initializer or it is overwritten afterwards.
        initView();
    }

    protected abstract void initView();

    /**
     *  设置广告数据源
     * @param articles
     */
    public void setAdList(List<AdvertisementItem> articles){
        // A null or empty list is ignored, which keeps the previous data and views unchanged.
        if(articles == null || articles.isEmpty()){
            return;
        }
        mDataSource = articles;
        addAdView();
    }

    /**
     * 添加广告视图
     */
    public abstract void addAdView();

    public void setType(int type) {
        this.mType = type;
    }

}
