package com.velrara.sdk.uilib.support.helper;

import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * Lays a state view (loading, empty, error) over a data view; restoreLayout takes it away again.
 * In a FrameLayout (not a scroll view) or RelativeLayout the state view goes next to the data view with a copy of its
 * layout params, so it covers exactly the data view's place; in any other parent the data view is
 * first wrapped in a FrameLayout at its place, and the state view goes on top inside it. A data
 * view that has no parent yet but is itself a FrameLayout or RelativeLayout takes the state view
 * as its top child.
 */
public class OverlapViewHelper {

    private final View mDataView;

    private ViewGroup mContainer;

    private View mCaseView;

    public OverlapViewHelper(View dataView) {
        mDataView = dataView;
    }

    public View inflate(int layoutId) {
        return LayoutInflater.from(mDataView.getContext()).inflate(layoutId, null, false);
    }

    public void showCaseLayout(View view) {
        if (view == null || view == mCaseView) {
            return;
        }
        restoreLayout();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup parent = (ViewGroup) mDataView.getParent();
        if (takesSibling(parent)) {
            ViewGroup.LayoutParams lp = mDataView.getLayoutParams();
            ViewGroup.LayoutParams copy = parent instanceof RelativeLayout
                    ? new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp)
                    : new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
            parent.addView(view, parent.indexOfChild(mDataView) + 1, copy);
        } else {
            ViewGroup container = container();
            if (container == null) {
                return;
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mCaseView = view;
    }

    public void restoreLayout() {
        if (mCaseView != null && mCaseView.getParent() != null) {
            ((ViewGroup) mCaseView.getParent()).removeView(mCaseView);
        }
        mCaseView = null;
    }

    /** A FrameLayout that holds more than one child, or a RelativeLayout. */
    private static boolean takesSibling(ViewGroup parent) {
        return parent instanceof RelativeLayout
                || (parent instanceof FrameLayout && !(parent instanceof ScrollView)
                && !(parent instanceof HorizontalScrollView) && !(parent instanceof NestedScrollView));
    }

    /** The FrameLayout around the data view (made on first use), or the data view itself. */
    private ViewGroup container() {
        if (mContainer != null) {
            return mContainer;
        }
        ViewGroup parent = (ViewGroup) mDataView.getParent();
        if (parent != null) {
            FrameLayout frame = new FrameLayout(mDataView.getContext());
            int index = parent.indexOfChild(mDataView);
            ViewGroup.LayoutParams lp = mDataView.getLayoutParams();
            parent.removeViewAt(index);
            frame.addView(mDataView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, lp);
            mContainer = frame;
        } else if (mDataView instanceof FrameLayout || mDataView instanceof RelativeLayout) {
            mContainer = (ViewGroup) mDataView;
        }
        return mContainer;
    }
}
