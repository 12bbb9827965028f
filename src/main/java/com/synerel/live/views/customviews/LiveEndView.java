/*
 * An end-of-live screen that shows the host's name and avatar with the watch and like counts, plus
 * a back button. initView reads the host fields once when the view is built. The two counts are
 * read again on every setVisibility call, and a back-button click is passed on to the registered
 * LiveEndListenCallBack.
 */
package com.synerel.live.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.live.R;
import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.sdk.base.utils.glide.GlideUtils;

public class LiveEndView extends RelativeLayout {

    /**
     * This can be null until setListenerCallBack runs, and a click made before then is dropped by
     * the null check in the button listener.
     */
    private LiveEndListenCallBack mListenerCallBack;

    private TextView mWatchCountTV;
    private TextView mLikeCountTV;

    public LiveEndView(Context context) {
        super(context);
        initView();
    }

    public LiveEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setListenerCallBack(LiveEndListenCallBack listenerCallBack) {
        mListenerCallBack = listenerCallBack;
    }

    /**
     * The count views are kept in fields because initData refreshes them later. The avatar and
     * name views are local because they are filled only here.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.radiolive_end_layout,
                this);
        ImageView avatarIV = (ImageView) findViewById(R.id.live_end_avatar);
        TextView nickNameTV = (TextView) findViewById(R.id.live_end_username);
        mWatchCountTV = (TextView) findViewById(R.id.live_end_watchcount);
        mLikeCountTV = (TextView) findViewById(R.id.live_end_likecount);

        Button backBtn = (Button) findViewById(R.id.live_end_back);
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != mListenerCallBack) {
                    mListenerCallBack.onClick(view);
                }
            }
        });

        // The name and avatar are copied from CurLiveInfo at construction. If the host changes
        // afterwards, these views keep the old values, because nothing in this class sets them
        // again.
        nickNameTV.setText(CurLiveInfo.getHostName());
        GlideUtils.loadCircleImage(getContext(), CurLiveInfo.getHostAvatar(),
                R.mipmap.icon_my_avatar_login, avatarIV);
    }

    /**
     * The null checks cover a call that arrives before initView has assigned the fields. Each
     * count is shown as the plain String.valueOf of the number, with no unit or grouping.
     */
    private void initData() {
        if (null != mWatchCountTV) {
            mWatchCountTV.setText(String.valueOf(CurLiveInfo.getMembers()));
        }

        if (null != mLikeCountTV) {
            mLikeCountTV.setText(String.valueOf(CurLiveInfo.getAdmires()));
        }

    }

    // 每次改变可见性时刷新观看数和点赞数
    @Override
    public void setVisibility(int visibility) {
        // The super call goes first so the view's visibility changes even if reading the counts
        // fails afterwards. The refresh also runs when the view is set to GONE.
        super.setVisibility(visibility);
        initData();
    }

    /**
     * 点击结束页返回按钮的回调
     */
    public interface LiveEndListenCallBack {
        void onClick(View view);
    }

}
