/*
 * Runs a live video room inside a FrameLayout. It inflates the room layout, builds a LivePresenter
 * and an EnterLivePresenter, and receives their callbacks through the EnterQuiteRoomView and
 * LiveView interfaces. initData loads the room details (fetched remotely only when idStatus is 0),
 * and initRoomInfo then starts entering the room; enterRoomComplete marks the view as in the AV
 * room and either starts the stream or announces the viewer. Local broadcasts, EventBus events and
 * touch listeners feed in video changes, likes, messages and exits, and quiteRoomComplete chooses
 * between the end view, reloading a switched room, or going back. State is shared through the
 * static CurLiveInfo, MySelfInfo and QavsdkControl singletons and the bInAvRoom, mSwichLive and
 * mIsHostEnd flags.
 */
package com.britenix.lafaso.live.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.synerel.live.avcontrollers.QavsdkControl;
import com.synerel.live.common.Cp;
import com.synerel.live.controllers.RadioLiveCreator;
import com.synerel.live.event.EventLiveDialogShow;
import com.synerel.live.event.EventLivePushProductShow;
import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.LiveInfoEntity;
import com.synerel.live.model.entity.LiveInfoJson;
import com.synerel.live.model.entity.LiveUpdateMsg;
import com.synerel.live.model.entity.MySelfInfo;
import com.synerel.live.presenters.EnterLivePresenter;
import com.synerel.live.presenters.LivePresenter;
import com.synerel.live.presenters.viewinterface.EnterQuiteRoomView;
import com.synerel.live.presenters.viewinterface.LiveView;
import com.synerel.live.utils.RepeatTask;
import com.synerel.live.views.customviews.LiveBottomView;
import com.synerel.live.views.customviews.LiveDefaultView;
import com.synerel.live.views.customviews.LiveEndView;
import com.synerel.live.views.customviews.LiveLoadingView;
import com.synerel.live.views.customviews.LiveTopInfoView;
import com.synerel.live.views.customviews.PraiseView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.common.utils.Utils;
import com.synerel.sdk.statistics.CpEvent;
import com.britenix.lafaso.R;
import com.britenix.lafaso.live.LiveUtils;
import com.britenix.lafaso.live.entity.LivePushProductInfo;
import com.britenix.lafaso.live.event.EventLiveBuyProduct;
import com.britenix.lafaso.live.event.EventLivePushProduct;
import com.britenix.lafaso.live.manager.VideoLiveWindowManager;
import com.britenix.lafaso.ui.activity.ProductListActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyLiveVideoView extends FrameLayout implements
		EnterQuiteRoomView, LiveView {
	/**
	 * Full-screen control layer; screenZoomPrepare hides it for the floating mode and
	 * recoveryFullScreen shows it again.
	 */
	private View mFullScreenView;
	/**
	 * Because inflate is given this view as root, it returns this view itself; it is later handed
	 * to initAvUILayer as the surface host.
	 */
	private View avView;
	private LiveBottomView mBottomView;

	private LiveLoadingView mLoadingView;
	private LiveDefaultView mDefaultView;
	private RecyclerViewFramentLive mListView; // 消息视图
	private PraiseView mHeartLayout; // 点赞动画视图
	private LiveTopInfoView mTopInfoView; // 主播头像等信息展示
	private LiveEndView mLiveEndView; // 直播结束页面展示 (主播有效)
	/**
	 * Close button shown only while the video is zoomed down to the floating window.
	 */
	private ImageButton mFloatingCloseBtn;

	private EnterLivePresenter mEnterLivePresenter;
	private LivePresenter mLivePresenter;

	/**
	 * Time in milliseconds of the last accepted like send, with 0 meaning none yet; only
	 * checkInterval reads and writes it.
	 */
	private long admireTime = 0;

	/**
	 * Set true in enterRoomComplete and back to false at the end of quiteRoomComplete; closeLive
	 * and updateHostLeaveLayout branch on it.
	 */
	private boolean bInAvRoom = false;
	/**
	 * Created once by initBroadcast; the null check there keeps repeated initPresenter calls from
	 * registering a second receiver. onDestroy unregisters it.
	 */
	private BroadcastReceiver mPrReceiver;

	/**
	 * 是否为录屏分享视频
	 */
	private boolean isScreenShare = false;
	/**
	 * 当前背景视频对应的用户ID
	 */
	private String backGroundId;
	/**
	 * Set by stopCurrentLive and cleared by initRoomInfo; when quiteRoomComplete sees it true for
	 * a non-host, it reloads the room instead of leaving.
	 */
	private boolean mSwichLive; // 当从一个直播间切换到另外一个直播间
	/**
	 * Set when the host leaves so quiteRoomComplete shows loading state 2 and skips onBack; that
	 * branch then resets it.
	 */
	private boolean mIsHostEnd;
	/**
	 * 直播间的上麦观众列表
	 */
	private ArrayList<String> mRenderUserList = new ArrayList<String>();

	/**
	 * May be null; every call through it is guarded by a null check.
	 */
	private OnLiveWindowListener mOnLiveWindowListener;
	/**
	 * Filled from the getLiveInfo result; the brand button opens the product list only when it is
	 * non-empty.
	 */
	private String mBrandId;

	/**
	 * The other two constructors delegate here, so initView runs exactly once per instance.
	 */
	public MyLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public MyLiveVideoView(Context context) {
		this(context, null);
	}

	public MyLiveVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Child lookups must come before initPresenter, because initPresenter runs initListener, which
	 * attaches listeners to mBottomView, mLiveEndView, mTopInfoView, mLoadingView and
	 * mFloatingCloseBtn.
	 */
	private void initView() {
		avView = LayoutInflater.from(getContext()).inflate(
				R.layout.radiolive_layout, this);
		mLoadingView = (LiveLoadingView) this
				.findViewById(R.id.av_live_loadingview);
		mLoadingView.setDefaultImage();
		mDefaultView = (LiveDefaultView) this
				.findViewById(R.id.av_live_defaultview);
		mBottomView = (LiveBottomView) this.findViewById(R.id.av_video_bottom);
		mListView = (RecyclerViewFramentLive) this
				.findViewById(R.id.av_live_listview);
		mFullScreenView = this.findViewById(R.id.av_video_controllui);
		mHeartLayout = (PraiseView) this.findViewById(R.id.heart_layout);
		mLiveEndView = (LiveEndView) this.findViewById(R.id.av_live_endview);
		mTopInfoView = (LiveTopInfoView) this
				.findViewById(R.id.av_live_topinfoview);
		mFloatingCloseBtn = (ImageButton) this
				.findViewById(R.id.av_live_floating_close);

		LayoutParams layoutParams = (LayoutParams) mTopInfoView
				.getLayoutParams();

		// The top info bar gets a 36dp top margin on Lollipop and later and 16dp before; dp2px
		// converts these to pixels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			layoutParams.topMargin = Utils.dp2px(getContext(), 36);
		} else {
			layoutParams.topMargin = Utils.dp2px(getContext(), 16);
		}

		ScrollView sv = (ScrollView) this.findViewById(R.id.av_live_scrollview);
		LayoutParams scrollViewLp = (LayoutParams) sv.getLayoutParams();
		scrollViewLp.topMargin = Utils.dp2px(getContext(), 50);

		RepeatTask.getInstance().start();
		initPresenter();

		// EventBus throws when an already registered subscriber registers again, so the check
		// keeps a repeated init from failing.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void setOnLiveWindowListener(OnLiveWindowListener l) {
		mOnLiveWindowListener = l;
	}

	public void removeLiveWindowListener() {
		mOnLiveWindowListener = null;
	}

	/**
	 * Registers one receiver for every action from provideBroadcastActions and forwards each
	 * intent to onReceiveBroadcast. With an empty action list it returns and mPrReceiver stays
	 * null, so a later call tries again.
	 */
	private void initBroadcast() {
		if (mPrReceiver == null) {
			final String[] actions = provideBroadcastActions();
			final int actionCount = actions.length;
			if (actionCount == 0) {
				return;
			}
			// The field is assigned inside the call, so it is already set when registration
			// happens.
			registerLocalBroadcastReceiver(mPrReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					onReceiveBroadcast(intent.getAction(), intent);
				}
			}, actions);
		}
	}

	private void registerLocalBroadcastReceiver(BroadcastReceiver receiver,
			String... actions) {
		LocalBroadcasts.registerLocalReceiver(receiver, actions);
	}

	private void initBottomViewListener() {
		mBottomView.setLiveBottomListener(new LiveBottomView.LiveBottomListener() {

			@Override
			public void switchCamera() {
				mLivePresenter.switchCamera();
			}

			@Override
			public void useBeauty(int beautyValue) {
				// The 0..100 slider value becomes a 0..9 float: for 50 the integer product 450 is
				// divided by 100.0f, giving 4.5f.
				QavsdkControl.getInstance().getAVContext().getVideoCtrl()
						.inputBeautyParam(9 * beautyValue / 100.0f);
			}

			@Override
			public void messageInput(String msg) {
				TIMMessage Nmsg = new TIMMessage();
				// 添加文本内容
				TIMTextElem elem = new TIMTextElem();
				elem.setText(msg);
				// 将elem添加到消息
				if (Nmsg.addElement(elem) != 0) {
					return;
				}
				mLivePresenter.sendGroupText(Nmsg);
			}

			@Override
			public void requestProduct() {
				if (mOnLiveWindowListener != null) {
					mOnLiveWindowListener.requestProduct();
				}
			}

			@Override
			public void screenZoom() {
				if (mOnLiveWindowListener != null) {
					// The view shrinks only when a listener exists; without one the zoom button
					// does nothing.
					screenZoomPrepare();

					mOnLiveWindowListener.screenZoom();
				}
			}

			@Override
			public void share() {
				if (mOnLiveWindowListener != null) {
					mOnLiveWindowListener.share();
				}
			}

			@Override
			public void viewBrand() {
				// For the host the brand button does nothing.
				if (MySelfInfo.getInstance().isHost()) {
					return;
				}

				// This calls the listener's own screenZoom, so the video shrinks to the floating
				// window before the product list opens.
				screenZoom();

				if (!TextUtils.isEmpty(mBrandId)) {
					Intent intent = new Intent(getContext(),
							ProductListActivity.class);
					// getContext() need not be an Activity (quiteLiveActive checks for
					// BaseActivity), and starting an activity from a non-Activity context needs
					// this flag.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("brand_id", mBrandId);
					getContext().startActivity(intent);
					// The payload is built by concatenation, for example {"group_id":"g1",
					// "brand_id":"b2"}.
					CpEvent.trig(
							Cp.Event.LIVE_VIDEO_BRAND,
							"{\"group_id\":\"" + CurLiveInfo.getGroupId()
									+ "\", \"brand_id\":\"" + mBrandId + "\"}");

				}
			}
		});
	}

	/**
	 * 点击直播视频收缩按钮
	 */
	public void screenZoomPrepare() {
		// Detaching the presenter's TIM and report listeners stops message handling while
		// floating; recoveryFullScreen reattaches them by building a fresh presenter.
		mFullScreenView.setVisibility(View.GONE);
		mFloatingCloseBtn.setVisibility(View.VISIBLE);

		if (mLivePresenter != null) {
			mLivePresenter.clearTIMListener();
			mLivePresenter.removeReportListener();
		}
	}

	/**
	 * 恢复全屏
	 */
	public void recoveryFullScreen(Context context) {
		// Reverses screenZoomPrepare and rebinds the top bar and message list adapter to the given
		// context before building new presenters.
		mFullScreenView.setVisibility(View.VISIBLE);
		mFloatingCloseBtn.setVisibility(View.GONE);

		if (mTopInfoView != null) {
			mTopInfoView.setContext(context);
			mTopInfoView.initLiveInfo();
		}

		if (mListView != null) {
			mListView.setListAdapterContext(context);
		}

		initPresenter();

		if (mHeartLayout != null) {
			mHeartLayout.reInit();
		}
	}

	/*
	 * 延时设置美颜参数
	 */
	private void initBeauty() {
		// Waits 4000 ms after local video is shown, then applies the host's configured beauty
		// value; showVideoView calls this only for the user's own video.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				QavsdkControl
						.getInstance()
						.getAVContext()
						.getVideoCtrl()
						.inputBeautyParam(
								CurLiveInfo.HostConfig.getComputedBeauty());
			}
		}, 4000);
	}

	/**
	 * Each call replaces both presenters. The old LivePresenter's report listener is removed
	 * first, the TIM listener is attached only when CurLiveInfo already says living (room number
	 * as a string), and the listeners and broadcast receiver are then wired again.
	 */
	private void initPresenter() {
		if (mLivePresenter != null) {
			// 清理上次记录
			mLivePresenter.removeReportListener();
		}

		// view & presenter init
		mLivePresenter = new LivePresenter(getContext(), this);
		if (CurLiveInfo.isLiving()) {
			mLivePresenter.initTIMListener("" + CurLiveInfo.getRoomNum());
		}

		mEnterLivePresenter = new EnterLivePresenter(getContext(), this);

		initListener();
		initBroadcast();
	}

	/**
	 * 清空所有界面展示
	 */
	public void allViewReset() {
		if (mTopInfoView != null)
			mTopInfoView.reset();
		if (mListView != null)
			mListView.clearData();
		if (mHeartLayout != null)
			mHeartLayout.reset();
	}

	/**
	 * 点赞发送间隔控制（至少间隔1秒）
	 */
	private boolean checkInterval() {
		if (0 == admireTime) {
			admireTime = System.currentTimeMillis();
		} else {
			long newTime = System.currentTimeMillis();
			if (newTime < admireTime + 1000) {
				return false;
			}

			admireTime = newTime;
		}
		return true;
	}

	protected void initListener() {
		initBottomViewListener();

		mLiveEndView
				.setListenerCallBack(new LiveEndView.LiveEndListenCallBack() {

					@Override
					public void onClick(View v) {
						// Leaving from the end view clears the floating window state and performs
						// a full cleanup, including the group id, before handing back to the
						// listener.
						VideoLiveWindowManager.clear();
						clearLiveInfo(true);

						if (mOnLiveWindowListener != null) {
							mOnLiveWindowListener.onBack();
						}
					}
				});

		mTopInfoView
				.setLiveTopListener(new LiveTopInfoView.LiveTopListener() {

					@Override
					public void onCloseClick() {
						closeLive();
					}
				});

		// 点赞
		if (!MySelfInfo.getInstance().isHost()) {
			// Likes are wired only for non-hosts. Each tap animates one heart and updates the
			// local count at once, but sends are batched by checkInterval: taps at 0, 300, 600 and
			// 1100 ms send 1 and then 3.
			findViewById(R.id.heart_layout_container).setOnClickListener(
					new OnClickListener() {

						// Taps counted since the last send, kept per listener instance.
						private int likeCount = 0;

						@Override
						public void onClick(View v) {
							likeCount++;
							mHeartLayout.onLike(1);
							CurLiveInfo.increaseAdmires(1);
							mTopInfoView.likeCountChanged();

							if (checkInterval()) {
								mLivePresenter.sendLike(likeCount);
								likeCount = 0;
							}

							CpEvent.trig(Cp.Event.LIVE_VIDEO_PRAISE,
									"{\"group_id\":\""
											+ CurLiveInfo.getGroupId() + "\"}");
						}

					});
		}

		// 关闭直播
		mFloatingCloseBtn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Quitting starts on ACTION_DOWN, and returning true for every event consumes the
				// whole gesture, so normal click handling never sees it.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					quiteLiveActive();

					CpEvent.trig(Cp.Event.LIVE_VIDEO_STOP,
							"{\"group_id\":\"" + CurLiveInfo.getGroupId()
									+ "\"}");
				}
				return true;
			}
		});
		
		mLoadingView.setBackButtonClickListener(new LiveLoadingView.BackButtonClickListener() {

			@Override
			public void onClick(View view) {
				// The loading view's back button follows the same closeLive path as the system
				// back key.
				MyLiveVideoView.this.onBackPressed();
			}
		});

	}

	/**
	 * 隐藏评论弹窗
	 */
	public void hiveCommentPopuWindow() {
		if (mBottomView != null) {
			mBottomView.hideMessageDialog();
		}
	}

	/**
	 * 
	 * 设置界面显示
	 *
	 */
	public void initData() {
		// idStatus 1 and all other values pick different initial loading states. Only idStatus 0
		// fetches room details before entering; other values enter straight away with whatever
		// CurLiveInfo already holds.
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			mLoadingView.setData(5);
		} else {
			mLoadingView.setData(0);
		}

		// Presenters are rebuilt before the fetch, so the entry that follows uses fresh ones.
		initPresenter();

		if (MySelfInfo.getInstance().getIdStatus() == 0) {
			RadioLiveCreator.getRadioLiveController().getLiveInfo(
					CurLiveInfo.getGroupId(),
					CartSupport.getWarehouse(getContext()),
					new VipAPICallback() {

						@Override
						public void onSuccess(Object data) {
							if (data != null) {
								LiveInfoEntity roomInfo = (LiveInfoEntity) data;
								mBrandId = roomInfo.brandId;

								CurLiveInfo.setHostID(roomInfo.hostIdentifier);
								CurLiveInfo.setHostName(roomInfo.hostName);
								CurLiveInfo.setHostAvatar(roomInfo.hostPhoto);
								CurLiveInfo
										.setCoverurl(roomInfo.hostBigPhoto);
								CurLiveInfo.setTitle(roomInfo.roomName);

								try {
									// The online count is stored plus one, so "12" becomes 13. A
									// non-numeric value throws, the trace is printed, and
									// setAdmires is skipped because it sits in the same try block.
									CurLiveInfo
											.setMembers(Integer
													.parseInt(roomInfo.online) + 1);
									CurLiveInfo
											.setAdmires(Integer
													.parseInt(roomInfo.hotCount));
								} catch (Exception e) {
									e.printStackTrace();
								}

								setDefaultImage(roomInfo.hostBigPhoto);
								initRoomInfo();
							} else {
								mLoadingView.setData(6);
							}
						}

						@Override
						public void onFailed(VipAPIStatus exception) {
							// Failure code 7000 and all other codes select different loading
							// states.
							if (exception.getCode() == 7000) {
								mLoadingView.setData(6);
							} else {
								mLoadingView.setData(4);
							}
						}
					});
		} else {
			initRoomInfo();
		}
	}

	// 设置默认背景封面
	private void setDefaultImage(String url) {
		mLoadingView.setDefaultImage(url);
	}

	// 初始化直播间信息并进入房间
	private void initRoomInfo() {
		// Refreshes the top and bottom bars, hides the end view, makes the host the current
		// background video, clears the switch flag, and then starts entering the room.
		if (mTopInfoView != null) {
			mTopInfoView.initLiveInfo();
		}

		if (mBottomView != null) {
			mBottomView.updateBottomView();
		}

		if (mLiveEndView != null) {
			mLiveEndView.setVisibility(View.GONE);
		}

		// updateHostLeaveLayout compares against this id; ACTION_SWITCH_VIDEO can change it later.
		backGroundId = CurLiveInfo.getHostID();
		mSwichLive = false;
		mEnterLivePresenter.startEnterRoom();
		mLivePresenter.setCameraPreviewChangeCallback();
	}

	/**
	 * Records whether this stop is a room switch, which quiteRoomComplete reads. It then empties
	 * the render list and UI, asks the presenter to prepare quitting, and clears the SDK's video
	 * data and members.
	 */
	public void stopCurrentLive(boolean isSwitchLive) {
		mSwichLive = isSwitchLive;

		mRenderUserList.clear();
		allViewReset();

		if (mLivePresenter != null) {
			mLivePresenter.perpareQuitRoom(true);
		}

		QavsdkControl.getInstance().clearVideoData();
		QavsdkControl.getInstance().clearVideoMembers();
	}

	/**
	 * These eight action strings are registered as-is. An action takes effect only if
	 * onReceiveBroadcast has a matching equals branch for it.
	 */
	private String[] provideBroadcastActions() {
		final String[] ACTIONS = { "com.synerel.live.ACTION_SURFACE_CREATED",
				"com.synerel.live.ACTION_HOST_ENTER",
				"com.synerel.live.ACTION_CAMERA_OPEN_IN_LIVE",
				"com.synerel.live.ACTION_CAMERA_CLOSE_IN_LIVE",
				"com.synerel.live.ACTION_SWITCH_VIDEO", "com.synerel.live.ACTION_HOST_LEAVE",
				"com.synerel.live.ACTION_SCREEN_SHARE_IN_LIVE", "bd_sxb_exit" };
		return ACTIONS;
	}

	/**
	 * The branches are independent if checks rather than else-ifs, so each one compares the action
	 * again.
	 */
	private void onReceiveBroadcast(String action, Intent intent) {
		if (action.equals("com.synerel.live.ACTION_SURFACE_CREATED")) {
			// Only idStatus 1 opens the camera and microphone, and only after the surface exists.
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				mLivePresenter.openCameraAndMic();
			}
		}

		if (action.equals("com.synerel.live.ACTION_CAMERA_OPEN_IN_LIVE")) {
			isScreenShare = false;

			// Each id is added to mRenderUserList once and the layout is re-evaluated. If an id is
			// the current user, local video is shown and the method returns before any remote
			// request, so ids after it are neither added nor requested.
			ArrayList<String> ids = intent.getStringArrayListExtra("ids");

			for (String id : ids) {
				if (!mRenderUserList.contains(id)) {
					mRenderUserList.add(id);
				}

				updateHostLeaveLayout();

				if (id.equals(MySelfInfo.getInstance().getId())) {
					showVideoView(true, id);
					return;
				}
			}

			// The pending request count grows by the number of ids: 2 pending plus 3 ids gives 5.
			int requestCount = CurLiveInfo.getCurrentRequestCount();
			mLivePresenter.requestViewList(ids);
			CurLiveInfo.setCurrentRequestCount(requestCount + ids.size());
		}

		if (action.equals("com.synerel.live.ACTION_SCREEN_SHARE_IN_LIVE")) {
			ArrayList<String> ids = intent.getStringArrayListExtra("ids");
			for (String id : ids) {
				if (!mRenderUserList.contains(id)) {
					mRenderUserList.add(id);
				}

				updateHostLeaveLayout();

				if (id.equals(MySelfInfo.getInstance().getId())) {
					showVideoView(true, id);
					return;
				}
			}

			int requestCount = CurLiveInfo.getCurrentRequestCount();
			mLivePresenter.requestScreenViewList(ids);
			// The flag is set so the next remote showVideoView uses video type 2; showVideoView
			// then clears it.
			isScreenShare = true;
			CurLiveInfo.setCurrentRequestCount(requestCount + ids.size());
		}

		if (action.equals("com.synerel.live.ACTION_CAMERA_CLOSE_IN_LIVE")) {
			ArrayList<String> ids = intent.getStringArrayListExtra("ids");

			// A null or empty list is tolerated, and the layout is still refreshed.
			if (ids != null && !ids.isEmpty()) {
				for (String id : ids) {
					mRenderUserList.remove(id);
				}
			}
			updateHostLeaveLayout();
		}

		if (action.equals("com.synerel.live.ACTION_SWITCH_VIDEO")) {
			backGroundId = intent.getStringExtra("identifier");
		}

		if (action.equals("com.synerel.live.ACTION_HOST_LEAVE")) {
			mIsHostEnd = true;
			quiteLivePassively();
		}

		if (action.equals("bd_sxb_exit")) {
			quiteLivePassively();
		}
	}

	/**
	 * If getAVContext() returns null, the resulting NullPointerException is caught and the
	 * remaining resume calls are skipped.
	 */
	public void onResume() {
		try {
			QavsdkControl.getInstance().getAVContext().getAudioCtrl()
					.enableSpeaker(true);
			mLivePresenter.resume();
			QavsdkControl.getInstance().onResume();
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * This guards on a non-null AV context instead of catching exceptions.
	 */
	public void onPause() {
		if (QavsdkControl.getInstance().getAVContext() != null) {
			QavsdkControl.getInstance().getAVContext().getAudioCtrl()
					.enableSpeaker(false);
			mLivePresenter.pause();
			QavsdkControl.getInstance().onPause();
		}
	}

	/**
	 * Only the listener and the receiver are released here; presenter, EventBus and SDK teardown
	 * is in clearLiveInfo.
	 */
	public void onDestroy() {
		removeLiveWindowListener();
		LocalBroadcasts.unregisterLocalReceiver(mPrReceiver);
	}

	/**
	 * Tears down the top bar, EventBus registration, CurLiveInfo, presenters, SDK state and
	 * RepeatTask. Passing false skips the setGroupId(null) step; the room-switch path passes false
	 * and then calls initData, which reads getGroupId.
	 */
	public void clearLiveInfo(boolean isNeedClearGroup) {
		if (mTopInfoView != null) {
			mTopInfoView.onDestroy();
		}

		// From here the EventBus handlers of this view stop receiving events; initView and a
		// room switch in quiteRoomComplete register them.
		EventBus.getDefault().unregister(this);
		CurLiveInfo.onDestroy();

		if (isNeedClearGroup) {
			CurLiveInfo.setGroupId(null);
		}

		mLivePresenter.onDestroy();
		mEnterLivePresenter.onDestroy();
		QavsdkControl.getInstance().clearVideoMembers();
		QavsdkControl.getInstance().onDestroy();
		// RepeatTask stops here; initView and the room-switch branch of quiteRoomComplete start it
		// again.
		RepeatTask.getInstance().onDestroy();
	}

	// EnterQuiteRoomView
	@Override
	public void enterRoomComplete(int id_status, boolean isSucc) {
		CurLiveInfo.setIsLiving(true);

		mEnterLivePresenter.initAvUILayer(avView);
		bInAvRoom = true;
		mLivePresenter.setCameraPreviewChangeCallback();

		if (isSucc) {
			mLivePresenter.initTIMListener("" + CurLiveInfo.getRoomNum());
			if (id_status == 1) {
				mLivePresenter.startPushStream();
			} else {
				mLivePresenter.sendGroupMessage(1, "");
			}
		}
	}

	/**
	 * Never runs for idStatus 1. State 10 is chosen when in the room and the background video is
	 * not the host's or is in the render list, otherwise state 1. For example, with the background
	 * on the host and the host not in the list it shows 1; once a camera-open adds the host's id
	 * it shows 10.
	 */
	private void updateHostLeaveLayout() {
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			return;
		}

		if (bInAvRoom
				&& (!CurLiveInfo.getHostID().equals(backGroundId) || mRenderUserList
						.contains(backGroundId))) {
			mDefaultView.setData(10);
		} else {
			mDefaultView.setData(1);
		}
	}

	/**
	 * The host sees the end view. A switching viewer is cleaned up without clearing the group,
	 * re-registered, restarted and reloaded through initData. Any other viewer hides the floating
	 * player, is fully cleaned up, and then sees the host-ended state or goes back.
	 */
	@Override
	public void quiteRoomComplete(int id_status, boolean succ,
			LiveInfoJson liveinfo) {
		SDKSupport.hideProgress(getContext());

		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			mLiveEndView.setVisibility(View.VISIBLE);
		} else if (mSwichLive) {
			mSwichLive = false;

			clearLiveInfo(false);
			EventBus.getDefault().register(this);
			RepeatTask.getInstance().start();
			recoveryFullScreen(getContext());
			initData();
		} else {
			if (VideoLiveWindowManager.mIsFloatingViewShow) {
				VideoLiveWindowManager videoLiveWindowManager = new VideoLiveWindowManager(
						getContext());
				videoLiveWindowManager.hideVideoPlayer();
			}

			VideoLiveWindowManager.clear();
			clearLiveInfo(true);
			
			if (mIsHostEnd) {
				mLoadingView.setData(2);
				mIsHostEnd = false;
				
				bInAvRoom = false;
				// bInAvRoom is reset here as well, because this return skips the common reset
				// below; onBack is not called, so the host-ended state stays on screen.
				return;
			}

			if (mOnLiveWindowListener != null) {
				mOnLiveWindowListener.onBack();
			}
		}

		bInAvRoom = false;
	}

	@Override
	public void memberQuiteLive(String[] list) {
		if (list != null) {
			for (String id : list) {
				if (CurLiveInfo.getHostID().equals(id)
						&& MySelfInfo.getInstance().getIdStatus() == 0) {
					mIsHostEnd = true;
					quiteLivePassively();
				}
			}
		}
	}

	@Override
	public void memberJoinLive(String[] list) {
		if (list != null && list.length > 0) {
			mTopInfoView.memberChanged();
		}
	}

	/**
	 * The current user's id is marked as local video; every other id is marked as remote video of
	 * type 1.
	 */
	@Override
	public void alreadyInLive(String[] list) {
		for (String id : list) {
			if (id.equals(MySelfInfo.getInstance().getId())) {
				QavsdkControl.getInstance().setSelfId(
						MySelfInfo.getInstance().getId());
				QavsdkControl.getInstance().setLocalHasVideo(true,
						MySelfInfo.getInstance().getId());
			} else {
				QavsdkControl.getInstance().setRemoteHasVideo(true, id, 1);
			}
		}
	}

	@Override
	public void joinRoomError() {
		mLoadingView.setData(7);
	}

	@Override
	public void createRoomError() {
		mLoadingView.setData(3);
	}

	@Override
	public void readyToQuit() {
		mEnterLivePresenter.quiteLive();
	}

	@Override
	public void liveClose() {
		mLoadingView.setData(4);
	}

	// LiveView
	@Override
	public void memberJoin(String id, String name, String avatar) {
		mListView
				.refreshTextListView(!TextUtils.isEmpty(name) ? name : id,
						avatar, getContext().getString(R.string.live_member_join), 1);

		if (MySelfInfo.getInstance().isHost()) {
			CurLiveInfo.increaseRawOnlineCount(1);
		} else {
			int onlineCount = CurLiveInfo.getMembers();
			CurLiveInfo.setMembers(onlineCount + 1);

		}

		mTopInfoView.memberChanged();
	}

	@Override
	public void memberQuit(String id, String name, String avatar) {
		if (MySelfInfo.getInstance().isHost()) {
			CurLiveInfo.decreaseRawOnlineCount(1);
		} else {
			int onlineCount = CurLiveInfo.getMembers();
			CurLiveInfo.setMembers(onlineCount - 1);

		}

		mTopInfoView.memberChanged();
		QavsdkControl.getInstance().closeMemberView(id);
	}

	@Override
	public void hostLeave(String id, String name) {
	}

	@Override
	public void hostBack(String id, String name) {
	}

	// 收到消息
	@Override
	public void refreshText(String text, String name, String avatarUrl) {
		if (text != null) {
			mListView.refreshTextListView(name, avatarUrl, text, 0);
		}
	}

	@Override
	public void refreshThumbUp(int likeCount) {
		// The animation is capped at 50 hearts, so 120 likes animate 50; the count display is
		// still refreshed.
		int heartC = Math.min(likeCount, 50);
		mHeartLayout.onLike(heartC);

		mTopInfoView.likeCountChanged();
	}

	@Override
	public void liveInfoUpdate(LiveUpdateMsg updateMsg) {
		mTopInfoView.liveInfoUpdate();
		mHeartLayout.onLike(updateMsg.increaseLikeCount);
	}

	@Override
	public void showVideoView(boolean isHost, String id) {
		if (isHost) {
			QavsdkControl.getInstance().setSelfId(
					MySelfInfo.getInstance().getId());
			QavsdkControl.getInstance().setLocalHasVideo(true,
					MySelfInfo.getInstance().getId());

			initBeauty();
		} else {
			if (isScreenShare) {
				QavsdkControl.getInstance().setRemoteHasVideo(true, id, 2);
				isScreenShare = false;
			} else {
				QavsdkControl.getInstance().setRemoteHasVideo(true, id, 1);
			}
		}

		mLoadingView.setData(10);
		mDefaultView.setData(10);
	}

	public void onBackPressed() {
		closeLive();
	}

	/**
	 * Time of the last exit hint; starting at 0 makes the first press only show the hint.
	 */
	private long mClickExitTime;

	/**
	 * In the room, the host gets the leave dialog through the listener, while a viewer must press
	 * twice within 2000 ms: a second press 1500 ms after the first quits, but one after 2500 ms
	 * shows the hint again and restarts the timer. Outside the room it goes back and cleans up
	 * fully.
	 */
	private void closeLive() {
		if (bInAvRoom) {
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				if (mOnLiveWindowListener != null) {
					mOnLiveWindowListener.showHostLeaveDialog();
				}
			} else {
				// 两次点击间隔超过2秒时仅提示
				if (System.currentTimeMillis() - mClickExitTime > 2000) {
					ToastUtils.showToast(R.string.live_exit_confir);

					mClickExitTime = System.currentTimeMillis();
				} else {
					SDKSupport.showProgress(getContext());
					mLivePresenter.perpareQuitRoom(true);

					CpEvent.trig(Cp.Event.LIVE_VIDEO_STOP,
							"{\"group_id\":\"" + CurLiveInfo.getGroupId()
									+ "\"}");
				}
			}
		} else {
			if (mOnLiveWindowListener != null) {
				mOnLiveWindowListener.onBack();
			}

			CpEvent.trig(Cp.Event.LIVE_VIDEO_STOP,
					"{\"group_id\":\"" + CurLiveInfo.getGroupId() + "\"}");
			clearLiveInfo(true);
		}
	}

	/**
	 * 
	 * 被动退出
	 *
	 */
	private void quiteLivePassively() {
		// Used for host-leave, exit broadcasts and the host quitting; the active paths pass true
		// instead.
		mLivePresenter.perpareQuitRoom(false);
	}

	/**
	 * 
	 * 主动退出直播
	 *
	 */
	public void quiteLiveActive() {
		// The progress dialog is shown only when the context is a BaseActivity. A missing
		// presenter is built first so perpareQuitRoom always has one.
		if (getContext() instanceof BaseActivity)
			SDKSupport.showProgress(getContext());
		if (VideoLiveWindowManager.mIsFloatingViewShow) {
			VideoLiveWindowManager videoLiveWindowManager = new VideoLiveWindowManager(
					getContext());
			videoLiveWindowManager.hideVideoPlayer();
		}

		if (mLivePresenter == null) {
			initPresenter();
		}

		mLivePresenter.perpareQuitRoom(true);
	}

	/**
	 * EventBus delivers events to public onEvent methods by parameter type; the eventHand
	 * overloads are reached only through these.
	 */
	public void onEvent(EventLiveDialogShow event) {
		quiteLiveActive();
	}

	/**
	 * 显示推送的商品消息
	 * 
	 * @param eventLivePush
	 */
	public void eventHand(EventLivePushProductShow eventLivePush) {
		if (eventLivePush != null
				&& !TextUtils.isEmpty(eventLivePush.mSendMsg)
				&& mListView != null) {
			mListView.showPushProduct(eventLivePush.mSendMsg);
		}

	}

	/**
	 * 发送推送商品消息
	 * 
	 * @param eventLivePush
	 */
	public void eventHand(EventLivePushProduct eventLivePush) {
		if (mLivePresenter != null && !TextUtils.isEmpty(eventLivePush.mSendMsg)) {
			mLivePresenter.sendPushProduct(eventLivePush.mSendMsg);
		}
	}

	public void eventHand(EventLiveBuyProduct eventLiveBuy) {
		// The buy event is ignored unless its size id matches the currently pushed product's size
		// id. On a match, a group text naming the store and product is sent.
		if (eventLiveBuy != null && !TextUtils.isEmpty(eventLiveBuy.mSizeId)
				&& mLivePresenter != null) {
			LivePushProductInfo pushProductInfo = LiveUtils
					.getLivePushProductInfo();
			if (pushProductInfo == null)
				return;
			String sizeId = pushProductInfo.sizeId;

			// 匹配剪枝
			if(!eventLiveBuy.mSizeId.equals(sizeId)) {
				return;
			}
			
			TIMMessage Nmsg = new TIMMessage();

			// 添加文本内容
			TIMTextElem elem = new TIMTextElem();
			String msg = "已抢 “" + pushProductInfo.brandStoreName
					+ pushProductInfo.productName + "”";
			elem.setText(msg);

			// 将elem添加到消息
			if (Nmsg.addElement(elem) != 0) {
				return;
			}

			mLivePresenter.sendGroupText(Nmsg);
		}
	}

	public void onEvent(EventLivePushProductShow eventLivePush) {
		eventHand(eventLivePush);
	}

	public void onEvent(EventLivePushProduct eventLivePush) {
		eventHand(eventLivePush);
	}

	public void onEvent(EventLiveBuyProduct eventLiveBuy) {
		eventHand(eventLiveBuy);
	}

	/**
	 * Implemented by the hosting screen; this view calls it for dialogs, zooming, product
	 * requests, sharing and going back.
	 */
	public interface OnLiveWindowListener {

		/**
		 * 展示主播离开对话框
		 */
		public void showHostLeaveDialog();

		/**
		 * 点击收缩按钮
		 */
		public void screenZoom();

		/**
		 * 请求商品上线
		 */
		public void requestProduct();

		/**
		 * 分享
		 */
		public void share();

		/**
		 * 返回
		 */
		public void onBack();

	}
}
