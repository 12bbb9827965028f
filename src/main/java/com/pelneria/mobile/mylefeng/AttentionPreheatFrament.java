/*
 * Shows the user's followed preheat activities in a pull-to-refresh list and lets entries be
 * deleted. refresh and deleteItemRequest send requests through the host activity's basicHandler,
 * and inflateContent accepts either response type. Server groups are kept in mHashMap and then
 * flattened into mDataList, with header and padding rows, for the adapter. An edit mode moves the
 * adapter and the host's title button between editing and normal states. The host must be a
 * MyFavoriteActivity, because every call casts getActivity() to it.
 */
package com.pelneria.mobile.mylefeng;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.sale.SaleActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AttentionPreheatFrament extends Fragment implements
		LFStretchableListView.IXListViewListener, View.OnClickListener {

	private LinearLayout mLLNoProductLayout;
	private TextView mTVGo2Index;

	public ImageView mIVToTopLine;

	private LFStretchableListView mListView;
	private AttentionPreheatAdapter  mAdapter;
	private ArrayList<AttentionPreheatBean> mDataList;
	/**
	 * Groups from the latest load response, keyed by the three activity-type strings below;
	 * deleteItem edits these lists and rebuilds mDataList from them.
	 */
	private HashMap<String, ArrayList<AttentionPreheatBean>> mHashMap = new HashMap<String, ArrayList<AttentionPreheatBean>>();

	private AttentionPreheatRequest mDataRequest;
	private AttentionPreheatDeleteRequest mDeleteRequest;
	/**
	 * Holds the id of the pending delete until its response arrives; a second deleteItemRequest
	 * before then overwrites it.
	 */
	private String mDeleteItemId;
	/**
	 * Blocks overlapping refreshes; inflateContent clears it for every response type, including
	 * deletes.
	 */
	private boolean isLoading = false;
	/**
	 * Sent unchanged as the delete request's type.
	 */
	private static int TYPE = 2;
	/**
	 * Width handed to the adapter, computed once from the list width after the first layout.
	 */
	private int mActivityImageWidt;
	/**
	 * Keys into mHashMap: "1" holds startingItem, "2" nextDayItem and "3" preStartItem.
	 */
	private String ACTIVITIES_HOTING = "1";
	private String ACTIVITIES_TOMORROW = "2";
	private String ACTIITIES_RECENT = "3";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.preheat_view, null);

		mLLNoProductLayout = (LinearLayout) view
				.findViewById(R.id.favorite_empty_layout);
		mTVGo2Index = (TextView) view.findViewById(R.id.empty_goto_index);

		mIVToTopLine = (ImageView) view.findViewById(R.id.totopline);
		mIVToTopLine.setOnClickListener(this);

		mListView = (LFStretchableListView) view
				.findViewById(R.id.singleproduct_gridview);
		mListView.setPullRefreshEnable(true);
		mListView.setmLastVisibleMode(false);
		mListView.setXListViewListener(this);

		mListView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					public void onGlobalLayout() {
						mListView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);// 消除onGlobalLayout的多重调用

						// Before the list is laid out the width is 0, and the field then keeps its
						// default of 0. For example, a 720 px list where 14 dp comes to 28 px
						// gives (720 - 28) / 2 = 346.
						int width = mListView.getWidth();
						if (width > 0) {
							mActivityImageWidt = (width - DPUtil
									.dip2px(
											(MyFavoriteActivity) getActivity(),
											14)) / 2;
						}
					}
				});
		/**
		 * 滚动监听，第一个可见项不是前两项时显示返回顶部按钮，否则隐藏返回顶部按钮
		 */
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0 || firstVisibleItem == 1) {
					hideTopLine();
				} else {
					showTopLine();
				}

			}
		});

		mTVGo2Index.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MyFavoriteActivity) getActivity())
				.gotoActivity(new Intent(
						(MyFavoriteActivity) getActivity(),
						SaleActivity.class));
			}
		});

		return view;
	}

	/**
	 * 返回顶部按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.totopline:
			hideTopLine();
			if (mListView != null) {
				// setSelection runs only when the list has children.
				if (mListView.getChildCount() > 0) {
					mListView.setSelection(0);
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onRefresh(View view) {
		refresh();
	}

	@Override
	public void more(View view) {

	}

	@Override
	public void toUp(View view) {

	}

	@Override
	public void toDown(View view) {
	}
	/**
	 * 刷新数据源
	 */
	public void refresh() {
		// While a load or delete is in flight, further refresh calls are ignored until
		// inflateContent resets the flag.
		if (!isLoading) {
			isLoading = true;
			loadDefaultRequest();
		}
	}

	/**
	 * @Description:请求默认网络数据
	 */
	private void loadDefaultRequest() {
		mDataRequest = new AttentionPreheatRequest(LFProperty.ATTENTION_PREHEAT);
		mDataRequest.setIsRefresh(true);
		DataServer.asyncGetData(mDataRequest,
				AttentionPreheatResponse.class,
				((MyFavoriteActivity) getActivity()).basicHandler);
	}
	/**
	 * @Description:删除网络数据
	 */
	public void deleteItemRequest(String id) {
		// Saved so the delete response can remove this id from the local reminders and from the
		// list.
		mDeleteItemId = id;
		mDeleteRequest = new AttentionPreheatDeleteRequest(LFProperty.ATTENTION_PREHEAT_DELETE);
		mDeleteRequest.type = TYPE;
		mDeleteRequest.actid = id;
		DataServer.asyncGetData(mDeleteRequest,
				AttentionPreheatDeleteResponse.class,
				((MyFavoriteActivity) getActivity()).basicHandler);
	}
	/**
	 * 加载收藏预热listview
	 */
	public void inflateContent(Object object) {
		// Both loading indicators are stopped first, whatever the response turns out to be.
		mListView.stopLoadMore();
		mListView.stopRefresh();
		if (object != null) {
			if (object instanceof AttentionPreheatResponse) {
				AttentionPreheatResponse defaulttResponse = (AttentionPreheatResponse) object;
				// A load counts as valid only with code 0 and a non-null first data element;
				// otherwise the empty layout is shown along with the server's msg.
				if (defaulttResponse.code == 0
						&& defaulttResponse.data != null
						&& defaulttResponse.data.size() > 0
						&& defaulttResponse.data.get(0) != null) {
					mLLNoProductLayout.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					if (mDataList == null) {
						mDataList = new ArrayList<AttentionPreheatBean>();
					}
					// The old groups are dropped so the new response fully replaces them.
					mHashMap.clear();
					mDataList.clear();

					addResponseData2Map(defaulttResponse);
					mosaicAttentionPreheatBeans();
					if (mDataList.size() != 0) {
						// Width and server time are passed only when the adapter is first created;
						// later loads only swap the data.
						if (mAdapter == null) {
							mAdapter = new AttentionPreheatAdapter(
									(MyFavoriteActivity) getActivity(),
									this);
							mAdapter.setWidth(mActivityImageWidt);
							mAdapter.setServTimeMillis(defaulttResponse.data
									.get(0).servTimeMillis);
							mAdapter.setData(mDataList);
							mListView.setAdapter(mAdapter);
						} else {
							mAdapter.setData(mDataList);
						}
					} else {
						mListView.setVisibility(View.GONE);
						mLLNoProductLayout.setVisibility(View.VISIBLE);
					}
				} else {
					mListView.setVisibility(View.GONE);
					mLLNoProductLayout.setVisibility(View.VISIBLE);

					((MyFavoriteActivity) getActivity())
							.showErrorDialog(defaulttResponse.msg);
				}
				((MyFavoriteActivity) getActivity()).setTitleRightStatus();
			}else if(object instanceof AttentionPreheatDeleteResponse){
				((MyFavoriteActivity) getActivity()).dismissDlg();
				AttentionPreheatDeleteResponse deleteResponse = (AttentionPreheatDeleteResponse)object;
				if(deleteResponse!=null){
					// If the local reminder delete throws, the error is only logged, and the item
					// is still removed from the list.
					if(deleteResponse.code==0){//数据删除成功，则刷新本地数据库
						try {
							RemindManager
									.getInstance(
											(MyFavoriteActivity) getActivity())
									.deletePreheatRemind(
										LFAccountManager.getUserId(),
											mDeleteItemId);
						} catch (Exception e) {
							LFLog.error("删除本地数据库预热关注失败");
						}
						deleteItem(mDeleteItemId);
						// Cleared after use so a stale id is not reused.
						mDeleteItemId = "";
					}else{
						((MyFavoriteActivity) getActivity()).showErrorDialog(deleteResponse.msg);
					}
				}
			}
		}
		isLoading = false;
	}

	/**
	 * 服务器返回的数据添加到本地hashmap中
	 *
	 * @param attentionPreheatResponse
	 */
	private void addResponseData2Map(
			AttentionPreheatResponse attentionPreheatResponse) {
		if (attentionPreheatResponse != null) {
			ArrayList<AttentionPreheatResponseBean> data = attentionPreheatResponse.data;
			if (attentionPreheatResponse.data != null
					&& attentionPreheatResponse.data.size() > 0) {
				AttentionPreheatResponseBean attentionPreheatResponseListBean = data
						.get(0);
				// preStartItem goes under "3" and nextDayItem under "2", both with their sale
				// price overwritten; startingItem goes under "1" with its prices untouched. Empty
				// lists are left out of the map.
				if (attentionPreheatResponseListBean.preStartItem != null) {
					if (attentionPreheatResponseListBean.preStartItem != null
							&& attentionPreheatResponseListBean.preStartItem
									.size() != 0) {
						setItemSalePrice(attentionPreheatResponseListBean.preStartItem);
						mHashMap.put(ACTIITIES_RECENT,
								attentionPreheatResponseListBean.preStartItem);
					}
				}
				if (attentionPreheatResponseListBean.nextDayItem != null) {
					if (attentionPreheatResponseListBean.nextDayItem != null
							&& attentionPreheatResponseListBean.nextDayItem
									.size() != 0) {
						setItemSalePrice(attentionPreheatResponseListBean.nextDayItem);
						mHashMap.put(ACTIVITIES_TOMORROW,
								attentionPreheatResponseListBean.nextDayItem);
					}
				}
				if (attentionPreheatResponseListBean.startingItem != null) {
					if (attentionPreheatResponseListBean.startingItem != null
							&& attentionPreheatResponseListBean.startingItem
									.size() != 0) {
						mHashMap.put(ACTIVITIES_HOTING,
								attentionPreheatResponseListBean.startingItem);
					}
				}

			}
		}
	}

	/**
	 * 为每个商品设置固定价格
	 *
	 * @param items
	 */
	private void setItemSalePrice(ArrayList<AttentionPreheatBean> items) {
		// Changes the beans in place, so the lists stored in mHashMap carry the new value.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setSalePrice("???");
		}
	}

	/**
	 * 把HashMap中的数据按要求重新组装
	 */
	private void mosaicAttentionPreheatBeans() {
		// Each non-empty group becomes a header pair, its items and an optional blank bean,
		// inserted at index 0. Later map entries therefore appear first, reversing HashMap's
		// iteration order. Example: a group of 3 becomes 2 tips + 3 items + 1 blank = 6 entries.
		mDataList.clear();
		Set<Map.Entry<String, ArrayList<AttentionPreheatBean>>> entrySets = mHashMap
				.entrySet();
		Iterator<Map.Entry<String, ArrayList<AttentionPreheatBean>>> its = entrySets
				.iterator();
		boolean allEmpty = true;
		while (its.hasNext()) {
			Map.Entry<String, ArrayList<AttentionPreheatBean>> entry = its.next();
			String key = entry.getKey();
			ArrayList<AttentionPreheatBean> attentionPreheatBeans = entry
					.getValue();
			if (attentionPreheatBeans == null
					|| attentionPreheatBeans.size() == 0) {
				continue;
			}
			allEmpty = false;
			ArrayList<AttentionPreheatBean> attentionPreheatBeans2 = new ArrayList<AttentionPreheatBean>();
			if (ACTIVITIES_HOTING.equals(key)) {
				addTip2List(attentionPreheatBeans2,
						R.drawable.preheat_hot_activities);
			} else if (ACTIVITIES_TOMORROW.equals(key)) {
				addTip2List(attentionPreheatBeans2,
						R.drawable.preheat_tomorrow_activities);
			} else if (ACTIITIES_RECENT.equals(key)) {
				addTip2List(attentionPreheatBeans2,
						R.drawable.preheat_recent_activities);
			}
			attentionPreheatBeans2.addAll(attentionPreheatBeans);

			// An odd item count gets one empty bean so every group has an even length, keeping the
			// pairs that follow it aligned.
			if (attentionPreheatBeans.size() % 2 != 0) {
				AttentionPreheatBean attentionPreheatBean = new AttentionPreheatBean();
				attentionPreheatBeans2.add(attentionPreheatBean);
			}
			mDataList.addAll(0, attentionPreheatBeans2);
		}
		// When every group is empty, mDataList is left with no entries, and showOrHideNoProduct
		// then shows the empty layout.
		if (allEmpty) {
			mDataList.clear();
		}

	}

	/**
	 * Adds two tip rows, the group's title image and then an empty image, so the header fills a
	 * full pair.
	 */
	private void addTip2List(
			ArrayList<AttentionPreheatBean> attentionPreheatBeans, int id) {
		AttentionPreheatTipBean attentionPreheatTipBean = new AttentionPreheatTipBean();
		attentionPreheatTipBean.setTitleImgId(id);
		attentionPreheatBeans.add(attentionPreheatTipBean);
		attentionPreheatTipBean = new AttentionPreheatTipBean();
		attentionPreheatTipBean.setTitleImgId(R.drawable.preheat_empty);
		attentionPreheatBeans.add(attentionPreheatTipBean);
	}

	/**
	 * In each group only the first bean whose id matches is removed. mDataList is then rebuilt and
	 * pushed to the adapter, so mAdapter must already exist.
	 */
	private void deleteItem(String id) {
		Set<Map.Entry<String, ArrayList<AttentionPreheatBean>>> entrySets = mHashMap
				.entrySet();
		Iterator<Map.Entry<String, ArrayList<AttentionPreheatBean>>> its = entrySets
				.iterator();

		while (its.hasNext()) {
			Map.Entry<String, ArrayList<AttentionPreheatBean>> entry = its.next();
			ArrayList<AttentionPreheatBean> attentionPreheatBeans = entry
					.getValue();
			for (int i = 0; i < attentionPreheatBeans.size(); i++) {
				if (id.equals(attentionPreheatBeans.get(i).getId())) {
					attentionPreheatBeans.remove(i);
					break;
				}
			}
		}

		mosaicAttentionPreheatBeans();
		mAdapter.setData(mDataList);
		showOrHideNoProduct();
	}

	public void toEditAdapter() {
		// When the status is anything but -1 it switches to editing. When it is -1, the second
		// test is always true, so it switches back to normal.
		if (mAdapter.getEditStatus() != (-1)) {// 如果adapter的编辑状态不是正在编辑
			// 则进入编辑状态
			setEditAdapterEdit();
		} else if (mAdapter.getEditStatus() != (-2)) {// 如果adapter的编辑状态是正在编辑
			// 则退出编辑状态
			setEditAdapterNormal();
		}
	}

	/**
	 * @Description:退出编辑，刷新adapter
	 */
	public void setEditAdapterNormal() {
		if (mAdapter != null) {
			mListView.setPullRefreshEnable(true);
			// -2 marks the normal state and -1 (set in setEditAdapterEdit) the editing state;
			// pull-to-refresh is enabled only in the normal state.
			mAdapter.setEditStatus(-2);
			mAdapter.notifyDataSetChanged();
			((MyFavoriteActivity) getActivity())
					.setTitleRight(R.string.edit);
			((MyFavoriteActivity) getActivity()).setTitleRightStatus();
			showOrHideNoProduct();
		}
	}

	/**
	 * @Description:开始编辑，刷新adapter
	 */
	public void setEditAdapterEdit() {
		// Unlike setEditAdapterNormal, nothing here checks for a null mAdapter, so a load must
		// have created it first.
		mListView.setPullRefreshEnable(false);
		mAdapter.setEditStatus(-1);
		mAdapter.notifyDataSetChanged();
		((MyFavoriteActivity) getActivity()).setTitleRight(R.string.done);

	}

	public void showOrHideNoProduct() {
		// The list shows only when both the adapter and mDataList have entries; otherwise the
		// empty layout shows and the host's title-right button is hidden.
		if (mAdapter != null && mAdapter.getCount() > 0 && mDataList != null
				&& mDataList.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mLLNoProductLayout.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mLLNoProductLayout.setVisibility(View.VISIBLE);
			((MyFavoriteActivity) getActivity()).setTitleRightVisibility(View.GONE);
		}
	}

	/**
	 * @Description:显示返回顶部
	 */
	private void showTopLine() {
		mIVToTopLine.setVisibility(View.VISIBLE);
	}

	/**
	 * @Description:隐藏返回顶部
	 */
	private void hideTopLine() {
		mIVToTopLine.setVisibility(View.GONE);
	}
	/**
	 * 返回数据集合的大小
	 *
	 * @return
	 */
	public int getItemSize() {
		// The count includes tip and padding rows, not only followed activities.
		return mDataList == null ? 0 : mDataList.size();

	}

	/**
	 * 释放资源
	 */
	@Override
	public void onDestroy() {
		// mHashMap is nulled here, so no response may be handled after destruction.
		mHashMap.clear();
		mHashMap = null;
		if (mDataList != null) {
			mDataList.clear();
			mDataList = null;
		}
		mIVToTopLine = null;
		mLLNoProductLayout = null;

		mListView = null;
		mAdapter = null;

		mDataRequest = null;

		super.onDestroy();
	}

}
