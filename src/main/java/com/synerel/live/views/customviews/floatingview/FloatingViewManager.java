/*
 * Puts views into an overlay window and makes them draggable. addViewToWindow builds layout params
 * anchored at the top left and attaches a touch listener that moves the window by the offset from
 * the touch-down point. It also records the view in mViews. A gesture that stays within the touch
 * slop counts as a tap and triggers performClick on release; a real drag updates the window
 * position, optionally locked to one axis. With trash enabled, releasing a dragged view in the
 * bottom fifth of the screen removes every managed view and then notifies the listener.
 */
package com.synerel.live.views.customviews.floatingview;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗管理: 把视图加到窗口上，可拖动；开启删除区域时拖到屏幕底部松手即关闭
 */
public class FloatingViewManager {
    /** 拖动方向: 任意 */
    public static final int MOVE_DIRECTION_DEFAULT = 0;
    /** 拖动方向: 只水平 */
    public static final int MOVE_DIRECTION_HORIZONTAL = 1;
    /** 拖动方向: 只垂直 */
    public static final int MOVE_DIRECTION_VERTICAL = 2;

    private final WindowManager mWindowManager;
    private final FloatingViewListener mListener;
    /**
     * Minimum finger travel in pixels before a gesture counts as a drag rather than a tap.
     */
    private final int mTouchSlop;
    /**
     * Every view added so far; removeAllViewToWindow empties it.
     */
    private final List<View> mViews = new ArrayList<>();
    private boolean mTrashViewEnabled = true;
    @DrawableRes
    private int mFixedTrashIcon;
    @DrawableRes
    private int mActionTrashIcon;

    public static class Options {
        public int floatingViewX;
        public int floatingViewY;
        public int moveDirection = MOVE_DIRECTION_DEFAULT;
    }

    /**
     * The Application context keeps this manager from holding an Activity.
     */
    public FloatingViewManager(Application context, FloatingViewListener listener) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mListener = listener;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTrashViewEnabled(boolean enabled) {
        mTrashViewEnabled = enabled;
    }

    public void setFixedTrashIconImage(@DrawableRes int resId) {
        mFixedTrashIcon = resId;
    }

    public void setActionTrashIconImage(@DrawableRes int resId) {
        mActionTrashIcon = resId;
    }

    public void addViewToWindow(View view, final Options options) {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From API 26 apps must use TYPE_APPLICATION_OVERLAY for overlays; older releases use
        // TYPE_PHONE. Both need the overlay permission.
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so key events and input focus stay with the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        // With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner, which the
        // drag code adds to directly.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = options.floatingViewX;
        params.y = options.floatingViewY;
        // Without layout params on the view the window keeps the size defaults of
        // WindowManager.LayoutParams.
        if (view.getLayoutParams() != null) {
            params.width = view.getLayoutParams().width;
            params.height = view.getLayoutParams().height;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state: the raw touch-down point and the window position at that moment,
            // so each move is computed from the start rather than accumulated.
            private float downX, downY;
            private int startX, startY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        dragging = false;
                        // Consuming DOWN is needed to receive the later MOVE and UP events.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Once the slop is crossed, dragging stays true for the rest of the
                        // gesture; e.g. with slop 8, a move of (5,6) has length 7.8 and is
                        // ignored.
                        if (!dragging && Math.hypot(dx, dy) < mTouchSlop) {
                            return true;
                        }
                        dragging = true;
                        // Horizontal-only locks y, vertical-only locks x, and the default moves
                        // both.
                        if (options.moveDirection != MOVE_DIRECTION_VERTICAL) {
                            params.x = startX + (int) dx;
                        }
                        if (options.moveDirection != MOVE_DIRECTION_HORIZONTAL) {
                            params.y = startY + (int) dy;
                        }
                        mWindowManager.updateViewLayout(v, params);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A gesture that never crossed the slop is delivered as a click, because
                        // this listener consumes the events the view would otherwise use for its
                        // own click handling.
                        if (!dragging) {
                            v.performClick();
                        } else if (mTrashViewEnabled && isOverTrash(event.getRawY(), v)) {
                            removeAllViewToWindow();
                            if (mListener != null) {
                                mListener.onFinishFloatingView();
                            }
                        }
                        return true;
                    // CANCEL and other actions fall through unconsumed, so a cancelled drag
                    // neither clicks nor triggers trash.
                    default:
                        return false;
                }
            }
        });
        mWindowManager.addView(view, params);
        mViews.add(view);
    }

    /** 删除区域: 屏幕底部的五分之一 */
    private boolean isOverTrash(float rawY, View view) {
        int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
        // Integer math: a 1920 px screen gives 1920*4/5 = 1536, so a release below y 1536 counts
        // as trash.
        return rawY > screenHeight * 4 / 5;
    }

    public void removeAllViewToWindow() {
        for (View view : mViews) {
            // Clears the drag handler so the removed view no longer refers to this manager's
            // window params.
            view.setOnTouchListener(null);
            // removeViewImmediate detaches the window at once, so in the trash case the views are
            // gone before the listener is called.
            mWindowManager.removeViewImmediate(view);
        }
        mViews.clear();
    }
}
