/*
 * Runs the search screen. It inflates the search layout, connects the title bar, idle, suggest,
 * sort, result and empty views to one shared SearchControllerHandle, and switches which of them is
 * visible through changeViewState, recording the choice in mState. The controller reports back
 * through onStartSearch, onSearchResult and onSuggestResult, which pick the next state. Scrolling
 * the result list drives a go-to-top button, a one-time ad dialog and the slide animations of the
 * title and sort bars, which queue through a single pending AnimTask slot. A category filter popup
 * passes its choice to the controller and restarts the search, and clear() releases the controller
 * and the local broadcast receiver registered during construction.
 */
package com.jalsalia.search.ui.widget;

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
import com.jalsalia.search.Constants;
import com.jalsalia.search.R;
import com.jalsalia.search.handle.SearchControllerHandle;
import com.jalsalia.search.listener.IFloatCart;
import com.jalsalia.search.listener.ISearchCallback;
import com.jalsalia.search.listener.ISearcher;
import com.britenix.lafaso.search.model.entity.SearchListDataTypeModel;
import com.britenix.lafaso.search.ui.activity.SearchActivity;
import com.britenix.lafaso.search.ui.widget.SearchIdleFrame;
import com.britenix.lafaso.search.ui.widget.SearchSuggestFrame;
import com.britenix.lafaso.search.ui.widget.SearchTitleBar;
import com.britenix.lafaso.search.ui.widget.SortBar;
import com.jalsalia.search.ui.anim.AnimatorUtils;
import com.britenix.lafaso.search.ui.widget.cartanimation.CartAnimationControl;
import com.britenix.lafaso.search.ui.widget.cartanimation.CartAnimationListener;
import com.britenix.lafaso.search.ui.widget.xlist.ITitleAnimListener;

import java.util.ArrayList;
import java.util.List;

@TargetApi(11)
public class SearchFrame extends FrameLayout
		implements ISearchCallback<ArrayList<SearchListDataTypeModel>>, View.OnClickListener, ITitleAnimListener,
				AbsListView.OnScrollListener, IFloatCart, CartAnimationListener, Animator.AnimatorListener {

	/**
	 * Duration passed to AnimatorUtils for each of the four title and sort bar animations.
	 */
	private static final int TITLE_ANIMIATIN_DURATION = 300;

	/**
	 * 默认态
	 */
	protected static final int STATE_IDLE = 0;

	/**
	 * 搜索结果展示对
	 */
	public static final int STATE_RESULT = 1;

	/**
	 * 空结果态
	 */
	protected static final int STATE_EMPTY = 2;

	/**
	 * 网络错误态
	 */
	protected static final int STATE_LOAD_FAILED = 3;

	/**
	 * 关联词搜索人
	 */
	protected static final int STATE_SUGGEST = 4;

	/**
	 * Holds one of the STATE_ constants and is written only at the end of changeViewState, so
	 * during that method it still holds the previous state, which the STATE_EMPTY branch compares
	 * against.
	 */
	protected int mState = STATE_IDLE;

	/**
	 * One controller is shared by the title bar, idle frame, sort bar, suggest frame and result
	 * list, and its callback is this frame, so all search results come back here.
	 */
	protected SearchControllerHandle mControllerHandle;

	protected SearchTitleBar mTitleBar;

	protected SearchIdleFrame mIdleLayout;

	protected AbsSearchResultFrame mResultFrame;

	protected SortBar mSortView;

	protected FloatCart mCart;

	protected SearchSuggestFrame mSuggestFrame;

	protected SearchEmptyFrame mEmptyFrame;

	protected View mNetErrPage;

	/**
	 * 返回是否是需要的结束activity
	 */
	private boolean mIsBackToFinish = false;

	/**
	 * Set before a cart fly animation starts and cleared in onAnimationFinish, so taps during an
	 * animation start no second one.
	 */
	private boolean mIsCartAnimationing;

	private PopupWindow mPopupWindow;

	/**
	 * Each of these four animators is non-null only while its animation runs; isAnimatFinish
	 * treats any non-null one as busy, and onAnimationEnd and onAnimationCancel reset them to
	 * null.
	 */
	protected ValueAnimator mPushOut;

	protected ValueAnimator mPushIn;

	protected ValueAnimator mSortPushOut;

	protected ValueAnimator mSortPushIn;

	/**
	 * Keyword of the last started search, saved at the end of onStartSearch so the next call can
	 * detect a changed keyword; the filter popup also searches again with it.
	 */
	private String mKeyword;

	public SearchFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Both other constructors chain here, so the receiver is registered and the layout
		// inflated whichever constructor is used.
		init();
	}

	public SearchFrame(Context context) {
		this(context, null);
	}

	public SearchFrame(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		registerReceiver();
		LayoutInflater.from(getContext()).inflate(R.layout.search_layout, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Every view used by the closing changeViewState call, including mTopButton, must be
		// looked up before that call, because changeViewState dereferences them all without null
		// checks.
		mControllerHandle = new SearchControllerHandle<SearchListDataTypeModel>();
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
		mTitleBar.requestFocus();

		mSortView = (SortBar) findViewById(R.id.result_sort);
		mSortView.setSearchKicker(mControllerHandle);
		mSortView.setVisibility(View.GONE);

		mResultFrame.setXListViewListener(mControllerHandle);
		mResultFrame.setTitleAimiListener(this);
		mResultFrame.getXlistView().setOnScrollListener(this);
		mResultFrame.setFlowCart(this);

		AQuery aq = new AQuery(this);
		// AQuery registers this frame for the result list's scroll events again, after the direct
		// setOnScrollListener call above.
		aq.id(mResultFrame.getXlistView()).scrolled(this);

		mEmptyFrame.setFlowCart(this);
		mEmptyFrame.setTitleAimiListener(this);

		mSuggestFrame.setSearchKicker(mControllerHandle);

		mNetErrPage.findViewById(R.id.load_fail_button_1).setOnClickListener(this);

		mCart = (FloatCart) findViewById(R.id.float_cart);

		// Fills the cart view once at startup; refreshCard repeats this later on request.
		mCart.updateFloatCart();

		mTopButton = (GoTopButtonAlpha) findViewById(R.id.productlist_btn_gotop);
		mTopButton.setOnClickListener(this);

		// 初始化页面
		changeViewState(null, STATE_IDLE);

		setEditTextListener();
	}

	public void startSearch(String keyWord) {
		if (mTitleBar != null) {
			mTitleBar.startSearch(keyWord);
			mTitleBar.clearEditTextFocus();
		}
		// After a search is started from outside, the back key in onKeyUp finishes the activity
		// instead of only returning to the idle state.
		mIsBackToFinish = true;
	}

	/**
	 * 变换和管理各个页面及状态之间切换
	 * 
	 * @param state
	 */
	public void changeViewState(final String key, int state) {

		//全局显示搜索输入框
		mTitleBar.setLeftImgVisibility(true);
		// The left image is shown and bound to onClick for every state; only the STATE_IDLE branch
		// hides it again.
		mTitleBar.setLeftImgClickListener(this);

		// 关联词始终需要隐藏，每个状态都允许再次显示他
		mSuggestFrame.setVisibility(View.GONE);

		switch (state) {

		// The reset block runs only on entry from another state. For example, result to empty
		// clears the sort, the category and the result list, while empty to empty only updates the
		// key and the cart.
		case STATE_EMPTY:
			mIdleLayout.setVisibility(View.GONE);

			// 如果原来的状态不是空结果，就要初始化排序，空结果状态下也设置了分类，不然排序会出错
			if (mState != STATE_EMPTY) {
				mNetErrPage.setVisibility(View.GONE);
				mControllerHandle.resetSort();
				mControllerHandle.setCatName3(null);
				mEmptyFrame.refreshData();
				mSortView.resetSort();
				mSortView.setVisibility(View.GONE);

				mResultFrame.setVisibility(View.GONE);
			}
			mEmptyFrame.setVisibility(View.VISIBLE);
			mEmptyFrame.setEmptyKey(key);
			// The cart is shown only when the empty frame reports a goods list.
			mCart.setVisibility((mEmptyFrame.hasGoodsList()) ? View.VISIBLE : View.GONE);

			break;
		case STATE_LOAD_FAILED:
			mCart.setVisibility(View.GONE);
			mIdleLayout.setVisibility(View.GONE);
			mResultFrame.setVisibility(View.GONE);

			mEmptyFrame.setVisibility(View.GONE);

			mNetErrPage.setVisibility(View.VISIBLE);
			break;
		case STATE_RESULT:
			mEmptyFrame.setVisibility(View.GONE);
			mNetErrPage.setVisibility(View.GONE);
			mIdleLayout.setVisibility(View.GONE);
			mResultFrame.setVisibility(View.VISIBLE);
			mSortView.setVisibility(View.VISIBLE);
			mCart.setVisibility(View.VISIBLE);
			break;
		// Only the sort bar is hidden here; the idle, result, empty and error views keep whatever
		// visibility the previous state gave them.
		case STATE_SUGGEST:
			mSortView.setVisibility(View.GONE);
			mSuggestFrame.setVisibility(View.VISIBLE);
			break;
		// Sort is reset both on the sort bar and in the controller so the next search starts from
		// the default order.
		case STATE_IDLE:
			mTitleBar.setLeftImgVisibility(false);
			mSortView.setVisibility(View.GONE);
			mCart.setVisibility(View.GONE);
			mSortView.resetSort();
			mControllerHandle.resetSort();
			mResultFrame.setVisibility(View.GONE);
			mIdleLayout.setVisibility(View.VISIBLE);
			mEmptyFrame.setVisibility(View.GONE);
			mNetErrPage.setVisibility(View.GONE);
			mTopButton.hide();
			break;
		default:
			break;
		}
		mState = state;

		invalidate();
	}

	@Override
	public void onSearchResult(int type, int page, String keyword, ArrayList<SearchListDataTypeModel> datas) {

		// Network error on the first page shows the error page, while on a later page it goes to
		// the result frame. ERR_OK with null or empty data shows the empty state. Everything else
		// shows the result state, and data is forwarded unless the page is the first, the data is
		// empty and the type is not ERR_FLITER_EMPTY. For example, ERR_FLITER_EMPTY on the first
		// page with no data is still forwarded.
		SDKSupport.hideProgress(getContext());

		if (type == Constants.ERR_NET_WORK) {
			if (page == SearchControllerHandle.FIRST_PAGE) {
				changeViewState(keyword, STATE_LOAD_FAILED);
			} else {
				mResultFrame.onSearchResult(type, page, keyword, datas);
			}
		} else {
			final boolean isNoData = (datas == null || datas.isEmpty());
			if (isNoData && type == Constants.ERR_OK) {
				changeViewState(keyword, STATE_EMPTY);
			} else {
				changeViewState(keyword, STATE_RESULT);
				if (type == Constants.ERR_FLITER_EMPTY || !isNoData || page != SearchControllerHandle.FIRST_PAGE) {
					mResultFrame.onSearchResult(type, page, keyword, datas);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.load_fail_button_1) {
			// Retries with the title bar's current text, using the SEARCH_REFRESH source so that
			// onStartSearch keeps non-empty edit text unchanged.
			mControllerHandle.startSearch(mTitleBar.getKeyWord(), ISearcher.SearchSource.SEARCH_REFRESH);
		} else if (v.getId() == R.id.search_bar_left_img) {
			((Activity) getContext()).finish();
		} else if (v.getId() == R.id.productlist_btn_gotop) {
			// Slides the bars back in, scrolls the list to its start and hides the button.
			startPullInAnim();
			smoothScrollListView();
			mTopButton.hide();
		}
	}

	private AbsListView mCurList;

	@TargetApi(11)
	private void smoothScrollListView() {
		// mCurList is set only in onScrollStateChanged, so before the first scroll this does
		// nothing.
		if (mCurList != null) {
			if (Build.VERSION.SDK_INT > 7) {
				mCurList.smoothScrollToPositionFromTop(0, 0);
			} else {
				mCurList.setSelection(0);
			}
		}
	}

	private void registerReceiver() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The hint is replaced only when the broadcast carries a non-empty
				// "first_key_word" extra.
				String actionString = intent.getStringExtra("first_key_word");
				if (!TextUtils.isEmpty(actionString)) {
					mTitleBar.setSearchHint(actionString);
				}
			}
		};
		LocalBroadcasts.registerLocalReceiver(mReceiver, "com.jalsalia.search.action_REFRESH_HOT_WORD");
	}

	private BroadcastReceiver mReceiver;

	public void clear() {

		// Counterpart of registerReceiver in init; the controller is cleared and the local
		// receiver unregistered.
		mControllerHandle.clear();
		LocalBroadcasts.unregisterLocalReceiver(mReceiver);

	}

	/**
	 * 返回键处理，按返回键回退一种状态
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only back-key ACTION_UP is handled. The activity is finished when mIsBackToFinish is
		// set, yet backToStateIdle still runs, and the result is true only when the state was not
		// already idle, meaning the key was consumed.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (mIsBackToFinish) {
					((Activity) getContext()).finish();
				}
				ret = backToStateIdle();
			}
		}
		return ret;
	}

	public void setEditTextListener() {
		EditText editText = mTitleBar.getEditText();
		if (editText != null) {
			// Touching the input returns the screen to the idle state; returning false lets the
			// EditText still handle the touch itself.
			mTitleBar.getEditText().setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					backToStateIdle();
					return false;
				}
			});

		}
	}

	public boolean backToStateIdle() {
		boolean ret = false;
		// 如果不是默认态，就回退到默认态，否则略过让系统处理
		if (mState != STATE_IDLE) {
			startPullInAnim();
			changeViewState(null, STATE_IDLE);
			ret = true;
		}
		return ret;
	}

	@TargetApi(11)
	@Override
	public void startPullInAnim() {
		// Runs only when the title bar sits above the top edge, that is, pushed out. If an
		// animation is still running, the request is queued as TYPE_IN and replaces any earlier
		// pending task.
		if (Build.VERSION.SDK_INT >= 11 && mTitleBar != null && mTitleBar.getY() < 0) {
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
		// Animators are stored so isAnimatFinish and onAnimationEnd can match them by identity.
		mTitleBar.setVisibility(View.VISIBLE);
		mPushIn = AnimatorUtils.pullIn(mTitleBar, TITLE_ANIMIATIN_DURATION, this, null);
		mSortPushIn = AnimatorUtils.pullIn(mSortView, TITLE_ANIMIATIN_DURATION, this, null);
	}

	private void runOutAnim() {
		//先做动画，完成之后移除
		mTitleBar.setVisibility(View.VISIBLE);
		// The title bar is hidden only later, in onAnimationEnd, once this push-out finishes.
		mPushOut = AnimatorUtils.pushOut(mTitleBar, TITLE_ANIMIATIN_DURATION, this, null);
		mSortPushOut = AnimatorUtils.pushOut(mSortView, TITLE_ANIMIATIN_DURATION, this, null);
	}

	@Override
	@TargetApi(11)
	public void startPushOutAnim() {
		if (Build.VERSION.SDK_INT >= 11) {
			// Push-out happens only outside the idle state, with the title bar at y 0 and no
			// animation running.
			if (mState != STATE_IDLE) {
				if (mTitleBar != null && mTitleBar.getY() == 0 && isAnimatFinish()) {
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
		}
	}

	private boolean isAnimatFinish() {
		// True only when all four animator fields are null.
		return mPushOut == null && mPushIn == null && mSortPushOut == null && mSortPushIn == null;
	}

	@Override
	public void onStartSearch(String keyWord, ISearcher.SearchSource type) {
		// The edit text is overwritten when it is empty or when the source is neither input nor
		// refresh, such as a hot word.
		SDKSupport.showProgress(getContext());
		mSuggestFrame.setVisibility(View.GONE);
		if (TextUtils.isEmpty(mTitleBar.getKeyWord()) || (type != ISearcher.SearchSource.SEARCH_INPUT
				&& type != ISearcher.SearchSource.SEARCH_REFRESH)) {
			mTitleBar.setEditText(keyWord);
		}
		mTitleBar.hideInput();// 搜索时隐藏输入法面板
		mIdleLayout.refrefeshHistory();

		// 关键词变化时恢复默认筛选条件
		if (mFilterView != null && !StringUtils.isEmpty(mKeyword) && !mKeyword.equals(mTitleBar.getKeyWord())) {
			mFilterView.setCatName3("\u5168\u90e8");
			mControllerHandle.setCatName3(null);
			mSortView.updateFilterState(false);
		}

		// 热搜词或输入搜索时恢复默认分类
		if (mFilterView != null && (type == ISearcher.SearchSource.SEARCH_HOTWORD
				|| type == ISearcher.SearchSource.SEARCH_INPUT)) {
			mFilterView.setCatName3("\u5168\u90e8");
			mControllerHandle.setCatName3(null);
		}
		// Saved after the comparisons above, which need the previous keyword.
		mKeyword = mTitleBar.getKeyWord();
	}

	@Override
	public void onSuggestResult(int type, List<String> datas) {
		// The suggest state is entered only when there are suggestions, but the list, even an
		// empty or null one, is always passed to the suggest frame.
		if (datas != null && !datas.isEmpty()) {
			changeViewState(null, STATE_SUGGEST);
		}
		mSuggestFrame.onSuggestResult(type, datas);
	}

	@Override
	public void onTitleEmpty() {
		mSuggestFrame.setVisibility(View.GONE);
		mSortView.resetSort();
		mControllerHandle.resetSort();
	}

	@Override
	public void onSearchFilter(final String keyword, final ISearcher.SearchSource source) {
		openFilterPopuWindow(keyword, source);
	}

	private void backgroundAlpha(float bgAlpha) {
		// Sets the alpha of the whole activity window; the cast requires the context to be a
		// SearchActivity.
		WindowManager.LayoutParams lp = ((SearchActivity) getContext()).getWindow().getAttributes();
		lp.alpha = bgAlpha;
		((SearchActivity) getContext()).getWindow().setAttributes(lp);
	}

	private ProductFilterView mFilterView;

	private void openFilterPopuWindow(final String keyword, final ISearcher.SearchSource source) {
		// The popup and its listeners are built on first use; later opens reuse them and only
		// refresh the category grid for mKeyword. Its width is the display width minus 40dp, for
		// example 1080 px minus 120 px at density 3, giving 960 px.
		if (mPopupWindow == null) {
			mFilterView = new ProductFilterView(getContext(), mTitleBar.getKeyWord());
			mPopupWindow = new PopupWindow(mFilterView,
					AndroidUtils.getDisplayWidth() - Utils.dip2px(getContext(), 40), LayoutParams.MATCH_PARENT, true);
			mPopupWindow.setAnimationStyle(R.style.SlideLeftAnimationStyle);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			// A background drawable is set so touches outside the popup dismiss it on older
			// platform versions.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					SearchFrame.this.backgroundAlpha(1f);
				}
			});
			mFilterView.setFilterClickListener(new ProductFilterView.FilterClickListener() {

				@Override
				public void onClickConfirm(String cat) {
					// The fixed label also set in onStartSearch clears the controller's category
					// and turns the filter marker off; any other label becomes the category and
					// turns it on. The search then runs again with mKeyword and the source
					// captured when the popup was first built.
					mPopupWindow.dismiss();
					mFilterView.setCatName3(cat);
					if (mControllerHandle != null) {
						if (mSortView != null) {
							if (cat.equals("\u5168\u90e8")) {
								mControllerHandle.setCatName3(null);
								mSortView.updateFilterState(false);
							} else {
								mControllerHandle.setCatName3(cat);
								mSortView.updateFilterState(true);
							}
						}
						mControllerHandle.startSearch(mKeyword, source);

					}
				}

				@Override
				public void onClickCancel() {
					mPopupWindow.dismiss();
				}
			});
		} else {
			if (mFilterView != null) {
				mFilterView.refreshGridSortData(mKeyword);
			}
		}

		mPopupWindow.showAtLocation(this, Gravity.NO_GRAVITY, AndroidUtils.getDisplayWidth(), 0);
		Handler handler = new Handler();
		// The background is dimmed 200 ms after showing if the popup is still open, and the dismiss listener restores alpha
		// 1. backgroundAlpha casts the context, so the frame must live in a SearchActivity.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mPopupWindow.isShowing()) {
					backgroundAlpha(0.5f);
				}

			}
		}, 200);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Remembers the scrolled list for smoothScrollListView. The go-to-top button shows once
		// the last visible position reaches 10, for example at 12, and hides below that.
		mCurList = view;
		if (view.getLastVisiblePosition() >= 10) {
			if (mTopButton != null) {
				mTopButton.show();
			}

		} else {
			if (mTopButton != null) {
				mTopButton.hide();
			}
		}
		// At position 24 or more the flag is set, and the ad is tried only while
		// mIsNeedShowAdDialog is true and no ad has been shown yet.
		if (!mHasAlreadyShow && view.getLastVisiblePosition() >= 24) {
			mIsListVisivilePosition = true;
			if (mIsNeedShowAdDialog) {
				showAdDialog(getContext());
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 更新购物车购物车
	 */
	public void refreshCard() {
		// Reloads the cart view, for example after returning from a screen that changed the cart.
		mCart.updateFloatCart();
	}

	@Override
	public void startFloatCartAnimation(View clickImg, String url) {
		// The end point is the cart image inside the float cart, and this frame receives the
		// finish callback.
		if (!mIsCartAnimationing) {
			if (mCart != null) {
				mIsCartAnimationing = true;
				View endPoint = mCart.findViewById(R.id.cart_float_img);
				CartAnimationControl.startAnimation((Activity) getContext(), clickImg, endPoint, url, this);
			}
		}
	}

	@Override
	public void onParabolaFinish() {
	}

	@Override
	public void onAnimationFinish() {
		// Clears the guard so the next add-to-cart can animate, then asks the cart controller to
		// refresh.
		mIsCartAnimationing = false;
		CartCreator.getCartController().addCartFinishRefresh();
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The title bar is hidden after push-out. When a title animation ends, a pending task in
		// the same direction is dropped and any remaining task runs; sort animators are only
		// cleared.
		if (animation == mPushOut) {
			mTitleBar.setVisibility(View.GONE);
		}
		if (mPushIn == animation) {
			mPushIn = null;
			if (mPendingTask.getAniType() == AnimTask.TYPE_IN) {
				mPendingTask.cleanAnim();
			}
			mPendingTask.run();
		} else if (mPushOut == animation) {
			mPushOut = null;
			if (mPendingTask.getAniType() == AnimTask.TYPE_OUT) {
				mPendingTask.cleanAnim();
			}
			mPendingTask.run();
		} else if (mSortPushOut == animation) {
			mSortPushOut = null;
		} else if (mSortPushIn == animation) {
			mSortPushIn = null;
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// A cancel clears only the title animators and runs no pending task.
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
	 * 动画完成任务
	 * 在动画过程中不允许执行另外一个动画，否则很难处理好
	 * 如果在动画执行中收到另外一个动画请求则添加一个任务等待当前动画结束再执行
	 * 这样保证了同一时刻只有一个动画在执行
	 *
	 */
	public static class AnimTask {
		/**
		 * TYPE_OUT is 1 and TYPE_IN is 2, so the initial mAniType of 0 matches neither.
		 */
		public static int TYPE_OUT = 1;
		public static int TYPE_IN = TYPE_OUT + 1;

		private Runnable mTask;
		private int mAniType;

		/**
		 * One slot: a later request overwrites the earlier task and its type.
		 */
		public void addTask(Runnable run, int type) {
			mTask = run;
			mAniType = type;
		}

		public int getAniType() {
			return mAniType;
		}

		/**
		 * Does nothing when the slot is empty.
		 */
		public void run() {
			if (mTask != null) {
				mTask.run();
			}
		}

		/**
		 * Drops the task but keeps mAniType.
		 */
		public void cleanAnim() {
			mTask = null;
		}
	}

	/**
	 * Shared by startPullInAnim and startPushOutAnim and drained in onAnimationEnd.
	 */
	private AnimTask mPendingTask = new AnimTask();
	private GoTopButtonAlpha mTopButton; // 返回顶部按钮
	/**
	 * Set only when showAdDialog starts the dialog, which stops the scroll check from firing
	 * again.
	 */
	private boolean mHasAlreadyShow;
	public boolean mIsListVisivilePosition;
	/**
	 * Set from outside the class; showAdDialog returns early while it is null.
	 */
	public AdvertisementItem mAdvertisementItem;
	/**
	 * Cleared by showAdDialog when AdShowDialogUtil says the dialog should not appear, so later
	 * scrolls skip it.
	 */
	public boolean mIsNeedShowAdDialog;

	/**
	 * 广告只加载一次，展示一次
	 * 
	 */
	public void showAdDialog(Context context) {
		// A null ad changes nothing. A negative utility check clears mIsNeedShowAdDialog, and
		// otherwise the dialog activity is started with the ad item and type extras and the ad is
		// marked as shown.
		if (mAdvertisementItem == null) {
			return;
		}
		String type = "search_ad_show_type";
		boolean isNeedShow = AdShowDialogUtil.checkIsNeedShowAdDialog(getContext(), type);
		if (!isNeedShow) {
			mIsNeedShowAdDialog = false;
			return;
		}
		mHasAlreadyShow = true;
		Intent intent = new Intent(context, AdDialogActivity.class);
		intent.putExtra("advertise", mAdvertisementItem);
		intent.putExtra("adtype", type);
		context.startActivity(intent);
	}

}
