/*
 * A top bar for a live room that shows the host's avatar and name, the online count, the like
 * count, a horizontal row of member avatars, and a close button. It registers with the shared
 * RepeatTask when attached to a window and unregisters when detached or reset. On each tick it
 * asks LiveTopPresenter for the member list, but only after memberChanged has set a flag. The
 * presenter delivers the list back through updateMembers, which clears the flag again.
 */
package com.synerel.live.views.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.live.R;
import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.LiveMemberModel;
import com.synerel.live.presenters.LiveTopPresenter;
import com.synerel.live.presenters.viewinterface.ILiveTopInfoView;
import com.synerel.live.utils.RepeatTask;
import com.synerel.live.views.adapters.LiveMemberAdapter;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveTopInfoView extends RelativeLayout implements ILiveTopInfoView, View.OnClickListener, RepeatTask.RepeatTaskListener {

    /**
     * This starts as the constructor's context. setContext can replace it, and initLiveInfo passes
     * it to the adapter, separately from getContext().
     */
    private Context mContext;
    private TextView mHostNameTv;
    private TextView mOnlineCountTv;
    private ImageView mHostAvatarIv, mCloseTv;

    private ArrayList<LiveMemberModel> memberList;
    private LiveMemberAdapter mAdapter;
    /**
     * This starts as true so that the first tick after attachment requests the member list. After
     * that, it stays false until memberChanged runs again.
     */
    private boolean isMemberChanged = true;
    private LiveTopPresenter mPresenter;

    // 在线人数达到该值后以"万"为单位显示
    private static final int COUNT_BOUNDARY = 100000;

    private TextView mPopularityTv;

    public LiveTopInfoView(Context context) {
        this(context, null);
    }

    public LiveTopInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    private void init() {
        inflate(getContext(), R.layout.live_top_info, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.live_member_recyclerview);
        mHostAvatarIv = (ImageView) findViewById(R.id.host_avatar);
        mHostNameTv = (TextView) findViewById(R.id.host_nick_name);
        mOnlineCountTv = (TextView) findViewById(R.id.online_count);
        mCloseTv = (ImageView) findViewById(R.id.live_top_close);
        mPopularityTv = (TextView) findViewById(R.id.top_popularity);

        mPresenter = new LiveTopPresenter(this);
        memberList = new ArrayList<>();
        mAdapter = new LiveMemberAdapter(getContext(), memberList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            // This is converted from dp to pixels once per decoration. Every item, including the
            // first, gets this gap on its left side.
            private final int ITEM_SPACE = Utils.dip2px(getContext(), 8);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(ITEM_SPACE, 0, 0, 0);
            }
        });
        recyclerView.setAdapter(mAdapter);
        mCloseTv.setOnClickListener(this);
        initLiveInfo();
    }

    /**
     * This refreshes the host data and counts from CurLiveInfo. It is also public so callers can
     * re-run it when the current live changes.
     */
    public void initLiveInfo() {
        if (mAdapter != null) {
            mAdapter.setContext(mContext);
            mAdapter.notifyDataSetChanged();
        }

        mHostNameTv.setText(CurLiveInfo.getHostName());
        GlideUtils.loadCircleImage(getContext(), CurLiveInfo.getHostAvatar(), R.mipmap.icon_my_avatar_login, mHostAvatarIv);

        memberChanged();
        likeCountChanged();
    }

    @Override
    public void onTick() {
        // This flag limits the member request to once per change in membership, instead of making
        // one on every tick.
        if (isMemberChanged) {
            mPresenter.requestMembersInfo();
        }
    }

    @Override
    public void updateMembers(List<LiveMemberModel> updatedMembers) {
        // The list is cleared in place because the adapter was built on this same ArrayList. A
        // null or empty update leaves the row empty.
        memberList.clear();
        if (updatedMembers != null && !updatedMembers.isEmpty()) {
            memberList.addAll(updatedMembers);
        }
        mAdapter.notifyDataSetChanged();
        isMemberChanged = false;
    }

    @Override
    public void memberChanged() {

        // Below 100000, the raw number is shown. At or above it, the count is divided by 10000
        // using integer division and followed by 万. For example, 99999 shows "99999", while 123456
        // gives 123456 / 10000 = 12 and shows "12万".
        mOnlineCountTv.setText(getResources().getString(R.string.live_top_online_count, CurLiveInfo.getMembers() < COUNT_BOUNDARY ? "" + CurLiveInfo.getMembers() : "" + CurLiveInfo
                .getMembers() / 10000 + "万"));
        isMemberChanged = true;
    }

    @Override
    public void likeCountChanged() {
        mPopularityTv.setText(getResources().getString(R.string.live_top_popularity, CurLiveInfo.getAdmires()));
    }

    @Override
    public void liveInfoUpdate() {
        memberChanged();
        likeCountChanged();
    }

    @Override
    public void onClick(View v) {
        // Clicks on views other than the close button are ignored, and so is a close click when no
        // LiveTopListener has been set.
        if (v == mCloseTv && mLiveTopListener != null) {
            mLiveTopListener.onCloseClick();
        }
    }

    @Override
    public void reset() {
        // Passing an empty URL makes the avatar fall back to the default placeholder drawable.
        GlideUtils.loadCircleImage(getContext(), "", R.mipmap.icon_my_avatar_login, mHostAvatarIv);
        mHostNameTv.setText("");
        mOnlineCountTv.setText(getResources().getString(R.string.live_top_online_count, "0"));
        mPopularityTv.setText(getResources().getString(R.string.live_top_popularity, 0));
        memberList.clear();
        mAdapter.notifyDataSetChanged();
        // After a reset, ticks stop until the view is attached to a window again.
        RepeatTask.getInstance().removeListener(this);
    }

    public interface LiveTopListener{

        /**
         * 退出按钮点击监听
         * */
        void onCloseClick();
    }

    private LiveTopListener mLiveTopListener;

    public void setLiveTopListener(LiveTopListener liveTopListener) {
        mLiveTopListener = liveTopListener;
    }

    public void onDestroy() {
        RepeatTask.getInstance().removeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering in the attach callback, and removing the registration in the detach
        // callback, ties tick delivery to the period when the view is in a window.
        RepeatTask.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDestroy();
    }
}
