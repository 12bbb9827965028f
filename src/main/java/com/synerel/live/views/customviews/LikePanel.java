/*
 * Draws floating like hearts on a surface view. Each onLike takes a finished item from a cache or
 * builds a new one, adds it to the active list and starts its animator. Every animator frame moves
 * the item's matrix along a random upward path and sets its alpha. It then calls back into the
 * panel, which invalidates the view so onDraw paints the active items. When an animation ends, the
 * item moves from the active list to the cache. The factory only gets the panel size in onMeasure,
 * so onLike must not run before the first measure.
 */
package com.synerel.live.views.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.mm.sdk.platformtools.Log;
import com.synerel.live.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LikePanel extends SurfaceView implements OnItemAnimationListener, SurfaceHolder.Callback2 {
    /**
     * End value of every item's animator. Progress along the path is value / ANIM_VALUE, and the
     * fade-in range 0..1 and the fade-out range pivot..ANIM_VALUE are measured on this scale.
     */
    public static final float ANIM_VALUE = 4.0f;
    private static final int DURATION = 3000;
    private static final int MINI_CACHE_SIZE = 4;
    /**
     * Finished items awaiting reuse; only onItemAnimationEnd adds to it.
     */
    private ArrayDeque<LikeItem> cacheItem;
    /**
     * Items currently animating, in start order; onDraw walks this list.
     */
    private List<LikeItem> activeItem;
    private LikeItemFactory mLikeItemFactory;

    public LikePanel(Context context) {
        this(context, null);
    }

    public LikePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public LikePanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        cacheItem = new ArrayDeque<>();
        activeItem = new ArrayList<>();
        mLikeItemFactory = new LikeItemFactory(getContext());
        // A SurfaceView skips onDraw unless told otherwise, and the hearts are drawn there.
        setWillNotDraw(false);
        getHolder().addCallback(this);
    }

    public void onLike() {
        LikeItem item = null;
        // reuse a finished item only once enough of them are cached
        if (cacheItem.size() > MINI_CACHE_SIZE) {
            // The oldest item is taken only when more than MINI_CACHE_SIZE are cached, so after
            // the cache has once reached five it never drops below four. A reused item keeps its
            // path, bitmap and interpolator and restarts from value 0.
            item = cacheItem.poll();
        }
        if (item == null) {
            // The listener is set only on new items; cached ones already report to this panel.
            item = mLikeItemFactory.buildItem();
            item.setAnimationListener(this);
        }
        activeItem.add(item);
        item.startAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every measure pass updates the factory's bounds, but only items built afterwards use the
        // new size; existing paths keep their old coordinates.
        mLikeItemFactory.setPanel(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (LikeItem item : activeItem) {
            // isDirty is set on each animator frame and cleared after drawing, so an item is
            // painted only if it has had a frame update since its last draw.
            if (item.isDirty) {
                item.onDraw(canvas);
            }
        }
    }

    @Override
    public void onItemAnimationEnd(LikeItem likeItem) {
        // Called from the animator's end listener; the item moves to the cache and is no longer
        // drawn.
        cacheItem.add(likeItem);
        activeItem.remove(likeItem);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Any item's frame invalidates the whole view, which leads to onDraw.
        invalidate();
    }


    @SuppressLint("WrongCall")
    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
        Log.d("live", "surfaceRedrawNeeded");
        // Draws the active items straight onto the surface; the locked canvas must be posted back
        // with unlockCanvasAndPost before the surface can be locked again.
        Canvas canvas = holder.lockCanvas();
        this.onDraw(canvas);
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this the panel gets no more surface callbacks, including surfaceRedrawNeeded, even
        // if the surface is created again.
        holder.removeCallback(this);
    }

    public static class LikeItemFactory {
        private Context mContext;
        private int panelBottom;
        private int panelRight;
        /**
         * Seeded from the clock; picks each item's icon and interpolator.
         */
        private Random mRandom = new Random(System.currentTimeMillis());

        private Interpolator[] mInterpolators = {
                new AccelerateInterpolator(),
                new DecelerateInterpolator(),
                new AccelerateDecelerateInterpolator(),
                new LinearInterpolator()
        };

        private int[] icons = new int[]{
                R.mipmap.heart0,
                R.mipmap.heart1,
                R.mipmap.heart2,
                R.mipmap.heart3,
                R.mipmap.heart4,
                R.mipmap.heart5,
                R.mipmap.heart6,
                R.mipmap.heart7
        };

        LikeItemFactory(Context context) {
            mContext = context;
        }


        /**
         * Panel width and height in pixels; createPath needs both to be set first.
         */
        void setPanel(int right, int bottom) {
            panelRight = right;
            panelBottom = bottom;
        }

        private Path createPath() {
            // Each path gets a fresh generator seeded with the current millisecond.
            Random random = new Random(System.currentTimeMillis());
            // The path starts at bottom center. The other five x values fall between 20 and
            // panelRight + 19, and nextInt needs panelRight above zero.
            int[] x = {panelRight / 2,
                    random.nextInt(panelRight) + 20, random.nextInt(panelRight) + 20, random.nextInt(panelRight) + 20,
                    random.nextInt(panelRight) + 20, random.nextInt(panelRight) + 20};
            // y rises in bands of a sixth of the height, each point random within its band. For
            // panelBottom 600 the values are 600, 500-599, 400-499, 300-399, 200-299 and 200, so
            // every heart ends a third of the way down. The height must be at least 6, or the band
            // size casts to 0 and nextInt throws.
            int[] y = {panelBottom,
                    (int) (panelBottom * 5 / 6f + random.nextInt((int) (panelBottom / 6f))),
                    (int) (panelBottom * 4 / 6f + random.nextInt((int) (panelBottom / 6f))),
                    (int) (panelBottom * 3 / 6f + random.nextInt((int) (panelBottom / 6f))),
                    (int) (panelBottom * 2 / 6f + random.nextInt((int) (panelBottom / 6f))),
                    (int) (panelBottom * 2 / 6f)};
            Path path = new Path();
            path.moveTo(x[0], y[0]);
            // Two cubic segments: the first uses the start point as its first control point and
            // ends at point 2, the second bends through points 3 and 4 to the fixed end point 5.
            path.cubicTo(x[0], y[0], x[1], y[1], x[2], y[2]);
            path.cubicTo(x[3], y[3], x[4], y[4], x[5], y[5]);
            return path;
        }

        private Paint createPaint() {
            return new Paint();
        }


        private Bitmap createBitmap() {
            // Decodes a new bitmap from one of the eight heart icons for every item built.
            return BitmapFactory.decodeResource(mContext.getResources(), icons[mRandom.nextInt(icons.length)]);
        }

        private Matrix createMatrix() {
            return new Matrix();
        }

        private ValueAnimator createAnimator() {
            ValueAnimator animator = ValueAnimator.ofFloat(0, ANIM_VALUE);
            animator.setDuration(DURATION);
            // Each item picks one of the four interpolators, so hearts pace their 3000 ms run over
            // the same value range differently.
            animator.setInterpolator(mInterpolators[mRandom.nextInt(mInterpolators.length)]);
            return animator;
        }


        LikeItem buildItem() {
            return new LikeItem(createMatrix(), createBitmap(), createPaint(), createPath(), createAnimator());
        }
    }

    /**
     * One heart, made of a path, bitmap, paint and transformation matrix, driven by a
     * ValueAnimator that init wires up.
     */
    public static class LikeItem {
        private boolean isDirty = true;
        private Random mRandom = new Random(System.currentTimeMillis());


        private Matrix mMatrix;
        private Bitmap mBitmap;
        private Paint mPaint;
        private Path mPath;
        private ValueAnimator mAnimator;
        private float mPathLength;
        private PathMeasure mPathMeasure;
        private OnItemAnimationListener mAnimationListener;

        LikeItem(Matrix matrix, Bitmap bitmap, Paint paint, Path path, ValueAnimator animator) {
            mMatrix = matrix;
            mBitmap = bitmap;
            mPaint = paint;
            mPath = path;
            mAnimator = animator;
            init();
        }

        private void init() {
            mPathMeasure = new PathMeasure(mPath, false);
            mPathLength = mPathMeasure.getLength();
            // point after which the item fades out
            final float pivot = 3 + mRandom.nextFloat();
            // Distance along the path grows linearly with the animated value: value 2 on an 800 px
            // path gives distance 400.
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    isDirty = true;
                    float value = (float) animation.getAnimatedValue();
                    float distance = mPathLength * value / ANIM_VALUE;
                    // getMatrix replaces the matrix with a translation to that point, so the
                    // previous frame's scaling does not pile up; the bitmap's top-left corner
                    // rides on the path.
                    mPathMeasure.getMatrix(distance, mMatrix, PathMeasure.POSITION_MATRIX_FLAG);
                    // Up to value 1 the heart grows from nothing and fades in: at 0.5 it is half
                    // size with alpha 127. preScale scales around the top-left corner.
                    if (value <= 1) {
                        mMatrix.preScale(value, value);
                        int alpha = (int) (255 * value);
                        mPaint.setAlpha(alpha);
                    } else if (value > pivot) {
                        mPaint.setAlpha((int) ((ANIM_VALUE - value) / (ANIM_VALUE - pivot) * 255));
                    }
                    if(mAnimationListener!=null){
                        mAnimationListener.onAnimationUpdate(animation);
                    }
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Hands the finished item back to the panel for caching.
                    if (mAnimationListener != null) {
                        mAnimationListener.onItemAnimationEnd(LikeItem.this);
                    }
                }
            });
        }


        public void startAnimation() {
            mAnimator.start();
        }


        /**
         * Clears the matrix and the end listener added in init. removeAllListeners leaves update
         * listeners in place, so frames still reach the panel but the end is no longer reported.
         */
        public void reset() {
            mMatrix.reset();
            mAnimator.removeAllListeners();
        }


        public void onDraw(Canvas canvas) {
            canvas.drawBitmap(mBitmap, mMatrix, mPaint);
            // Marks this frame as drawn; the next animator update sets the flag again.
            isDirty = false;
        }

        void setAnimationListener(OnItemAnimationListener animationListener) {
            this.mAnimationListener = animationListener;
        }
    }
}
