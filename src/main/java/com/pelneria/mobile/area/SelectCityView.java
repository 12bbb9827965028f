/*
 * Builds a province picker screen: the constructor inflates the layout, fills the list from the
 * address database or a string-array fallback, preselects the saved choice, then starts the
 * location service and a polling thread. The thread checks the account manager's GPS address once
 * a second. When an address appears, or after ten idle waits, it posts message 0 to a Handler that
 * shows the located text and may move the selection to a matching row. Row taps, the handler and
 * the finish button all share selectItemPos; the button stores the picked name and the shown GPS
 * text, then leaves the activity.
 */
package com.pelneria.mobile.area;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.addressmgr.AddressDBManager;
import com.pelneria.mobile.addressmgr.Province;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.sale.SaleActivity;
import com.pelneria.mobile.service.LFLocationService;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCityView implements OnClickListener {

	Activity mContext;

	Button finishbtn;
	/**
	 * Index into list of the checked row; written by the constructor, the handler and row taps,
	 * and read by the adapter and onClick.
	 */
	private int selectItemPos = 0;
	/**
	 * Countdown in one-second steps; volatile because the polling thread decrements it while the
	 * handler sets it to -1 to stop the loop. Starting at 10, ten idle waits bring it to 0, and
	 * the next pass posts the timeout message.
	 */
	private volatile int MAXREQUESTTIME = 10;// 请求gps城市开始倒计时
	/**
	 * Copy of gpscity's text that the polling thread can read away from the UI; the loop runs only
	 * while it still equals the placeholder.
	 */
	private volatile String gpsCityText;// gpscity 当前显示的文字，供轮询线程读取
	ArrayList<String> list;
	TextView gpscity;
	private boolean isGuide;
	View mView;
	/**
	 * Set once the user taps a row, so a GPS result arriving later no longer moves the selection.
	 */
	private boolean customerClickItem;
	boolean isguard;

	public SelectCityView(Activity context, LayoutInflater inflater,
			boolean isguad) {
		this.mContext = context;
		mView = inflater.inflate(R.layout.selectcity, null, true);

		gpscity = (TextView) mView.findViewById(R.id.gpscity);
		String cityTemp = mContext.getResources().getString(
				R.string.address_fix_location);
		// Clears the stored GPS address so the poll waits for a new non-empty value rather than
		// one left from before.
		LFAccountManager.setGpsAddress("");
		gpscity.setText(cityTemp);
		gpsCityText = cityTemp;
		finishbtn = (Button) mView.findViewById(R.id.selectcity_finish);
		finishbtn.setOnClickListener(this);
		this.isGuide = isguad;
		if (isGuide) {
			finishbtn.setText(R.string.startuse);
		} else {
			finishbtn.setText(R.string.save);
		}

		list = new ArrayList<String>();
		List<Province> proList = AddressDBManager.getInstance()
				.findProvinces();
		// Database provinces take priority; the bundled city array is used only when the query
		// returns null or nothing.
		if (proList != null && proList.size() > 0) {
			for (Province p : proList) {
				list.add(p.name);
			}
		} else {
			String[] str = mContext.getResources().getStringArray(R.array.city);
			for (String temp : str)
				list.add(temp);
		}
		final LFStretchableListView citylistview = (LFStretchableListView) mView
				.findViewById(R.id.city_listview);
		citylistview.setPullRefreshEnable(false);
		citylistview.setPullLoadEnable(false);
		citylistview.setHideFooter();
		final Citylistadapter adapter = new Citylistadapter(mContext);
		citylistview.setAdapter(adapter);

		String userLocal = LFAccountManager.getUserLocal();
		if (!TextUtils.isEmpty(userLocal)) {
			// No break, so if the saved name appears twice the last match is the one selected.
			for (int i = 0; i < list.size(); i++) {
				if (userLocal.equals(list.get(i))) {
					citylistview.setSelection(i);
					selectItemPos = i;
					adapter.notifyDataSetChanged();
				}
			}
		}

		// Created on the constructing thread, so handleMessage runs on that thread's looper and
		// may update the views.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// Stops the polling loop even if the text set below happens to equal the
					// placeholder.
					MAXREQUESTTIME = -1;
					String result = LFAccountManager.getGpsAddress();
					// An empty result or the placeholder itself means no fix, so the failure text
					// is shown instead.
					if (cityTemp.equals(result) || TextUtils.isEmpty(result)) {
						result = mContext.getResources().getString(
								R.string.address_fix_location_fail);
					}
					gpscity.setText(result);
					gpsCityText = result;
					// Auto-selection applies only when no saved choice exists and the user has not
					// tapped a row; the first entry containing the GPS text wins, e.g. a result
					// "Hubei" selects an entry "Hubei Province".
					if (TextUtils.isEmpty(LFAccountManager.getUserLocal())
							&& !customerClickItem) {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).contains(result)) {
								citylistview.setSelection(i);
								selectItemPos = i;
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}

					break;
				}
			}
		};

		Intent intent = new Intent(context, LFLocationService.class);
		context.startService(intent);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Exits once the handler sets the countdown to -1 or changes gpsCityText away from
				// the placeholder.
				while (MAXREQUESTTIME >= 0
						&& cityTemp
								.equals(gpsCityText)) {
					try {
						// Posts message 0 at timeout or as soon as a real address appears; the
						// sleep after posting gives the handler time to end the loop, and if it
						// has not run yet the next pass posts again.
						if (MAXREQUESTTIME == 0
								|| (!TextUtils.isEmpty(LFAccountManager
										.getGpsAddress()) && !cityTemp
										.equals(LFAccountManager
												.getGpsAddress()))) {
							mHandler.sendEmptyMessage(0);
							Thread.sleep(1000);
						} else {
							Thread.sleep(1000);
							MAXREQUESTTIME--;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}
	
	public ArrayList<String> getList() {
		return list;
	}

	/**
	 * Swaps the list that the adapter and onClick both read at call time.
	 */
	public void setList(ArrayList<String> list) {
		this.list = list;
	}

	public View getView() {
		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectcity_finish:
			// Saves the checked row's name and whatever gpscity shows, which may be the
			// placeholder or the failure text.
			LFAccountManager.setUserLocal(list.get(selectItemPos));
			LFAccountManager.setGpsAddress(gpscity.getText().toString());
			if (isGuide) {
				Intent gotohome = new Intent(mContext, SaleActivity.class);// 跳转到主界面
				mContext.startActivity(gotohome);
				// First-use bookkeeping runs once: the event is reported, the flag cleared and the
				// load-page version stored.
				if (PreferUtils.isFirstUse()) {
					MALLBI.getInstance(null).event_yonghushouciqidongjiehuo();
					PreferUtils.notFirstUse();
													
					PreferUtils.setLoadPageVersion(304);
				}
				mContext.finish();
			} else {
				mContext.finish();
				Toast.makeText(mContext, mContext.getString(R.string.save_success),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Adapter over the outer list; every row reads and writes the outer selectItemPos.
	 */
	class Citylistadapter extends BaseAdapter {
		Context context;

		public Citylistadapter(Context context) {
			this.context = context;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder mViewHolder;
			// A view without a ViewHolder tag is inflated anew; otherwise its cached child views
			// are reused.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.mycity_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.mycity_item_image);
				mViewHolder.textView = (TextView) convertView
						.findViewById(R.id.mycity_item_text);
				convertView.setTag(mViewHolder);
			} else
				mViewHolder = (ViewHolder) convertView.getTag();
			// The listener is rebound on every call so a recycled view reports its current
			// position.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					customerClickItem = true;
					selectItemPos = position;
					notifyDataSetChanged();

				}
			});
			mViewHolder.textView.setText(list.get(position));
			// INVISIBLE rather than GONE keeps the check image's space, so the rows stay aligned.
			if (selectItemPos == position)
				mViewHolder.imageView.setVisibility(View.VISIBLE);
			else
				mViewHolder.imageView.setVisibility(View.INVISIBLE);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}

	class ViewHolder {
		ImageView imageView;
		TextView textView;
	}

}
