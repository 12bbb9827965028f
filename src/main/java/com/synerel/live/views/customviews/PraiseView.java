/*
 * Hosts a single full-size LikePanel and turns a like count into that many LikePanel.onLike calls;
 * reInit swaps in a fresh panel and reset removes it, so the field is null only between reset and
 * the next reInit.
 */
package com.synerel.live.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 点赞动画视图: 每个赞在 LikePanel 上飘起一颗心
 */
public class PraiseView extends RelativeLayout implements ILike {
    private LikePanel mLikePanel;

    public PraiseView(Context context) {
        this(context, null);
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reInit();
    }

    @Override
    public void onLike(int num) {
        // The panel builds hearts only once it has been measured.
        if (mLikePanel == null || mLikePanel.getMeasuredWidth() <= 0 || mLikePanel.getMeasuredHeight() < 6) {
            return;
        }
        for (int i = 0; i < num; i++) {
            mLikePanel.onLike();
        }
    }

    /**
     * 重新进入直播间时换一块新的动画面板
     */
    public void reInit() {
        // Removing the old panel first keeps at most one panel attached.
        reset();
        mLikePanel = new LikePanel(getContext());
        // MATCH_PARENT lets the hearts use the whole area of this view.
        addView(mLikePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 去掉动画面板，正在飘的心随之消失
     */
    public void reset() {
        if (mLikePanel != null) {
            removeView(mLikePanel);
            mLikePanel = null;
        }
    }
}
