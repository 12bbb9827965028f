/*
 * Shows the user's shake prizes in a list. On creation it logs a page view, sets the title and the
 * styled header, then sends an asynchronous request built from the launching intent's extras.
 * inflateContentViews receives the ShakePrizeListResponse, copies its entries into mPrizeList,
 * which the adapter shares, and refreshes the list. A reply without data shows the empty view and
 * an error dialog.
 */
package com.pelneria.mobile.shake;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.shake.ShakePrizeListResponse.PrizeList;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class ShakePrizeListActivity extends BasicActivity {
	
	TextView prizeHead;
	
	ListView prizeList;
	
	ShakeListAdapter prizeAdapter;
	
	ShakeRequest shakeRequest;
	
	Intent intent;
	
	TextView shakeEmpty;
	
	/**
	 * Shared by reference with prizeAdapter, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private ArrayList<PrizeList> mPrizeList = new ArrayList<PrizeList>();

	@Override
	public void handleCreate() {
		MALLBI.getInstance(this).page_yaoyiyaowodejiangpinye();
		intent = getIntent();
		setTitleContent(R.string.shake_my_prize);
		setTitleRightVisibility(View.GONE);
		// Relies on prizeHead having been found in initContentView. Colors characters 4 to 10 of
		// the header string gray and shrinks them to the header size minus 3 px; for example, 42
		// px becomes 39.
		setColorForStirngId(prizeHead, getResources().getColor(R.color.color_999999), getString(R.string.shake_20), 4, 11, (int)prizeHead.getTextSize()-3);
		requestData();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Logs the page view again when the user returns to this screen; handleCreate logs the
		// first visit.
		MALLBI.getInstance(this).page_yaoyiyaowodejiangpinye();
	}

	@Override
	public View initContentView() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.shake_prizelist, null, false);
		hasBottomMenu = false;
		prizeHead = (TextView)contentView.findViewById(R.id.shake_prizelist_head);
		prizeList = (ListView)contentView.findViewById(R.id.shake_prizelist);
		prizeAdapter = new ShakeListAdapter(this, mPrizeList);
		shakeEmpty = (TextView) contentView.findViewById(R.id.shake_list_empty);
		prizeList.setEmptyView(shakeEmpty);
		prizeList.setAdapter(prizeAdapter);
		return contentView;
	}

	@Override
	protected void customOnClick(View v) {

	}
    
	 @Override
	protected void inflateContentViews(Object object) {
		super.inflateContentViews(object);
		if(object instanceof ShakePrizeListResponse){
			ShakePrizeListResponse res = (ShakePrizeListResponse)object;
			if(res.data!=null){
				// Only a non-null data list replaces the shown entries; when data is null, the
				// previous entries stay in the list.
				mPrizeList.clear();
				shakeEmpty.setVisibility(View.GONE);
				mPrizeList.addAll(res.data);
				prizeAdapter.setData(mPrizeList);
				prizeAdapter.notifyDataSetChanged();
			}else{
				shakeEmpty.setVisibility(View.VISIBLE);
				showErrorDialog(res.getErrMsg());
			}
		}
	}

	private void requestData(){
		// The extras version, id, name and sign come from the launching intent, and a missing
		// extra leaves that field null. The reply is parsed as ShakePrizeListResponse, which is
		// the type inflateContentViews checks for.
		shakeRequest = new ShakeRequest(LFProperty.LAFASO_SHAKE_PRICE);
		shakeRequest.version = intent.getStringExtra("version");
		shakeRequest.userId = intent.getStringExtra("id");
		shakeRequest.userName = intent.getStringExtra("name");
		shakeRequest.userSign = intent.getStringExtra("sign");
		DataServer.asyncGetData(shakeRequest, ShakePrizeListResponse.class, basicHandler);
	}
	
	/**
	 * Applies the color over the range from start up to but not including end and, unless textSize
	 * is 0, an absolute pixel size over the same range. str must be at least end characters long,
	 * or setSpan throws.
	 */
	private void setColorForStirngId(TextView view, int color, CharSequence str, int start, int end, int textSize) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		if(textSize!=0){
			AbsoluteSizeSpan span = new AbsoluteSizeSpan(textSize);
			style.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		view.setText(style);
	}
	
	class ShakeListAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<PrizeList> datas;

		public ShakeListAdapter(Context context, ArrayList<PrizeList> items) {
			this.mContext = context;
			datas = items;
		}

		@Override
		public int getCount() {
			return datas.size();
		}
		
		public void setData(ArrayList<PrizeList> items){
			datas = items;
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder stored in the tag. The date line is the
		 * voucher_useful string followed directly by the item's date.
		 */
		@Override
		public View getView(int positon, View convertView, ViewGroup parent) {
			ViewHolder holderDelete = null;
			if (convertView == null) {
				
				convertView = LayoutInflater.from(mContext).inflate(R.layout.shake_prizelist_item, null, false);
				holderDelete = new ViewHolder();
				holderDelete.date = (TextView) convertView.findViewById(R.id.shake_prize_date);
				holderDelete.prizeName = (TextView)convertView.findViewById(R.id.shake_prize_name);
				convertView.setTag(holderDelete);
			
			} else {
				holderDelete = (ViewHolder) convertView.getTag();
			}
			holderDelete.date.setText(new StringBuilder(ShakePrizeListActivity.this.getResources().getString(R.string.voucher_useful)).append(datas.get(positon).date).toString());
			holderDelete.prizeName.setText(datas.get(positon).prize);	
			return convertView;
		}
	}
	
	class ViewHolder {
		TextView prizeName;
		TextView date;
	}
}
