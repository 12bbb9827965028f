/*
 * Turns one group's brand list into list rows, one per ExpertBrandItem, each showing a title, a
 * signature, two images and a story button. getView reuses row views through a ViewHolder kept in
 * each view's tag and rebinds every field on each call. The brand image is resized after it loads,
 * using the list width passed in by ExpertBrandActivity. The story button opens BrandStoryActivity
 * with the row's story id and brand id.
 */
package com.pelneria.mobile.expertbrand;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.utils.DisplayImageOptionsUtils;
import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.pelneria.mobile.commons.utils.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class ExpertBrandAdapter extends BaseAdapter {
	/**
	 * Typed as BasicActivity because the story button calls its putBiPath as well as
	 * startActivity.
	 */
	private BasicActivity context;
	private ArrayList<ExpertBrandResponse.ExpertBrandItem> brandList;
	/**
	 * Copied once when the adapter is built; later width changes in the activity do not reach it.
	 */
	private int listViewWidth;
	public ExpertBrandAdapter(BasicActivity context, ArrayList<ExpertBrandResponse.ExpertBrandItem> brandList, int listViewWidth) {
		this.context = context;
		this.brandList = brandList;
		this.listViewWidth = listViewWidth;
	}

	@Override
	public int getCount() {
		// A null brandList gives no rows instead of throwing, so getView is never asked for a
		// position.
		return brandList == null ? 0 : brandList.size();
	}

	@Override
	public Object getItem(int position) {
		return brandList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated and their children looked up only when no recycled view is given;
		// otherwise the holder stored in the tag skips the findViewById calls.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expertbrand_item, null, false);
			holder = new ViewHolder();
			holder.expertImg = (ImageView) convertView.findViewById(R.id.expert_img);
			holder.expertBrand = (TextView) convertView.findViewById(R.id.expert_brand_title);
			holder.brandStoryBtn = (TextView) convertView.findViewById(R.id.brand_story_btn);
			holder.signature = (TextView) convertView.findViewById(R.id.expert_signature);
			holder.brandImg = (ImageView)convertView.findViewById(R.id.brand_img);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExpertBrandResponse.ExpertBrandItem item = brandList.get(position);
		holder.expertBrand.setText(item.expertBrand);
		// A new listener is set on every bind, so a recycled row's button carries the ids of the
		// item it shows now, not the ones it was first built for.
		holder.brandStoryBtn.setOnClickListener(new ListViewButtonOnClickListener(item.storyId, item.brandId));
		holder.signature.setText(item.signature);
		LoadImageUtils.attachImage(holder.expertImg, item.expertImgUrl);
		// Unlike expertImg, the brand image goes straight through ImageLoader so that the
		// completion callback can resize it.
		ImageLoader.getInstance().displayImage(item.brandImgUrl, holder.brandImg, DisplayImageOptionsUtils.getInstance(DataServer.getLFApplication()), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            };
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            };
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Passes the width stored when the adapter was built, along with the loaded
                // bitmap's width and height.
                ViewHelper.resetViewLayoutParam(view, listViewWidth,loadedImage.getWidth(), loadedImage.getHeight());
            };
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            };
        });
		return convertView;
	}
	
	/**
	 * Keeps one row's story id and brand id, so a click can act without looking up the row's
	 * position.
	 */
	class ListViewButtonOnClickListener implements View.OnClickListener {
        private String id;
        private String brandId;

        public ListViewButtonOnClickListener(String id, String brandId) {
            this.id = id;
            this.brandId = brandId;
        }        

        @Override
        public void onClick(View view) {
            // Acts only on the brand_story_btn id; clicks from any other view fall to the default
            // and do nothing.
            switch (view.getId()) {
            case R.id.brand_story_btn:
                Intent intent = new Intent();
                intent.setClass(context,BrandStoryActivity.class);
                intent.putExtra("storyId", id);
                // Passes the hosting activity's class name and the brand id to putBiPath, and the
                // brand id is also reported through MALLBI before the story screen opens.
                context.putBiPath(intent, context.getClass().getName(), brandId);
                MALLBI.getInstance(context).event_darenpinpaiyedianjipinpaigushi(brandId);
                context.startActivity(intent);
                break;
            default:
                break;
            }
        }
    }
	
	/**
	 * Caches a row's child views and is attached to the row with setTag.
	 */
	class ViewHolder{
		ImageView expertImg;
		TextView expertBrand;
		TextView brandStoryBtn;
		TextView signature;
		ImageView brandImg;
	}

}
