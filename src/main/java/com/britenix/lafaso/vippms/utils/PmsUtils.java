/*
 * Shows or hides a TextView, either at once or through a fade animation. Without animation, hiding
 * uses INVISIBLE, so the view keeps its layout space. With animation, the enabled flag changes
 * when the fade starts, and visibility changes only when it ends, with hiding ending in GONE. A
 * null view is ignored.
 */
package com.britenix.lafaso.vippms.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.britenix.lafaso.R;

public class PmsUtils {

    /**
     * 显示和隐藏button
     * @param context
     * @param addAnimation
     * @param show
     * @param btnView
     */
    public static void showBtnAddCoupon(Context context, boolean addAnimation,final boolean show, final TextView btnView){
        if(btnView==null){
            return;
        }
        if(!addAnimation){
            if(show){
                btnView.setVisibility(View.VISIBLE);
            }else{
                btnView.setVisibility(View.INVISIBLE);
            }
        }else{
            int animId = show ? R.anim.fade_in : R.anim.fade_out;
            Animation animation = AnimationUtils.loadAnimation(context, animId);
            btnView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Setting the enabled flag at the start stops taps on a button while it fades
                    // out, and allows taps while it fades in.
                    if(show){
                        btnView.setEnabled(true);
                    }else{
                        btnView.setEnabled(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility is set only after the fade finishes. Hiding ends at GONE, which
                    // frees the layout space, unlike the INVISIBLE used by the non-animated path.
                    if(show){
                        btnView.setVisibility(View.VISIBLE);
                    }else{
                        btnView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

}
