/*
 * Shows one brand story. handleCreate appends the story id from the launching intent to a base
 * address and fetches it asynchronously through basicHandler. The parsed BrandStoryResponse
 * arrives in inflateContentViews, where the first story fills the banner image, title bar, name
 * and text. That method writes into views found by initContentView, so those fields must be set
 * first. Once data has arrived, tapping the banner opens the product list for that story's brand.
 */
package com.pelneria.mobile.expertbrand;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.bi.utils.USystem;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.utils.DisplayImageOptionsUtils;
import com.pelneria.mobile.commons.utils.ViewHelper;
import com.pelneria.mobile.list.ProductListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class BrandStoryActivity extends BasicActivity{
    private ImageView brandImg;
    private ExpertBrandRequest request;
    private View brandStoryView;
    /**
     * Filled only by a non-empty response and read only at index 0; while it is empty, the banner
     * click does nothing.
     */
    private ArrayList<BrandStoryResponse.BrandStory> showData = new ArrayList<BrandStoryResponse.BrandStory>();
    
	@Override
	public void handleCreate() {
	    // Calls MALLBI's page_pinpaigushiye here and again in onRestart, so each return to the
	    // screen is reported as well.
	    MALLBI.getInstance(BrandStoryActivity.this).page_pinpaigushiye();
	    
	    Intent intent = getIntent();
	    // The launching intent must carry extras or getExtras() throws here; the storyId value is
	    // appended to the base address as it is.
	    request = new ExpertBrandRequest((LFProperty.PELNERIA_BRAND_STORY + intent.getExtras().getString("storyId")));
        DataServer.asyncGetData(request, BrandStoryResponse.class, basicHandler);
	}
    @Override
    protected void onRestart() {
        super.onRestart();
        MALLBI.getInstance(BrandStoryActivity.this).page_pinpaigushiye();
    }

	@Override
	public View initContentView() {
	    brandStoryView = LayoutInflater.from(this).inflate(R.layout.brandstory, null);
	    brandStoryView.findViewById(R.id.title_bar).findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
	    brandImg = (ImageView)brandStoryView.findViewById(R.id.brand_img);
	    brandImg.setOnClickListener(this);
		return brandStoryView;
	}

	@Override
	protected void customOnClick(View v) {
		switch(v.getId()){
		    case R.id.brand_img:
		        // Before any data arrives, showData is empty, so the tap stops here instead of
		        // reading index 0.
		        if (showData.isEmpty()) {
		            break;
		        }
		        // Reuses the intent that started this screen, so its extras, including storyId, go
		        // on to the product list along with the keys added below.
		        Intent intent = getIntent();
		        intent.setClass(BrandStoryActivity.this,ProductListActivity.class);
		        intent.putExtra("from", "brandlist");
		        // Uses the first story that inflateContentViews added.
		        intent.putExtra("brandid", showData.get(0).brandid); 
		        intent.putExtra("plist_title", showData.get(0).title);
		        startActivity(intent);
		        break;
		}
	}

	@SuppressWarnings("static-access")
    @Override
	protected void inflateContentViews(Object obj) {
	    // Replies of any other type are ignored, and a null or empty data list leaves both the
	    // screen and showData unchanged.
	    if (obj instanceof BrandStoryResponse) {
            if(((BrandStoryResponse) obj).data != null && ((BrandStoryResponse) obj).data.size() > 0) {
                // Appends instead of replacing, so if another reply arrives, index 0 still holds
                // the first story received.
                showData.addAll(((BrandStoryResponse) obj).data);
                ImageLoader.getInstance().displayImage(showData.get(0).imgurl, brandImg, DisplayImageOptionsUtils.getInstance(DataServer.getLFApplication()), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Once the bitmap has loaded, the device width and the bitmap's width and
                        // height go to ViewHelper.resetViewLayoutParam to reset the banner's
                        // layout params; the other callbacks do nothing.
                        ViewHelper.resetViewLayoutParam(view, USystem.getDeviceWidth(BrandStoryActivity.this), loadedImage.getWidth(), loadedImage.getHeight());
                    }
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
                // The title bar, brand name and story text all come from the same first story as
                // the banner.
                TextView titleBarTextView = (TextView) brandStoryView.findViewById(R.id.title_bar).findViewById(R.id.title_content);
                titleBarTextView.setText(showData.get(0).title);
                TextView brandName = (TextView)brandStoryView.findViewById(R.id.brand_story_title);
                brandName.setText(showData.get(0).name);
                TextView brandStory = (TextView)brandStoryView.findViewById(R.id.brand_story_content);
                brandStory.setText(showData.get(0).story);
            }
	    }
	}
}
