/*
 * Binds a list of OrderBean to rows of the order list screen, reusing row views through a
 * ViewHolder kept in each view's tag. Each row shows the order's number, time, receiver, status,
 * payment type and formatted total, plus the suspended reason when the state is "4". When
 * getCanPay is 1, a pay link appears: three payment method ids call back into
 * OrderFormListActivity.payNow, and the others start PaymentActivity for a result. When
 * getHasLogistics is 1, a logistics link opens LogisticsDetailActivity in order-list mode.
 */
package com.pelneria.mobile.orderform;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.bean.OrderBean;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.settlement.PaymentActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
	/**
	 * Time of the last accepted pay click. It is shared by every row of this adapter, so a second
	 * tap on any row within 2000 ms is ignored.
	 */
	long tempTime = 0;
	/**
	 * Typed as OrderFormListActivity because the pay handler calls its payNow and getCurrentType.
	 */
	private OrderFormListActivity context;
	/**
	 * The caller's list is read directly, so changes made to it show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<OrderBean> orderBeanList;

	public OrderAdapter(OrderFormListActivity context,
			ArrayList<OrderBean> orderBeans) {
		this.context = context;
		this.orderBeanList = orderBeans;
	}

	@Override
	public int getCount() {
		return orderBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A new row is inflated only when no recycled view is given. A recycled view keeps the
		// state of whatever order it showed last, which is why each visibility below is set in
		// both branches.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.order_list_item, null);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.order_item_layout1);
			viewHolder.orderNumber = (TextView) convertView
					.findViewById(R.id.order_number);
			viewHolder.orderTime = (TextView) convertView
					.findViewById(R.id.order_time);
			viewHolder.ordershouhuo = (TextView) convertView
					.findViewById(R.id.order_jieshou);
			viewHolder.orderStatus = (TextView) convertView
					.findViewById(R.id.order_state);
			viewHolder.paymentType = (TextView) convertView
					.findViewById(R.id.payment_type);
			viewHolder.totalPrice = (TextView) convertView
					.findViewById(R.id.order_totalprice);
			viewHolder.payorreason = (TextView) convertView
					.findViewById(R.id.myorder_list_payorreason);
			viewHolder.payorreasonLine = convertView.findViewById(R.id.payorreason_line);
			viewHolder.logistics = (LinearLayout) convertView.findViewById(R.id.myorder_list_logistics);
			viewHolder.guaqiReason = (TextView) convertView.findViewById(R.id.order_reason_tv);
			viewHolder.guaqiReasonLayout = (RelativeLayout) convertView.findViewById(R.id.order_reason_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.orderStatus.setText(orderBeanList.get(position).getOrderStateStr(context));
		
		viewHolder.orderNumber.setText(orderBeanList.get(position)
				.getOrderNumber());
		viewHolder.orderTime.setText(orderBeanList.get(position)
				.getOrderTime());
		viewHolder.ordershouhuo.setText(orderBeanList.get(position).getOrderAccess());
		// The greedy pattern removes everything from the first "(" to the last ")". For example,
		// "Pay online (bank card)" becomes "Pay online " with a trailing space.
		viewHolder.paymentType.setText(orderBeanList.get(position)
				.getPayType().replaceAll("\\(.*\\)", ""));


		// The total is parsed as a double, formatted with Tools.moneyFormat and put into the
		// oderform_money_total string. A non-numeric total throws NumberFormatException here.
		viewHolder.totalPrice
				.setText(context.getString(R.string.oderform_money_total, Tools
						.moneyFormat(Double.parseDouble(orderBeanList.get(
								position).getTotalPrice()))));
		// Comparing from the literal "4" keeps a null order state from throwing.
		if ("4".equals(((OrderBean) getItem(position)).getOrderState())) {// 挂起状态
			viewHolder.guaqiReason.setText(((OrderBean) getItem(position)).getSuspendedReason());
			viewHolder.guaqiReasonLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.guaqiReasonLayout.setVisibility(View.GONE);
		}
		// Declared final so the click listeners can capture it. The listeners are attached again
		// on every bind, so a recycled view always acts on its current order.
		final OrderBean orderBean = orderBeanList.get(position);

		if (orderBean.getCanPay() == 1) {
			viewHolder.layout.setBackgroundResource(R.drawable.common_line_d2d2d2);
			viewHolder.layout.setPadding(0, 24, 0, 0);
			viewHolder.orderStatus.setTextColor(context.getResources()
					.getColor(R.color.color_fa7000));

			viewHolder.payorreason.setVisibility(View.VISIBLE);
			viewHolder.payorreasonLine.setVisibility(View.VISIBLE);
			viewHolder.payorreason.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Example: taps at 1000 ms and 2500 ms mean the second is ignored, while a tap
					// at 3100 ms is accepted because 3100 - 1000 > 2000. Since tempTime starts at
					// 0, the first tap always passes.
					if (System.currentTimeMillis() - tempTime > 2000) {
						tempTime = System.currentTimeMillis();
						String payMethodId = orderBean.getPayMethodId();
						// These three ids pay directly through the list activity, using the order
						// number, first product name and total.
						if (payMethodId.equals(Integer.toString(84))
								|| payMethodId.equals(Integer.toString(85)) 
								|| payMethodId.equals(Integer.toString(89))) {
							context.payNow(payMethodId, orderBean.getOrderNumber(), 
									orderBean.getFirstProductName(), orderBean.getTotalPrice());
						} else {
							// Every other payment method opens PaymentActivity with the same order
							// data, and the result returns to the list activity under request code
							// 112.
							Intent intent = new Intent(context, PaymentActivity.class);
							intent.putExtra("orderId", orderBean.getOrderNumber());
							intent.putExtra("classname", "OrderFormListActivity");
							intent.putExtra("productName", orderBean.getFirstProductName());
							intent.putExtra("orderAmount", orderBean.getTotalPrice());
							intent.putExtra("checkintenttype", context.getCurrentType());
							context.startActivityForResult(intent, 112);
						}
					}
				}
			});

		}
		else {
			viewHolder.payorreason.setVisibility(View.GONE);
			viewHolder.payorreasonLine.setVisibility(View.GONE);
			viewHolder.layout.setBackgroundResource(R.drawable.common_rectangle_e8e8e8);
			viewHolder.orderStatus.setTextColor(context.getResources()
					.getColor(R.color.color_666666));
		}

		// The link passes the orderform_list string as pagename, which LogisticsDetailActivity
		// matches to fetch the steps by order id.
		if(1 == orderBean.getHasLogistics()) {
			viewHolder.logistics.setVisibility(View.VISIBLE);
			viewHolder.layout.setPadding(0, 24, 0, 0);
			viewHolder.logistics
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									LogisticsDetailActivity.class);
							intent.putExtra("orderId", orderBean.getOrderNumber());
							intent.putExtra("pagename", context.getResources()
									.getString(R.string.orderform_list));
							context.startActivity(intent);

						}
					});

		} else {
			viewHolder.logistics.setVisibility(View.GONE);
		}

		return convertView;
	}

}
