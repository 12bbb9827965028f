/*
 * Plays an add-to-cart effect on a view: it grows from its centre, pauses, then shrinks while
 * sliding toward a target view. showAddCartAnimation reads both views' screen positions and turns
 * the gap into translation deltas. It then gets the combined set from getAnimationSet, forwards
 * the set's callbacks to the caller's listener and starts it on the start view.
 */
package com.britenix.lafaso.product.details.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class CartAnimationControl {

    /**
     * Timings are in milliseconds: the grow phase runs from 0 to 400, and the shrink and the slide
     * both wait 600 and then run for 600, so the effect ends at 1200 with a 200 pause at full
     * size.
     */
    public static final int DURATION_SHOW_SCALE = 400;//显示的 time
    public static final int DURATION_HIDE_SCALE = 600;//移动、隐藏的 time
    public static final int DURATION_HIDE_SCALE_OFFSET = 600;//移动开始 offset

    public void showAddCartAnimation(final View viewStart, final View viewEnd, final Animation.AnimationListener cartAnimationListener) {
        // A null argument of any of the three makes the call do nothing, so the listener is never
        // called.
        if(viewStart == null || viewEnd == null || cartAnimationListener == null){
            return;
        }
        int[] location1 = new int[2];
        viewStart.getLocationOnScreen(location1);
        int x1 = location1[0];
        int y1 = location1[1];

        int[] location2 = new int[2];
        viewEnd.getLocationOnScreen(location2);
        int x2 = location2[0];
        int y2 = location2[1];
        // Deltas are measured from the start view's own top-left corner, minus half the end view's
        // size; e.g. start at (100, 800) and a 40x40 end view at (600, 100) give toXDelta = 500 -
        // 20 = 480 and toYDelta = -700 - 20 = -720.
        float toXDelta = (x2 - x1) - (viewEnd.getWidth()/2);
        float toYDelta = (y2 - y1) - (viewEnd.getHeight()/2);

            AnimationSet mFadeInAnim = getAnimationSet(toXDelta, toYDelta);

            // The wrapper passes start, repeat and end straight through, so the caller is told
            // about the set's lifecycle and not about each child's.
            mFadeInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    cartAnimationListener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    cartAnimationListener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    cartAnimationListener.onAnimationEnd(animation);
                }
            });
        mFadeInAnim.cancel();
        // View animations only change how viewStart is drawn; its layout position is untouched
        // when the set ends.
        viewStart.startAnimation(mFadeInAnim);
    }

    private AnimationSet getAnimationSet(float toXDelta,float toYDelta) {
        //显示
        Animation showScaleAnimation =
                new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showScaleAnimation.setDuration(DURATION_SHOW_SCALE);

        //移动
        TranslateAnimation translateAnimation
                = new TranslateAnimation(0, toXDelta,0,toYDelta);
        translateAnimation.setDuration(DURATION_HIDE_SCALE);
        translateAnimation.setStartOffset(DURATION_HIDE_SCALE_OFFSET);

        //隐藏
        Animation hideScaleAnimation =
                new ScaleAnimation(1.0f,0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        hideScaleAnimation.setDuration(DURATION_HIDE_SCALE);
        hideScaleAnimation.setStartOffset(DURATION_HIDE_SCALE_OFFSET);

        // With shareInterpolator false each child keeps its own interpolator, and all three
        // children start together, so only their start offsets stagger the grow, shrink and slide.
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(showScaleAnimation);//从中心放大显示
        animSet.addAnimation(hideScaleAnimation);//缩小隐藏
        animSet.addAnimation(translateAnimation);//移动到购物车图标上

        return animSet;
    }
}
