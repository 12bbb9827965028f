/*
 * Shows a list of brands under a header image. handleCreate sets isLoadProgressDialog and starts
 * an asynchronous GET of a fixed address. initContentView builds the list with its header and
 * records the list's width after layout. inflateContentViews takes the first ExpertBrandData group
 * from the reply: its imgUrl fills the header and its brandList feeds a new ExpertBrandAdapter.
 * Tapping a row opens the product list for that brand.
 */
package com.pelneria.mobile.expertbrand;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.pelneria.mobile.list.ProductListActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;

/**
 * 达人品牌馆
 */
public class ExpertBrandActivity extends BasicActivity implements AdapterView.OnItemClickListener {
	/**
	 * Public and false by default, so unless a caller sets it, each reply is appended to what
	 * showData already holds.
	 */
	public boolean needClearData = false;	// 为true时加载数据前先清空已有数据
	private LFStretchableListView expertbrandListview;
	private ExpertBrandAdapter expertBrandAdapter;
	private ImageView expertbrandTopImg;
	private ExpertBrandRequest request;
	/**
	 * Replies build up here, but the header, the adapter and the item clicks only use index 0.
	 */
	private ArrayList<ExpertBrandResponse.ExpertBrandData> showData = new ArrayList<ExpertBrandResponse.ExpertBrandData>();
	/**
	 * Stays 0 until a layout pass reports a positive width; each adapter gets whatever value is
	 * here when it is built.
	 */
	private int listViewWidht;

	@Override
	public void handleCreate() {
	    MALLBI.getInstance(this).page_darenpinpaipindao();
		isLoadProgressDialog = true;
		request = new ExpertBrandRequest(LFProperty.PELNERIA_EXPERT_BRAND);
        DataServer.asyncGetData(request, ExpertBrandResponse.class, basicHandler);
	}
	
    @Override
    protected void onRestart() {
        super.onRestart();
        MALLBI.getInstance(this).page_darenpinpaipindao();
    }

	@Override
	public View initContentView() {
		View expertBrandView = LayoutInflater.from(this).inflate(R.layout.expertbrand, null);
		TextView titleBarTextView = (TextView) expertBrandView.findViewById(R.id.title_bar).findViewById(R.id.title_content);
		titleBarTextView.setText(getString(R.string.expert_brand_title));
		expertBrandView.findViewById(R.id.title_bar).findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
		View topImgView = LayoutInflater.from(this).inflate(R.layout.expertbrand_topimg, null);
		expertbrandListview = (LFStretchableListView) expertBrandView.findViewById(R.id.expertbrand_listview);
		// 取listview的宽度
        expertbrandListview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the width is read only once; a
                // zero width at that moment is ignored.
                expertbrandListview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int scrollViewWidth =   expertbrandListview.getWidth();
                if(scrollViewWidth > 0) {
                    listViewWidht = scrollViewWidth;
                }
            }
        });
		expertbrandTopImg = (ImageView) topImgView.findViewById(R.id.expert_brand_topimg);
		expertbrandListview.setSelector(R.color.color_background);
		expertbrandListview.setPullRefreshEnable(false);
		expertbrandListview.setDivider(null);
		// The header is added as not selectable and takes list position 0, so each brand row's
		// position is one more than its brandList index.
		expertbrandListview.addHeaderView(topImgView, null, false);
		expertbrandListview.setOnItemClickListener(this);
		return expertBrandView;
	}

	@Override
	protected void customOnClick(View v) {
	}

	@Override
	protected void inflateContentViews(Object obj) { 
		if (obj instanceof ExpertBrandResponse) {
		    // When set, earlier replies are dropped first, so index 0 becomes the first group of
		    // this reply.
		    if (needClearData) {
            	showData.clear();
            }
			ArrayList<ExpertBrandResponse.ExpertBrandData> data = ((ExpertBrandResponse) obj).data;
			if (data != null && data.size() > 0) {
				showData.addAll(data);
				// A null or empty header URL leaves the header image as it was.
				if (showData.get(0).imgUrl != null && !showData.get(0).imgUrl.isEmpty()) {
					LoadImageUtils.attachImage(expertbrandTopImg, showData.get(0).imgUrl);
				}
				expertbrandListview.setCacheColorHint(0);
	            // A new adapter is built for each non-empty reply. It holds the first group's
	            // brandList and the width measured so far.
	            expertBrandAdapter = new ExpertBrandAdapter(this, showData.get(0).brandList, listViewWidht);
                expertbrandListview.setAdapter(expertBrandAdapter);
			}
		}
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	    // Subtracting one undoes the header offset: a tap on the first brand row arrives as
	    // position 1 and maps to brandList index 0. The sequence is stored in mBiPath before
	    // putBiPath is called.
	    mBiPath.sequence = showData.get(0).brandList.get(position - 1).sequence;
        Intent intent = new Intent(this,ProductListActivity.class);
        intent.putExtra("from", "brandlist");
        intent.putExtra("brandid", showData.get(0).brandList.get(position - 1).brandId); 
        intent.putExtra("plist_title", showData.get(0).brandList.get(position - 1).expertBrand);        
        putBiPath(intent, null, showData.get(0).brandList.get(position - 1).brandId);
        MALLBI.getInstance(ExpertBrandActivity.this).event_darenpinpaiyedianjipinpaimokuai(showData.get(0).brandList.get(position - 1).brandId);
        startActivity(intent);
    }
}
