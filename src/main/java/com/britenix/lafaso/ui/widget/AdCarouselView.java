/*
 * Shows a list of advertisement items as full-width swipeable images with a row of radio-button
 * dots, advancing one page every four seconds. init stores the caller's Handler and list, builds
 * the ViewPager, adapter and page listener, then starts a single-thread scheduler. SlideShowTask
 * runs on that scheduler thread: it advances currentItem and posts an empty message to this view's
 * own handler, which moves the ViewPager on the thread that created the view. The scheduler thread
 * and the page listener share currentItem; both write it under the viewPager lock, and the field
 * is volatile. A tap on an image is forwarded to the caller's Handler with what set to clickFlag
 * and obj set to the page index.
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.synerel.sdk.advertise.control.AdvertiseController;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.britenix.lafaso.R;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 轮播广告控件 <BR>
 *
 */
public class AdCarouselView extends FrameLayout {

    private List<AdvertisementItem> adList;

    private ViewPager viewPager;

    RadioGroup mIndicatorGroup;

    private Context context;

    /**
     * Index of the page the carousel shows or will move to next; SlideShowTask writes it on the
     * scheduler thread and onPageSelected writes it on the UI thread.
     */
    private volatile int currentItem = 0;

    private static final boolean isAutoPlay = true;

    private Handler mHandler;

    private ScheduledExecutorService scheduledExecutorService;

    public int getClickFlag() {
        return clickFlag;
    }

    public void setClickFlag(int clickFlag) {
        this.clickFlag = clickFlag;
    }

    /**
     * Sent as Message.what on every image tap so the caller's Handler can tell this carousel's
     * clicks apart; defaults to 0.
     */
    private int clickFlag = 0;

    /**
     * Built with no Looper argument, so it is bound to the thread that constructs the view; it
     * ignores the message contents and scrolls with animation to whatever currentItem holds when
     * it runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentItem, true);
        }

    };

    public AdCarouselView(Context context) {

        this(context, null);
    }

    public AdCarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * A null or empty list leaves the view with no children. Each call shuts down the previous
     * executor and starts a new one.
     */
    public void init(Handler mHandler, List<AdvertisementItem> adList) {
        this.mHandler = mHandler;
        this.adList = adList;
        initData();
        startPlay();
    }

    private void startPlay() {
        // Shutting down the earlier executor keeps repeated init calls from leaving two timers
        // both advancing the pager.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first step comes 1 second after start, then one every 4 seconds.
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4, TimeUnit.SECONDS);
    }

    public void stopPlay() {
        scheduledExecutorService.shutdown();
    }

    private void initData() {
        initUI(context);
    }

    private void initUI(Context context) {
        if (adList == null || adList.size() == 0) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.ad_carousel_item_layout, this, true);
        mIndicatorGroup = (RadioGroup) findViewById(R.id.sdk_adv_indicator);
        FrameLayout adLayout = (FrameLayout) findViewById(R.id.sdk_adv_frame);
        int content_w = AndroidUtils.getDisplayWidth();
        // Height is fixed at 240/720 of the display width; for example, a 1080 px wide display
        // gives 1080 * 240 / 720 = 360 px.
        int content_h = (content_w * 240) / 720;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adLayout.getLayoutParams();
        lp.height = content_h;
        adLayout.setLayoutParams(lp);

        setIndicatorIcon(mIndicatorGroup, adList.size(), context);
        viewPager = (ViewPager) findViewById(R.id.sdk_ad_view_flow);
        viewPager.setFocusable(true);
        viewPager.setAdapter(new ImagePagerAdapter());// 设置填充ViewPager页面的适配器
        // 设置一个监听器，当ViewPager中的页面改变时调用
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

        ViewPagerScroller mViewPagerScroller = new ViewPagerScroller(context);
        mViewPagerScroller.initViewPagerScroll(viewPager);
    }

    /**
     * 设置图片轮播 indicator
     */
    private void setIndicatorIcon(RadioGroup radioGroup, int count, Context context) {
        if (count == 0) {
            return;
        }
        radioGroup.removeAllViewsInLayout();
        // With a single ad the dots are INVISIBLE rather than GONE, so they keep their space in
        // the layout.
        if (count == 1 && radioGroup != null) {
            radioGroup.setVisibility(View.INVISIBLE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
        }

        // 设置radioButton 大小尺寸
        int dipH = context.getResources().getDimensionPixelSize(R.dimen.sdk_advertise_indicator_horizontal_padding);
        int dipV = context.getResources().getDimensionPixelSize(R.dimen.sdk_advertise_indicator_vertical_padding);
        // One LayoutParams instance, dipH wide and dipV high, is shared by every dot.
        LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(dipH, dipV);
        for (int i = 0; i < count; i++) {
            RadioButton rb = new RadioButton(context);
            rb.setGravity(Gravity.CENTER);
            rb.setLayoutParams(indicatorLayoutParams);
            rb.setButtonDrawable(R.drawable.ad_indicator);
            // Each dot's id is its page index, so mIndicatorGroup.check(pos) in onPageSelected
            // selects the matching dot.
            rb.setId(i);
            // Dots are not clickable, so they only show the page and never change it.
            rb.setClickable(false);
            if (i == 0) {
                rb.setChecked(true);
            }
            radioGroup.addView(rb);
        }
    }

    /**
     * 图片轮播切换任务
     *
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (viewPager) {
                if (adList != null && adList.size() > 1) {
                    // Wraps through the list; with 3 ads the sequence is 0, 1, 2, 0. Lists of zero
                    // or one ad never advance.
                    currentItem = (currentItem + 1) % adList.size();
                    handler.obtainMessage().sendToTarget();
                }
            }
        }

    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     *
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // ViewPager scroll states: 1 is dragging, 2 is settling and 0 is idle. isAutoPlay here
            // records whether the last movement was settling rather than a drag.
            switch (arg0) {
                case 1:// 手势滑动
                    isAutoPlay = false;
                    break;
                case 2:// 自动滑动
                    isAutoPlay = true;
                    break;
                case 0:
                    // 当前页面切换到第一个的时候如果继续下滑
                    // 那么切换到最后一个页面，否则切换到第一个页面
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int index, float offset, int position) {}

        @Override
        public void onPageSelected(int pos) {
            synchronized (viewPager) {
                // Taking the same lock as SlideShowTask makes the next automatic step continue
                // from the page the user chose.
                currentItem = pos;
            }
            if (!Utils.isNull(mIndicatorGroup)) {
                // Because the adapter has exactly one page per ad, pos % size equals pos here and
                // maps straight to the dot id.
                mIndicatorGroup.check(pos % adList.size());
            }
        }
    }

    /**
     * Viewpager适配器
     *
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per ad with no repeated pages; wrap-around comes from the modulo in
            // SlideShowTask and the jumps in the page listener.
            return adList.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Captured as a final copy so the click listener reports the position this view was
            // created for.
            final int p = position;
            ImageView imageView = new ImageView(context);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // 设置imageView的属性
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            // 加载图片到imageView实例上
            AdvertisementItem item = adList.get(position);
            String picUrl = item.filename;

            AdvertiseController.getImageLoader(context).DisplayImage(picUrl, 0, imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // obj carries the page position as an Integer; the message goes to the Handler
                    // passed to init.
                    Message msg = new Message();
                    msg.what = clickFlag;
                    msg.obj = p;
                    mHandler.sendMessage(msg);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView returned by instantiateItem, so it can be removed directly;
            // isViewFromObject relies on the same identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
