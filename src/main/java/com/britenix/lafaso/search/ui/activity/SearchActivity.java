/*
 * Hosts one SearchFragment in root_container and passes events to it. Cart refresh broadcasts call
 * refreshCard, and the brand-checked broadcast from BrandSearchActivity either updates the brand
 * filter or starts a new search with the chosen brands. Key-up events go to the fragment first.
 * When the activity is recreated it reuses the fragment the FragmentManager restored instead of
 * creating and adding a second one. Each onStart records page entry for statistics.
 */
package com.britenix.lafaso.search.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.custom.SearchFragmentCreator;
import com.britenix.lafaso.search.model.entity.SearchBrandModel;
import com.britenix.lafaso.search.ui.fragment.SearchFragment;

import java.util.ArrayList;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity {

    private FragmentManager mFragmentManager;
    /**
     * Used only in initView, to add a newly created fragment.
     */
    private FragmentTransaction mTransaction;

    private SearchFragment mFragment;

    /**
     * Created at the end of initView; onStart skips the page statistics while it is still null.
     */
    private CpPage page = null;

    @Override
    protected int provideLayoutResId() {
        return R.layout.search_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFragmentManager = getSupportFragmentManager();
        mTransaction = mFragmentManager.beginTransaction();
        mFragment = (SearchFragment) mFragmentManager.findFragmentById(R.id.root_container);
        // A fragment already in the container means the activity was recreated, so arguments and
        // the add transaction are skipped; adding again would stack a second fragment.
        boolean restored = mFragment != null;
        if (!restored) {
            mFragment = (SearchFragment) SearchFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SearchFragment);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When launched with extras the soft keyboard is kept hidden, and a new fragment
            // receives the extras as its arguments.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            if (!restored) {
                mFragment.setArguments(extras);
            }
        }
        if (!restored) {
            mTransaction.add(R.id.root_container, mFragment).commit();
        }
        // 统计页面
        page = new CpPage(CpConfig.page_prefix + "search");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String[] provideBroadcastActions() {
        // The third action is the one BrandSearchActivity sends on confirm.
        return new String[]{CartActionConstants.CART_REFRESH, CartActionConstants.CART_TIMER_REFRESH, "search_action_brand_checked"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // mFragment is set in initView, either found or newly created, before any broadcast is
        // handled.
        if (CartActionConstants.CART_REFRESH.equals(action) || CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            mFragment.refreshCard();
        } else if ("search_action_brand_checked".equals(action)) {
            String keyWord = intent.getStringExtra("keyword");
            ArrayList<SearchBrandModel> brandModels = intent.getParcelableArrayListExtra("check_brand_list");
            boolean isFromFilter = intent.getBooleanExtra("fromfilter", false);
            // The fromfilter flag picks the path: true updates the brand filter with the checked
            // list, and false runs a search for the keyword with those brands.
            if (isFromFilter) {
                mFragment.updateBrandFilter(brandModels);
            } else {
                mFragment.startSearch(keyWord, brandModels);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (page != null)
            CpPage.enter(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            // The fragment handles the key first, and only if it returns false does default
            // handling run; any exception closes the activity and the event counts as handled.
            return mFragment.onKeyUp(keyCode, event) ? true : super.onKeyUp(keyCode, event);
        } catch (Exception e) {
            finish();
        }
        return true;
    }

    /**
     * Returns true only for an EditText when the touch lies outside its window bounds, with the
     * edges also counted as outside; for example, with left 10 and width 100, x of 10 or 110
     * counts as outside. Null or other views give false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // 保留点击EditText的事件
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        // A null token is ignored; HIDE_NOT_ALWAYS leaves a keyboard open if the user forced it
        // open.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
