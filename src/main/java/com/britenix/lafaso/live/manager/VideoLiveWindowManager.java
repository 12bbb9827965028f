/*
 * Keeps one floating mini video player for a live room over the app window. The video view, the
 * floating-window manager and the added flag are static, so every instance shares them, and the
 * constructor creates whichever is missing with the application context. showVideoPlayer adds the
 * view once and hideVideoPlayer removes it; both act only for non-host users and both report to an
 * optional listener. exitLive hides the window and stops the video, while clear drops the shared
 * objects so the next instance builds fresh ones.
 */
package com.britenix.lafaso.live.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import com.synerel.live.common.Cp;
import com.synerel.live.controllers.RadioLiveCreator;
import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.MySelfInfo;
import com.synerel.live.views.customviews.floatingview.FloatingViewListener;
import com.synerel.live.views.customviews.floatingview.FloatingViewManager;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.statistics.CpEvent;
import com.britenix.lafaso.R;
import com.britenix.lafaso.live.views.MyLiveVideoView;

/**
 * @Description 视频播放window管理
 */
public class VideoLiveWindowManager {

    /**
     * Per-instance context, used for dp conversion and as the preferred context when the mini
     * window is tapped.
     */
    private Context mContext;
    /**
     * Static, so the same video view survives across managers and screens; it is built with the
     * application context rather than an activity.
     */
    private static MyLiveVideoView myLiveVideoView;
    private static FloatingViewManager mFloatingViewManager;
    /**
     * True while a view is added to the floating manager; it keeps showVideoPlayer from adding
     * twice and hideVideoPlayer from removing when nothing is shown.
     */
    private static boolean mIsAddFloatingManager = false;
    /**
     * Public shared flag; within this class only clear writes it, resetting it to false.
     */
    public static boolean mIsFloatingViewShow = false;

    public VideoLiveWindowManager(Context context) {
        mContext = context;
        initVideoWindow();
    }

    private void initVideoWindow() {
        // Created lazily and kept until clear() drops it; when the user finishes the floating
        // view, the shared video view leaves the live session.
        if (mFloatingViewManager == null) {
            mFloatingViewManager = new FloatingViewManager(BaseApplication.getAppContext(), new FloatingViewListener() {

                @Override
                public void onFinishFloatingView() {
                    if (myLiveVideoView != null) {
                        myLiveVideoView.quiteLiveActive();
                    }
                }
            });
        }
        if (myLiveVideoView == null) {
            myLiveVideoView = new MyLiveVideoView(BaseApplication.getAppContext());
        }
    }

    public static MyLiveVideoView getMyLiveVideoView() {
        return myLiveVideoView;
    }

    private WindowManagerListener mWindowManagerListener;

    public void setWindowManagerListener(WindowManagerListener windowManagerListener) {
        this.mWindowManagerListener = windowManagerListener;
    }

    public void showVideoPlayer(View view) {
        // A no-op while a view is already added, so repeated calls never put a second view in the
        // window.
        if (!mIsAddFloatingManager) {
            view.setOnClickListener(createBackLiveListener(mContext));
            // A view can have only one parent, so it is detached from its current layout before
            // the floating manager adds it to the window.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            //初始化小窗口在window的大小
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            // The view must already carry non-null FrameLayout.LayoutParams, or the cast above
            // fails; the mini window is set to 150 by 200 dp, converted to pixels for this
            // context.
            lp.width = Utils.dip2px(mContext, 150);
            lp.height = Utils.dip2px(mContext, 200);
            //设置视频view在window的布局参数
            FloatingViewManager.Options options = new FloatingViewManager.Options();
            //设置拖动方向
            options.moveDirection = 0;
            //设置初始化x坐标
            options.floatingViewX = 0;
            //设置初始化y坐标
            options.floatingViewY = 200;

            // Runs again because clear() may have nulled the static manager after this instance
            // was built; without it the manager calls below would throw a NullPointerException.
            initVideoWindow();

            mFloatingViewManager.setTrashViewEnabled(false);
            mFloatingViewManager.setFixedTrashIconImage(R.mipmap.ic_trash_fixed);
            mFloatingViewManager.setActionTrashIconImage(R.mipmap.ic_trash_action);
            mFloatingViewManager.addViewToWindow(view, options);

            // Set only once the add has returned, so an exception above leaves the state marked as
            // not added.
            mIsAddFloatingManager = true;

            if (mWindowManagerListener != null) {
                mWindowManagerListener.addWindowFloatingView();
            }
        }
    }

    /**
     * Holds the context weakly, so the listener attached to the long-lived static video view does
     * not keep an activity alive; once the context is collected, the application context is used
     * instead. Each tap returns to the current group's live room and logs a zoom event carrying
     * the group id.
     */
    private static View.OnClickListener createBackLiveListener(Context context) {
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context ctx = contextRef.get();
                RadioLiveCreator.getRadioLiveFlow().goBackLive(ctx != null ? ctx : BaseApplication.getAppContext(), CurLiveInfo.getGroupId());
                CpEvent.trig(Cp.Event.LIVE_VIDEO_ZOOM, "{\"zoom_type\":\"1\",\"group_id\":\"" + CurLiveInfo.getGroupId() + "\"}");
            }
        };
    }

    /**
     * Shows the shared video view, but only when it exists and the current user is not the host.
     */
    public void showVideoPlayer() {
        // 只有看客模式才显示window
        if (myLiveVideoView != null && !MySelfInfo.getInstance().isHost()) {
            showVideoPlayer(myLiveVideoView);
        }
    }

    /**
     * 隐藏视频画面
     */
    public void hideVideoPlayer() {
        // 只有看客模式才操作window
        if (mFloatingViewManager != null && mIsAddFloatingManager && !MySelfInfo.getInstance().isHost()) {
            // Removes every view from the floating window, then clears the added flag so a later
            // showVideoPlayer can add the view again.
            mFloatingViewManager.removeAllViewToWindow();
            mIsAddFloatingManager = false;

            if (mWindowManagerListener != null) {
                mWindowManagerListener.removeWindowFloatingView();
            }
        }
    }

    public void exitLive() {
        // Hides first, so the listener hears about the removal before the video leaves the live
        // session; for a host the hide is skipped, but the video still quits.
        hideVideoPlayer();
        if (myLiveVideoView != null) {
            myLiveVideoView.quiteLiveActive();
        }
    }

    /**
     * Resets only the static references and flags and does not touch the window itself; the next
     * constructor call then creates a new manager and video view.
     */
    public static void clear() {
        mFloatingViewManager = null;
        myLiveVideoView = null;
        mIsFloatingViewShow = false;
        mIsAddFloatingManager = false;
    }

    /**
     * Lets the owner react when the mini window is added to or removed from the window.
     */
    public interface WindowManagerListener {
        void addWindowFloatingView();

        void removeWindowFloatingView();
    }
}
