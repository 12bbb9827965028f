/*
 * Base frame that implements the XListView and item-click listeners and the frame hooks as empty
 * methods. Subclasses override only what they need. Its only state is the empty key.
 */
package com.britenix.lafaso.search.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.britenix.lafaso.search.listener.IFloatCart;
import com.britenix.lafaso.search.ui.widget.xlist.ITitleAnimListener;
import com.britenix.lafaso.search.ui.widget.xlist.XListView;

public class SearchEmptyFrame extends RelativeLayout implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    protected String mEmptyKey;

    public SearchEmptyFrame(Context context) {
        super(context);
    }

    public SearchEmptyFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchEmptyFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void refreshData() {

    }

    public void setTitleAimiListener(ITitleAnimListener l){

    }

    public void setFlowCart(IFloatCart flowCart){

    }

    /**
     * Defaults to false. The recommendation subclass overrides it to return true.
     */
    public boolean hasGoodsList() {
        return false;
    }

    /**
     * Only stores the key. Subclasses call this before forwarding the key to their own views.
     */
    public void setEmptyKey(String mEmptyKey) {
        this.mEmptyKey = mEmptyKey;
    }
}
