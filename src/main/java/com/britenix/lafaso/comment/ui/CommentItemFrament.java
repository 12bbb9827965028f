/*
 * Shows one paged list of product comments for a single spuId and comment type. Both values are
 * read from the fragment arguments and stored before super.initData runs. When the base class asks
 * for data, requestListData fetches page mPage of PAGE_SIZE items from the comment controller. It
 * wraps each CommentContentModel in a BaseAdapterModel and returns the list through
 * onRequestSuccess, or passes only the status code to onRequestFailed. The adapter, layout
 * manager, empty view and footer come from the other overrides.
 */
package com.britenix.lafaso.comment.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.sdk.uilib.ui.view.EmptyView;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.loadmore.LoadMoreUIHandler;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.britenix.lafaso.R;
import com.britenix.lafaso.comment.adapter.CommentAdapter;
import com.britenix.lafaso.comment.control.CommentCreator;
import com.britenix.lafaso.comment.model.entity.CommentContentModel;
import com.britenix.lafaso.ui.widget.recyclerview.BaseRecyclerViewFramentPelneria;

import java.util.ArrayList;
import java.util.List;

/**
 *商品评论的Fragment
 *
 */
public class CommentItemFrament extends BaseRecyclerViewFramentPelneria{
    /**
     * Used both for the base class page size and for each server request, so the two stay equal.
     */
    private static final int PAGE_SIZE = 20;

    private int mType;
    private String mSpuId;
    @Override
    public void initConfig() {
        super.initConfig();
        setPageSize(PAGE_SIZE);
        setShowNoMoreSize(10);
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        return new CommentAdapter(getActivity());
    }
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }
    @Override
    protected void initData(View root, Bundle savedInstanceState) {
        // getArguments() must be non-null here or this throws NullPointerException; missing keys
        // give 0 and null.
        mType = getArguments().getInt("comment_type");
        mSpuId = getArguments().getString("spuId");
        super.initData(root, savedInstanceState);
    }
    @Override
    public void requestListData() {
       // mPage is kept by the base class; the same PAGE_SIZE as in initConfig is sent with it.
       CommentCreator.getCommentController().getComment(mPage, PAGE_SIZE, mSpuId, mType, new VipAPICallback() {
           @Override
           public void onSuccess(Object result) {
               super.onSuccess(result);
               // Any exception here, such as a ClassCastException when result is not an ArrayList,
               // is printed and swallowed, and then neither onRequestSuccess nor onRequestFailed
               // is called.
               try {
                   List<BaseAdapterModel> models = new ArrayList<>();
                   // A null result or an empty list still reaches onRequestSuccess, with an empty
                   // models list.
                   if (result != null) {
                       List<CommentContentModel> list = (ArrayList<CommentContentModel>) result;
                       if (!list.isEmpty()){
                           for (CommentContentModel model :list){
                               BaseAdapterModel tmp = new BaseAdapterModel();
                               tmp.setData(model);
                               models.add(tmp);
                           }
                       }
                   }
                   onRequestSuccess(models);
               }catch (Exception e){e.printStackTrace();}
           }

           @Override
           public void onFailed(VipAPIStatus apiStatus) {
               super.onFailed(apiStatus);
               // Only the status code is passed on; the second argument is always null.
               onRequestFailed(apiStatus.getCode(),null);
           }
       });
    }

    @Override
    public View initEmptyView() {
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setTextData(R.drawable.empty_icon_order_comment,R.string.empty_tip_comment);
        return emptyView;
    }

    @Override
    public int initEmptyViewResId() {
        return -1;
    }

    @Override
    public LoadMoreUIHandler initFooterViewDefault() {
        return new CommentFramentFooterView(getActivity());
    }

}
