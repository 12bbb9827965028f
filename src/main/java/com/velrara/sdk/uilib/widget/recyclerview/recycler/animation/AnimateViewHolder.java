/*
 * A RecyclerView view holder that runs its own add and remove animations. Both pre-animation hooks
 * do nothing unless overridden. Subclasses must supply the add and remove animations, each given a
 * ViewPropertyAnimatorListener.
 */
package com.velrara.sdk.uilib.widget.recyclerview.recycler.animation;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AnimateViewHolder extends RecyclerView.ViewHolder {
    
    public AnimateViewHolder(View itemView) {
        super(itemView);
    }
    
    public void preAnimateAddImpl() {
    }
    
    public void preAnimateRemoveImpl() {
    }
    
    public abstract void animateAddImpl(final ViewPropertyAnimatorListener listener);
    
    public abstract void animateRemoveImpl(final ViewPropertyAnimatorListener listener);
}
