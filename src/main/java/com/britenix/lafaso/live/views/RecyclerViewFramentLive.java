/*
 * A vertical chat message list for a live room, with an animated product card overlaid on it.
 * Incoming messages go into the mTmpChatList buffer and are flushed into the adapter at most once
 * per MIN_FRESH_INTERVAL. This works through a Handler loop guarded by mIsRefreshLock and
 * mIsNeedRefresh. When the user is at the bottom, the list scrolls to the newest item; otherwise a
 * counter badge shows how many messages arrived unseen. Consecutive member-enter messages (type 1)
 * collapse so that only the latest one remains. The pushed-product card fades in or out with YoYo
 * animations, and an item decoration fades the top edge of the list.
 */
package com.britenix.lafaso.live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.synerel.live.model.entity.ChatEntity;
import com.synerel.live.views.adapters.LiveMsgListAdapter;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.JsonUtils;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.britenix.lafaso.R;
import com.britenix.lafaso.live.amination.LiveProductInAnimator;
import com.britenix.lafaso.live.amination.LiveProductOutAnimator;
import com.britenix.lafaso.live.entity.LivePushProductInfo;

import java.util.ArrayList;

/**
 * ClassName   :   RecyclerViewFramentLive
 * PackageName :   com.britenix.lafaso.live.views
 * Description :   live chat message list with a pushed product view
 */
public class RecyclerViewFramentLive extends LinearLayout implements View.OnClickListener{
    // drop list max num
    protected static final int LIST_MAX_SIZE = 800;

    /**
     * The delay in milliseconds before the Handler re-runs doRefreshListView after each flush,
     * which caps how often the list is updated.
     */
    private static final int MIN_FRESH_INTERVAL = 500;

    /**
     * The length in milliseconds of each product card in or out animation.
     */
    private static final int DURATION_TIME = 300;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView.ItemAnimator mItemInsertAnimator;
    private CommonRecyclerViewAdapter mAdapter;
    /**
     * Updated in onScrolled and read when the scroll state changes, to decide whether the user is
     * at the bottom.
     */
    private int mLastVisibleItemPosition;
    /**
     * Starts true, so the first messages scroll into view without showing the badge.
     */
    private boolean mIsLastPosition = true;
    /**
     * The count of messages added while the user is scrolled away. Reset by setNewMsgGone.
     */
    private int mNewMsgSize;
    private TextView mNewMsgTv;
    private ArrayList<BaseAdapterModel> mDataSource;
    /**
     * Messages received but not yet moved into the adapter.
     */
    private ArrayList<BaseAdapterModel> mTmpChatList;
    /**
     * True while a delayed refresh message is pending. While it is set, new messages only set
     * mIsNeedRefresh and wait for that message.
     */
    private boolean mIsRefreshLock = false;
    private boolean mIsNeedRefresh = false;
    boolean istest = true;
    private LinearGradient linearGradient;
    private Paint mPaint;
    /**
     * Saved by saveLayer in the decoration's onDraw and restored in its onDrawOver.
     */
    private int layerId;
    public Context mContext;
    private LivePushProductView mPushProductView;	//推荐view

    public final static int MSG_REFRESH_LISTVIEW = 1001;

    public RecyclerViewFramentLive(Context context) {
        this(context, null);
    }

    public RecyclerViewFramentLive(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewFramentLive(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        // The layout must be inflated before initView, because initView looks up its child views
        // by id.
        inflate(getContext(), getLayoutResId(), this);
        initView(context);
        initData(context);
    }

    protected int getLayoutResId() {
        return R.layout.recycler_view_live_fragment;
    }


    /**
     * Swaps in a new adapter built on the given context over the same mDataSource, then adds the
     * top fade decoration.
     */
    public void setListAdapterContext(Context context){
        mContext =context;
        mAdapter = new LiveMsgListAdapter(mContext);
        mAdapter.updateData(mDataSource);
        mRecyclerView.setAdapter(mAdapter);
        doTopGradualEffect();
    }

    protected void initView(Context context) {
        mDataSource = new ArrayList<>();
        mTmpChatList = new ArrayList<>();
        mNewMsgTv=(TextView)findViewById(R.id.new_msg_tv);
        mNewMsgTv.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mLinearLayoutManager = new LinearLayoutManager(BaseApplication.getAppContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // When this runs from the constructor, the field is still null. The animator is normally
        // applied later by setItemInsertAnimatorCustom.
        if (null != mItemInsertAnimator) {
            mRecyclerView.setItemAnimator(mItemInsertAnimator);
        }
        // mContext is assigned in the constructor before initView, so the adapter gets the
        // constructor's context.
        mAdapter = new LiveMsgListAdapter(mContext);
        mAdapter.updateData(mDataSource);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // For example, with 20 items and item 19 the last one visible, the list counts as
                // at the bottom and the badge is cleared. Any other position turns off auto-scroll
                // for the next flushes.
                if (visibleItemCount > 0 && mLastVisibleItemPosition >= (totalItemCount - 1)) {
                    mIsLastPosition = true;
                    setNewMsgGone();
                } else {
                    mIsLastPosition = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });

        mPushProductView = (LivePushProductView) findViewById(R.id.push_view);
        mPushProductView.setOnCloseClickListener(new LivePushProductView.OnCloseClickListener() {

            @Override
            public void onClose() {
                // Passing null makes the out animation hide the card instead of bringing in
                // another one.
                showPushProductOut(null);
            }
        });
    }

    protected void initData(Context context) {

    }

    @Override
    public void onClick(View v) {
        // Tapping the badge jumps to the newest message.
        if(v==mNewMsgTv)
            goToLastItem();
    }

    public void refreshTextListView(String userName, String avatarUrl, String context, final int type){

        ChatEntity entity=new ChatEntity();
        entity.setSenderName(userName);
        entity.setContext(context);
        entity.setType(type);
        entity.setUserAvatar(avatarUrl);
        BaseAdapterModel model=new BaseAdapterModel();
        model.setData(entity);
        // Type 1 is the member-enter notice. If the last buffered message is also one, it is
        // replaced, so [chat, enter A] followed by enter B becomes [chat, enter B].
        if(type==1){
            if (mTmpChatList != null && mTmpChatList.size() > 0) {
               int index = mTmpChatList.size() - 1;
               if (isMemberEnterText(mTmpChatList, index)) {
                  mTmpChatList.remove(index);
               }
            }
        }
        mTmpChatList.add(model);
        notifyRefreshListView();
    }

    public boolean isMemberEnterText(ArrayList<BaseAdapterModel> data, int index){
        // An empty list returns false before the index is used. This covers the index of -1 that
        // doRefreshListView passes when mDataSource is empty.
        if (data != null && data.size() > 0 && index < data.size()) {
            BaseAdapterModel model = data.get(index);
            if(model != null && model.getData() != null && model.getData() instanceof ChatEntity){
                ChatEntity chat = (ChatEntity) model.getData();
                if(chat.getType() == 1 ){
                    return true;
                }
            }
        }
        return false;
    }

    private void notifyRefreshListView() {
        // If no timer is pending, the buffer is flushed at once. Otherwise the pending Handler
        // message picks it up.
        mIsNeedRefresh = true;
        if (!mIsRefreshLock) {
            doRefreshListView();
        }
    }


    public void doRefreshListView() {
        if (mIsNeedRefresh) {
            mIsRefreshLock = true;
            mIsNeedRefresh = false;
            int addSize = 0;
            if (mTmpChatList != null && mTmpChatList.size() > 0 && mDataSource != null) {
                // 判断第一条数据是否是欢迎user进入的提示
                int indexTemFirst=0;
                int indexDataLast = mDataSource.size() - 1;
                // Collapsing also works across the buffer boundary. If the first buffered item and
                // the last shown item are both enter notices, the shown one is removed before the
                // buffer is appended.
                if(isMemberEnterText(mTmpChatList, indexTemFirst) && isMemberEnterText(mDataSource, indexDataLast)){
                    //删除datalist的最后一条
                    mAdapter.removeItem(mDataSource.get(indexDataLast));
                }
                addSize = mTmpChatList.size();
                mAdapter.addAll(mTmpChatList);
                mTmpChatList.clear();
            }
            // Once the list reaches 800 items, the adapter's removeHalf is called after the
            // append.
            if(mDataSource.size()>=LIST_MAX_SIZE)
                mAdapter.removeHalf();
            // At the bottom the list scrolls to the new items. Otherwise the badge count grows by
            // the number just added, for example from 3 to 7 when 4 arrive.
            if (mIsLastPosition) {
                setNewMsgGone();
                goToLastItem();
            } else {
                setNewMsgVisable(addSize);
            }
            // Every flush schedules another check 500 ms later. Earlier pending messages are
            // removed first, so only one check is ever queued.
            mHandler.removeMessages(MSG_REFRESH_LISTVIEW);
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_LISTVIEW, MIN_FRESH_INTERVAL);

        } else {
            // A check that finds nothing buffered releases the lock, so the next message flushes
            // immediately instead of waiting.
            mIsRefreshLock = false;
        }
    }


    public void setNewMsgGone(){
        mNewMsgSize=0;
        mNewMsgTv.setText(mContext.getResources().getString(R.string.new_msg_size_tv,mNewMsgSize));
        mNewMsgTv.setVisibility(GONE);
    }

    public void setNewMsgVisable(int addSize){
        // The count builds up over successive flushes until the user returns to the bottom.
        mNewMsgSize+=addSize;
        mNewMsgTv.setText(mContext.getResources().getString(R.string.new_msg_size_tv,mNewMsgSize));
        mNewMsgTv.setVisibility(VISIBLE);
    }


    /**
     * Removes queued refresh messages so doRefreshListView no longer runs after teardown.
     */
    public void onDestroy(){
        if (null != mHandler) {
            mHandler.removeMessages(MSG_REFRESH_LISTVIEW);
        }
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the view.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH_LISTVIEW) {
                doRefreshListView();
            }
        }

    };

    /**
     * Takes effect immediately if the RecyclerView already exists, and replaces any animator set
     * earlier.
     */
    public void setItemInsertAnimatorCustom(RecyclerView.ItemAnimator itemInsertAnimator){
        mItemInsertAnimator=itemInsertAnimator;
        if (null != mRecyclerView && null != mItemInsertAnimator) {
            mRecyclerView.setItemAnimator(mItemInsertAnimator);
        }
    }


    /**
     * Targets the last index. Smooth scroll first, then after 200 ms jump with
     * offset 0 to land exactly and clear the badge.
     */
    public void goToLastItem(){
        if(mRecyclerView!=null&&mDataSource!=null){
            final int position = Math.max(0, mDataSource.size() - 1);
            mRecyclerView.smoothScrollToPosition(position);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    setNewMsgGone();
                    // Marks the list as at the bottom, so later flushes keep scrolling to the end.
                    mIsLastPosition = true;
                }
            }, 200);
        }
    }


	/**
	 * 显示推荐商品view
	 * @param product
	 */
	public void showPushProduct(String product){
		try {

			// Any parse or display exception is swallowed, so a bad product string leaves the card
			// as it is.
			final LivePushProductInfo pushProductInfo = JsonUtils.parseJson2Obj(product, LivePushProductInfo.class);
			if(mPushProductView!=null && pushProductInfo!=null){
				// If the card is visible and the product differs, it animates out and then back in
				// with the new data. If it is visible with the same product, nothing happens. If
				// it is hidden, it animates straight in.
				if(mPushProductView.getVisibility() == View.VISIBLE ){
					if(!mPushProductView.isSameInfo(pushProductInfo)){
						showPushProductOut(pushProductInfo);
					}
				}else{
					showPushProductIn(pushProductInfo);
				}
			}
		} catch (Exception e) {
		}
	}

	public void showPushProductOut(final LivePushProductInfo pushProductInfo){
		if(mPushProductView!=null){
			YoYo.with(new LiveProductOutAnimator()).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end of the out animation either chains the in animation for the next
                    // product or hides the card.
                    if(pushProductInfo!=null)showPushProductIn(pushProductInfo);
                    else mPushProductView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).duration(DURATION_TIME).playOn(mPushProductView);
		}
	}

	public void showPushProductIn(final LivePushProductInfo pushProductInfo){
		if(mPushProductView!=null && pushProductInfo!=null){
			YoYo.with(new LiveProductInAnimator()).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Data and visibility are set when the animation starts, so the card is filled
                    // before it slides in.
                    mPushProductView.setData(pushProductInfo);
                    mPushProductView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).duration(DURATION_TIME).playOn(mPushProductView);
		}
	}


    /**
     * DST_IN keeps the drawn rows only as far as the gradient's alpha allows, which goes from
     * transparent at y 0 to opaque at y 100. CLAMP keeps the rest of the 200 px rectangle opaque,
     * so only the top 100 px fade. Each call adds another decoration.
     */
    public void doTopGradualEffect(){
        mPaint = new Paint();
        // 设置混合模式
        final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPaint.setXfermode(xfermode);
        linearGradient = new LinearGradient(0, 0, 0, 100, new int[] { 0x00000000, 0xFF000000 }, null,
                Shader.TileMode.CLAMP);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // RecyclerView calls onDrawOver after the items are drawn, so the mask applies on
                // top of the layer opened in onDraw.
                super.onDrawOver(c, parent, state);
                // 画出渐变色
                mPaint.setXfermode(xfermode);
                mPaint.setShader(linearGradient);
                c.drawRect(0, 0, parent.getRight(), 200, mPaint);
                // 还原混合模式
                mPaint.setXfermode(null);
                // Restoring the layer composites the masked item pixels back onto the canvas.
                c.restoreToCount(layerId);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // Runs before the items are drawn, so they render into this offscreen layer, which
                // the mask then trims.
                layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
    }

    /**
     * Clears only the adapter. The pending buffer and the badge count are left as they are.
     */
    public void clearData() {
        if(mAdapter != null){
            mAdapter.clear();
        }
    }
}
