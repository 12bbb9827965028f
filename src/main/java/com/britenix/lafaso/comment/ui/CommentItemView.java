/*
 * Builds one comment row in the list. It inflates comment_list_item_view and caches its six child
 * views in initView(Context), and setData fills them from a CommentContentModel. initView must
 * have run before setData, since setData writes straight to the cached fields. The other lifecycle
 * hooks are empty.
 */
package com.britenix.lafaso.comment.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.velrara.sdk.uilib.ui.layout.BaseRelativeLayout;
import com.britenix.lafaso.R;
import com.britenix.lafaso.comment.model.entity.CommentContentModel;
import com.britenix.lafaso.comment.util.CommentUtils;

/**
 * 评论列表item
 *
 */
public class CommentItemView extends BaseRelativeLayout{
    private ImageView mHeadImg;
    private TextView mUserNameTv ;
    private TextView mCreateTimeTv ;
    private ImageView mRateImg;
    private TextView mRateTv;
    private TextView mContentTv ;

    public CommentItemView(Context context) {
        super(context);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.comment_list_item_view;
    }

    @Override
    protected void initView(Context context) {
        // getView comes from the base layout; each id must exist in comment_list_item_view, or the
        // cast or a later setText fails.
        mHeadImg = (ImageView)getView(R.id.head_icon);
        mUserNameTv = (TextView) getView(R.id.user_name);
        mCreateTimeTv = (TextView) getView(R.id.comment_create_time);
        mRateImg = (ImageView) getView(R.id.comment_rate_img);
        mRateTv = (TextView) getView(R.id.comment_rate_text);
        mContentTv = (TextView) getView(R.id.comment_content);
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
   /**
    * Writes author name and content as given and formats postAt with the pattern yyyy-MM-dd
    * HH:mm:ss. It passes score to CommentUtils.setGoodData, which sets both the rating image and
    * the rating text.
    */
   public void setData(CommentContentModel model){
       mUserNameTv.setText(model.authorName);
       String timeString = Utils.formatDate(model.postAt,"yyyy-MM-dd HH:mm:ss");
       mCreateTimeTv.setText(timeString);
       CommentUtils.setGoodData(getContext(),model.score,mRateImg,mRateTv);
       mContentTv.setText(model.content);
       // The avatar is loaded as a circle only when the context is a FragmentActivity; otherwise
       // no image request is made and mHeadImg is left as it was.
       if (getContext() instanceof FragmentActivity){
           GlideUtils.loadCircleImage((FragmentActivity) getContext(), model.authorAvatar, R.drawable.icon_my_avatar_login, mHeadImg);
       }
   }
}
