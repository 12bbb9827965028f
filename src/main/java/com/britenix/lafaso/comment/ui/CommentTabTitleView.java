/*
 * Tab header with a title and a comment count, both found in comment_tab_title during
 * initView(Context). setTitle writes any text, but setCount writes only positive counts.
 */
package com.britenix.lafaso.comment.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrara.sdk.uilib.ui.layout.BaseRelativeLayout;
import com.britenix.lafaso.R;

public class CommentTabTitleView extends BaseRelativeLayout{
    private TextView mTitleTv ;
    private TextView mCountTv ;

    public CommentTabTitleView(Context context) {
        super(context);
    }

    public CommentTabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.comment_tab_title;
    }

    @Override
    protected void initView(Context context) {
        mTitleTv = (TextView) findViewById(R.id.comment_tab_title_text);
        mCountTv = (TextView) findViewById(R.id.comment_tab_title_count);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Context context) {

    }
    public void setCount(int count){
        // A zero or negative count leaves the text as it was: setCount(5) then setCount(0) still
        // shows 5.
        if (count > 0) mCountTv.setText(String.valueOf(count));
    }
    public void setTitle(CharSequence title){
        mTitleTv.setText(title);
    }
}
