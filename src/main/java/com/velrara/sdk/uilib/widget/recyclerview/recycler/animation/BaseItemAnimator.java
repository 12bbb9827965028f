/*
 * RecyclerView queues holders into the pending lists through the animate calls, then calls
 * runPendingAnimations, which moves each holder into a running list and starts it. Every end path
 * removes the holder from its running list and calls dispatchFinishedWhenDone, which reports the
 * whole batch finished once all six lists are empty. endAnimation and endAnimations cut work short
 * by dispatching the finish themselves. A subclass must end its add and remove animations with the
 * matching Default listener, or its holders stay in the running lists and isRunning stays true.
 */
package com.velrara.sdk.uilib.widget.recyclerview.recycler.animation;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose add and remove animations come from the subclass (preAnimate*Impl sets the
 * start state, animate*Impl runs it and ends with DefaultAddVpaListener / DefaultRemoveVpaListener).
 * Removals run first, then moves, then additions.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * Holders queued by the animate calls whose animation has not started yet.
     */
    private final List<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<RecyclerView.ViewHolder>();
    private final List<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<RecyclerView.ViewHolder>();
    private final List<MoveInfo> mPendingMoves = new ArrayList<MoveInfo>();

    /**
     * Holders whose animation has started. Each one is reported finished by its end listener, or
     * by endAnimation if it is cut short.
     */
    protected final List<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<RecyclerView.ViewHolder>();
    protected final List<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<RecyclerView.ViewHolder>();
    protected final List<RecyclerView.ViewHolder> mMoveAnimations = new ArrayList<RecyclerView.ViewHolder>();

    private static class MoveInfo {
        RecyclerView.ViewHolder holder;
        int fromX, fromY, toX, toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    public BaseItemAnimator() {
        super();
        // Change animations are turned off, and animateChange finishes any change at once anyway.
        setSupportsChangeAnimations(false);
    }

    /**
     * Hook to set the start look of a view before it waits in the pending list; the default does
     * nothing.
     */
    protected void preAnimateRemoveImpl(final RecyclerView.ViewHolder holder) {
    }

    protected void preAnimateAddImpl(final RecyclerView.ViewHolder holder) {
    }

    /**
     * Must start an animation on holder.itemView whose listener is DefaultRemoveVpaListener, so
     * the holder leaves mRemoveAnimations when it ends.
     */
    protected abstract void animateRemoveImpl(final RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(final RecyclerView.ViewHolder holder);

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        // Finishes and reports any earlier animation of the same holder before queueing it again,
        // so one holder is never in two lists at once.
        endAnimation(holder);
        preAnimateRemoveImpl(holder);
        mPendingRemovals.add(holder);
        // Returning true tells RecyclerView to call runPendingAnimations.
        return true;
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        preAnimateAddImpl(holder);
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // Adds the current translation so a move that interrupts another starts from where the
        // view is drawn. With fromY 100 and translationY -30, fromY becomes 70; toY 200 gives
        // deltaY 130, and translationY -130 keeps the view drawn at 70 after layout puts it at
        // 200.
        fromX += (int) ViewCompat.getTranslationX(view);
        fromY += (int) ViewCompat.getTranslationY(view);
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // Nothing to animate, so the move is reported finished now, and false means no
        // runPendingAnimations is needed for it.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            ViewCompat.setTranslationX(view, -deltaX);
        }
        if (deltaY != 0) {
            ViewCompat.setTranslationY(view, -deltaY);
        }
        mPendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        // Changes are not animated: both holders are done at once.
        dispatchChangeFinished(oldHolder, true);
        // newHolder may be null or the same as oldHolder; each distinct holder is reported once.
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        // Each holder is added to its running list before its animation starts, so its end
        // listener finds it there to remove.
        for (RecyclerView.ViewHolder holder : mPendingRemovals) {
            mRemoveAnimations.add(holder);
            animateRemoveImpl(holder);
        }
        mPendingRemovals.clear();
        for (final MoveInfo move : mPendingMoves) {
            final RecyclerView.ViewHolder holder = move.holder;
            mMoveAnimations.add(holder);
            // Animates the offset set in animateMove back to 0, which brings the view to its new
            // layout position.
            ViewCompat.animate(holder.itemView).translationX(0).translationY(0)
                    .setDuration(getMoveDuration())
                    .setListener(new VpaListenerAdapter() {
                        @Override
                        public void onAnimationCancel(View view) {
                            // On cancel the view is snapped to its layout position; reporting the
                            // move is left to the code that cancelled it.
                            ViewCompat.setTranslationX(view, 0);
                            ViewCompat.setTranslationY(view, 0);
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            // Clears the listener on the view's animator so later animations of
                            // the same view do not run this end code again.
                            ViewCompat.animate(view).setListener(null);
                            dispatchMoveFinished(holder);
                            mMoveAnimations.remove(holder);
                            dispatchFinishedWhenDone();
                        }
                    }).start();
        }
        mPendingMoves.clear();
        for (RecyclerView.ViewHolder holder : mPendingAdditions) {
            mAddAnimations.add(holder);
            animateAddImpl(holder);
        }
        mPendingAdditions.clear();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        View view = item.itemView;
        ViewCompat.animate(view).cancel();
        // Walks backwards so remove(i) does not shift entries that are still to be checked.
        for (int i = mPendingMoves.size() - 1; i >= 0; i--) {
            if (mPendingMoves.get(i).holder == item) {
                ViewCompat.setTranslationY(view, 0);
                ViewCompat.setTranslationX(view, 0);
                dispatchMoveFinished(item);
                mPendingMoves.remove(i);
            }
        }
        // Each list is checked in turn. Add and remove entries get their view fully restored with
        // clear, and move entries only get their translation reset.
        if (mPendingRemovals.remove(item)) {
            clear(view);
            dispatchRemoveFinished(item);
        }
        if (mPendingAdditions.remove(item)) {
            clear(view);
            dispatchAddFinished(item);
        }
        if (mRemoveAnimations.remove(item)) {
            clear(view);
            dispatchRemoveFinished(item);
        }
        if (mAddAnimations.remove(item)) {
            clear(view);
            dispatchAddFinished(item);
        }
        if (mMoveAnimations.remove(item)) {
            ViewCompat.setTranslationY(view, 0);
            ViewCompat.setTranslationX(view, 0);
            dispatchMoveFinished(item);
        }
        // Reports the batch finished if this holder was the last one.
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        // Queued work counts as running, so RecyclerView waits for animations that have not
        // started yet.
        return !mPendingAdditions.isEmpty() || !mPendingMoves.isEmpty() || !mPendingRemovals.isEmpty()
                || !mAddAnimations.isEmpty() || !mRemoveAnimations.isEmpty() || !mMoveAnimations.isEmpty();
    }

    @Override
    public void endAnimations() {
        // Takes a snapshot first, because endAnimation removes holders from these lists while the
        // loop runs.
        List<RecyclerView.ViewHolder> all = new ArrayList<RecyclerView.ViewHolder>();
        all.addAll(mPendingRemovals);
        all.addAll(mPendingAdditions);
        for (MoveInfo move : mPendingMoves) {
            all.add(move.holder);
        }
        all.addAll(mAddAnimations);
        all.addAll(mRemoveAnimations);
        all.addAll(mMoveAnimations);
        for (RecyclerView.ViewHolder holder : all) {
            endAnimation(holder);
        }
        // Dispatched even when all the lists were already empty.
        dispatchAnimationsFinished();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /** Puts a view back to its untouched state. */
    private static void clear(View v) {
        ViewCompat.setAlpha(v, 1);
        ViewCompat.setScaleY(v, 1);
        ViewCompat.setScaleX(v, 1);
        ViewCompat.setTranslationY(v, 0);
        ViewCompat.setTranslationX(v, 0);
        ViewCompat.setRotation(v, 0);
        ViewCompat.setRotationY(v, 0);
        ViewCompat.setRotationX(v, 0);
        // Pivots go back to the centre of the measured size; a 200 by 80 view gets pivot (100,
        // 40).
        ViewCompat.setPivotY(v, v.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(v, v.getMeasuredWidth() / 2);
        // Resets interpolator and start delay on the view's animator so the next animation does
        // not inherit a subclass's settings.
        ViewCompat.animate(v).setInterpolator(null).setStartDelay(0);
    }

    /**
     * Empty callbacks so listeners override only what they need.
     */
    private static class VpaListenerAdapter implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }

    /** Ends an add animation of a subclass: the holder is reported added. */
    protected class DefaultAddVpaListener extends VpaListenerAdapter {

        RecyclerView.ViewHolder mViewHolder;

        public DefaultAddVpaListener(final RecyclerView.ViewHolder holder) {
            mViewHolder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            // The holder is reported starting only when its animation actually starts, not when it
            // is queued.
            dispatchAddStarting(mViewHolder);
        }

        @Override
        public void onAnimationCancel(View view) {
            // Cancel only restores the view; the finish is reported by endAnimation, which is what
            // cancels running animations here.
            clear(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            clear(view);
            // Reports the holder before removing it, then checks whether the batch is done.
            dispatchAddFinished(mViewHolder);
            mAddAnimations.remove(mViewHolder);
            dispatchFinishedWhenDone();
        }
    }

    /** Ends a remove animation of a subclass: the holder is reported removed. */
    protected class DefaultRemoveVpaListener extends VpaListenerAdapter {

        RecyclerView.ViewHolder mViewHolder;

        public DefaultRemoveVpaListener(final RecyclerView.ViewHolder holder) {
            mViewHolder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(mViewHolder);
        }

        @Override
        public void onAnimationCancel(View view) {
            clear(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            clear(view);
            // Same order as for adds: report, remove from the running list, then check whether the
            // whole batch is finished.
            dispatchRemoveFinished(mViewHolder);
            mRemoveAnimations.remove(mViewHolder);
            dispatchFinishedWhenDone();
        }
    }
}
