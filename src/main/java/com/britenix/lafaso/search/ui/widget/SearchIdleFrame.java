/*
 * Holds the idle search screen, made of a history flow frame and a hot-word frame that are found
 * by id after inflation. The hot frame stays invisible until the hot-word request succeeds, and
 * then it receives the returned words. If the request fails, the hot frame stays hidden.
 * setSearchKicker passes one ISearcher to both children, and refrefeshHistory forwards a reload to
 * the history part.
 */
package com.britenix.lafaso.search.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.custom.SearchCreator;
import com.britenix.lafaso.search.listener.ISearcher;
import com.britenix.lafaso.search.model.entity.HighLightWord;
import com.britenix.lafaso.search.model.request.HotWordParam;

import java.util.List;

/**
 *　缺省界面包括提示界面和热词搜索界面
 *
 */
public class SearchIdleFrame extends LinearLayout {
    private SearchHistoryFlowFrame mHistoryFlowFrame;
    private SearchHotFrame mHotFrame;

    public SearchIdleFrame(Context context) {
        super(context);
    }

    public SearchIdleFrame(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchIdleFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHistoryFlowFrame = (SearchHistoryFlowFrame) findViewById(R.id.history_flow_frame);
        mHotFrame = (SearchHotFrame) findViewById(R.id.hot_frame);
        // INVISIBLE rather than GONE keeps the hot frame's space reserved while the request is
        // running.
        mHotFrame.setVisibility(View.INVISIBLE);
        requestHotData();
    }

    /**
     * Must be called after inflation, because both children are assigned only in onFinishInflate.
     */
    public void setSearchKicker(ISearcher kicker) {
        mHotFrame.setSearcher(kicker);
        mHistoryFlowFrame.setSearcher(kicker);
    }

    public void refrefeshHistory() {
        mHistoryFlowFrame.refrefesh();
    }


    /**
     * 初始化热词搜索
     */
    public void requestHotData() {
        HotWordParam param = new HotWordParam();
        // Sends a default HotWordParam. On success the result is cast to a List of HighLightWord
        // before it is shown.
        SearchCreator.getSearchController().requestHotWord(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                mHotFrame.setVisibility(View.VISIBLE);
                mHotFrame.setData((List<HighLightWord>) data);
            }

            @Override
            public void onFailed(VipAPIStatus vipApiStatus) {
                super.onFailed(vipApiStatus);
            }

        });
    }
}
