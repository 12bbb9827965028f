/*
 * Shows a shipment tracking timeline taken from one of three sources, chosen by the "pagename"
 * extra. The order list passes an order id, and the steps are fetched from the server. The order
 * detail screen passes an OrderDetilBean, and any other caller passes a PrivateLetterLogisticBean.
 * handleCreate finds the row container, and initListView then fills the header texts and either
 * starts the async request or renders at once; a server reply arrives in inflateContentViews.
 * showLogisticsInfo inflates one row per step, styling the first and last rows differently.
 */
package com.pelneria.mobile.orderform;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.bean.LogisticBean;
import com.pelneria.mobile.bean.OrderDetilBean;
import com.pelneria.mobile.bean.PrivateLetterLogisticBean;
import com.pelneria.mobile.bean.PrivateLetterLogisticItemBean;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.orderform.LogisticsResponse.LogisticsContent;
import com.pelneria.mobile.orderform.LogisticsResponse.LogisticsDetail;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.Collections;

public class LogisticsDetailActivity extends BasicActivity {

	/**
	 * Container for the step rows; it must be looked up before initListView runs, because
	 * rendering adds rows to it.
	 */
	private LinearLayout logisticsList;
	private TextView orderNumber;
	private TextView logisticsName;
	private TextView selectNumber;
	/**
	 * The row view and its text views are scratch fields reused for each row built in the loop, so
	 * after rendering they refer only to the last row.
	 */
	private FrameLayout logisticsItem;
	
	private TextView tvPerson;
	private TextView tvTime;
	private TextView tvStatus;
	private ImageView imNew;

	private OrderDetilBean orderDetilBean;

	/**
	 * Set only in the private letter branch; onClickTitleRight reads its order id from here.
	 */
	private PrivateLetterLogisticBean logistics;
	private RelativeLayout logisticslayout;
	
	/**
	 * These values pick which list showLogisticsInfo reads from. They serve as switch case labels,
	 * so they must stay constant and distinct.
	 */
	public final int TYPE_PRIVATELETTER = 0;
	private final int TYPE_ORDER = 1;
	private final int TYPE_LOGISTICES = 2;

	private void initListView() {

		Intent intent = getIntent();

		setTitleRightVisibility(View.GONE);

		// The value is matched against string resources, so callers must pass exactly
		// getString(R.string.orderform_list) or getString(R.string.orderform_detail); any other
		// value takes the private letter branch.
		String pagename = intent.getStringExtra("pagename");

		orderNumber = (TextView) findViewById(R.id.logistics_order_number);
		logisticsName = (TextView) findViewById(R.id.logistics_name);
		selectNumber = (TextView) findViewById(R.id.logistics_select_number);

		// Only the order number is known at this point; the carrier name, phone and steps are
		// filled in by inflateContentViews when the response arrives.
		if (pagename.equals(getString(R.string.orderform_list))) {
			String orderid = intent.getStringExtra("orderId");
			DataServer.asyncGetData(new LogisticsRequest(orderid), LogisticsResponse.class, basicHandler);
			orderNumber.setText(orderid);
		} else if (pagename.equals(getString(R.string.orderform_detail))) {
			
			if(intent != null) {
				orderDetilBean = (OrderDetilBean) intent.getSerializableExtra("OrderDetilBean");
				if(orderDetilBean == null) return;
				
				// 接口数据需反序显示
				ArrayList<LogisticBean> beans = orderDetilBean.getLogisticsBeans();
				// The list is reversed in place, so setLogisticsBeans stores back the same list
				// object. For example, steps [A, B, C] become [C, B, A], and C gets the first-row
				// style.
				if (beans != null) Collections.reverse(beans );
				orderDetilBean.setLogisticsBeans(beans);
			}
			
			// A null step list gives a length of zero, and showLogisticsInfo then adds no rows.
			int length = orderDetilBean.getLogisticsBeans() == null ? 0 : orderDetilBean.getLogisticsBeans().size();

			orderNumber.setText(orderDetilBean.getOrdered());
			logisticsName.setText(orderDetilBean.getLogisticsName());
			selectNumber.setText(orderDetilBean.getLogisticsPhone());

			showLogisticsInfo(length, orderDetilBean);
		} else {
			if(intent != null)
				logistics = (PrivateLetterLogisticBean) intent.getSerializableExtra("Logistics");
				
			// The header block is hidden for this source, because this branch never fills the
			// order number, carrier name or phone.
			logisticslayout=(RelativeLayout) findViewById(R.id.logisticslayout);
			logisticslayout.setVisibility(View.GONE);
			
			int length = logistics.detail == null ? 0 : logistics.detail.size();

			showLogisticsInfo(length, logistics);

			setTitleRightVisibility(View.VISIBLE);
		}

	}

	/**
	 * Adds length rows from the list inside obj, choosing the list by obj's runtime type. length
	 * must not exceed that list's size, because each index up to length - 1 is read with get(i).
	 */
	private void showLogisticsInfo(int length, Object obj) {

		int type = 0;
		ArrayList<PrivateLetterLogisticItemBean> typePrivate = null;

		ArrayList<LogisticBean> typeOrder = null;

		ArrayList<LogisticsDetail> typeLogistic = null;
		if (obj instanceof PrivateLetterLogisticBean) {

			type = TYPE_PRIVATELETTER;
			PrivateLetterLogisticBean logistics = (PrivateLetterLogisticBean) obj;
			typePrivate = logistics.detail;
			if (typePrivate == null) return;
			
		} else if (obj instanceof OrderDetilBean) {

			type = TYPE_ORDER;
			OrderDetilBean orderDetilBean = (OrderDetilBean) obj;
			typeOrder = orderDetilBean.getLogisticsBeans();
			if (typeOrder == null) return;

		} else if (obj instanceof LogisticsContent) {

			type = TYPE_LOGISTICES;
			LogisticsContent aLogisticsContent = (LogisticsContent) obj;
			typeLogistic = aLogisticsContent.logistics;
			// The server's step list is reversed in place before rendering, so the rows appear in
			// the opposite order from the reply.
			Collections.reverse(typeLogistic );
			if (typeLogistic == null) return;

		}

			for (int i = 0; i < length; i++) {

				logisticsItem = (FrameLayout) getLayoutInflater().inflate(
						R.layout.logisticslist_item, null);
				tvPerson = (TextView) logisticsItem
						.findViewById(R.id.person_content);
				tvTime = (TextView) logisticsItem
						.findViewById(R.id.time_content);
				tvStatus = (TextView) logisticsItem
						.findViewById(R.id.status_content);

				// The first row marks the latest step: it gets darker text and has logistics_line1
				// hidden. Every later row gets lighter text and the grey icon.
				if (i == 0) {
					tvPerson.setTextColor(getResources().getColor(R.color.color_666666));
					tvTime.setTextColor(getResources().getColor(R.color.color_666666));
					tvStatus.setTextColor(getResources().getColor(R.color.color_666666));
					logisticsItem.findViewById(R.id.logistics_line1)
							.setVisibility(View.INVISIBLE);
				} else {
					tvPerson.setTextColor(getResources().getColor(R.color.color_999999));
					tvTime.setTextColor(getResources().getColor(R.color.color_999999));
					tvStatus.setTextColor(getResources().getColor(R.color.color_999999));
					logisticsItem.findViewById(R.id.logistics_icon)
							.setBackgroundResource(R.drawable.btn_selectgray);
				}

				// The last row hides both lower lines. When length is 1, the single row is both
				// first and last, so it gets both treatments.
				if (i == length - 1) {
					logisticsItem.findViewById(R.id.logistics_line2)
							.setVisibility(View.INVISIBLE);
					logisticsItem.findViewById(R.id.logisticslist_line3)
							.setVisibility(View.INVISIBLE);
				}

				// Each case reads name, time and desc from its own list; checkString turns missing
				// values into blank text.
				switch (type) {
				case TYPE_PRIVATELETTER:
					tvPerson.setText(checkString(typePrivate.get(i).name));
					tvTime.setText(checkString(typePrivate.get(i).time));
					tvStatus.setText(checkString(typePrivate.get(i).desc));
					break;

				case TYPE_ORDER:
					tvPerson.setText(checkString(typeOrder.get(i).name));
					tvTime.setText(checkString(typeOrder.get(i).time));
					tvStatus.setText(checkString(typeOrder.get(i).desc));
					break;
					
				case TYPE_LOGISTICES:
					tvPerson.setText(checkString(typeLogistic.get(i).name));
					tvTime.setText(checkString(typeLogistic.get(i).time));
					tvStatus.setText(checkString(typeLogistic.get(i).desc));
					break;
				}



				// Rows are added in index order, so the step at index 0 is added first.
				logisticsList.addView(logisticsItem);

			}

	}
	
	/**
	 * Returns "" for null, for empty text, or for exactly "NULL"; the check is case-sensitive, so
	 * "null" is shown as it is.
	 */
	private String checkString(String src) {
		if (TextUtils.isEmpty(src) || "NULL".equals(src))
			return "";
		return src;
	}

	/**
	 * Reads the order id from the private letter bean; the private letter source is the only one
	 * for which initListView makes this button visible.
	 */
	@Override
	protected void onClickTitleRight(View v) {

		Intent intent = new Intent(LogisticsDetailActivity.this,
				OrderFormDetailActivity.class);
		intent.putExtra("orderid", logistics.order);
		startActivity(intent);
	}

	/**
	 * Logs the page view, sets the title, finds the row container before initListView needs it,
	 * and then sets the right button's text and background.
	 */
	@Override
	public void handleCreate() {
		MALLBI.getInstance(LogisticsDetailActivity.this)
				.page_chakanwuliuye();
		setTitleContent(R.string.check_logistics);
		logisticsList = (LinearLayout) findViewById(R.id.logisticsList);
		initListView();
		setTitleRight(R.string.orderform_detail);
		setTitleRightBackground(R.drawable.common_button_f6f0e8);

	}

	/**
	 * Logs the page view again each time the activity comes back from the stopped state, so
	 * returns are counted as well as the first open.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(LogisticsDetailActivity.this)
		.page_chakanwuliuye();
	}
	
	@Override
	public View initContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.logistics_detail_activity, null, false);
	}

	@Override
	protected void customOnClick(View v) {
		
	}

	/**
	 * Renders only when the reply code is 0 and data is not empty. Only the first carrier entry is
	 * used, and its steps are drawn only if there is at least one.
	 */
	@Override
	protected void inflateContentViews(Object data) {
		super.inflateContentViews(data);
		if (data instanceof LogisticsResponse) {
			LogisticsResponse aLogisticsResponse = (LogisticsResponse) data;
			if (aLogisticsResponse.code == 0) {
				ArrayList<LogisticsContent> aDatas = aLogisticsResponse.data;
				if (aDatas != null && aDatas.size() > 0) {
					LogisticsContent aLogisticsContenta = aDatas.get(0);
					logisticsName.setText(aLogisticsContenta.name);
					selectNumber.setText(aLogisticsContenta.phone);
					ArrayList<LogisticsDetail> aLogisticsDetails = aLogisticsContenta.logistics;
					if (aLogisticsDetails != null && aLogisticsDetails.size() > 0){
						int length = aLogisticsDetails.size();
						showLogisticsInfo(length, aLogisticsContenta);
					}
				}
			}
		}
	}

}
