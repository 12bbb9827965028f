/*
 * Loads a view animation from a resource and turns its start and end events into calls on a small
 * listener interface. One shared instance, created on the first getInstance call, keeps the
 * context it was first given, and getAnimation loads a fresh Animation on each call.
 */
package com.pelneria.mobile.shake;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ShakeAnimation {

    public interface IShakeAnimationListener {
        void onShakeAnimationStart();

        void onShakeAnimationEnd();
    }

    private static ShakeAnimation mShakeAnimation;

    private Context mContext;

    private Animation mAnimation = null;

    private IShakeAnimationListener mListener;

    private ShakeAnimation(Context context) {
        this.mContext = context;
    }

    public static synchronized ShakeAnimation getInstance(Context context) {
        if (mShakeAnimation == null) {
            mShakeAnimation = new ShakeAnimation(context);
        }
        return mShakeAnimation;
    }

    public Animation getAnimation(int resID, IShakeAnimationListener listener) {
        // The callbacks below read mListener when they fire, so calling this method again sends
        // the start and end events of earlier animations to the newest listener.
        this.mListener = listener;
        mAnimation = AnimationUtils.loadAnimation(mContext, resID);

        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mListener.onShakeAnimationStart();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mListener.onShakeAnimationEnd();

            }
        });

        return mAnimation;
    }
}
