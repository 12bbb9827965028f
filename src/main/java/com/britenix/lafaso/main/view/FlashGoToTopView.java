/*
 * A floating overlay that switches between a go-to-top arrow and a "current / total" position
 * counter. It inflates its own layout into itself and keeps references to the arrow, the counter
 * group and its two texts. show and hide toggle the whole view through the isShowing flag, while
 * showGoToTop and showAndSetCount each call show and then pick which child is visible.
 * setTotalCountText should run before showAndSetCount, because the counter text only changes when
 * the current position does not exceed the stored total.
 */
package com.britenix.lafaso.main.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenix.lafaso.R;

public class FlashGoToTopView extends FrameLayout {

    private ImageView mIvGototop;

    private TextView mTvCount;

    private TextView mTvTotal;

    private View mCountView;

    private int mTotalCount;

    /**
     * Mirrors visibility only as changed by show and hide; both methods test this flag rather than
     * the real visibility, so repeated calls do nothing.
     */
    private boolean isShowing = false;

    public FlashGoToTopView(@NonNull Context context) {
        this(context, null);
    }

    public FlashGoToTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashGoToTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated views as children, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.productlist_gototop, this);
        mIvGototop = (ImageView)findViewById(R.id.gototop_iv);
        mTvCount = (TextView)findViewById(R.id.gototop_begin_tv);
        mTvTotal = (TextView)findViewById(R.id.gototop_total_tv);
        mCountView = findViewById(R.id.gototop_count_layout);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
     */
    public void hide() {
        if (isShowing) {
            setVisibility(View.GONE);
            isShowing = false;
        }
    }

    public void show() {
        if (!isShowing) {
            if (getVisibility() != View.VISIBLE)
                setVisibility(View.VISIBLE);
            isShowing = true;
        }
    }

    public void showGoToTop() {
        show();
        mIvGototop.setVisibility(View.VISIBLE);
        mCountView.setVisibility(View.GONE);
    }

    public void setTotalCountText(int totalCount) {
        mTotalCount = totalCount;
        mTvTotal.setText(String.valueOf(totalCount));
    }

    public void showAndSetCount(int currentCount) {
        show();
        // A zero or negative position is shown as 1, e.g. 0 becomes 1.
        if (currentCount <= 0) currentCount = 1;
        mIvGototop.setVisibility(GONE);
        mCountView.setVisibility(View.VISIBLE);
        // A position above the total, e.g. 12 of 10, leaves the previous text in place; with no
        // total set, mTotalCount is 0 and the text never changes.
        if (currentCount <= mTotalCount) {
            mTvCount.setText(String.valueOf(currentCount));
        }
    }

}
