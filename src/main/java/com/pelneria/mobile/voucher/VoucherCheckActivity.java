/*
 * Screen where the user enters a voucher code, plus a password for the to-be-activated coupon
 * type, to have it validated. handleCreate reads the type from the intent, binds the views and
 * calls changeView to set the labels, hints and title. The button sends a request that depends on
 * the type through DataServer, with basicHandler as the callback. The parsed response comes back
 * in inflateContentViews. On code 0 it returns the code, the type and any extra fields to the
 * caller under VOUCHER_ACTIVITY_RESULTCODE_CHECK and finishes. Otherwise it shows the server
 * message in the error panel.
 */
package com.pelneria.mobile.voucher;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.utils.InputMethedUtils;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class VoucherCheckActivity extends BasicActivity {
	private RelativeLayout pwd_layout;
	private TextView tv_uid, tv_pwd;
	private EditText code_edit, password_edit;
	private RelativeLayout error_layout;
	private TextView error_text;

	/**
	 * Set once in handleCreate. It drives changeView, sendRequest, and which extras the
	 * coupon-info branch adds.
	 */
	private int mType;
	private String mStrType;// 验证劵的分类
	private Button mUse_btn;

	/**
	 * Rebuilt on each response. It holds the server msg, which the error panel shows, and the code
	 * as a string.
	 */
	private ValidateBean validateBean;

	@Override
	protected void customOnClick(View v) {
		if (v == mUse_btn) {
			InputMethedUtils.showInputMethod(VoucherCheckActivity.this, null,
					false);
			sendRequest();
		}
	}

	/**
	 * 切换界面
	 * 
	 * mType:1为待激活优惠券 2兑换券 3专属券
	 */
	private void changeView() {
		// Clears both inputs and hides any earlier error, so the screen starts empty for the
		// chosen type.
		code_edit.setText("");
		password_edit.setText("");
		error_layout.setVisibility(View.GONE);
		// Only this type shows the password row. The other two types hide it and send the code
		// alone.
		if (mType == VoucherActivity.VOUCHER_DAIJINQUAN_TYPE) {// 待激活优惠券
			pwd_layout.setVisibility(View.VISIBLE);
			tv_uid.setText(R.string.voucher_num_dai);
			tv_pwd.setText(R.string.voucher_pwd_dai);
			code_edit.setHint(R.string.voucher_uid_hint_dai);
			password_edit.setHint(R.string.password_hint);
			mStrType = getString(R.string.voucher_new,
					getResources().getString(R.string.daijingquan_name));

		} else if (mType == VoucherActivity.VOUCHER_DUIHUANQUAN_TYPE) {// 兑换券
			pwd_layout.setVisibility(View.GONE);
			tv_uid.setText(R.string.voucher_num_dui);
			code_edit.setHint(R.string.voucher_uid_hint_dui);
			mStrType = getString(R.string.voucher_new,
					getResources().getString(R.string.change_name));

		} else if (mType == VoucherActivity.VOUCHER_ZHUNXIANGMA_TYPE) {// 专属券
			pwd_layout.setVisibility(View.GONE);
			tv_uid.setText(R.string.voucher_num_zhuan);
			code_edit.setHint(R.string.voucher_uid_hint_zhuan);
			mStrType = getString(R.string.voucher_new,
					getResources().getString(R.string.zhuan_name));

		}

		// If mType matches none of the three types, mStrType is still null, so the title set in
		// handleCreate is replaced with null.
		setTitleContent(mStrType);
	}

	@Override
	protected void inflateContentViews(Object data) {
		super.inflateContentViews(data);
		// One intent is built up front, but it is only filled and returned on the success paths.
		Intent intent = new Intent();
		if (data instanceof ValidVoucherResponse) {// 待激活优惠券验证
			ValidVoucherResponse ponse = (ValidVoucherResponse) data;
			validateBean = new ValidateBean();
			validateBean.setFlg(ponse.msg);
			validateBean.setIsSuc(String.valueOf(ponse.code));

			// When code is 0 but data is null or empty, nothing happens here: the screen neither
			// finishes nor shows an error.
			if (ponse.code == 0) {

				ArrayList<String> datas = ponse.data;
				if (datas != null && datas.size() > 0) {
					// Only the first element is used, as the voucher amount.
					validateBean.setVoucherMoney(datas.get(0));
					intent.putExtra("voucherMoney", datas.get(0));
					intent.putExtra("code", code_edit.getText().toString());
					intent.putExtra("password", password_edit.getText()
							.toString());
					intent.putExtra("type", mType);
					setResult(VoucherActivity.VOUCHER_ACTIVITY_RESULTCODE_CHECK, intent);
					finish();
				}
			} else {
				error_layout.setVisibility(View.VISIBLE);
				error_text.setText(validateBean.getFlg());
			}
		} else if (data instanceof ValidCouponResponse) {// 兑换券验证
			ValidCouponResponse ponseV = (ValidCouponResponse) data;
			validateBean = new ValidateBean();
			validateBean.setFlg(ponseV.msg);
			validateBean.setIsSuc(String.valueOf(ponseV.code));
			if (ponseV.code == 0) {
				intent.putExtra("code", code_edit.getText().toString());
				// data is read without a check here, so a success response with a null or empty
				// list throws instead of returning.
				intent.putExtra("voucherName", ponseV.data.get(0));
				intent.putExtra("type", mType);
				setResult(VoucherActivity.VOUCHER_ACTIVITY_RESULTCODE_CHECK, intent);
				finish();
			} else {
				error_layout.setVisibility(View.VISIBLE);
				error_text.setText(validateBean.getFlg());
			}
		} else if (data instanceof ValidExclusiveResponse) {// 专属券验证
			ValidExclusiveResponse ponseV = (ValidExclusiveResponse) data;
			validateBean = new ValidateBean();
			validateBean.setFlg(ponseV.msg);
			validateBean.setIsSuc(String.valueOf(ponseV.code));
			if (ponseV.code == 0) {
				intent.putExtra("code", code_edit.getText().toString());
				intent.putExtra("type", mType);
				setResult(VoucherActivity.VOUCHER_ACTIVITY_RESULTCODE_CHECK, intent);
				finish();
			} else {
				error_layout.setVisibility(View.VISIBLE);
				error_text.setText(validateBean.getFlg());
			}
		} else if (data instanceof ValidCouponInfoResponse) {// 优惠券信息验证，返回相应优惠券的基础信息
			// Both coupon-info requests from sendRequest, for the to-be-activated type and the
			// exchange type, are answered here.
			ValidCouponInfoResponse response = (ValidCouponInfoResponse) data;
			validateBean = new ValidateBean();
			validateBean.setFlg(response.msg);
			validateBean.setIsSuc(String.valueOf(response.code));
			if (response.code == 0) {
				ArrayList<ValidCouponInfoResponse.CouponInfo> datas = response.data;
				if (datas != null && datas.size() > 0) {
					ValidCouponInfoResponse.CouponInfo bean = datas.get(0);
					// Only the to-be-activated type returns the password, and it returns
					// voucherMoney only when the amount is positive. For example, an amount of 0
					// leaves the voucherMoney extra out.
					if (mType == VoucherActivity.VOUCHER_DAIJINQUAN_TYPE) {// 待激活优惠券
						if (bean.getMoney() > 0) {
							validateBean.setVoucherMoney(bean.getMoney() + "");
							intent.putExtra("voucherMoney",
									bean.getMoney() + "");
						}
						intent.putExtra("password", password_edit.getText()
								.toString());
					}
					intent.putExtra("code", code_edit.getText().toString());
					intent.putExtra("voucherName", bean.getName());
					intent.putExtra("type", mType);
					setResult(VoucherActivity.VOUCHER_ACTIVITY_RESULTCODE_CHECK, intent);
					finish();
				} else {
					error_layout.setVisibility(View.VISIBLE);
					error_text.setText(validateBean.getFlg());
				}
			} else {
				error_layout.setVisibility(View.VISIBLE);
				error_text.setText(validateBean.getFlg());
			}

		}
	}

	/**
	 * 根据对应的类型发送不同的请求
	 */
	private void sendRequest() {
		// The to-be-activated type sends the code and password to the coupon-info endpoint, the
		// exchange type sends only the code to the same endpoint, and the exclusive type uses the
		// exclusive-code endpoint. Any other type sends nothing, so the click has no effect.
		switch (mType) {
		case VoucherActivity.VOUCHER_DAIJINQUAN_TYPE:
			// 待激活优惠券
			String voucher_D = code_edit.getText().toString();
			String pawd = password_edit.getText().toString();
			ValidCouponInfoRequest requestD = new ValidCouponInfoRequest(
					LFProperty.PELNERIA_COUPONINFORMATION, voucher_D, pawd);
			DataServer.asyncGetData(requestD, ValidCouponInfoResponse.class,
					basicHandler);

			break;
		case VoucherActivity.VOUCHER_DUIHUANQUAN_TYPE:
			// 兑换券
			String voucher_DU = code_edit.getText().toString();
			ValidCouponInfoRequest requestDu = new ValidCouponInfoRequest(
					LFProperty.PELNERIA_COUPONINFORMATION, voucher_DU);
			DataServer.asyncGetData(requestDu, ValidCouponInfoResponse.class,
					basicHandler);
			break;
		case VoucherActivity.VOUCHER_ZHUNXIANGMA_TYPE:
			// 专属券
			String voucher_Z = code_edit.getText().toString();
			ValidExclusiveRequest requestZ = new ValidExclusiveRequest(
					LFProperty.PELNERIA_EXCLUESIVECODE, voucher_Z);
			DataServer.asyncGetData(requestZ, ValidExclusiveResponse.class,
					basicHandler);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleCreate() {
		setTitleContent(R.string.voucher_usenew);
		setTitleRightVisibility(View.GONE);
		// Falls back to the to-be-activated coupon type when the caller passed no type extra.
		mType = getIntent().getIntExtra("type", VoucherActivity.VOUCHER_DAIJINQUAN_TYPE);
		pwd_layout = (RelativeLayout) findViewById(R.id.pwd_layout);
		tv_uid = (TextView) findViewById(R.id.tv_uid);
		tv_pwd = (TextView) findViewById(R.id.tv_pwd);

		code_edit = (EditText) findViewById(R.id.code_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);

		mUse_btn = (Button) findViewById(R.id.user_new_voucher_btn);
		error_layout = (RelativeLayout) findViewById(R.id.error_layout);
		error_text = (TextView) findViewById(R.id.error_text);
		// The listener is this activity. customOnClick then responds only to this button.
		mUse_btn.setOnClickListener(this);

		// Must run after every findViewById above, because changeView writes to those views.
		changeView();

	}

	@Override
	public View initContentView() {
		// Inflated with no parent and not attached, so the returned view is left for the caller to
		// place.
		return LayoutInflater.from(this).inflate(
				R.layout.vouchercheck, null, false);
	}
}
