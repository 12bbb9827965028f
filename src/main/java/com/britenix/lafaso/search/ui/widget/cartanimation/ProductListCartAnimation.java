/*
 * Draws the add-to-cart effect as a small state machine. start() leaves the normal state for the
 * flight phase, which carries joined circles along a quadratic curve from the tapped point to the
 * cart. A second phase then sends two smaller joined shapes up-left and up-right from the cart,
 * and the finish state follows. The host calls isDrawingAnimation on every draw, and each phase
 * steps its ValueAnimation, draws and invalidates the host for the next frame. Calls must come in
 * the order constructor, setCoordDelta, setAnimationLayout, start; onParabolaFinish fires when the
 * flight ends and onAnimationFinish when the second phase ends.
 */
package com.britenix.lafaso.search.ui.widget.cartanimation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class ProductListCartAnimation implements ICartAnimation {

    /**
     * 初始状态
     */
    private static final int STATE_NORMAL = 0;
    /**
     * 飞到购物车状态
     */
    private static final int STATE_ANIMATION_1 = 1;
    /**
     * 购物车显示出数量状态
     */
    private static final int STATE_ANIMATION_2 = 2;
    /**
     * 动画结束状态
     */
    private static final int STATE_FINISH = 3;

    /**
     * Used only for display metrics in initData; close() drops it.
     */
    private Activity mContext;
    /**
     * 第一个动画部分(飞到购物车的部分)
     */
    private MoveInfo mMoveInfo1;
    /**
     * 第二个动画部分(大粘连)
     */
    private MoveInfo mMoveInfo2;
    /**
     * 第三个动画部分(小粘连)
     */
    private MoveInfo mMoveInfo3;
    private Paint mPaint;
    private View mAnimationLayout;


    private Path mPath;

    /**
     * Current phase, changed only by start() and the two phase-drawing methods, and read on every
     * frame.
     */
    private int mCurSate = STATE_NORMAL;

    /**
     * Pixels per dp, so the dp constants below scale with the screen.
     */
    private float mScreenDensity;

    private ValueAnimation mValueAnimation1;

    private ValueAnimation mValueAnimation2;
    private CartAnimationListener mCartAnimationlistener;

    private int mScreenWidth;
    /**
     * Radii in dp for the flight shape, the up-left shape and the up-right shape; each is
     * multiplied by the density before use.
     */
    private static final float RADIUS1 = 3.8f;
    private static final float RADIUS2 = 2.5f;
    private static final float RADIUS3 = 1.5f;
    /**
     * Durations passed to ValueAnimation for the flight and for the second phase; the second is
     * half the first.
     */
    private static final int DURATION1 = 400;
    private static final int DURATION2 = 200;

    public ProductListCartAnimation(CartAnimationListener cartAnimationlistener, Activity context) {
        mCartAnimationlistener = cartAnimationlistener;
        mContext = context;
        // Must run before setCoordDelta, because the path sizes depend on the density and screen
        // width read here.
        initData();
    }

    public void initData() {
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setAntiAlias(true);
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenDensity = dm.density;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Used by intMoveInfo1 to test whether both ends lie in the right half.
        mScreenWidth = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public void start() {
        mCurSate = STATE_ANIMATION_1;
        // Only requests a redraw, since drawing happens in isDrawingAnimation; mAnimationLayout
        // must already be set.
        mAnimationLayout.invalidate();
    }

    /**
     * 设置动画元素的起点和终点
     */
    @Override
    public void setCoordDelta(float xFrom, float yFrom, float xTo, float yTo) {
        // All three paths share the end point, so the second-phase shapes start where the flight
        // ends.
        intMoveInfo1(xFrom, yFrom, xTo, yTo);
        intMoveInfo2(xTo, yTo);
        intMoveInfo3(xTo, yTo);
    }

    /**
     * 初始化moveInfo1
     */
    public void intMoveInfo1(float xFrom, float yFrom, float xTo, float yTo) {
        float xUp = (xTo - xFrom) / 2;
        // Worked at density 2 on a 1080-pixel-wide screen: from (200, 800) to (900, 100) gives xUp
        // 350 and control point (550, 660); from (700, 800) to (900, 100) both x values exceed
        // 540, so xUp becomes -160 and the control point is (540, 660).
        if (xFrom > mScreenWidth / 2 && xTo > mScreenWidth / 2) {
            xUp = -80 * mScreenDensity;
        }
        float yUp = -70 * mScreenDensity;
        // Worked at density 2: big radius 7.6 px, small 3.8 px, offset cap 30.4 px and floor 12.16
        // px.
        mMoveInfo1 = new MoveInfo(RADIUS1 * mScreenDensity, RADIUS1 * mScreenDensity * 4);
        mMoveInfo1.setXY(xFrom, yFrom, xFrom + xUp, yFrom + yUp, xTo, yTo);
    }

    /**
     * 初始化moveInfo2
     */
    public void intMoveInfo2(float xTo, float yTo) {
        float xUp = 14 * mScreenDensity;
        float yUp = 14 * mScreenDensity;
        mMoveInfo2 = new MoveInfo(RADIUS2 * mScreenDensity, RADIUS2 * mScreenDensity * 3);
        // The path rises 14 dp straight up through the control point and ends 14 dp left of and 14
        // dp above the cart.
        mMoveInfo2.setXY(xTo, yTo, xTo, yTo - yUp, xTo - xUp, yTo - yUp);
    }

    /**
     * 初始化moveInfo3
     */
    public void intMoveInfo3(float xTo, float yTo) {
        float xUp = 10 * mScreenDensity;
        float yUp = 10 * mScreenDensity;
        mMoveInfo3 = new MoveInfo(RADIUS3 * mScreenDensity, RADIUS3 * mScreenDensity * 3);
        // Mirrors intMoveInfo2 to the right, with 10 dp offsets and smaller circles.
        mMoveInfo3.setXY(xTo, yTo, xTo, yTo - yUp, xTo + xUp, yTo - yUp);
    }

    @Override
    public void stopAllShow() {

    }

    @Override
    public void close() {
        if (mContext != null) {
            // Drops the Activity reference, so initData cannot run after this.
            mContext = null;
        }
    }


    @Override
    public void setAnimationLayout(View v) {
        mAnimationLayout = v;
    }

    @Override
    public boolean isDrawingAnimation(Canvas canvas) {
        // Returns true only in the finish state or an unknown one; the normal state draws nothing
        // and returns false.
        boolean isDrawnEnd = false;
        switch (mCurSate) {
            case STATE_NORMAL:
                break;
            case STATE_ANIMATION_1:
                ondrawAnimation1(canvas);
                break;
            case STATE_ANIMATION_2:
                ondrawAnimation2(canvas);
                break;
            case STATE_FINISH:
                isDrawnEnd = true;
                break;
            default:
                isDrawnEnd = true;
                break;
        }
        return isDrawnEnd;
    }


    /**
     * 第一段动画：沿抛物线飞到购物车
     */
    private void ondrawAnimation1(Canvas canvas) {
        // Created lazily on the phase's first frame, so timing starts when drawing starts rather
        // than at start().
        if (mValueAnimation1 == null) {
            mValueAnimation1 = new ValueAnimation();
            mValueAnimation1.start(0f, 1f, DURATION1);
        }
        if (mValueAnimation1 != null && !mValueAnimation1.isFinished()) {
            mValueAnimation1.animate();
            float time = mValueAnimation1.getValue();
            drawView(canvas, mMoveInfo1, time);
        } else {
            mValueAnimation1 = null;
            mCurSate = STATE_ANIMATION_2;
            if (mCartAnimationlistener != null) {
                mCartAnimationlistener.onParabolaFinish();
            }
        }
        // Invalidating on every frame, including the switching one, carries the frame loop into
        // phase two.
        mAnimationLayout.invalidate();
    }

    private void ondrawAnimation2(Canvas canvas) {
        if (mValueAnimation2 == null) {
            mValueAnimation2 = new ValueAnimation();
            mValueAnimation2.start(0f, 1f, DURATION2);
        }
        if (mValueAnimation2 != null && !mValueAnimation2.isFinished()) {
            mValueAnimation2.animate();
            float time = mValueAnimation2.getValue();
            // Both shapes share one time value, so they move in step.
            drawView(canvas, mMoveInfo2, time);
            drawView(canvas, mMoveInfo3, time);
        } else {
            mValueAnimation2 = null;
            // No phase method runs after this state, so nothing invalidates the host again and the
            // loop stops; CartAnimationControl's listener also removes the overlay here.
            mCurSate = STATE_FINISH;
            if (mCartAnimationlistener != null) {
                mCartAnimationlistener.onAnimationFinish();
            }
        }
        mAnimationLayout.invalidate();
    }

    /**
     * The curve value is rounded to whole pixels.
     */
    public long getTranslateX(float interpolatedTime, MoveInfo mMoveInfo) {
        return lerp3(interpolatedTime, mMoveInfo.xFrom, mMoveInfo.xControl, mMoveInfo.xTo);
    }

    public long getTranslateY(float interpolatedTime, MoveInfo mMoveInfo) {
        return lerp3(interpolatedTime, mMoveInfo.yFrom, mMoveInfo.yControl, mMoveInfo.yTo);
    }

    /**
     * 画圆
     */
    private void drawView(Canvas canvas, MoveInfo moveInfo, float curTime) {
        canvas.save();
        float translateX = getTranslateX(curTime, moveInfo);
        float translateY = getTranslateY(curTime, moveInfo);
        // Moves the origin to the current curve point, so the circles and the body are drawn
        // around (0, 0).
        canvas.translate(translateX, translateY);
        //计算角度
        double degrees = getDegress(translateX, translateY, moveInfo.mLastX, moveInfo.mLastY);
        canvas.rotate((int) degrees, 0, 0);
        moveInfo.mLastX = translateX;
        moveInfo.mLastY = translateY;
        // The big circle sits ahead along the heading, shrinking from mMaxWith toward mMinWith:
        // with a cap of 30.4 and a floor of 12.16, t = 0.5 gives 15.2, while t = 0.7 gives 9.12
        // and is raised to 12.16; the floor is reached at t = 0.6.
        float with = moveInfo.mMaxWith * (1 - curTime);
        moveInfo.mCircleBig.mY = with > moveInfo.mMinWith ? with : moveInfo.mMinWith;
        drawCricle(canvas, moveInfo.mCircleBig);
        // The small circle stays at the local origin, since its position is never set.
        drawCricle(canvas, moveInfo.mCircleSmall);
        Path p = drawAdhesionBody(moveInfo);
        canvas.drawPath(p, mPaint);
        // Restores the canvas so the next shape's translate and rotate start from the
        // untransformed canvas.
        canvas.restore();
    }

    /**
     * 两个点连线和画布Y轴正方向夹角
     *
     * @param endX   终点x
     * @param endY   终点y
     * @param startX 起点x
     * @param startY 起点y
     * @return 两个点连线和Y轴正方向夹角的角度
     */
    public float getDegress(float endX, float endY, float startX, float startY) {
        // The x difference comes first, so the angle is measured from the +Y axis; negating it
        // gives the canvas rotation that aligns +Y with the motion.
        double angle = Math.atan2(endX - startX, endY - startY);
        return (float) (-angle * (180 / Math.PI));
    }

    public static float quadraticEaseOut(float p0, float p1, float t) {
        t = 1f - t;
        // Worked: t = 0.5 gives 1 - 0.25 = 0.75 of the way from p0 to p1; t = 0 gives p0 and t = 1
        // gives p1.
        return (1f - t * t) * (p1 - p0) + p0;
    }

    public float lerp(float start, float end, float time) {
        return (end - start) * time + start;
    }

    public float remapTime(float min, float max, float t) {
        // When min equals max, every t is caught by one of these two checks, so the division is
        // never by zero; e.g. min 0.2, max 0.6 and t 0.4 give 0.5.
        if (t <= min) {
            return 0f;
        }

        if (t >= max) {
            return 1f;
        }

        return (t - min) / (max - min);
    }

    /**
     * 缓入缓出
     */
    public float lerp2(float t) {
        float f = t - 1;
        // Returns 0 at t = 0 and 1 at t = 1.
        return f * f * (3 * f + 2) + 1;
    }

    private long lerp3(float interpolatedTime, float t0, float t1, float t2) {
        // Quadratic Bezier (1-t)²p0 + 2(1-t)t·p1 + t²p2: t = 0.5 with p0 200, p1 550 and p2 900
        // gives 50 + 275 + 225 = 550.
        return Math.round(Math.pow(1 - interpolatedTime, 2) * t0
                + 2 * (1 - interpolatedTime) * interpolatedTime * t1
                + Math.pow(interpolatedTime, 2) * t2);
    }

    /**
     * 画圆
     */
    private void drawCricle(Canvas canvas, CircleInfo circleInfo) {
        if (canvas == null || circleInfo == null) {
            return;
        }
        // The coordinates are in the translated, rotated frame that drawView sets up.
        canvas.drawCircle(circleInfo.mX, circleInfo.mY, circleInfo.mRadius, mPaint);
    }

    /**
     * 绘制粘性动画部分
     */
    private Path drawAdhesionBody(MoveInfo moveInfo) {
        if (moveInfo == null || moveInfo.mCircleSmall == null || moveInfo.mCircleBig == null) {
            return null;
        }
        CircleInfo circleSmall = moveInfo.mCircleSmall;
        CircleInfo circleBig = moveInfo.mCircleBig;
        // One Path is reused and reset for every shape, so the returned Path holds only until the
        // next call.
        if (mPath == null) {
            mPath = new Path();
        }
        mPath.reset();
        // Joins the small circle's horizontal diameter to the big circle's into a four-sided body,
        // which the paint's default fill style fills as a closed shape.
        mPath.moveTo((circleSmall.mX - circleSmall.mRadius), circleSmall.mY);
        mPath.lineTo((circleSmall.mX + circleSmall.mRadius), circleSmall.mY);
        mPath.lineTo((circleBig.mX + circleBig.mRadius), circleBig.mY);
        mPath.lineTo(circleBig.mX - circleBig.mRadius, circleBig.mY);
        return mPath;
    }
}
