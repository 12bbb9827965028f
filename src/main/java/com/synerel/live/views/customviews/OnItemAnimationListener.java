/*
 * A callback for like-item animations: it reports each animation frame, and the end of one
 * LikePanel.LikeItem's animation.
 */
package com.synerel.live.views.customviews;

import android.animation.ValueAnimator;

public interface OnItemAnimationListener {
    void onItemAnimationEnd(LikePanel.LikeItem likeItem);
    void onAnimationUpdate(ValueAnimator animation);
}
