/*
 * Implements pull-to-refresh on a vertical LinearLayout: init() inflates a header and adds it as a
 * child, hidden above the top by a negative top margin equal to its height. onInterceptTouchEvent
 * takes over a downward vertical drag when the optional list child sits at its top. onTouchEvent
 * then passes move deltas to doMovement, which shifts the header margin and flips the arrow and
 * hint once the pull passes the threshold. On release, fling() either calls refresh(), which parks
 * the header partly open and notifies the listener, or snaps it back, and finishRefresh() closes
 * it later. After release, all header motion runs through the shared Scroller, whose current Y
 * computeScroll copies into the header's top margin on each redraw.
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.britenix.lafaso.R;

/**
 * 内嵌的RefreshableView是一个带线形提示的垂直LinearLayout
 * 
 */
public class RefreshableView extends LinearLayout {

    private static final String TAG = "LILITH";
    // 用于刷新时，提示变为刷新中
    private TextView downTextView;

    // 提示下拉时的文字
    private String downTextString;

    // 提示释放的文字
    private String releaseTextString;

    // 提示刷新中的文字
    private String refreshingTextString;

    // 用于显示loading的view
    private View refreshView;

    // 分别用于展示内容图片与加载动画
    private ImageView refreshIndicatorView;
    private ProgressBar bar;

    /**
     * Holds the negative height of the header's inner container, set in init(). The header must be
     * pulled down more than this many pixels past fully hidden to trigger a refresh, and a refresh
     * parks it with that much showing.
     */
    private int refreshTargetTop = -60;
    /**
     * Holds the full header height in pixels, read from a dimension resource in init(). A top
     * margin of minus this value hides the header completely, and it is the lower bound used by
     * doMovement and computeScroll.
     */
    private int refreshTargetHeigth = 800;

    // 翻转动画
    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;

    // 记录当前手指触摸的位置
    private int lastX;
    /**
     * Holds the raw screen Y of the last touch seen. onInterceptTouchEvent and onTouchEvent share
     * it, so the first move handled here continues from the intercepted position.
     */
    private int lastY;

    // 上一次记录下的时间戳
    private Long refreshTime = null;

    // 正在拖拽
    private boolean isDragging = false;
    // 是否可刷新
    private boolean isRefreshEnabled = true;
    // 正在刷新中
    private boolean isRefreshing = false;
    // true 列表滑到顶端时，触发下拉刷新
    private boolean canScroll = true;

    private int maxTopMagin = 0;

    // 用于记录当前图标是否已经旋转 1向上，0向下
    private int mImageStatus = 0;

    // 刷新动作发生后的监听器
    private RefreshListener refreshListener;

    /**
     * Optional list child checked in onInterceptTouchEvent; when it is null or has no children,
     * any qualifying downward drag is intercepted.
     */
    private AbsListView childList;

    // 弹性动画
    private Scroller scroller;
    private Context mContext;

    /**
     * 定义刷新事件监听器
     * 
     */
    public interface RefreshListener {

        /**
         * 
         * onRefresh是用户定义的具体刷新内容
         * 
         * @param view
         */
        void onRefresh(RefreshableView view);

    }

    public RefreshableView(Context context) {
        super(context);
        mContext = context;

        init();
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init();
    }

    private void init() {
        // Drives the header's snap-back and open animations; its positions are top-margin values,
        // not scroll offsets.
        scroller = new Scroller(mContext);

        // Both 250 ms rotations keep their end state, so the arrow stays flipped until the reverse
        // animation or clearAnimation runs.
        mFlipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(250);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(250);
        mReverseFlipAnimation.setFillAfter(true);

        refreshView = LayoutInflater.from(mContext).inflate(
                R.layout.refreshableview_top_item, null);

        View refreshContainView = refreshView.findViewById(R.id.layout1);
        // The threshold arithmetic assumes this layout height is a fixed pixel size rather than a
        // MATCH_PARENT or WRAP_CONTENT constant.
        refreshTargetTop = -refreshContainView.getLayoutParams().height;

        refreshIndicatorView = (ImageView) refreshView
                .findViewById(R.id.indicator_updown);
        bar = (ProgressBar) refreshView.findViewById(R.id.progress);
        downTextView = (TextView) refreshView.findViewById(R.id.refresh_hint);

        refreshTargetHeigth = getResources().getDimensionPixelSize(
                R.dimen.refreshableview_top_height);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                refreshTargetHeigth);
        // Worked example: with a 200 px header and a 60 px container, the header starts at margin
        // -200, a refresh triggers above -140, and the header parks at -140.
        lp.topMargin = -refreshTargetHeigth;
        lp.gravity = Gravity.CENTER;

        this.addView(refreshView, lp);

        // init the text string
        downTextString = mContext.getResources().getString(
                R.string.refresh_down_text);
        releaseTextString = mContext.getResources().getString(
                R.string.refresh_release_text);
        refreshingTextString = mContext.getResources().getString(
                R.string.refreshing_text);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 监听滑动事件
        if (!isRefreshEnabled) {
            // Returning false while disabled leaves the event unconsumed, so it goes back to the
            // parent.
            return false;
        }
        int y = (int) event.getRawY();
        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
            lastY = y;

            break;

        case MotionEvent.ACTION_MOVE:

            int deltaY = y - lastY;

            // Movement applies only while no refresh is running. Within that, a move reaches
            // doMovement if its delta is 0 to 5 px or if isDragging is false.
            if (!isRefreshing && ((deltaY < 6 && deltaY > -1) || !isDragging)) {
                doMovement(deltaY);
            }
            // Updated on every move, even when a step is ignored, so deltas stay incremental.
            lastY = y;
            break;

        case MotionEvent.ACTION_UP:

            if (!isRefreshing) {
                fling();
            }
            setDrawingCacheEnabled(false);
            break;

        case MotionEvent.ACTION_CANCEL:
            if (!isRefreshing) {
                // A cancelled gesture never refreshes; the header is closed instead.
                returnInitState();
            }
            break;

        default:
            break;

        }

        return true;
    }

    private void fling() {
        LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();

        // With the example sizes (200 and 60), any margin above -140 triggers a refresh, while
        // exactly -140 snaps back.
        if (lp.topMargin > -refreshTargetHeigth - refreshTargetTop) {
            // 超出一定位置后
            refresh();
        } else {
            returnInitState();
        }
    }

    // 恢复到起始状态
    private void returnInitState() {

        LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
        int i = lp.topMargin;
        // A 1 ms scroll sends the header to -refreshTargetHeigth almost at once, and computeScroll
        // applies it on the next frame.
        scroller.startScroll(0, i, 0, -refreshTargetHeigth - i, 1);
        refreshIndicatorView.clearAnimation();

        // Resets the hint only if it had switched to the release text.
        if (mImageStatus == 1) {
            downTextView.setText(R.string.refresh_down_text);
            mImageStatus = 0;
        }

        invalidate();
    }

    // 刷新数据
    private void refresh() {

        LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
        int i = lp.topMargin;

        bar.setVisibility(View.VISIBLE);

        downTextView.setText(refreshingTextString);
        // Ends at -refreshTargetHeigth - refreshTargetTop whatever the start; for example, from
        // -90 it scrolls -50 to -140, leaving the inner container visible.
        scroller.startScroll(0, i, 0, -i - refreshTargetHeigth
                - refreshTargetTop);

        invalidate();

        // isRefreshing is set only when a listener exists, so without one the header stays open
        // while touches still move it.
        if (refreshListener != null) {
            isRefreshing = true;
            refreshListener.onRefresh(this);
        }
    }

    /**
     * 用于外部调用，主动触发刷新
     */
    public void startRefresh() {

        // 不是处于刷新状态下
        if (mImageStatus == 0) {
            // Runs only when mImageStatus is 0, so a second call before finishRefresh does
            // nothing. Setting it to 1 makes finishRefresh restore the pull hint. No listener is
            // notified here.
            LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
            int i = lp.topMargin;

            bar.setVisibility(View.VISIBLE);

            downTextView.setText(refreshingTextString);
            scroller.startScroll(0, i, 0, -i - refreshTargetHeigth
                    - refreshTargetTop);
            isRefreshing = true;

            mImageStatus = 1;

            invalidate();
        }
    }

    /**
     * 刷新完毕后必须调用本方法，在RefreshListener中添加，否则progressBar会一直在旋转，on the
     * main thread
     * 
     */
    public void finishRefresh() {

        bar.clearAnimation();
        bar.setVisibility(View.GONE);

        LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
        int i = lp.topMargin;
        // Closes the header over the Scroller's default duration, unlike the 1 ms snap in
        // returnInitState.
        scroller.startScroll(0, i, 0, -refreshTargetHeigth - i);
        refreshIndicatorView.clearAnimation();

        if (mImageStatus == 1) {
            downTextView.setText(R.string.refresh_down_text);
            mImageStatus = 0;
        }

        invalidate();
        // Cleared last; from here on, touches move the header again.
        isRefreshing = false;
    }

    @Override
    public void computeScroll() {
        // True while the scroll is still running. Each pass sets the margin and invalidates again,
        // so computeScroll is called on the next frame until the scroll ends.
        if (scroller.computeScrollOffset()) {

            int i = scroller.getCurrY();

            LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();

            // Clamps so the header never rises above fully hidden.
            int k = Math.max(i, -refreshTargetHeigth);

            lp.topMargin = k;
            refreshView.setLayoutParams(lp);
            refreshView.invalidate();

            invalidate();
        }
    }

    /**
     * 随着事件监听的measure实现view的拖动
     * 
     * @param moveY
     */
    private void doMovement(int moveY) {

        LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();

        if (moveY > 0) {
            // 向下滚动
            lp.topMargin = (int) (lp.topMargin + moveY * 0.3f);
            refreshView.setLayoutParams(lp);
            refreshView.invalidate();

            invalidate();

        } else if (lp.topMargin > -refreshTargetHeigth) {
            // 向上滚动
            lp.topMargin = (int) (lp.topMargin + moveY * 0.5f);
            if (lp.topMargin <= -refreshTargetHeigth) {
                lp.topMargin = -refreshTargetHeigth;
            }
            refreshView.setLayoutParams(lp);
            refreshView.invalidate();

            invalidate();

        }

        // Any drag shows the hint and hides the progress bar.
        downTextView.setVisibility(View.VISIBLE);
        bar.setVisibility(View.GONE);

        // Crossing the refresh threshold flips the arrow and shows the release text. Moving back
        // below it reverses both. mImageStatus ensures each animation starts only once per
        // crossing.
        if (lp.topMargin > -refreshTargetHeigth - refreshTargetTop) {
            // 超出安全范围，切换文字
            if (mImageStatus == 0) {
                downTextView.setText(R.string.refresh_release_text);
                refreshIndicatorView.clearAnimation();
                refreshIndicatorView.startAnimation(mFlipAnimation);
                mImageStatus = 1;
            }

        } else {
            if (mImageStatus == 1) {
                downTextView.setText(R.string.refresh_down_text);
                refreshIndicatorView.clearAnimation();
                refreshIndicatorView.startAnimation(mReverseFlipAnimation);
                mImageStatus = 0;
            }

        }

    }

    public void setRefreshEnabled(boolean enabled) {
        this.isRefreshEnabled = enabled;
    }

    /**
     * 
     * 设置刷新事件监听器
     * 
     * @param listener
     */
    public void setRefreshListener(RefreshListener listener) { // 设置监听器，收到监听后的动作由用户定义
        refreshListener = listener;
    }

    /**
     * 
     * 监听滑动事件，处理滑动冲突
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        boolean result = false;

        // 拦截
        int action = e.getAction();
        int y = (int) e.getRawY();
        int x = (int) e.getRawX();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            lastY = y;
            lastX = x;
            break;

        case MotionEvent.ACTION_MOVE:
            // 如果是横向滑动，不拦截
            int deltaY = y - lastY;
            int deltaX = x - lastX;
            // Only moves that are more vertical than horizontal are considered. lastX is set only
            // on ACTION_DOWN, so deltaX is measured from the down point.
            if (Math.abs(deltaY) > Math.abs(deltaX)) {
                lastY = y;

                // Intercepts a downward step of more than 6 px, but only while child-triggered
                // refresh and refreshing are both enabled.
                if (deltaY > 6 && canScroll() && isRefreshEnabled) {
                    if (childList != null
                            && childList.getChildAt(0) != null) {

                        // AbsListview的子View的顶端
                        int top = childList.getChildAt(0).getTop();

                        // 列表处于置于初始状态
                        if (top == 0) {
                            // Intercepts only when the first child view's top is exactly 0; any
                            // other offset leaves the move to the list.
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        // With no list, or an empty one, the drag is taken.
                        result = true;
                    }
                } else {
                    result = false;
                }
            }
            break;

        default:
            // Down and all other actions are never intercepted, so children still receive them.
            result = false;
            break;
        }

        return result;

    }

    /**
     * 是否允许由子View触发刷新
     * 
     * @return
     */
    private boolean canScroll() {
        return canScroll;
    }

    /**
     * 
     * 是否对RefreshableView的子View的滚动预先处理，判断是否滚动到顶部
     * 
     * 
     * @param canScroll
     *            true 对childView预先进行滚动事件的处理，决定刷新是否可以使用
     *            对ScrollView使用可能会导致滚动处理不当，绝大多数时候应该选择false
     * 
     */
    public void setCanRefreshByChild(boolean canScroll) {
        // When false, moves are never intercepted, so only touches that reach onTouchEvent
        // unhandled can pull the header.
        this.canScroll = canScroll;
    }

    /**
     * 
     * 如果RefreshableView的childView个AbsListView的实例，那么使用本方法设置引用
     * 
     * @param child
     */
    public void setAbsListChild(AbsListView child) {
        childList = child;

    }

}
