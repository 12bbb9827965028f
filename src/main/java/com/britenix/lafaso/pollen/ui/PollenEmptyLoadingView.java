/*
 * Holds three child views, for loading, empty and error, and setState shows one of them, or in
 * STATE_HIDE hides the whole view. The last state set decides which OnStateUiListener method a
 * click runs, so the click is reported for the shown state rather than for the child that was hit.
 * The state field starts as STATE_LOADING, and currentView starts as the whole view.
 */
package com.britenix.lafaso.pollen.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.britenix.lafaso.R;

/**
 * 带空、加载、错误展示功能的layout定义
 */
public class PollenEmptyLoadingView extends BaseRelativeLayout implements
        View.OnClickListener {

    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_HIDE = 3;
    public static final int STATE_ERROR = 4;
    private int state = STATE_LOADING;
    private View emptyView;
    private View errorView;
    private View loadingView;
    private View currentView;
    private OnStateUiListener stateUiListener;

    public PollenEmptyLoadingView(Context context) {
        super(context);
    }

    /**
     * Does nothing until init has found the empty view; the view with id pollen_empty_hint is cast
     * to TextView, so it has to be one.
     */
    public void setEmptyViewText(String text) {
        if (emptyView != null) {
            ((TextView) emptyView).setText(text);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pollen_empty_loading;
    }

    /**
     * Drops any listener already set, so setStateUiListener has to be called after this has run.
     */
    @Override
    protected void init() {
        super.init();
        stateUiListener = null;
        emptyView = findViewById(R.id.pollen_empty_hint);
        errorView = findViewById(R.id.pollen_empty_error_layout);
        loadingView = findViewById(R.id.pollen_empty_progress);

        emptyView.setOnClickListener(this);
        errorView.setOnClickListener(this);
        loadingView.setOnClickListener(this);
        currentView = this;
    }

    /**
     * A value other than the four constants is stored but changes no visibility, and clicks in
     * that state reach no listener. STATE_HIDE leaves the children as they were and hides only the
     * whole view.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                currentView = loadingView;
                break;
            case STATE_EMPTY:
                emptyView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                currentView = emptyView;
                break;
            case STATE_HIDE:
                setVisibility(View.GONE);
                currentView = this;
                break;
            case STATE_ERROR:
                errorView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                currentView = errorView;
                break;
        }
    }

    /**
     * Returns the child shown for the current state, or the whole view after STATE_HIDE or before
     * any setState.
     */
    public View getCurrentView() {
        return currentView;
    }

    public void setStateUiListener(OnStateUiListener stateUiClickListener) {
        this.stateUiListener = stateUiClickListener;
    }

    /**
     * Clicks are ignored when no listener is set or the state is STATE_HIDE.
     */
    @Override
    public void onClick(View v) {
        if (stateUiListener != null) {
            switch (state) {
                case STATE_LOADING:
                    stateUiListener.onLoadingClick(loadingView);
                    break;
                case STATE_EMPTY:
                    stateUiListener.onEmptyClick(emptyView);
                    break;
                case STATE_ERROR:
                    stateUiListener.onErrorClick(errorView);
                    break;
            }
        }
    }

    public interface OnStateUiListener {
        void onLoadingClick(View v);

        void onEmptyClick(View v);

        void onErrorClick(View v);
    }
}
