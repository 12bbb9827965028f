/*
 * Draws a snapshot of a view as it moves along a curve on a host layout, driven by that layout's
 * draw calls. start records the begin time and caches the view's bitmap; each isDrawingAnimation
 * call maps elapsed time over DURATION into three phases: a springy grow, a curved flight, and a
 * shrink to nothing. After the last phase it notifies the listener and releases the cache.
 * setAnimationLayout must precede start, and setCoordDelta the first frame.
 */
package com.britenix.lafaso.ui.widget.cartanimation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * 商品详情加入购物车动画
 * 
 */
public class ProductListCartAnimation implements IFloatCartAnimation {

	private static final long DURATION = 2000;
	private static final int FINISH_TIME = 1;

	View animationLayout;

	private FloatCartAnimationListener mCartAnimationlistener;

	private View mView;

	private float mXDelta;

	private float mYDelta;

	private float mInterpolatedTime;

	private long mBeginTime;

	private boolean mIsDraw = false;

	private float mCurrentX;

	private float mCurrentY;

	private int mViewWidth;

	private int mViewHeight;

	private Bitmap mViewBitmap;
	private Activity mContext;

	/**
	 * Phase boundaries as fractions of DURATION: with 2000 ms, the grow lasts to 600 ms, the
	 * flight to 1200 ms and the shrink to 1800 ms, when the animation ends.
	 */
	float mTimeInterval1 = 0.3f;
	float mTimeInterval2 = 0.6f;
	float mTimeInterval3 = 0.9f;

	// phase1 果冻效果，phase2 整体移动，phase3 缩小消失
	float phase1Progress, phase2Progress, phase3Progress;

	float sacleXY;

	// 当前阶段view相应的x,y
	float translateX, translateY;

	// 切换阶段 多少偏移量
	float mXDeltaUp;
	float mYDeltaUp;

	public ProductListCartAnimation(View view,
			FloatCartAnimationListener cartAnimationlistener, Activity context) {
		this.mView = view;
		this.mCartAnimationlistener = cartAnimationlistener;
		this.mContext = context;
	}

	@Override
	public void start() {
		mBeginTime = AnimationUtils.currentAnimationTimeMillis();
		mIsDraw = true;
		if (mView != null) {
			mView.setDrawingCacheEnabled(true);
			mView.buildDrawingCache();
			mViewBitmap = mView.getDrawingCache();
		}
		animationLayout.invalidate();
	}

	public void setCoordDelta(float x, float y, float xDelta, float yDelta) {
		this.mCurrentX = x;
		this.mCurrentY = y;
		this.mXDelta = xDelta;
		this.mYDelta = yDelta;

		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Control point of the flight curve, 80 dp left and 150 dp up from the start; at density 2
		// that is -160 and -300 px.
		mXDeltaUp = -80 * density;
		mYDeltaUp = -150 * density;

		mViewWidth = mView.getWidth();
		mViewHeight = mView.getHeight();
	}

	@Override
	public void stopAllShow() {

	};

	@Override
	public void close() {

	}

	public void setAnimationLayout(View animationLayout) {
		this.animationLayout = animationLayout;

	}

	private void end() {
		if (mView != null) {
			mView.setDrawingCacheEnabled(false);
			mView.destroyDrawingCache();
			mViewBitmap = null;
		}
		if (mContext != null) {
			mContext = null;
		}
	}

	@Override
	public boolean isDrawingAnimation(Canvas canvas) {
		boolean isFinish = false;
		if (mIsDraw) {
			isFinish = applyTransformation(canvas);
			if (isFinish) {
				mIsDraw = false;

				phase3Progress = phase2Progress = phase1Progress = 0;

				if (mCartAnimationlistener != null) {
					mCartAnimationlistener.onAnimationFinish();
				}
				end();
			}
			// Requesting another draw keeps the frame loop going; once mIsDraw is false nothing
			// invalidates and the loop stops.
			animationLayout.invalidate();
		}

		return isFinish;
	}

	public boolean applyTransformation(Canvas canvas) {
		long currentTime = AnimationUtils.currentAnimationTimeMillis();
		long elapsedTime = currentTime - mBeginTime;
		mInterpolatedTime = (float) elapsedTime / DURATION;

		mInterpolatedTime = Math.max(0.0f,
				Math.min(mInterpolatedTime, 1.0f));

		// A phase only hands over on the frame after its progress reaches exactly 1, which
		// remapTime returns once time passes the boundary.
		if (phase1Progress != 1) {
			// Get [0,1] value with remap function
			phase1Progress = remapTime(0, mTimeInterval1,
					mInterpolatedTime);
			float scale = lerp2(phase1Progress);

			drawView(canvas, mCurrentX, mCurrentY, scale, scale);

		} else if (phase2Progress == 1) {

			phase3Progress = remapTime(mTimeInterval2, mTimeInterval3,
					mInterpolatedTime);
			// Each frame starts from the previous frame's scale (0.6 after the flight), so the
			// scale compounds toward 0 rather than falling linearly, and is exactly 0 once
			// phase3Progress is 1.
			sacleXY = lerp(sacleXY, 0.0f, phase3Progress);

			drawView(canvas, translateX, translateY, sacleXY, sacleXY);

		} else {
			phase2Progress = remapTime(mTimeInterval1, mTimeInterval2,
					mInterpolatedTime);

			translateX = lerp3(phase2Progress, mCurrentX, mCurrentX
					+ mXDeltaUp, mCurrentX + mXDelta);
			translateY = lerp3(phase2Progress, mCurrentY, mCurrentY
					+ mYDeltaUp, mCurrentY + mYDelta);

			sacleXY = lerp(1f, 0.6f, phase2Progress);

			drawView(canvas, translateX, translateY, sacleXY, sacleXY);
		}

		// Finish is signalled only after the shrink phase completes, at t of 0.9 or more.
		return phase3Progress == 1;
	}

	private void drawView(Canvas canvas, float translateX, float translateY,
			float sacleX, float sacleY) {
		canvas.save();
		canvas.translate(translateX - 50, translateY);
		canvas.scale(sacleX, sacleY, mViewWidth / 2 + 50, mViewHeight / 2 + 50);
		// Falls back to drawing the view directly if no cached bitmap was made.
		if (mViewBitmap != null)
			canvas.drawBitmap(mViewBitmap, 0, 0, null);
		else
			mView.draw(canvas);
		canvas.restore();
	}

	public static float quadraticEaseOut(float start, float end, float value) {
		return -(end - start) * value * (value - 2) + start;
	}

	public float lerp(float a, float b, float t) {
		return (b - a) * t + a;
	}

	// Calculator two tims'es relative value
	public float remapTime(float time1, float time2, float time) {
		// Maps time between time1 and time2 onto 0..1, clamped outside; 0.45 within 0.3..0.6 gives
		// 0.5.
		if (time <= time1) {
			return 0;
		} else if (time >= time2) {
			return 1;
		} else {
			return (time - time1) / (time2 - time1);
		}
	}

	public float lerp2(float t) {
		// Cubic that runs from 0 at t 0 to 1 at t 1 but overshoots between, giving the jelly
		// effect: t 0.5 gives 0.25 * 0.5 + 1 = 1.125.
		return (t - 1) * (t - 1) * (3 * (t - 1) + 2) + 1;
	}

	private long lerp3(float step, float startPoint, float middlePoint,
			float endPoint) {
		// Quadratic Bezier from start through middle to end, rounded to whole pixels; step 0.5
		// gives start/4 + middle/2 + end/4.
		return Math.round(Math.pow(1 - step, 2) * startPoint + 2
				* (1 - step) * step * middlePoint + Math.pow(step, 2)
				* endPoint);
	}

}
