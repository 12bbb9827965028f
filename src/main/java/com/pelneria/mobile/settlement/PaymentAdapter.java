/*
 * Backs the payment-method list. Each row shows the method's name, an image set by
 * PaymentImageUtil, and a check mark selected only at curPosition. The selected row also writes an
 * HTML explanation of that method's detail into the prompt view. Tapping a row stores the position
 * and the method's id, name and isPos as strings, logs an analytics event, redraws the rows and
 * calls the activity's finish(). finish() reads getcurPosition() to build its result. curPosition
 * starts at the caller's selPosition.
 */
package com.pelneria.mobile.settlement;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.PaymentImageUtil;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class PaymentAdapter extends BaseAdapter {
	private PaymentActivity mContext;
	private TextView prompt_tv;
	private String mClassName;
	private String mCurrentPayMethodId;
	private String mCurrentPayMethodName;
	private String mCurrentPos;
	/**
	 * -1 means nothing selected; the activity then closes without a result.
	 */
	private int curPosition = -1;
	private ArrayList<PaymentTypeBean> paymentMethodList;

	public PaymentAdapter(PaymentActivity context, TextView prompt_tv, ArrayList<PaymentTypeBean> paymentMethodList,
			int selPosition) {
		this.mContext = context;
		this.paymentMethodList = paymentMethodList;
		this.prompt_tv = prompt_tv;
		this.curPosition = selPosition;
	}

	public void setCurrentClass(String className) {
		this.mClassName = className;
	}

	@Override
	public int getCount() {
		return paymentMethodList.size();
	}

	@Override
	public Object getItem(int position) {
		return paymentMethodList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The listener set below captures this position; because a listener is set on every bind,
		// a recycled row always reports the row it currently shows.
		final int tempPosition = position;
		ViewHolder holder = null;
		// Only a newly inflated row looks up its child views; recycled rows reuse the holder
		// stored in their tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.payment_item, parent, false);
			holder = new ViewHolder();
			holder.checkImg = (TextView) convertView.findViewById(R.id.payment_item_cbtn);
			holder.textView = (TextView) convertView.findViewById(R.id.payment_item_tv);
			holder.paymentImage = (ImageView) convertView.findViewById(R.id.paymentImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PaymentTypeBean bean = (PaymentTypeBean) getItem(position);
		holder.textView.setText(bean.name);
		PaymentImageUtil.showPaymentImage(bean, holder.paymentImage);
		// Both branches set the background so a recycled row never keeps a stale check mark.
		// Drawing the preselected row also shows its detail in the prompt before any tap.
		if (curPosition == position) {
			holder.checkImg.setBackgroundResource(R.drawable.choose_selected);
			setTipMessage(prompt_tv, bean.detail);
		} else {
			holder.checkImg.setBackgroundResource(R.drawable.choose_normal);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LFLog.log("BB", "tempPosition : " + tempPosition);
				// Must be set first, because the bean is looked up through getcurPosition().
				curPosition = tempPosition;
				final PaymentTypeBean bean = (PaymentTypeBean) getItem(getcurPosition());
				mCurrentPayMethodId = String.valueOf(bean.id);
				mCurrentPayMethodName = bean.name;
				mCurrentPos = String.valueOf(bean.isPos);
				LFLog.log("BB", bean.toString());
				MALLBI.getInstance(mContext).event_xuanzefukuanfangshi(mCurrentPayMethodName);
				setTipMessage(prompt_tv, bean.detail);
				// Redraws so the check mark moves to the tapped row before the screen closes.
				notifyDataSetChanged();
				// A tap closes the screen at once; the activity's finish() delivers the result.
				mContext.finish();
			}
		});
		return convertView;
	}

	public int getcurPosition() {
		return curPosition;
	}

	public String getPayMethodId() {
		return mCurrentPayMethodId;
	}
	
	public String getPayMethodName() {
		return mCurrentPayMethodName;
	}

	public String getPayPos() {
		return mCurrentPos;
	}

	class ViewHolder {
		TextView checkImg;
		TextView textView;
		ImageView paymentImage;
	}

	/**
	 * Builds HTML with the heading string resource, two line breaks, then the detail text in gray,
	 * and renders it with Html.fromHtml.
	 */
	public void setTipMessage(TextView view, String detail) {
		String newMessageInfo = "<span style=\"font-size: 30px; color: red;\">"
				+ mContext.getString(R.string.orderform_pay_explain)
				+ "</span><br><br><font size='14' color='#666666'>" + replaceNewLine(detail) + "</font>";
		view.setText(Html.fromHtml(newMessageInfo));
	}

	/**
	 * HTML rendering treats plain newlines as spaces, so each one becomes <br>; null or empty
	 * input is returned unchanged.
	 */
	private String replaceNewLine(String strInfo) {
		if (!TextUtils.isEmpty(strInfo)) {
			return strInfo.replace("\n", "<br>");
		}
		return strInfo;
	}

}
