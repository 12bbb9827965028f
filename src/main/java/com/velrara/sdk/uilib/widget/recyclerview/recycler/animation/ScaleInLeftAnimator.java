/*
 * An item animator that shrinks removed items to zero size and grows added items from zero to full
 * size. Both scale about the left edge, since pivot X is set to 0 and pivot Y is left unchanged.
 * Durations come from the base animator's add and remove settings.
 */
package com.velrara.sdk.uilib.widget.recyclerview.recycler.animation;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView's item scales an item in or out when adding or removing.
 */
public class ScaleInLeftAnimator extends BaseItemAnimator {
    
    public ScaleInLeftAnimator() {
        super();
    }
    
    @Override
    protected void preAnimateRemoveImpl(final RecyclerView.ViewHolder holder) {
        // Pinning the pivot to the left edge makes the item collapse toward its left side instead
        // of its centre.
        ViewCompat.setPivotX(holder.itemView, 0);
    }
    
    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .scaleX(0)
                .scaleY(0)
                .setDuration(getRemoveDuration())
                .setListener(new DefaultRemoveVpaListener(holder))
                .start();
    }
    
    @Override
    protected void preAnimateAddImpl(final RecyclerView.ViewHolder holder) {
        // Added items start at scale 0 so animateAddImpl grows them to 1 from nothing. Without
        // this they would animate from whatever scale they already had.
        ViewCompat.setPivotX(holder.itemView, 0);
        ViewCompat.setScaleX(holder.itemView, 0);
        ViewCompat.setScaleY(holder.itemView, 0);
    }
    
    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .scaleX(1)
                .scaleY(1)
                .setDuration(getAddDuration())
                .setListener(new DefaultAddVpaListener(holder))
                .start();
    }
}
