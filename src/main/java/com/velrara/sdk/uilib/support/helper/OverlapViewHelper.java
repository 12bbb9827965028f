package com.velrara.sdk.uilib.support.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Lays a state view (loading, empty, error) over a data view: the data view is wrapped in a
 * FrameLayout at its place in its parent, and the state view is added on top of it; restoreLayout
 * takes the state view away again. A data view that has no parent yet but is a FrameLayout or
 * RelativeLayout takes the state view as its own top child.
 */
public class OverlapViewHelper {

    private final View mDataView;

    private ViewGroup mContainer;

    private View mCaseView;

    public OverlapViewHelper(View dataView) {
        mDataView = dataView;
    }

    public View getDataView() {
        return mDataView;
    }

    public View getCurrentLayout() {
        return mCaseView != null ? mCaseView : mDataView;
    }

    public View inflate(int layoutId) {
        return LayoutInflater.from(mDataView.getContext()).inflate(layoutId, null, false);
    }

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

    public void showCaseLayout(View view) {
        if (view == null || view == mCaseView) {
            return;
        }
        ViewGroup container = container();
        if (container == null) {
            return;
        }
        if (mCaseView != null) {
            container.removeView(mCaseView);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mCaseView = view;
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.bringToFront();
    }

    public void restoreLayout() {
        if (mCaseView != null && mContainer != null) {
            mContainer.removeView(mCaseView);
        }
        mCaseView = null;
    }
}
