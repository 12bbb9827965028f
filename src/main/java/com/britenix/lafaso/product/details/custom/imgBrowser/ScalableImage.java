/*
 * An image view with pinch zoom, double-tap zoom toggling, one-finger panning by scrolling the
 * view, and a click that fires only when a tap is not followed by a second one. onLayout records
 * the fitted matrix and scale as the unzoomed baseline, so it must run before any zoom. Touch
 * handling edits matrix directly while pinching, and uses the scale and scroll animations for
 * double taps, for zooming back out below the baseline and for snapping edges back. mode, newScale
 * and aimationFinished are shared between the touch code and the animation listeners.
 */
package com.britenix.lafaso.product.details.custom.imgBrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class ScalableImage extends ImageView {
	boolean aimationFinished = true;
	float oldDis = 0, newDis = 0;
	Matrix matrix = new Matrix();
	Matrix originalmatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	private MotionEvent mCurrentDownEvent;
	private MotionEvent mPreviousUpEvent;
	private MotionEvent mMoveEvent;
	// We can only use float[9] when operating matrix
	float[] values = new float[9];
	float originalScale = 0, newScale = 0;
	int mode = 0;// 0 - original mode, 1 - zoom mode
	private View.OnClickListener onClickListener;
	private boolean mIsDoubleTapping = false;
	PointF point = new PointF();
	PointF mid = new PointF();// (x:w/2,y:h/2)
	/**
	 * When true, panning forces dx to 0, so only vertical scrolling happens.
	 */
	boolean scrollable = false;
	/**
	 * Set once an image is supplied; until then moves go to the parent and zoomIn does nothing.
	 */
	boolean bitmapRendered = false;
	int animationTime = 300;

	/**
	 * This is both the double-tap window and the delay before a single tap posts, in milliseconds.
	 */
	int DOUBLE_TAP_TIMEOUT = 300;

	/**
	 * 2500 is a 50-pixel slop squared; it is compared with squared distances, so no square root is
	 * needed.
	 */
	int mDoubleTapSlopSquare = 2500;

	public ScalableImage(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public ScalableImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public ScalableImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.FIT_CENTER);

	}

	/**
	 * Finds the scaled image's on-screen edges from the matrix translation minus the scroll. If an
	 * edge is outside its allowed range, it animates a scroll that brings it back. Height also
	 * uses the x scale v[0].
	 */
	private void checkBorder() {
		Matrix matrix = getImageMatrix();
		if (getDrawable() != null) {
			Rect rect = getDrawable().getBounds();

			float v[] = new float[9];
			matrix.getValues(v);

			int topX = (int) v[2] - getScrollX();
			int topY = (int) v[5] - getScrollY();
			int bottomX = (int) (topX+rect.width()*v[0]);
			int bottomY = (int) (topY+rect.height()*v[0]);

			int offsetX = 0;
			int offsetY = 0;
			int minCornerX = 0;
			int minCornerY = 0;
			int maxCornerX = getWidth();
			int maxCornerY = getHeight();
			// When the image is narrower than the view, the allowed edges are centred. For
			// example, a view 1000 wide with an image 800 wide gives min 100 and max 900.
			if (bottomX - topX < getWidth()) {
				minCornerX = (getWidth() - (bottomX - topX)) / 2;
				maxCornerX = getWidth() - minCornerX;
			}

			if (bottomY - topY < getHeight()) {
				minCornerY = (getHeight() - (bottomY - topY)) / 2;
				maxCornerY = getHeight() - minCornerY;
			}

			// Example: view 1000, image 1500, topX -600 so bottomX 900. offsetX becomes -100, and
			// scrolling by -100 moves the content right until its right edge reaches 1000.
			if (bottomX < maxCornerX) {
				offsetX = bottomX - maxCornerX;
			}
			if (bottomY < maxCornerY) {
				offsetY = bottomY - maxCornerY;
			}
			if (topX > minCornerX) {
				offsetX += topX - minCornerX;
			}
			if (topY > minCornerY) {
				offsetY += topY - minCornerY;
			}
			if (offsetX != 0 || offsetY != 0) {

				Animation animation = new MyScrollAnimation(offsetX, offsetY);
				animation.setDuration(animationTime);
				animation.setInterpolator(new DecelerateInterpolator());
				startAnimation(animation);

			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventAction = event.getAction();

		switch (eventAction & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDis = computeDistance(event);
				// Only a spread above 10 pixels refreshes savedMatrix, the base that later pinch
				// ratios are applied to.
				if (oldDis > 10f) {
					matrix = getImageMatrix();
					savedMatrix.set(matrix);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// With one finger on an unzoomed image, or with no image yet, the parent may
				// intercept, so an enclosing pager can swipe.
				if ((event.getPointerCount() < 2 && mode == 0) || !bitmapRendered) {
					getParent().requestDisallowInterceptTouchEvent(false);

					return false;
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (mIsDoubleTapping) {
					return false;
				}
				// Panning scrolls by the change since the previous move and is skipped while a
				// zoom animation runs.
				if (event.getPointerCount() < 2 && mode == 1) {
					if (aimationFinished) {
						if (mMoveEvent != null) {
							int dx = (int) (mMoveEvent.getX() - event.getX());
							int dy = (int) (mMoveEvent.getY() - event.getY());
							if (scrollable) {
								dx = 0;
							}

							scrollBy(dx, dy);
							mMoveEvent.recycle();
						}
						mMoveEvent = MotionEvent.obtain(event);
						mode = 1;
					}

				} else {
					// This branch is reached only with two or more pointers, so computeDistance
					// and midPoint can read pointer 1.
					mode = 1;
					getParent().requestDisallowInterceptTouchEvent(true);
					newDis = computeDistance(event);
					if (newDis > 10f) {
						float zoomRatio = newDis / oldDis;
						savedMatrix.getValues(values);
						// Example: originalScale 0.5, saved scale 0.5 and ratio 0.5 give 0.25,
						// which is below 0.3, so this frame is ignored.
						if (!(values[0] * zoomRatio < originalScale * 0.6)) {
							matrix.set(savedMatrix);
							midPoint(mid, event);
							matrix.postScale(zoomRatio, zoomRatio, mid.x, mid.y);
							applyMatrix();
						}
					}
				}
				break;

			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				if (mCurrentDownEvent != null) {
					mCurrentDownEvent.recycle();
				}
				mIsDoubleTapping = false;
				mCurrentDownEvent = MotionEvent.obtain(event);
				// A down arriving within 300 ms of the previous up sets the double-tap flag, which
				// makes moves in this gesture do nothing.
				if (mCurrentDownEvent != null && mPreviousUpEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
					mIsDoubleTapping = true;

				}

				break;
			case MotionEvent.ACTION_UP:
				final MotionEvent currentUpEvent = MotionEvent.obtain(event);

				// If the finger stayed within the slop and the press lasted at most 300 ms, the
				// pending single tap is cancelled and the zoom toggles: out when zoomed, or in
				// around the visible centre when at the baseline. break then leaves the switch and
				// skips the rest of the up handling.
				if (mIsDoubleTapping && isConsideredSingleTap(mCurrentDownEvent, currentUpEvent)) {
					if (mCurrentDownEvent != null) {
						if (currentUpEvent.getEventTime() - mCurrentDownEvent.getEventTime() <= DOUBLE_TAP_TIMEOUT) {
							if (mSingleTap != null) {
								removeCallbacks(mSingleTap);
							}
							mSingleTap = null;
							mIsDoubleTapping = false;
							if (originalScale < newScale) {
								zoomOut();
								break;
							} else if (originalScale == newScale) {
								Rect rect = new Rect();
								getLocalVisibleRect(rect);
								mid.set((rect.right + rect.left) / 2, (rect.bottom + rect.top) / 2);
								zoomIn();
								break;
							}
						}
					}
				} else if (isConsideredSingleTap(mCurrentDownEvent, currentUpEvent)) {
					// The click is delayed by the double-tap window so that a following double tap
					// can cancel it.
					mSingleTap = new SingleTap();
					postDelayed(mSingleTap, DOUBLE_TAP_TIMEOUT);
				}

				if (mPreviousUpEvent != null) {
					mPreviousUpEvent.recycle();
				}
				// Hold the event we obtained above
				mPreviousUpEvent = currentUpEvent;

				mMoveEvent = null;

				// After a pinch or pan, a scale below the baseline animates back out; otherwise
				// the edges are snapped into range.
				if (mode != 0) {
					matrix.getValues(values);
					newScale = values[0];
					if (newScale < originalScale) {
						zoomOut();
						break;
					}
					checkBorder();

				}
		}
		return true;

	}

	Runnable mSingleTap;

	protected void onSingleTap() {
		if (onClickListener != null) {
			onClickListener.onClick(this);
		}
	}

	class SingleTap implements Runnable {

		public void run() {
			onSingleTap();

		}

	};

	/**
	 * Requires at least two pointers and returns the pixel distance between pointers 0 and 1.
	 */
	public float computeDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmapRendered = true;

	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		bitmapRendered = true;
	}

	private void applyMatrix() {
		setImageMatrix(matrix);

		invalidate();
	}

	public void zoomOut() {

		matrix = getImageMatrix();

		matrix.getValues(values);
		// The scroll is reset first so the scale animation starts from an unpanned view; when it
		// ends, mode returns to 0 and newScale to the baseline.
		scrollTo(0, 0);
		aimationFinished = false;
		Animation animation = new MyScaleAnimation(newScale, originalScale);
		animation.setDuration(animationTime);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				mode = 0;
				newScale = originalScale;
				aimationFinished = true;
				matrix = getImageMatrix();
				matrix.getValues(values);
			}
		});
		startAnimation(animation);

	}

	public void zoomIn() {
		if (bitmapRendered) {
			matrix = getImageMatrix();

			matrix.getValues(values);
			scrollTo(0, 0);
			aimationFinished = false;
			// Doubles the baseline around mid, which must already be set; the double-tap path sets
			// it to the visible centre.
			Animation animation = new MyScaleAnimation(originalScale, originalScale * 2);
			animation.setDuration(animationTime);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					mode = 1;
					aimationFinished = true;

					matrix = getImageMatrix();

					matrix.getValues(values);
					// newScale is read from the final matrix so that later taps know the image is
					// zoomed.
					newScale = values[0];

				}
			});

			startAnimation(animation);

		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Each layout pass takes the current matrix as the unzoomed baseline and resets newScale
		// to match.
		matrix = getImageMatrix();

		matrix.getValues(values);
		originalmatrix.set(matrix);
		originalScale = values[0];
		newScale = originalScale;
	}

	private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
		if (secondDown.getEventTime() - firstUp.getEventTime() <= DOUBLE_TAP_TIMEOUT) {
			int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
			int deltaY = (int) firstDown.getY() - (int) secondDown.getY();

			return (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare);
		}
		return false;
	}

	private boolean isConsideredSingleTap(MotionEvent firstDown, MotionEvent firstUp) {
		int deltaX = (int) firstDown.getX() - (int) firstUp.getX();
		int deltaY = (int) firstDown.getY() - (int) firstUp.getY();
		return deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare;
	}

	class MyScaleAnimation extends Animation {
		float start;
		float end;
		Matrix endMatrix;

		public MyScaleAnimation(float start, float end) {
			this.start = start;
			this.end = end;
			// endMatrix is the baseline scaled around mid so that its scale equals end.
			endMatrix = new Matrix(originalmatrix);

			float scale = this.end / originalScale;
			endMatrix.postScale(scale, scale, mid.x, mid.y);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);

			// Each frame scales endMatrix by the current fraction of end. In zoomIn with baseline
			// s, t=0 gives s/2s=0.5, which is the baseline matrix, and t=1 gives 1, which is
			// endMatrix.
			float scale = (start + (end - start) * interpolatedTime) / end;
			matrix.set(endMatrix);

			matrix.postScale(scale, scale, mid.x, mid.y);

			applyMatrix();

		}

	}

	class MyScrollAnimation extends Animation {
		private int x;
		private int y;

		public MyScrollAnimation(int x, int y) {
			this.x = x;
			this.y = y;
		}

		private float lastTime = 0;

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Each frame scrolls by the share gained since the previous frame. For example, with
			// x=-100 and time moving from 0.3 to 0.5, curX is -20.
			float curTime = interpolatedTime - lastTime;

			int curX = (int) (x * curTime);

			int curY = (int) (y * curTime);
			scrollBy(curX, curY);
			lastTime = interpolatedTime;

		}

	}

}
