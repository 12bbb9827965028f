/*
 * Runs a four-tab pager of comment lists for one product id. Each tab's fragment gets its score
 * filter and the id as arguments. The PagerSlidingTabStrip shows one reused CommentTabTitleView
 * per tab, carrying a title and a count. Counts come from the controller's stored
 * CommentCountModel when one exists, otherwise from a request started in the constructor, so the
 * tab views must exist before that request. The strip's selection callbacks set each tab view's
 * selected state.
 */
package com.britenix.lafaso.comment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.sdk.uilib.widget.PagerSlidingTabStrip;
import com.britenix.lafaso.R;
import com.britenix.lafaso.comment.config.CommentConfig;
import com.britenix.lafaso.comment.control.CommentCreator;
import com.britenix.lafaso.comment.model.entity.CommentCountModel;
import com.britenix.lafaso.comment.ui.CommentItemFrament;
import com.britenix.lafaso.comment.ui.CommentTabTitleView;

public class CommentFragmentPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {

    /**
     * Fixed page count; getItem, getCustomTabView and mTabTitleResId all assume positions 0 to 3.
     */
    private final static int TAB_COUNT = 4;

    private Context mContext;
    private String mSpuId;

    /**
     * One title view per tab, built once and kept so a count arriving later can still update views
     * the strip has already laid out.
     */
    private CommentTabTitleView mAllTabView;
    private CommentTabTitleView mGoodTabView;
    private CommentTabTitleView mMiddleTabView;
    private CommentTabTitleView mBadTabView;

    /**
     * Indexed by tab position in the order all, praise, average, negative, matching the order of
     * the filters in getItem.
     */
    private int[] mTabTitleResId = {R.string.comment_tab_title_all, R.string.comment_tab_title_praise, R.string.comment_tab_title_average, R.string.comment_tab_title_negative};

    /**
     * Uses the child fragment manager, so the pages belong to the hosting fragment.
     */
    public CommentFragmentPagerAdapter(Fragment fragment, Context context, String spuId) {
        this(fragment.getChildFragmentManager(), context, spuId);
    }

    public CommentFragmentPagerAdapter(FragmentManager fm, Context context, String spuId) {
        super(fm);
        mContext = context;
        mSpuId = spuId;
        mAllTabView = new CommentTabTitleView(mContext);
        mGoodTabView = new CommentTabTitleView(mContext);
        mMiddleTabView = new CommentTabTitleView(mContext);
        mBadTabView = new CommentTabTitleView(mContext);
        // Must run after the four tab views exist, because setCommentCount writes into them,
        // possibly at once from the stored model.
        requestCommentCount(mSpuId);
    }

    protected void requestCommentCount(String spuId) {
        // A count model the controller already holds is applied at once and no request is sent.
        CommentCountModel commentCountModel = CommentCreator.getCommentController().getCommentCountModel();
        if (commentCountModel != null) {
            setCommentCount(commentCountModel);
        } else {
            CommentCreator.getCommentController().getCommentCount(spuId, new VipAPICallback() {
                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    // A null result leaves the counts untouched; onFailed only calls the base
                    // callback, so a failure also leaves them as they were.
                    if (result != null) {
                        CommentCountModel commentCountModel = (CommentCountModel) result;
                        setCommentCount(commentCountModel);
                    }
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    super.onFailed(error);
                }
            });
        }
    }

    /**
     * Copies the four totals onto their tabs; a null model is ignored.
     */
    public void setCommentCount(CommentCountModel countModel) {
        if (countModel != null) {
            mAllTabView.setCount(countModel.totalCount);
            mGoodTabView.setCount(countModel.goodCount);
            mMiddleTabView.setCount(countModel.mediumCount);
            mBadTabView.setCount(countModel.badCount);
        }
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is already attached for the
        // position, so each call builds a new fragment.
        CommentItemFrament commentItemFrament = new CommentItemFrament();
        int commentType;
        switch (position) {
            case 0:
                commentType = CommentConfig.VIEW_SCORE_ALL;
                break;
            case 1:
                commentType = CommentConfig.VIEW_SCORE_GOOD;
                break;
            case 2:
                commentType = CommentConfig.VIEW_SCORE_MIDDLE;
                break;
            // Position 3 and any position outside the range get the bad-comment filter.
            default:
                commentType = CommentConfig.VIEW_SCORE_BAD;
                break;
        }
        // The type and spuId travel as fragment arguments, so the fragment can read them again
        // after it is recreated.
        Bundle bundle = new Bundle();
        bundle.putInt(CommentConfig.TYPE_COMMENT, commentType);
        bundle.putString(CommentConfig.SPU_ID, mSpuId);
        commentItemFrament.setArguments(bundle);
        return commentItemFrament;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager treat every page as changed whenever notifyDataSetChanged is called.
        return FragmentPagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the title table get an empty title instead of an index error.
        return position < mTabTitleResId.length ? mContext.getString(mTabTitleResId[position]) : "";
    }

    /**
     * Returns the same stored view for a position on every call, retitling it first; for example,
     * position 1 yields mGoodTabView titled from comment_tab_title_praise.
     */
    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        CommentTabTitleView view;
        switch (position) {
            case 0:
                mAllTabView.setTitle(getPageTitle(position));
                view = mAllTabView;
                break;
            case 1:
                mGoodTabView.setTitle(getPageTitle(position));
                view = mGoodTabView;
                break;
            case 2:
                mMiddleTabView.setTitle(getPageTitle(position));
                view = mMiddleTabView;
                break;
            default:
                mBadTabView.setTitle(getPageTitle(position));
                view = mBadTabView;
                break;
        }
        return view;
    }

    @Override
    public void tabSelected(View tab) {
        // Copies the strip's selection into the view's selected flag; tabUnselected clears it
        // again.
        tab.setSelected(true);
    }

    @Override
    public void tabUnselected(View tab) {
        tab.setSelected(false);
    }

}
