/*
 * Loads and shows the signed-in user's purchase history list inside the MyBuyHistory activity.
 * onRefresh sends a single page-1 request through DataServer, using the activity's basicHandler.
 * The activity then passes the reply to inflateContent, which fills the adapter or swaps the list
 * for the empty-state layout. Tapping a row opens the product detail page. The empty-state link
 * opens SaleActivity. Every call to getActivity is cast to MyBuyHistory, so this fragment works
 * only when that activity hosts it.
 */
package com.pelneria.mobile.mylefeng;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.commons.utils.ProductDetailJumper;
import com.pelneria.mobile.sale.SaleActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;

/**
 * 我买过的
 */
public class MyBuyFragment extends Fragment implements LFStretchableListView.ShowTopLineListener{

	/**
	 * Rows from the last non-empty reply; stays null until data arrives, so taps before then do
	 * nothing.
	 */
	private LFStretchableListView listview;
	private ArrayList<MyBuyHistoryBean> list;
    private MyBuyHistoryAdapter adapter;
    /**
     * Set when a request goes out and cleared at the end of inflateContent, so onRefresh never
     * sends a second request while one is in flight.
     */
    private boolean isLoading = false;
    
	private LinearLayout mNoProductLayout;
	private ImageView mNoProduct;
	private TextView noProduct;
	private TextView mGo2Index;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.beautifulfootprint_view, null);
		listview = (LFStretchableListView) view.findViewById(R.id.lflistview);
		mNoProductLayout = (LinearLayout) view.findViewById(R.id.favorite_empty_layout);
		mNoProduct  = (ImageView) view.findViewById(R.id.favorite_empty);
		// The empty-state image gets zero margins and stays invisible, so only the text and the
		// link to the sale page show when there is no history.
		LinearLayout.LayoutParams mLayoutParams= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.setMargins(0, 0, 0, 0);
		mNoProduct.setLayoutParams(mLayoutParams);
		mNoProduct.setVisibility(View.INVISIBLE);
		noProduct = (TextView) view.findViewById(R.id.noproduct);
		mGo2Index = (TextView) view.findViewById(R.id.empty_goto_index);
		noProduct.setText(R.string.nobuyhistory);
		// Load-more starts on, but inflateContent turns it off after the first reply, because only
		// page 1 is ever requested.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(false);
		listview.setShowTopLineListener(this);
		// The adapter is created here with the host activity, so inflateContent normally only
		// calls setData.
		adapter = new MyBuyHistoryAdapter((MyBuyHistory)getActivity());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				if (list != null) {
					MyBuyHistoryBean historyBean = list.get(position);
					((MyBuyHistory)getActivity()).key_value("MyBuyFragment", String.valueOf(historyBean.productId));
					if (historyBean != null) {
						ProductDetailJumper.jump2Detail((MyBuyHistory) getActivity(),historyBean.productId, historyBean.isGiftBag(),
								true,historyBean.specPrice? "1" : "0");
					}
				}
			}
		});
		((MyBuyHistory)getActivity()).setListView(listview);
		mGo2Index.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MyBuyHistory)getActivity()).gotoActivity(new Intent((MyBuyHistory)getActivity(), SaleActivity.class));
			}
		});
		return view;
	}
	
	public void onRefresh() {
		if (!isLoading) {
			sendRequset();
		}
	}
	
	private void sendRequset() {
		isLoading = true;
		// Always page 1; the reply reaches inflateContent through
		// MyBuyHistory.inflateContentViews.
		MyBuyHistoryRequest req = new MyBuyHistoryRequest(1);
		DataServer.asyncGetData(req, MyBuyHistoryResponse.class, ((MyBuyHistory)getActivity()).basicHandler);
	}
	
	public void inflateContent(MyBuyHistoryResponse bean) {
		// 默认分割线
		listview.setDivider(getResources().getDrawable(R.drawable.linerepeat));
		listview.setDividerHeight(DPUtil.dip2px(getActivity(), 1.0F));
		// 分页加载完成
		listview.stopLoadMore();
		listview.setPullLoadEnable(false);
		listview.stopRefresh();
		// Null or empty data hides the list and shows the empty layout without touching the
		// adapter; setData would ignore an empty list anyway.
		if (bean.data == null || bean.data.size()==0) {
			listview.setVisibility(View.GONE);
			mNoProductLayout.setVisibility(View.VISIBLE);
		}else{
		    listview.setVisibility(View.VISIBLE);
     		list = bean.data;
	    	// Fallback for when no adapter exists yet: it builds one and attaches it with the data
	    	// already set.
	    	if(adapter == null){
	    	    adapter = new MyBuyHistoryAdapter((MyBuyHistory)getActivity());	
	    	    adapter.setData(list);	
	    	    listview.setAdapter(adapter);
	    	}else{
	    	    adapter.setData(list);
	    	}
	    	if(adapter.getCount() == 0){
	    	    listview.setVisibility(View.GONE);
	    	    mNoProductLayout.setVisibility(View.VISIBLE);
	    	}else{
	    	    listview.setVisibility(View.VISIBLE);
	    	    mNoProductLayout.setVisibility(View.GONE);
	    	}
        }
        isLoading = false;
	}

	public ListView getListView(){
	    return listview;
	}
	
	@Override
	public void showTopLine() {
	    if(getActivity() != null){
	    	((MyBuyHistory) getActivity()).showTopLine();
	    }
	}

	@Override
	public void hideTopLine() {
	    if(getActivity() != null){
	    	((MyBuyHistory) getActivity()).hideTopLine();
	    }
	}
	
	/**
	 * Runs when the activity's to-top button is clicked: it hides the button and jumps the list
	 * back to the first row.
	 */
	public void setHideTopLineFunction() {
		if(getActivity() != null){
			((MyBuyHistory) getActivity()).hideTopLine();
			listview.setSelection(0);
		}
	}
}
