/*
 * Shows the browsing history stored by ViewHistoryDBManager in pages of 50 rows, appending each
 * page to a list that backs ViewHistoryAdapter and switching between the list and an empty-state
 * layout. onRefresh() restarts from page 1, and the list view's more() callback loads the
 * following page. The host must be a ViewHistoryActivity: most methods cast getActivity() to it to
 * report item count, top-line state, analytics and navigation. clearAll() asks for confirmation,
 * deletes every stored row and empties the list. Tapping a row opens the product detail through
 * ProductDetailJumper.
 */
package com.pelneria.mobile.mylefeng;

import android.content.DialogInterface;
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
import android.widget.Toast;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.commons.utils.ProductDetailJumper;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.pelneria.mobile.sale.SaleActivity;
import com.pelneria.mobile.viewhistory.ViewHistoryActivity;
import com.pelneria.mobile.viewhistory.ViewHistoryAdapter;
import com.pelneria.mobile.viewhistory.db.ViewHistoryBean;
import com.pelneria.mobile.viewhistory.db.ViewHistoryDBManager;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.List;

public class ViewHistoryFragment extends Fragment implements LFStretchableListView.IXListViewListener,LFStretchableListView.ShowTopLineListener,AdapterView.OnItemClickListener{

	/**
	 * The 1-based number of the next page to read; it grows after every load, even one that
	 * returned no rows.
	 */
	private int page = 1;
	private LFStretchableListView mListView;
	private ViewHistoryAdapter adapter;
	private ViewHistoryDBManager dbManager;
	/**
	 * The adapter holds this same list object, so changes made here appear after
	 * notifyDataSetChanged().
	 */
	private List<ViewHistoryBean> list = new ArrayList<ViewHistoryBean>();
	private final int COUNT = 50;
	private ImageView mNoProduct;
	private LinearLayout mNoProductLayout;
	private TextView noProduct;
	private TextView mGo2Index;
	
	/**
	 * Blocks onRefresh() while a load runs; more() does not check it.
	 */
	private boolean isLoading = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.beautifulfootprint_view,null);
		mNoProductLayout = (LinearLayout) view.findViewById(R.id.favorite_empty_layout);
		mNoProduct = (ImageView) view.findViewById(R.id.favorite_empty);
		LinearLayout.LayoutParams imagLinearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imagLinearParams.setMargins(0, 0, 0, 0);
		mNoProduct.setLayoutParams(imagLinearParams);
		mNoProduct.setVisibility(View.INVISIBLE);
		noProduct = (TextView) view.findViewById(R.id.noproduct);
		mGo2Index = (TextView) view.findViewById(R.id.empty_goto_index);
		noProduct.setText(getString(R.string.noviewhistory));
		mListView = (LFStretchableListView) view.findViewById(R.id.lflistview);
		dbManager = ViewHistoryDBManager.getInstance(getActivity());
		//更新UI列表
		adapter = new ViewHistoryAdapter(getActivity(), list);
		mListView.setXListViewListener(this);
		mListView.setShowTopLineListener(this);
		// Pull-to-refresh is off, so new rows arrive only through onRefresh() and the more()
		// paging callback.
		mListView.setPullRefreshEnable(false);
		mListView.setHideFooter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		((ViewHistoryActivity)getActivity()).setListView(mListView);
		mGo2Index.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((ViewHistoryActivity) getActivity()).gotoActivity(new Intent((ViewHistoryActivity) getActivity(),
						SaleActivity.class));
			}
		});
		return view;
	}

	// 第一次加载数据和下拉刷新数据
	public void onRefresh() {
		if(!isLoading){
			page = 1;
			loadNextPage();
		}
	}
	
	@SuppressWarnings("deprecation")
	private void loadNextPage() {
		isLoading = true;
		// Offset is (page - 1) * COUNT, so page 3 reads 50 rows starting at offset 100.
		List<ViewHistoryBean> loadList = dbManager.findViewHistoryByPage((page - 1) * COUNT, COUNT);
		//如果是第一页则清空已存数据
		if (page == 1) {
			list.clear();
		}
		if (loadList != null && loadList.size() > 0) {
			list.addAll(loadList);
			adapter.notifyDataSetChanged();
			mListView.setDivider(getResources().getDrawable(R.drawable.linerepeat));
			mListView.setDividerHeight(DPUtil.dip2px(getActivity(), 1.0F));
		}
		// The empty check uses the whole accumulated list, so an empty later page keeps earlier
		// rows visible.
		if(list.size() == 0){
			mListView.setVisibility(View.GONE);
			mNoProductLayout.setVisibility(View.VISIBLE);
		}else{
			mListView.setVisibility(View.VISIBLE);
			mNoProductLayout.setVisibility(View.GONE);
		}
		// Incremented even when nothing was loaded, so further more() calls keep moving the offset
		// past the end.
		page++;
		mListView.stopRefresh();
		((ViewHistoryActivity) getActivity()).setTitleRightStatus();
		isLoading = false;
	}
	
	/**
	 * Reuses the host activity's own intent, so any extras already on it go along to
	 * ProductDetailActivity. An evaluation of "-1" picks the group-product URL, title and
	 * analytics event; every other value, null included, picks the normal product ones.
	 */
	public void gotoDetail(long pid,String evaluation){
		Intent intent = getActivity().getIntent();
		intent.setClass(getActivity(), ProductDetailActivity.class);
		((ViewHistoryActivity)getActivity()).putBiPath(intent, null,String.valueOf(pid));
		if("-1".equals(evaluation)){
			intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_GROUPPRODUCTDETAIL+pid+"");
			intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY,getResources().getString(R.string.groupproductdetail)); // 标题
			MALLBI.getInstance((ViewHistoryActivity) getActivity()).event_dianjijinrutuangoushangpinxiangqing(String.valueOf(pid));
		}else{
			intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_PRODUCTDETAIL+pid+"");
			intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY,getResources().getString(R.string.productdetail)); // 标题
			MALLBI.getInstance((ViewHistoryActivity) getActivity()).event_dianjijinruputongshangpinxiangqing(String.valueOf(pid), "", "");
		}
		startActivity(intent);
	}

	@Override
	public void onRefresh(View view) {
		
	}

	@Override
	public void more(View view) {
		// Loads the page numbered by page, which onRefresh() or an earlier load set.
		loadNextPage();
	}

	@Override
	public void toUp(View view) {
		
	}

	@Override
	public void toDown(View view) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		if(list != null ){
			// The click position is used directly as the index into list.
			ViewHistoryBean item = list.get(position);
			if(item !=null ){
				((ViewHistoryActivity) getActivity()).key_value("ViewHistoryFragment", item.id);
				// Long.parseLong throws NumberFormatException if item.id is not a whole number.
				ProductDetailJumper.jump2Detail(((ViewHistoryActivity) getActivity()), Long.parseLong(item.id), item.isGiftBag(), true, "-");
			}
		}
	}
	
	public void clearAll() {
		new LFAlertDialog.Builder(getActivity())
		.setTitle(R.string.history_ok)
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Deletes every stored row first; the in-memory list and views are then
						// emptied by hand, because no reload follows.
						ViewHistoryDBManager.getInstance(getActivity()).deleteAll();
						 MALLBI.getInstance((ViewHistoryActivity)getActivity()).event_shanchuliulanjilu();
						Toast.makeText(
								getActivity(), 
								getString(R.string.history_clean), 
								Toast.LENGTH_SHORT
						).show();
						list.clear();
						adapter.notifyDataSetChanged();
						mListView.setVisibility(View.GONE);
						mNoProductLayout.setVisibility(View.VISIBLE);
						((ViewHistoryActivity) getActivity()).setTitleRightStatus();
					}
				}
		)
		.setNegativeButton(R.string.cancel, null)
		.show();
	}
	
	public int getItemSize(){
		// list is set when the field is declared, so this returns list.size() unless list has been
		// set to null.
		return list == null ? 0 : list.size();
	}

	public ListView getListView() {
		return mListView;
	}

	@Override
	public void showTopLine() {
		// getActivity() is null once the fragment is detached, so these callbacks then do nothing.
		if(getActivity() != null ){
			((ViewHistoryActivity) getActivity()).showTopLine();
		}
	}

	@Override
	public void hideTopLine() {
		if(getActivity() != null ){
			((ViewHistoryActivity) getActivity()).hideTopLine();
		}
		
	}
	
	public void setHideTopLineFunction(){
		if(getActivity() != null ){
			((ViewHistoryActivity) getActivity()).hideTopLine();
			// Besides hiding the top line, jumps the list back to its first row.
			mListView.setSelection(0);
		}
	}
}
