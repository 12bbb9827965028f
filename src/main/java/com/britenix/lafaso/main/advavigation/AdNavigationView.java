/*
 * Lays out a horizontal row of image tabs, one per advertisement item, each taking an equal share
 * of the width, and shows an underline under the selected tab. addAdView rebuilds the row from
 * mDataSource and selects the first item. A tap posts two EventBus events. Every registered
 * instance, including the one tapped, receives AdNavigationEventView in onEvent and moves its
 * underline through updateSelection. Bus registration starts in the constructor and then follows
 * window attach and detach.
 */
package com.britenix.lafaso.main.advavigation;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.slideview.BaseAdView;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.velrara.sdk.uilib.widget.Ratio.RatioImageView;
import com.britenix.lafaso.R;
import com.britenix.lafaso.main.eventBus.AdNavigationEventFragment;
import com.britenix.lafaso.main.eventBus.AdNavigationEventView;

import de.greenrobot.event.EventBus;

public class AdNavigationView extends BaseAdView {
    /**
     * Every child gets this one LayoutParams object. Weight 1 splits the row evenly, and its
     * height is overwritten with mHeight on each pass of the build loop.
     */
    private LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	private int mHeight;
	/**
	 * Url of the tab whose underline is shown. Empty means no tab is selected, so the next
	 * updateSelection with any url proceeds.
	 */
	private String mSelectAdId = "";
	
	public AdNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mLp.weight = 1;
		// Registering here lets the view get events before it is attached; onAttachedToWindow
		// checks isRegistered so it does not register twice.
		EventBus.getDefault().register(this);
	}

	public AdNavigationView(Context context) {
		this(context, null);
	}

	@Override
	protected void initView() {
	}
	
	/**获取广告高度**/
	public int getAdHeight(){
		return mHeight;
	}

	@Override
	public void addAdView() {
		try{
			removeAllViews();
			mSelectAdId = "";
			// Only 3 to 6 items build a row. A null list or any other count leaves the row empty,
			// because the old views were already removed.
			if(mDataSource == null || mDataSource.size() < 3 || mDataSource.size() > 6) return;
			String colorString = null;
			int size = mDataSource.size();
			// With more than 3 items, a last item whose url begins with # is taken as the
			// underline colour rather than a tab, so 4 to 6 items give 3 to 5 tabs.
			if(size > 3) {
				AdvertisementItem item = mDataSource.get(size - 1);
				if(item != null && item.url.startsWith("#")) {
					colorString = item.url;
					size = size - 1;
					Log.i("lch", "colorString："+colorString);
				}
			}
			// Example: on a 1080 px display, 3 tabs get 360 px each and mHeight = 360 * 132 / 414
			// = 114 px by integer division; 6 tabs give 180 * 2 * 132 / 414, also 114.
			int itemWith = AndroidUtils.getDisplayWidth() / size;
			for(int index = 0; index < size; index++){
				View tabItemView = inflate(mContext, R.layout.layout_welfare_tab_item, null);
				RatioImageView image = (RatioImageView)tabItemView.findViewById(R.id.tab_ad_img);
				if(!TextUtils.isEmpty(colorString)) {
					View line = tabItemView.findViewById(R.id.tab_ad_line);
					try {
						line.setBackgroundColor(Color.parseColor(colorString));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				final AdvertisementItem item = mDataSource.get(index);
				// mContext must be a FragmentActivity. Otherwise the cast throws, the outer catch
				// stops the build, and only the tabs added so far stay.
				GlideUtils.loadNetImage((FragmentActivity)mContext, item.imgFullPath, R.color.transparent, image);
				if(size == 3) {
					mHeight = itemWith * 132 / 414;
				}else if(size == 4) {
					mHeight = itemWith * 132 / 310;
				}else if(size == 5) {
					mHeight = itemWith * 132 / 248;
				}else if(size == 6) {
					mHeight = itemWith * 2 * 132 / 414;
				}
				mLp.height = mHeight;
				// The tag holds the item url so updateSelection can match tabs from the views
				// alone.
				tabItemView.setTag(item.url);
				tabItemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickItem(item.url);
					}
				});
				addView(tabItemView, mLp);
			}
			// mSelectAdId was reset above, so the first item's url is selected even if it matched
			// the previous selection.
			updateSelection(mDataSource.get(0).url);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private void updateSelection(String adId){
		try{
			if(TextUtils.isEmpty(adId) || adId.equals(mSelectAdId)) return;
			// The first loop only checks that some tab carries this url; an unknown url returns
			// without hiding the current underline.
			boolean hadSelectAdId = false;
			int count = getChildCount();
			for(int i = 0; i < count; i++){
				View tabItemView = getChildAt(i);
				View line = tabItemView.findViewById(R.id.tab_ad_line);
				if(line == null) continue;
				String url = (String)tabItemView.getTag();
				if(adId.equals(url)){
					hadSelectAdId = true;
					break;
				}
			}
			if(!hadSelectAdId) return;
			for(int i = 0; i < count; i++){
				View tabItemView = getChildAt(i);
				View line = tabItemView.findViewById(R.id.tab_ad_line);
				if(line == null) continue;
				String url = (String)tabItemView.getTag();
				// Every tab whose tag equals adId shows its line, so two items with the same url
				// both get an underline.
				if(adId.equals(url)){
					mSelectAdId = adId;
					line.setVisibility(VISIBLE);
				}else{
					line.setVisibility(INVISIBLE);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**点击广告项**/
	public void clickItem(String adId){
		// Both events carry the same url. AdNavigationEventView reaches onEvent in each registered
		// AdNavigationView; AdNavigationEventFragment goes to its own subscribers.
		EventBus.getDefault().post(new AdNavigationEventFragment(adId));
		EventBus.getDefault().post(new AdNavigationEventView(adId));
	}
	
	public void onEvent(AdNavigationEventView event) {
	    // Events without a url are ignored and the selection stays as it is.
	    if(event == null || TextUtils.isEmpty(event.mAdId)){
	        return;
	    }
	    updateSelection(event.mAdId);
	}
	
	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the bus no longer calls into this view; a later attach registers it again.
        if(EventBus.getDefault().isRegistered(this)){
           EventBus.getDefault().unregister(this);
        }
    }
}
