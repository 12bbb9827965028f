/*
 * Loads the brands for a keyword, groups them under first letters with a side index bar, lets the
 * user tick brands, and reports the ticked set by local broadcast. initView reads the keyword, the
 * brands already checked and the fromfilter flag from the launching intent, and initData starts
 * searchBrand. searchBrand shows a loading view, asks the search controller for brands, splits
 * them by the first letter of their spelling, sorts them, re-marks earlier checks and only then
 * builds the adapter. Clicks on items, side bar letters and buttons check that the adapter exists.
 * Confirm sends the keyword, checked brands and flag back and closes the screen.
 */
package com.britenix.lafaso.search.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Utils;
import com.velrara.sdk.uilib.ui.activity.VaryViewActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.custom.SearchCreator;
import com.britenix.lafaso.search.model.entity.BrandResultModel;
import com.britenix.lafaso.search.model.entity.SearchBrandModel;
import com.britenix.lafaso.search.ui.adapter.SearchBrandListAdapter;
import com.britenix.lafaso.ui.widget.MySideBar;
import com.britenix.lafaso.ui.widget.stickyheaderlist.StickyListHeadersListView;
import com.britenix.lafaso.utils.PinyinUtils;
import com.britenix.lafaso.utils.SortUtils;
import com.britenix.lafaso.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class BrandSearchActivity extends VaryViewActivity implements AdapterView.OnItemClickListener, MySideBar.OnTouchingLetterChangedListener, View.OnClickListener {
    /**
     * Brands in display order; searchBrand appends to this list with addAll rather than replacing
     * it, and the adapter is built over this same list.
     */
    private List<SearchBrandModel> mBrandList = new ArrayList<SearchBrandModel>();
    private StickyListHeadersListView mListView;
    private SearchBrandListAdapter mAdapter;
    private MySideBar mSideBar;
    /**
     * First visible list position the scroll listener last saw; it starts at 0 and lets the
     * listener skip side bar updates while the top row stays the same.
     */
    private int mLastPosition;
    /**
     * Keyword from the intent, used for the brand query and echoed back in the confirm broadcast.
     */
    private String mKeyword;
    private Button mResetButton;
    private Button mConfirmButton;
    /**
     * Brands checked before this screen opened, matched against the loaded brands by sn; null when
     * the extra is absent.
     */
    private List<SearchBrandModel> mCheckSnList;
    /**
     * Echoed back unchanged so the receiver knows whether to update a filter or start a new
     * search.
     */
    private boolean mIsFromFilter;

    /**
     * Retry handler for the error view; with no network the click does nothing, so the error view
     * stays.
     */
    private View.OnClickListener mErroeRefreshListerner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (Utils.isNetworkAvailable(BrandSearchActivity.this)) {
                searchBrand();
            }
        }
    };

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_searchbrand;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mSideBar = (MySideBar) findViewById(R.id.brand_sidebar_select);
        mListView = (StickyListHeadersListView) findViewById(R.id.brand_list_show);

        mListView.setDrawingListUnderStickyHeader(true);

        mListView.setAreHeadersSticky(true);

        // A transparent selector means rows show no highlight when pressed.
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mResetButton = (Button) findViewById(R.id.search_brand_reset_button);
        mConfirmButton = (Button) findViewById(R.id.search_brand_confirm_button);
        mKeyword = getIntent().getStringExtra("keyword");
        mCheckSnList = getIntent().getParcelableArrayListExtra("check_brand_list");
        mIsFromFilter = getIntent().getBooleanExtra("fromfilter", false);

    }

    @Override
    public View provideDataView() {
        return findViewById(R.id.brand_parent);
    }

    @Override
    protected void initListener() {
        mResetButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        mSideBar.setOnTouchingLetterChangedListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires many times during one scroll, so the section lookup runs only
                // when the top row changes: scrolling within row 5 does nothing, and reaching row
                // 6 moves the side bar to row 6's section.
                if (mLastPosition != firstVisibleItem) {
                    int section = mAdapter.getSectionForPosition(firstVisibleItem);
                    mSideBar.updateSlideBar(section);
                    mLastPosition = firstVisibleItem;
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        searchBrand();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter != null) {
            mAdapter.onBrandItemClick(position);
            refreshButtonState();
        }
    }

    /**
     * With no brand checked the confirm button shows its default label; otherwise the count fills
     * the format string, so 3 checked brands put 3 into it.
     */
    private void refreshButtonState() {
        List<SearchBrandModel> checkedList = mAdapter.getBrandChecked();
        if (checkedList.isEmpty()) {
            mConfirmButton.setText(getString(R.string.txt_title_listfilter_confirm_button));
        } else {
            mConfirmButton.setText(String.format(getString(R.string.search_sort_brand_filter_select), checkedList.size()));
        }
    }

    @Override
    public void onTouchingLetterChanged(int index) {
        if (mAdapter != null) {
            if (mListView != null) {
                int[] sections = mAdapter.getSectionIndex();
                // sections maps each side bar index to the list position where that section
                // starts; an index past the end is ignored.
                if (index < sections.length) {
                    mListView.setSelection(sections[index]);

                }

            }

        }
    }

    private void searchBrand() {
        showLoadingView();
        SearchCreator.getSearchController().getBrandListByKey(mKeyword, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // A null payload is treated as a failure and gets the error view with retry.
                if (data != null) {

                    BrandResultModel model = (BrandResultModel) data;
                    List<SearchBrandModel> trick = model.brandStores;
                    // A null brand list counts as an error with retry, while an empty one shows
                    // the empty view.
                    if (trick == null) {
                        showErrorView(getString(R.string.error_tips), mErroeRefreshListerner);
                        return;
                    } else if (trick.size() == 0) {
                        showEmptyView(getString(R.string.empty_tips));
                    } else {
                        List<SearchBrandModel> brandsAll = new ArrayList<SearchBrandModel>();
                        List<SearchBrandModel> brandsNor = new ArrayList<SearchBrandModel>();
                        List<SearchBrandModel> brandsSpe = new ArrayList<SearchBrandModel>();
                        String firstSpell;
                        for (SearchBrandModel schedule : trick) {
                            // Brands with an empty name are dropped and never shown.
                            if (!TextUtils.isEmpty(schedule.getBrandStoreName())) {
                                firstSpell = PinyinUtils.cn2FirstSpell(schedule.getBrandStoreName());
                                // If the converted spelling starts with a letter, the brand keeps
                                // that spelling and joins the lettered group; anything else, such
                                // as a spelling starting with a digit, gets "#" and goes into a
                                // group placed after all lettered brands.
                                if (Utils.notNull(firstSpell) && Utils.notNull(firstSpell.charAt(0)) && StringHelper.isLetter(firstSpell.charAt(0))) {
                                    schedule.setFirstSpell(firstSpell);
                                    brandsNor.add(schedule);
                                } else {
                                    schedule.setFirstSpell("#");
                                    brandsSpe.add(schedule);
                                }
                            }
                        }

                        // The lettered group sorts by spelling; the "#" group sorts by brand name,
                        // because every entry in it shares the same "#" spelling.
                        SortUtils.sortByString(brandsNor, "getFirstSpell", null, null, null);
                        SortUtils.sortByString(brandsSpe, "getBrandStoreName", null, null, null);
                        brandsAll.addAll(brandsNor);
                        brandsAll.addAll(brandsSpe);

                        // This can be empty even when the server sent brands, if all of them had
                        // empty names, so the empty view is shown.
                        if (brandsAll.size() > 0) {
                            mBrandList.addAll(brandsAll);
                            // Each earlier check marks only the first loaded brand with the same
                            // sn; the nested loop costs checked count times list size.
                            if (mCheckSnList != null && !mCheckSnList.isEmpty()) {
                                for (SearchBrandModel sn : mCheckSnList) {
                                    for (SearchBrandModel brandModel : mBrandList) {
                                        if (sn.getSn().equals(brandModel.getSn())) {
                                            brandModel.setChecked(true);
                                            break;
                                        }
                                    }
                                }
                            }
                            // The adapter is first created here, so user actions before a
                            // successful load find it null and do nothing.
                            mAdapter = new SearchBrandListAdapter(BrandSearchActivity.this, mBrandList);
                            mListView.setAdapter(mAdapter);
                            refreshButtonState();
                            mSideBar.setTitles(mAdapter.getSectionLetters());
                            // The side bar is shown only when there are at least two section
                            // letters; with one section there is nothing to jump between.
                            if (mAdapter.getSectionLetters() != null && mAdapter.getSectionLetters().length > 1) {
                                mSideBar.setVisibility(View.VISIBLE);
                            } else {
                                mSideBar.setVisibility(View.GONE);
                            }
                            mSideBar.updateSlideBar(mLastPosition);
                            showDataView();
                        } else {
                            showEmptyView(getString(R.string.empty_tips));
                        }
                    }
                } else {
                    showErrorView(getString(R.string.error_tips), mErroeRefreshListerner);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                showErrorView(getString(R.string.error_tips), mErroeRefreshListerner);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_brand_reset_button:
                // Reset unchecks all brands, restores the default button label and redraws the
                // rows, but stays on this screen.
                if (mAdapter != null) {
                    mAdapter.clearBrand();
                    refreshButtonState();
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.search_brand_confirm_button:
                if (mAdapter != null) {
                    // SearchActivity registers this action and, based on the fromfilter extra,
                    // either updates its brand filter or starts a search.
                    Intent intent = new Intent("search_action_brand_checked");
                    intent.putExtra("keyword", mKeyword);
                    // Only checked brands are sent, and the screen finishes right after the
                    // broadcast.
                    intent.putParcelableArrayListExtra("check_brand_list", mAdapter.getBrandChecked());
                    intent.putExtra("fromfilter", mIsFromFilter);
                    LocalBroadcasts.sendLocalBroadcast(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeftClicked() {
        // Leaving through the left button sends no broadcast, so changes to the checks are
        // dropped.
        finish();
    }
}
