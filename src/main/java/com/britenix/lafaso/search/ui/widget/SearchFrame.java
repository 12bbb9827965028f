/*
 * Implements the search screen as a frame that inflates its own layout, hands one
 * SearchControllerHandle to the title bar, idle panel, sort bar and suggestion panel, and receives
 * every search, suggestion and filter event back through the ISearchCallback methods.
 * changeViewState is the single switch that decides which of the idle, suggestion, result, empty
 * and load-failure panels are visible, and onSearchResult chooses the state from the result code,
 * page and filter fields. Filter choices (brands, third-level categories, price range) live in
 * fields, are copied into the handle and the filter popup, and are cleared by cleanFilter. The
 * title and sort bars slide together through four animator fields, with one pending task queued
 * while any of them runs. The owner must call clear() to drop the receiver registered during
 * construction.
 */
package com.britenix.lafaso.search.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.androidquery.AQuery;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.AdDialogActivity;
import com.synerel.sdk.advertise.utils.AdShowDialogUtil;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.custom.SDKSupport;
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.Constants;
import com.britenix.lafaso.search.handle.SearchControllerHandle;
import com.britenix.lafaso.search.listener.IFloatCart;
import com.britenix.lafaso.search.listener.ISearchCallback;
import com.britenix.lafaso.search.listener.ISearcher;
import com.britenix.lafaso.search.model.entity.SearchBrandModel;
import com.britenix.lafaso.search.model.entity.SearchListDataTypeModel;
import com.britenix.lafaso.search.model.entity.ThridCartSizeModel;
import com.britenix.lafaso.search.model.result.SearchResult;
import com.britenix.lafaso.search.ui.activity.BrandSearchActivity;
import com.britenix.lafaso.search.ui.activity.SearchActivity;
import com.britenix.lafaso.search.ui.anim.AnimatorUtils;
import com.britenix.lafaso.search.ui.widget.cartanimation.CartAnimationControl;
import com.britenix.lafaso.search.ui.widget.cartanimation.CartAnimationListener;
import com.britenix.lafaso.search.ui.widget.xlist.ITitleAnimListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own listener for clicks, list scrolling, title slide requests, cart animation and
 * the slide animators, so most callbacks read and change the shared fields below.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SearchFrame extends FrameLayout implements ISearchCallback<ArrayList<SearchListDataTypeModel>>,
        View.OnClickListener, ITitleAnimListener, AbsListView.OnScrollListener, IFloatCart, CartAnimationListener,
        Animator.AnimatorListener {
    /**
     * View states are consecutive ints from 0 (idle) to 5 (empty because of filters);
     * changeViewState switches on them and stores the last one in mState.
     */
    protected static final int STATE_IDLE = 0;
    
    public static final int STATE_RESULT = STATE_IDLE + 1;
    
    protected static final int STATE_EMPTY = STATE_RESULT + 1;
    
    protected static final int STATE_LOAD_FAILED = STATE_EMPTY + 1;
    
    protected static final int STATE_SUGGEST = STATE_LOAD_FAILED + 1;

    protected static final int STATE_EMPTY_BYFILTER = STATE_SUGGEST + 1;
    
    /**
     * Holds the state from the previous changeViewState call; the STATE_EMPTY branch reads it
     * before it is overwritten, and the slide and back-key logic test it against STATE_IDLE.
     */
    protected int mState = STATE_IDLE;
    
    /**
     * Duration in milliseconds for each title and sort bar slide.
     */
    private static final int TITLE_ANIMIATIN_DURATION = 300;
    
    // 顶部搜索栏
    protected SearchTitleBar mTitleBar;
    
    // 初态界面
    protected SearchIdleFrame mIdleLayout;
    
    // 搜索结果界面（普通界面，专场界面）
    protected AbsSearchResultFrame mResultFrame;
    
    // 搜索联想提示提示界面
    protected SearchSuggestFrame mSuggestFrame;
    
    // 排序栏
    protected SortBar mSortView;
    
    // 购物车按钮
    protected FloatCart mCart;
    
    protected SearchEmptyFrame mEmptyFrame;
    
    /**
     * Shared by every child that can start a search; its callback is this frame, so searches
     * started anywhere come back through onSearchResult and onSuggestResult here.
     */
    protected SearchControllerHandle mControllerHandle;
    
    /**
     * Load-failure page, whose retry button re-runs the current keyword.
     */
    protected View mNetErrPage;
    
    /**
     * Title bar animators; each is non-null only while it runs and is reset in onAnimationEnd or
     * onAnimationCancel, so a null pair means the title is not moving.
     */
    protected ValueAnimator mPushOut, mPushIn;
    
    /**
     * Sort bar animators started alongside the title ones; they count toward isAnimatFinish too.
     */
    protected ValueAnimator mSortPushOut, mSortPushIn;
    
    /**
     * Go-to-top button shown once the list has scrolled far enough.
     */
    private GoTopButtonAlpha mTopButton;
    
    /**
     * Last list that reported a scroll state change; stays null until the user has scrolled, so
     * the go-top scroll does nothing before then.
     */
    private AbsListView mCurList;
    
    /**
     * Becomes true once the ad dialog has been launched, so it opens at most once per frame.
     */
    private boolean mHasAlreadyShow;
    /**
     * Blocks a second add-to-cart animation until onAnimationFinish resets it.
     */
    private boolean mIsCartAnimationing;
    
    /**
     * Recent-items button, shown only in the result state and in the empty state when the empty
     * panel has goods.
     */
    private View mRecentViewBtn;
    
    /**
     * All constructors end here, so the receiver is registered and the layout inflated exactly
     * once per instance.
     */
    public SearchFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // Registers the hot-word receiver before inflating; the receiver is kept in mReceiver for
        // clear().
        init();
    }
    
    /**
     * Delegates with null attributes, then to the three-argument constructor with style 0.
     */
    public SearchFrame(Context context) {
        this(context, null);
    }
    
    public SearchFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    private void init() {
        registerReceiver();
        // Inflates the layout with this frame as the parent, so the ids looked up in
        // onFinishInflate resolve to children of this frame.
        LayoutInflater.from(getContext()).inflate(R.layout.search_layout, this);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // The handle must exist before the children are wired, because the title bar, idle panel,
        // sort bar, result list and suggestion panel all receive it as their search starter.
        mControllerHandle = new SearchControllerHandle();
        mControllerHandle.setSearchCallback(this);
        
        mIdleLayout = (SearchIdleFrame) findViewById(R.id.search_idle_frame);
        mResultFrame = (AbsSearchResultFrame) findViewById(R.id.search_result_frame);
        mSuggestFrame = (SearchSuggestFrame) findViewById(R.id.search_suggest_frame);
        mNetErrPage = findViewById(R.id.load_fail);
        mEmptyFrame = (SearchEmptyFrame) findViewById(R.id.search_empty_frame);
        
        mIdleLayout.setSearchKicker(mControllerHandle);
        mTitleBar = (SearchTitleBar) findViewById(R.id.input_editer);
        mTitleBar.setSearchKicker(mControllerHandle);
        mTitleBar.setLeftImgClickListener(this);
        mTitleBar.setLeftImgVisibility(false);
        // Puts focus on the title bar so the search input is ready when the screen opens.
        mTitleBar.requestFocus();
        mSortView = (SortBar) findViewById(R.id.result_sort);
        mSortView.setSearchKicker(mControllerHandle);
        
        // The sort bar stays hidden until a result arrives; changeViewState shows it only for
        // STATE_RESULT.
        mSortView.setVisibility(GONE);
        
        mResultFrame.setXListViewListener(mControllerHandle);
        mResultFrame.setTitleAimiListener(this);
        // The result list reports scroll state changes here, which drive the go-top button and the
        // ad dialog.
        mResultFrame.getXlistView().setOnScrollListener(this);
        mResultFrame.setFlowCart(this);
        new AQuery(this).id(mResultFrame.getXlistView()).scrolled(this);
        mEmptyFrame.setFlowCart(this);
        mEmptyFrame.setTitleAimiListener(this);
        mSuggestFrame.setSearchKicker(mControllerHandle);
        mNetErrPage.findViewById(R.id.load_fail_button_1).setOnClickListener(this);
        mCart = (FloatCart) findViewById(R.id.float_cart);
        mCart.updateFloatCart();
        mTopButton = (GoTopButtonAlpha)findViewById(R.id.productlist_btn_gotop);
        mTopButton.setOnClickListener(this);
        mRecentViewBtn = findViewById(R.id.recent_button);
        
        // Tells the handle which result type to parse responses into.
        mControllerHandle.setResultClz(SearchResult.class);
        
        // Starts in the idle state with the left button hidden and sorting reset.
        changeViewState(null, STATE_IDLE);
        
        setEditTextListener();
    }
    
    /**
     * 启动搜索
     * 
     * @param keyWord
     */
    public void startSearch(String keyWord) {
        // Puts the keyword into the title bar and lets the title bar start the search, then drops
        // input focus so the keyboard does not stay up over the results.
        if (mTitleBar != null) {
            mTitleBar.startSearch(keyWord);
            mTitleBar.clearEditTextFocus();
        }
        // After an external search, the back key finishes the activity instead of returning to the
        // idle panel.
        mIsBackToFinish = true;
    }
    
    /**
     * 启动搜索
     *
     * @param keyWord
     */
    public void startSearch(String keyWord, ArrayList<SearchBrandModel> brandModels) {
        // Searches again only when the brand selection changed; updateBrandState still updates the
        // sort bar and the handle's brand filter even when it returns true.
        boolean isNoNeedSearch = updateBrandState(brandModels);
        if (mTitleBar != null && !isNoNeedSearch) {
            if(mFilterView != null) {
                mFilterView.setCheckSnList(brandModels);
            }
            // Uses SEARCH_REFRESH, which onStartSearch treats as not overwriting a non-empty title
            // bar text.
            mControllerHandle.startSearch(keyWord, ISearcher.SearchSource.SEARCH_REFRESH);
        }
        mIsBackToFinish = true;
    }
    
    /**
     * Expects a non-null list. Returns true when the new selection matches the stored one: both
     * empty, or same size with every new item already stored. Example: stored [A, B] and new [B,
     * A] gives true; stored [A] and new [A, C] gives false.
     */
    private boolean updateBrandState( ArrayList<SearchBrandModel> brandModels) {
        boolean isNoNeedSearch = false;
        if (!mBrandModels.isEmpty() && !brandModels.isEmpty() && mBrandModels.size() == brandModels.size() && mBrandModels.containsAll(brandModels)) {
            isNoNeedSearch = true;
        }
        if (mBrandModels.isEmpty() && brandModels.isEmpty()) {
            isNoNeedSearch = true;
        }
        // With brands selected, the handle gets their sn values joined by commas, such as "s1,s2",
        // and the sort bar marks both brand and filter as active.
        if (!brandModels.isEmpty()) {
            mSortView.updateBrandState(true, brandModels);
            mSortView.updateFilterState(true);
            StringBuilder snBuilder = new StringBuilder();
            for (SearchBrandModel model : brandModels) {
                if (snBuilder.length() > 0) {
                    snBuilder.append(",");
                }
                snBuilder.append(model.getSn());
            }
            mControllerHandle.setSnArray(snBuilder.toString());
        } else {
            mControllerHandle.setSnArray(null);
            mSortView.updateBrandState(false, null);
            // The filter mark is cleared only when no category and no price bound remain, since
            // those also count as an active filter.
            if (mSortModels.isEmpty() && TextUtils.isEmpty(mMaxPrice) && TextUtils.isEmpty(mMinprice)) {
                mSortView.updateFilterState(false);
            }
        }
        // The stored selection is replaced after the comparison above, so the next call compares
        // against this one.
        mBrandModels.clear();
        mBrandModels.addAll(brandModels);

        return isNoNeedSearch;
    }

    /**
     * Sorts both lists in place, then compares them item by item; lists of different sizes return
     * false without sorting.
     */
    private <T extends Comparable<T>>  boolean compare(ArrayList<T> listA, ArrayList<T> listB){
        if (listA.size() == listB.size()) {
            Collections.sort(listA);
            Collections.sort(listB);
            for(int i = 0; i < listA.size(); i++) {
                if (!listA.get(i).equals(listB.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * 根据搜索结果更换界面
     * 
     * @param key
     * @param type
     */
    public void changeViewState(String key, int type) {
        // The left button and the suggestion panel are reset for every state, so each case only
        // sets what differs from that baseline.
        mTitleBar.setLeftImgVisibility(true);
        mTitleBar.setLeftImgClickListener(this);
        mSuggestFrame.setVisibility(GONE);
        switch (type) {
            case STATE_RESULT:
                mEmptyFrame.setVisibility(GONE);
                mNetErrPage.setVisibility(GONE);
                mIdleLayout.setVisibility(GONE);
                mResultFrame.setVisibility(VISIBLE);
                mSortView.setVisibility(VISIBLE);
                mCart.setVisibility(VISIBLE);
                mRecentViewBtn.setVisibility(VISIBLE);
                break;
            // Returning to idle also resets sorting on both the sort bar and the handle, so the
            // next search starts unsorted.
            case STATE_IDLE:
                mTitleBar.setLeftImgVisibility(false);
                mSortView.setVisibility(GONE);
                mCart.setVisibility(GONE);
                mSortView.resetSort();
                mControllerHandle.resetSort();
                mResultFrame.setVisibility(GONE);
                mIdleLayout.setVisibility(VISIBLE);
                mEmptyFrame.setVisibility(GONE);
                mNetErrPage.setVisibility(GONE);
                mTopButton.hide();
                mRecentViewBtn.setVisibility(GONE);
                break;
            case STATE_EMPTY:
                mIdleLayout.setVisibility(GONE);
                // Clearing sort and category and refreshing the empty panel happen only when
                // entering the empty state from another one; a repeated empty result only updates
                // the key and buttons.
                if(mState != STATE_EMPTY){
                    mNetErrPage.setVisibility(GONE);
                    mControllerHandle.resetSort();
                    mControllerHandle.setCatName3(null);
                    mEmptyFrame.refreshData();
                    
                    mSortView.resetSort();
                    mSortView.setVisibility(GONE);
                    mResultFrame.setVisibility(GONE);
                }
                mEmptyFrame.setVisibility(VISIBLE);
                
                mEmptyFrame.setEmptyKey(key);
                // The cart and recent buttons depend on whether the empty panel has goods to show,
                // so they appear only when there is something to add.
                mCart.setVisibility(mEmptyFrame.hasGoodsList() ? View.VISIBLE : View.GONE);
                mRecentViewBtn.setVisibility(mEmptyFrame.hasGoodsList() ? View.VISIBLE : View.GONE);
                break;
            case STATE_LOAD_FAILED:
                mCart.setVisibility(GONE);
                mIdleLayout.setVisibility(GONE);
                mResultFrame.setVisibility(GONE);
                mEmptyFrame.setVisibility(GONE);
                mNetErrPage.setVisibility(VISIBLE);
                mRecentViewBtn.setVisibility(GONE);
                break;
            // Suggestions overlay the current panel: only the sort bar is hidden and the other
            // panels keep their visibility.
            case STATE_SUGGEST:
                mSortView.setVisibility(GONE);
                mSuggestFrame.setVisibility(VISIBLE);
                break;
            // An empty result under filters keeps the result frame with its own empty view, so the
            // sort bar and filter entry stay reachable to loosen the filter.
            case STATE_EMPTY_BYFILTER:
                mIdleLayout.setVisibility(GONE);
                mResultFrame.setVisibility(VISIBLE);
                mResultFrame.showEmptyView();
                mEmptyFrame.setVisibility(GONE);
                mCart.setVisibility(mEmptyFrame.hasGoodsList() ? View.VISIBLE : View.GONE);
                mRecentViewBtn.setVisibility(GONE);
                break;
        }
        // mState is written last so that the STATE_EMPTY branch above compares against the
        // previous state.
        mState = type;
        this.invalidate();
    }
    
    @Override
    public void onSearchResult(int code, int page, String key, ArrayList<SearchListDataTypeModel> data) {
        // Hides the progress shown in onStartSearch, whatever the outcome.
        SDKSupport.hideProgress(getContext());
        // code 1: 网络错误
        if (code == Constants.ERR_NET_WORK) {
            // A network error on the first page replaces the screen with the retry page; on later
            // pages the result frame handles it and keeps the items already loaded.
            if (page == SearchControllerHandle.FIRST_PAGE) {
                changeViewState(key, STATE_LOAD_FAILED);
            } else {
                mResultFrame.onSearchResult(code, page, key, data);
            }
        } else {
            boolean empty = (data == null || data.isEmpty());
            //空界面
            if (empty && code == Constants.ERR_OK) {
                // Any of category, min price, max price or brands counts as a filter; for example
                // an empty OK result with only a max price set goes to STATE_EMPTY_BYFILTER.
                boolean isFilter = !mSortModels.isEmpty() || !TextUtils.isEmpty(mMaxPrice)||!TextUtils.isEmpty(mMinprice)||!mBrandModels.isEmpty();
                if (!isFilter) {
                    changeViewState(key, STATE_EMPTY);
                } else {
                    changeViewState(key, STATE_EMPTY_BYFILTER);
                }
            } else {
                changeViewState(key, STATE_RESULT);
                // Data reaches the result frame unless this is an empty first page whose code is
                // neither ERR_OK (handled above) nor ERR_FLITER_EMPTY; in that one case only the
                // state change happens.
                if (code == Constants.ERR_FLITER_EMPTY || !empty || page != SearchControllerHandle.FIRST_PAGE) {
                    mResultFrame.onSearchResult(code, page, key, data);
                }
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.load_fail_button_1) {
            // Retry re-runs whatever keyword the title bar holds.
            mControllerHandle.startSearch(mTitleBar.getKeyWord(), ISearcher.SearchSource.SEARCH_REFRESH);
        } else if (v.getId() == R.id.search_bar_left_img){
            ((Activity)getContext()).finish();
        } else if (v.getId() == R.id.productlist_btn_gotop) {
        	// The title bar slides back in first, since jumping to the top of the list with it
        	// pushed out would leave the search box hidden.
        	startPullInAnim();
            smoothScrollListView();
            mTopButton.hide();
        }
       
    }
    
    /**
     * 回到listView的顶部
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void smoothScrollListView() {
        // Does nothing until a list has reported a scroll state; newer platforms scroll smoothly
        // to the first item, older ones jump with setSelection.
        if(mCurList != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                mCurList.smoothScrollToPositionFromTop(0,0);
            } else {
                mCurList.setSelection(0);
            }
        }
    }
    
    /**
     * Holds at most one queued slide: addTask replaces any earlier task, and cleanAnim drops the
     * runnable but keeps its type.
     */
    public static class AnimTask {
        
        private Runnable mTask;
        
        public static int TYPE_OUT = 1;
        
        public static int TYPE_IN = TYPE_OUT + 1;
        
        private int mAniType;
        
        public void addTask(Runnable mTasktoRun, int aniType) {
            this.mTask = mTasktoRun;
            mAniType = aniType;
        }
        
        public int getAniType() {
            return mAniType;
        }
        
        /**
         * Running with no task, or after cleanAnim, does nothing, so onAnimationEnd can call it
         * unconditionally.
         */
        public void run() {
            if (mTask != null) {
                mTask.run();
            }
        }
        
        public void cleanAnim() {
            mTask = null;
        }
    }
    
    /**
     * Single pending slide shared by the in and out animations, filled when a slide is requested
     * while another is running.
     */
    private AnimTask mPendingTask = new AnimTask();
    
    private void registerReceiver() {
      // A local broadcast carrying a non-empty "first_key_word" extra becomes the title bar hint.
      LocalBroadcasts.registerLocalReceiver(mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {   
              String key = intent.getStringExtra("first_key_word");
                if(!TextUtils.isEmpty(key)) {
                    mTitleBar.setSearchHint(key);
                }
            }
        }, "com.jalsalia.search.action_REFRESH_HOT_WORD");
    }
    
    private BroadcastReceiver mReceiver;
    
    /**
     * Must be called when the screen goes away; it clears the handle and unregisters the receiver
     * kept in mReceiver.
     */
    public void clear() {
        mControllerHandle.clear();
      LocalBroadcasts.unregisterLocalReceiver(mReceiver);
    }
    
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the key-up of back is handled; the return value is true when the frame left a
        // non-idle state.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if(mIsBackToFinish) {
                ((Activity)getContext()).finish();
            }
            ret = backToStateIdle();
        }
        return ret;
    }
    
    public void setEditTextListener(){
        EditText editText = mTitleBar.getEditText();
        if (editText != null){
            // Touching the search box returns the frame to idle; returning false lets the EditText
            // still handle the touch for focus and cursor.
            mTitleBar.getEditText().setOnTouchListener(new OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    backToStateIdle();
                    return false;
                }
            });
        }
    }
    
    public boolean backToStateIdle(){
        boolean changed = false;
        // Already idle means nothing changes and false is returned, so back can fall through to
        // the activity.
        if (mState != STATE_IDLE) {
            // Slides the title in first, because the idle panel relies on the search box being
            // visible.
            startPullInAnim();
            changeViewState(null, STATE_IDLE);
            changed = true;
        }
        return changed;
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void startPullInAnim() {
        // Runs only when the title bar has been pushed above the top (y below 0); if any slide is
        // still running the pull-in is queued and started from onAnimationEnd.
        if (mTitleBar != null && mTitleBar.getY() < 0) {
            if (isAnimatFinish()) {
                runInAnim();
            } else {
                mPendingTask.addTask(new Runnable() {
                    @Override
                    public void run() {
                        runInAnim();
                    }
                }, AnimTask.TYPE_IN);
            }
        }
    }
    
    private void runInAnim() {
        // The bar is made visible before animating because a finished push-out leaves it GONE.
        mTitleBar.setVisibility(VISIBLE);
        // Passing this frame as listener is what nulls these fields in onAnimationEnd and lets the
        // next slide start.
        mPushIn = AnimatorUtils.pullIn(mTitleBar, TITLE_ANIMIATIN_DURATION, this, null);
        mSortPushIn = AnimatorUtils.pullIn(mSortView, TITLE_ANIMIATIN_DURATION, this, null);
    }
    
    private void runOutAnim() {
        mTitleBar.setVisibility(VISIBLE);
        mPushOut = AnimatorUtils.pushOut(mTitleBar, TITLE_ANIMIATIN_DURATION, this, null);
        mSortPushOut = AnimatorUtils.pushOut(mSortView, TITLE_ANIMIATIN_DURATION, this, null);
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void startPushOutAnim() {
        // Pushes out only outside idle, only when the title sits exactly at y 0 and no slide is
        // running.
        if (mState != STATE_IDLE && mTitleBar != null && mTitleBar.getY() == 0 && isAnimatFinish()) {
            if (isAnimatFinish()) {
                runOutAnim();
            } else {
                mPendingTask.addTask(new Runnable() {
                    @Override
                    public void run() {
                        runOutAnim();
                    }
                }, AnimTask.TYPE_OUT);
            }
        }
    }
    
    private boolean isAnimatFinish() {
        // True only when all four title and sort animators are null.
        return mPushOut == null && mPushIn == null && mSortPushOut == null && mSortPushIn == null;
    }
    
    public void onStartSearch(String key, ISearcher.SearchSource source) {
        // Progress stays visible until onSearchResult hides it.
        SDKSupport.showProgress(getContext());
        mSuggestFrame.setVisibility(GONE);
        // The title text is overwritten when it is empty or when the search came from a source
        // other than typing or refresh, such as a hot word, so it shows the keyword actually
        // searched.
        if(TextUtils.isEmpty(mTitleBar.getKeyWord()) || (source != ISearcher.SearchSource.SEARCH_INPUT && source != ISearcher.SearchSource.SEARCH_REFRESH)) {
            mTitleBar.setEditText(key);
        }
        mTitleBar.hideInput();
        mIdleLayout.refrefeshHistory();
        // A keyword different from the previous search drops all filters, since they were chosen
        // for the old keyword.
        if(!StringUtils.isEmpty(mKeyword) && !mKeyword.equals(mTitleBar.getKeyWord())) {
            cleanFilter();
        }
        // Hot-word and typed searches also reset filters once the filter popup exists.
        if(mFilterView != null
                && (source == ISearcher.SearchSource.SEARCH_HOTWORD || source == ISearcher.SearchSource.SEARCH_INPUT)) {
            cleanFilter();
        }
        // Remembered keyword used by the filter popup's confirm and for the change check above.
        mKeyword = mTitleBar.getKeyWord();
    }
    
    @Override
    public void onSuggestResult(int code, List<String> data) {
        // Switches to the suggestion overlay only when there are suggestions, but always forwards
        // the result so the panel can update even when it is empty.
        if(data != null && !data.isEmpty()) {
            changeViewState(null, STATE_SUGGEST);
        }
        mSuggestFrame.onSuggestResult(code, data);
    }
    
    @Override
    public void onTitleEmpty() {
        // Clearing the title hides suggestions and resets sorting on both the sort bar and the
        // handle.
        mSuggestFrame.setVisibility(GONE);
        mSortView.resetSort();
        mControllerHandle.resetSort();
    }
    
    @Override
    public void onSearchFilter(String key, ISearcher.SearchSource source) {
        openFilterPopuWindow(source);
    }
    
    @Override
    public void onSearchBrand(String key, ISearcher.SearchSource source) {
        // Opens the brand picker with the keyword and the current brand selection under "keyword"
        // and "check_brand_list".
        Intent intent = new Intent(getContext(),BrandSearchActivity.class);
        intent.putExtra("keyword", key);
        intent.putParcelableArrayListExtra("check_brand_list",mBrandModels);
        getContext().startActivity(intent);
        
    }
    
    @Override
    public void onClickSearch() {
        cleanFilter();
    }

    /**
     * Resets the popup, the local filter fields, the handle's filter parameters and the sort bar
     * marks; it does not start a search.
     */
    private void cleanFilter() {
        if(mFilterView != null) {
            mFilterView.clearAllData();
            mFilterView.reset();
        }
        mMaxPrice = null;
        mMinprice = null;
        mBrandModels.clear();
        mSortModels.clear();
        
        mControllerHandle.setSnArray(null);
        mControllerHandle.setCatName3(null);
        mControllerHandle.setMaxPrice(null);
        mControllerHandle.setMinPrice(null);
        
        mSortView.updateBrandState(false, null);
        mSortView.updateFilterState(false);
    }
    
    private void backgroundAlpha(float bgAlpha) {
        // Casts the context to SearchActivity, so this frame must live in that activity for the
        // dim to work; alpha 1 is normal and 0.5 is half dimmed.
        WindowManager.LayoutParams lp = ((SearchActivity)getContext()).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((SearchActivity)getContext()).getWindow().setAttributes(lp);
    }
    
    private PopupWindow mPopupWindow;
    
    private SearchFilterView mFilterView;
    
    private String mKeyword;
    
    private ArrayList<SearchBrandModel> mBrandModels = new ArrayList<SearchBrandModel>();
    
    private ArrayList<ThridCartSizeModel> mSortModels = new ArrayList<ThridCartSizeModel>();
    
    private String mMinprice;
    
    private String mMaxPrice;

    private boolean mIsBackToFinish;
    
    private void openFilterPopuWindow(final ISearcher.SearchSource source) {
        // The popup and its filter view are built once and reused; later calls only refresh their
        // contents.
        if (mPopupWindow == null) {
            mFilterView = new SearchFilterView(getContext(), mTitleBar.getKeyWord());
            // Width is the display width minus 40 dp, full height, focusable so it takes the back
            // key.
            mPopupWindow = new PopupWindow(mFilterView, AndroidUtils.getDisplayWidth() - Utils.dip2px(getContext(), 40), ViewGroup.LayoutParams.MATCH_PARENT, true);
            // 设置动画效果
            mPopupWindow.setAnimationStyle(R.style.SlideLeftAnimationStyle);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // A background drawable is set so touches outside and the back key can dismiss the
            // popup on older platforms.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                
                @Override
                public void onDismiss() {
                    // Whatever closes the popup, the window dim is undone here.
                    backgroundAlpha(1f);
                }
            });
            
            mFilterView.setFilterClickListener(new SearchFilterView.FilterClickListener() {
                @Override
                public void onClickCancel() {
                    mPopupWindow.dismiss();
                }
                
                @Override
                public void onClickConfirm(List<ThridCartSizeModel> sortList, ArrayList<SearchBrandModel> brandList, String minPrice, String maxPrice) {
                    mPopupWindow.dismiss();
                    if(mControllerHandle != null){
                        if(mSortView != null){
                            // Copies the popup's brand list so the stored selection is not the
                            // same list object the popup keeps.
                            ArrayList<SearchBrandModel> brandModels = new ArrayList<SearchBrandModel>();
                            brandModels.addAll(brandList);
                            // Its return value is ignored: confirming always runs a search below,
                            // even with an unchanged brand selection.
                            updateBrandState(brandModels);
                            if (!sortList.isEmpty()) {
                                // Selected third-level categories go to the handle as names joined
                                // by commas, such as "Shoes,Bags"; none selected clears the
                                // parameter.
                                StringBuilder snBuilder = new StringBuilder();
                                for (ThridCartSizeModel model : sortList) {
                                    if (snBuilder.length() > 0) {
                                        snBuilder.append(",");
                                    }
                                    snBuilder.append(model.getThirdCatName());
                                }
                                mControllerHandle.setCatName3(snBuilder.toString());
                            } else {
                                mControllerHandle.setCatName3(null);
                            }
                            
                            // The filter mark goes off only when all four inputs are empty; the
                            // price strings are expected to be non-null here.
                            if(sortList.isEmpty() && brandList.isEmpty() && minPrice.isEmpty() && maxPrice.isEmpty()){
                                mSortView.updateFilterState(false);
                            }else{
                                mSortView.updateFilterState(true);
                            }
                        }
                        mMinprice = minPrice;
                        mMaxPrice = maxPrice;
                        mSortModels.clear();
                        mSortModels.addAll(sortList);
                        mControllerHandle.setMinPrice(minPrice);
                        mControllerHandle.setMaxPrice(maxPrice);
                        // Re-runs the last searched keyword with the source that opened the popup.
                        mControllerHandle.startSearch(mKeyword, source);
                    }
                }
            });
        }
        
        if(mFilterView != null) {
            // Before every show the popup is synced to the current keyword, brand selection and
            // category selection, so changes made elsewhere, such as in the brand picker, appear
            // in it.
            mFilterView.setKeyword(mTitleBar.getKeyWord());
            mFilterView.setCheckSnList(mBrandModels);
            mFilterView.refrshGridBrand();
            mFilterView.setCheckCartSizeList(mSortModels);
            mFilterView.refreshGridSort();
        }
        // Anchored at x equal to the display width, y 0, and the slide-left animation style brings
        // it in from the right edge.
        mPopupWindow.showAtLocation(this, Gravity.NO_GRAVITY, AndroidUtils.getDisplayWidth(), 0);
        
        // The window is dimmed 200 ms after showing if the popup is still open, on the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mPopupWindow.isShowing()) {
                    backgroundAlpha(0.5f);
                }
            }
        }, 200);
    }
    
    /**
     * Only replaces the brand checks shown in the popup, if it exists; it changes neither the
     * stored selection nor the handle, and starts no search.
     */
    public void updateBrandFilter(ArrayList<SearchBrandModel> brandModels) {
        if(mFilterView != null) {
            mFilterView.cleanBrand();
            mFilterView.setCheckSnList(brandModels);
            mFilterView.refrshGridBrand();
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Keeps the list that last scrolled so the go-top button can scroll it.
        mCurList = view;
        // Example: last visible position 12 shows the go-top button, 9 hides it.
        if (view.getLastVisiblePosition() >= 10) {
            if(mTopButton != null) {
                mTopButton.show();
            }
        } else {
            if(mTopButton != null) {
                mTopButton.hide();
            }
        }
        
        // Past position 24, the first time only, the ad may open; mIsListVisivilePosition records
        // that the position was reached even if no dialog opens.
        if (!mHasAlreadyShow && view.getLastVisiblePosition() >= 24) {
            mIsListVisivilePosition = true;
            if (mIsNeedShowAdDialog)
                showAdDialog(getContext());
        }
    }
    
    public void showAdDialog(Context context) {
        // Needs an ad item; if the helper declines for "search_ad_show_type", mIsNeedShowAdDialog
        // turns false and later scrolls stop trying.
        if (mAdvertisementItem != null) {
            if (AdShowDialogUtil.checkIsNeedShowAdDialog(getContext(), "search_ad_show_type")) {
                // Set before launching so a later scroll cannot open a second dialog.
                mHasAlreadyShow = true;
                Intent intent = new Intent(context, AdDialogActivity.class);
                intent.putExtra("advertise", mAdvertisementItem);
                intent.putExtra("adtype", "search_ad_show_type");
                context.startActivity(intent);
            } else {
                mIsNeedShowAdDialog = false;
            }
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    
    public void refreshCard(){
        // Reloads the floating cart count, for example after returning from another screen.
        mCart.updateFloatCart();
    }
    
    @Override
    public void startFloatCartAnimation(View cartBtn, String addSize) {
        // One animation at a time: a second add while flying is ignored, and mCart must exist to
        // provide the target image.
        if(!mIsCartAnimationing && mCart != null) {
            mIsCartAnimationing = true;
            View img = mCart.findViewById(R.id.cart_float_img);
            // The animation flies from the tapped button to the floating cart image; its callbacks
            // return to this frame.
            CartAnimationControl.startAnimation((Activity)getContext(), cartBtn, img, addSize, this);
        }
    }
    
    @Override
    public void onParabolaFinish() {
        
    }
    
    @Override
    public void onAnimationFinish() {
        // Unlocks the next cart animation and asks the cart controller to refresh after the add.
        mIsCartAnimationing = false;
        CartCreator.getCartController().addCartFinishRefresh();
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        // A finished push-out hides the title bar; runInAnim makes it visible again.
        if (animation == mPushOut) {
            mTitleBar.setVisibility(GONE);
        }
        if (mPushIn == animation) {
            mPushIn = null;
            // After the title slides in, a queued pull-in is no longer needed and is dropped,
            // while a queued push-out still runs.
            if (mPendingTask.getAniType() == AnimTask.TYPE_IN) {
                mPendingTask.cleanAnim();
            }
            mPendingTask.run();
        } else if (mPushOut == animation) {
            mPushOut = null;
            // Likewise after a push-out, a queued push-out is dropped and a queued pull-in runs.
            if (mPendingTask.getAniType() == AnimTask.TYPE_OUT) {
                mPendingTask.cleanAnim();
            }
            mPendingTask.run();
        } else if (mSortPushOut == animation) {
            // Sort bar animators are only released, never chaining a pending task.
            mSortPushOut = null;
        } else if (mSortPushIn == animation) {
            mSortPushIn = null;
        }
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled title animator is released so isAnimatFinish can become true, but no pending
        // task runs.
        if (mPushIn == animation) {
            mPushIn = null;
        } else if (mPushOut == animation) {
            mPushOut = null;
        }
    }
    
    @Override
    public void onAnimationRepeat(Animator animation) {
    }
    
    /**
     * Ad data read by showAdDialog; the dialog opens only when this is non-null.
     */
    public AdvertisementItem mAdvertisementItem;
    
    /**
     * Must be true for the scroll handler to try the ad dialog; showAdDialog turns it off when the
     * helper declines.
     */
    public boolean mIsNeedShowAdDialog;
    
    /**
     * Set once the list has scrolled past position 24.
     */
    public boolean mIsListVisivilePosition;
}
