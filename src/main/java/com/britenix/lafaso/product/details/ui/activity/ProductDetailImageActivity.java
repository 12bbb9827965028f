/*
 * Shows a list of image URLs as swipeable full-screen pages with a dot indicator. A caller opens
 * it through startMe, and initView reads the URL list and start index back from the intent. For
 * each URL it builds one GalleryImage page and one radio button, then attaches a pager whose
 * adapter hands out those prebuilt pages. Each page the adapter creates is loaded by
 * loadImage(position), which sets the tap handler and fetches the bitmap asynchronously, recording
 * the outcome as a Boolean tag on the image view. Tapping a failed page retries; tapping a loaded
 * page, the close button or back finishes the activity.
 */
package com.britenix.lafaso.product.details.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.britenix.lafaso.R;
import com.britenix.lafaso.product.details.custom.imgBrowser.GalleryImage;
import com.britenix.lafaso.product.details.custom.imgBrowser.HackyViewPager;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailImageActivity extends BaseActivityWrapper implements View.OnClickListener, android.widget.AdapterView.OnItemSelectedListener{

    /**
     * Intent extra keys written by startMe and read by initView.
     */
    public static final String POSITION = "position";
    public static final String URL_LIST = "urlList";

    /**
     * mUrlList and mViewList are index-aligned: page i shows URL i. Both are cleared and set to
     * null in onDestroy.
     */
    private ArrayList<String> mUrlList;// 图片
    private List<GalleryImage> mViewList;
    private HackyViewPager mViewPager;

    private RelativeLayout mParentView;
    private int mPosition = 0;
    private int oldPosition = 0;

    private int mCurrentItem;

    private pageAdapter mAdapter;

	private RadioGroup mIndicator;

    /**
     * 跳往图片页面
     *
     * @param context
     * @param imageUrls 图片集合
     * @param position  点击的图片位置
     */
    public static void startMe(Context context, ArrayList<String> imageUrls, int position) {
        // A null or empty list starts nothing, and a position past the end falls back to 0; e.g.
        // position 5 with 3 URLs opens the first image.
        if (imageUrls != null && imageUrls.size() > 0) {
            if (position > imageUrls.size() - 1)
                position = 0;
            Intent intent = new Intent(context, ProductDetailImageActivity.class);
            intent.putExtra(POSITION, position);
            intent.putStringArrayListExtra(URL_LIST, imageUrls);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
            // Activity context adds no flag.
            intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.viewpage_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mUrlList = intent.getStringArrayListExtra(URL_LIST);
        // Without a usable URL list there is nothing to page through, so the activity closes
        // before any view is set up.
        if (mUrlList == null || mUrlList.size() == 0) {
            finish();
            return;
        }
        mPosition = intent.getIntExtra(POSITION, 0);

        findViewById(R.id.close_btn).setOnClickListener(this);
        mIndicator = (RadioGroup) findViewById(R.id.advert_radio);

        mViewList = new ArrayList<GalleryImage>();

        mParentView = (RelativeLayout) findViewById(R.id.parent_view);
        mViewPager = (HackyViewPager) findViewById(R.id.vp);

        int size = mUrlList.size();

        // INVISIBLE keeps the indicator's space in the layout while hiding a single dot.
        if(size == 1){
        	mIndicator.setVisibility(View.INVISIBLE);
        }
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 20x10 dp to pixels, with +0.5f rounding to the nearest pixel; at density 2.0
        // each dot is 40x20 px.
        LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams((int) (20 * scale + 0.5f), (int) (10 * scale + 0.5f));
        for (int i = 0; i < size; i++) {
            GalleryImage galleryImage = new GalleryImage(this);
            mViewList.add(galleryImage);

            RadioButton radioButton = new RadioButton(this);
            radioButton.setGravity(Gravity.CENTER);
    		radioButton.setLayoutParams(radioParams);
    		radioButton.setButtonDrawable(R.drawable.btn_radio_item_select);
    		// The button id equals its page index, so check(position) elsewhere selects the dot
    		// for that page.
    		radioButton.setId(i);
    		// Dots cannot be tapped; only paging changes which one is checked.
    		radioButton.setClickable(false);
    		mIndicator.addView(radioButton);
        }

        // setCurrentItem(0) on a new pager leaves the page unchanged and reports no selection, so
        // the first dot is checked here; for any other start page the listener set below checks
        // it.
        if (mPosition == 0 && !mViewList.isEmpty()) {
        	mIndicator.check(0);
        }

        mAdapter = new pageAdapter(this);

        mViewPager.setAdapter(mAdapter);
        // The listener is set before setCurrentItem so the jump to the start page also moves the
        // indicator.
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
        mViewPager.setCurrentItem(mPosition);

        loadImage(mPosition);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }

    /**
     * 加载指定位置的图片
     *
     * @param position
     */
    private void loadImage(int position) {
        // A position beyond the list is ignored, and any exception is printed and swallowed so a
        // bad page cannot close the activity.
        try {
            if (position < mUrlList.size()) {
                final String imageUrl = mUrlList.get(position);
                final GalleryImage view = mViewList.get(position);
                // The tap handler below captures the URL and the page view, so a retry reloads the
                // same URL.
                view.setTag(imageUrl);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            ImageView imView = ((GalleryImage) v).getImage();

                            //加载失败的点击重新加载
                            if (imView != null && !(Boolean) imView.getTag()) {
                                // Clears the failed image before the retry starts.
                                imView.setImageResource(R.drawable.transparent);
                                loadImage(view, imageUrl);
                            } else {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                loadImage(view, imageUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片到指定控件
     *
     * @param view
     * @param url
     */
    public void loadImage(final GalleryImage view, String url) {

		// Every outcome hides the page's progress indicator; both failure paths run the base
		// handling first, then show the transparent image and mark the tag false.
		AQueryCallbackUtil.loadImage(url, new VipAPICallback() {
			@Override
			public void onSuccess(Object object) {
				// The success payload is cast straight to a Bitmap.
				view.getImage().setImageBitmap((Bitmap) object);
				view.getImage().setTag(true);
				view.hideProgress();
			}

			@Override
			public void onFailed(VipAPIStatus apiStatus) {
				super.onFailed(apiStatus);
				view.getImage().setImageResource(R.drawable.transparent);
				view.getImage().setTag(false);
				view.hideProgress();
			}

			@Override
			public void onNetWorkError(VipAPIStatus apiStatus) {
				super.onNetWorkError(apiStatus);
				view.getImage().setImageResource(R.drawable.transparent);
				view.getImage().setTag(false);
				view.hideProgress();
			}
		});

    }

    /**
     * 图片滑动监听
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Separate from the activity's field of the same name; this one is updated only by page
         * selection.
         */
        private int oldPosition = 0;

        private boolean mIsFirstInit = true;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {

            if (mIsFirstInit) {
                mIsFirstInit = false;
            }

            if (mViewList != null && mViewList.size() > 0) {
            }
            // Dot ids equal page indices, so this checks the dot of the newly selected page.
            mIndicator.check(position);
            mCurrentItem = position;
            oldPosition = position;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once mViewList is null the adapter's getCount returns 0.
        if (mViewList != null) {
            mViewList.clear();
            mViewList = null;
        }

        if (mUrlList != null) {
            mUrlList.clear();
            mUrlList = null;
        }

        if (mViewPager != null) {
            mViewPager.removeAllViewsInLayout();
        }

        if (mParentView != null) {
            mParentView.removeAllViews();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handler = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBackWithPostion();
                handler = true;
                break;

            default:
                break;
        }

        return handler;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            case R.id.close_btn:
                goBackWithPostion();
                break;
            default:
                break;
        }

    }

    /**
     * Only finishes; no result is set for the caller.
     */
    private void goBackWithPostion() {
        finish();
    }

    @SuppressWarnings("deprecation")
    private class pageAdapter extends PagerAdapter {
        private Context mContext = null;

        public pageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Equals the number of URLs, or 0 once onDestroy has cleared the list.
            return mViewList == null ? 0 : ((mViewList.size() > 0) ? mViewList.size() : 0);
        }

        @Override
        public boolean isViewFromObject(View View, Object obj) {
            return View == obj;
        }

        @SuppressLint("WrongCall")
        @Override
        public Object instantiateItem(View container, int position) {
        	// The same GalleryImage is reused per position, and each instantiation calls loadImage
        	// again, so a page rebuilt after being destroyed fetches its image again.
        	GalleryImage transformerImageView = mViewList.get(position);
        	((ViewPager) container).addView(transformerImageView);
            loadImage(position);
            return transformerImageView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mViewList != null && mViewList.size() > 0) {
            if (mViewList.size() > oldPosition) {
            }
        }

        // Only in-range positions move the indicator and update the stored positions.
        if (mViewList != null && mViewList.size() > position) {
            mCurrentItem = position;

            mIndicator.check(position);
            oldPosition = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

}
