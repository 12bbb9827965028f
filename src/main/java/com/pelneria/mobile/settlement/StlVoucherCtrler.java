/*
 * Holds the voucher chosen on the settlement page. That is an exchange code and name, a cash
 * voucher code, password and amount, or a dm code, plus the code and type recorded for BI. A
 * result from the voucher screen goes through onActivityResult to respChooseVoucher. That method
 * applies the result with handleVoucher, caches the Intent under the first two characters of the
 * stored receive address and asks the activity to reload. refreshVoucherByAddress later replays
 * the cached Intent for an address prefix or clears everything. Each apply or reset pushes a
 * display name, or null, to SettlementCtrler through setCurVoucherByForce.
 */
package com.pelneria.mobile.settlement;

import android.content.Intent;
import android.text.TextUtils;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.voucher.VoucherActivity;
import com.britenix.lafaso.R;

import java.util.HashMap;

/**
 * 结算中心使用优惠券的控制器
 */
public class StlVoucherCtrler {

	/**
	 * @Fields VOUCHERTYPE_DAIJING : 代金券标识符
	 */
	private final String VOUCHERTYPE_DAIJING = "1";
	/**
	 * @Fields VOUCHERTYPE_DUIHUAN : 兑换券标识符
	 */
	private final String VOUCHERTYPE_DUIHUAN = "2";
	/**
	 * @Fields VOUCHERTYPE_ZHUANXIANG : 转享券标识符
	 */
	private final String VOUCHERTYPE_ZHUANXIANG = "3";
	private SettlementActivity parent = null;
	private SettlementCtrler ctrler = null;
	/**
	 * @Fields voucherCacheMap :优惠券选择的缓存列表<br/>
	 *         键为收货地址前两位区域数据，值为选择优惠券使用的结果Intent<br/>
	 *         <b>==></b>在收获地址变换后，根据这个地址的区域两位数值，去此映射表中去取相应的Intent，继而复原优惠券使用情况的历史记录<br/>
	 */
	private HashMap<String, Intent> voucherCacheMap = null;
	private String exchangeCode = "";
	private String exchangeName = "";

	private String voucherCode = "";
	private String vouchCodePassword = "";
	private String voucherMoney = "0";
	private String dmCode = "";

	// 使用记录
	private String usedVoucherCode = "";
	private String usedVoucherType = "";

	public StlVoucherCtrler(SettlementActivity parent, SettlementCtrler ctrler) {
		this.parent = parent;
		this.ctrler = ctrler;
	}

	/**
	 * 获取优惠券的缓存列表
	 * @return
	 */
	private HashMap<String, Intent> getVoucherCacheMap() {
		// Created on first use, so the cache stays empty until a voucher is chosen or looked up.
		if (voucherCacheMap == null) {
			voucherCacheMap = new HashMap<String, Intent>();
		}
		return voucherCacheMap;
	}

	public void refreshVoucherByAddress(String addressPrefix) {
		// A prefix with no cached Intent clears the voucher entirely rather than keeping the
		// current one.
		Intent intent = getVoucherCacheMap().get(addressPrefix);
		if (intent != null) {
			handleVoucher(intent);
		} else {
			resetVoucher();
		}
	}

	/**
	 * 优惠券列表的返回数据处理
	 * @param data
	 */
	private void handleVoucher(Intent data) {
		// A missing type extra reads 0; any type matching none of the three VoucherActivity
		// constants resets all voucher state.
		int type = data.getIntExtra("type", 0);
		if (type == VoucherActivity.VOUCHER_DUIHUANQUAN_TYPE) {
			exchangeCode = data
					.getStringExtra("code");
			exchangeName = data
					.getStringExtra("voucherName");

			// 使用记录
			usedVoucherCode = exchangeCode;
			usedVoucherType = VOUCHERTYPE_DUIHUAN;
			MALLBI.getInstance(parent).event_chenggongshiyongyouhuiquan(
					exchangeName);

			// Each branch clears the codes of the other two kinds, so only one voucher code is in
			// effect at a time.
			voucherCode = "";
			vouchCodePassword = "";
			voucherMoney = "0";
			dmCode = "";
			ctrler.setCurVoucherByForce(exchangeName);
		} else if (type == VoucherActivity.VOUCHER_DAIJINQUAN_TYPE) {
			voucherMoney = data
					.getStringExtra("voucherMoney");
			voucherCode = data.getStringExtra("code");

			// 使用记录
			usedVoucherCode = voucherCode;
			usedVoucherType = VOUCHERTYPE_DAIJING;

			vouchCodePassword = data
					.getStringExtra("password");
			MALLBI.getInstance(parent).event_chenggongshiyongyouhuiquan(
					voucherCode);
			String voucherName = data.getStringExtra("voucherName");
			ctrler.setCurVoucherByForce(StringUtil.filterString(voucherName));
			exchangeCode = "";
			dmCode = "";
		}  else if (type == VoucherActivity.VOUCHER_ZHUNXIANGMA_TYPE) {
			dmCode = data.getStringExtra("code");

			// 使用记录
			usedVoucherCode = dmCode;
			usedVoucherType = VOUCHERTYPE_ZHUANXIANG;

			MALLBI.getInstance(parent).event_chenggongshiyongyouhuiquan(dmCode);
			voucherCode = "";
			vouchCodePassword = "";
			voucherMoney = "0";
			exchangeCode = "";
			// The display text is a string resource formatted with the dm code.
			ctrler.setCurVoucherByForce(parent.getString(R.string.voucher_zhuan_code, dmCode));
		} else {
			resetVoucher();
		}
		LFLog.log4format("exchangeCode = %s", exchangeCode);
		LFLog.log4format("voucherCode = %s", voucherCode);
	}

	/**
	 * 重置优惠券使用情况 
	 */
	private void resetVoucher() {
		// 使用记录
		usedVoucherType = "";
		usedVoucherCode = "";

		voucherCode = "";
		vouchCodePassword = "";
		voucherMoney = "0";
		exchangeCode = "";
		exchangeName = "";
		dmCode = "";
		ctrler.setCurVoucherByForce(null);
	}

	private void cacheVoucher(Intent data) {
		// The key is the first two characters of the stored receive address; a later result for
		// the same prefix replaces the earlier one, and nothing is cached while the address is
		// empty.
		if (!PreferUtils.getReceiveAddr().isEmpty()) {
			getVoucherCacheMap().put(PreferUtils.getReceiveAddr().substring(0,2), data);
		}
	}

	private void respChooseVoucher(Intent data) {
		// The result is applied and cached before the reload, so the reload sees the new voucher
		// fields.
		handleVoucher(data);
		cacheVoucher(data);
		parent.refreshData();
	}

	/**
	 * 结算中心优惠券对应的字符串转化
	 * BI记录使用
	 * @param sb
	 */
	public void fillVoucherBI2SB(StringBuffer sb) {
		// Appends one record only when both the used code and type are set; a cash voucher with
		// code "AB12" gives "AB12:AB12:-1:1;".
		if (!TextUtils.isEmpty(usedVoucherType)
				&& !TextUtils.isEmpty(usedVoucherCode)) {
			sb.append(usedVoucherCode);
			sb.append(":");
			sb.append(usedVoucherCode);
			sb.append(":");
			sb.append("-1");
			sb.append(":");
			sb.append(usedVoucherType);
			sb.append(";");
		}
	}

	/**
	 * 获取代金券金额
	 * @return
	 */
	public String getVoucherMoney() {
		return voucherMoney;
	}

	/**
	 * 获取转享券码
	 * @return
	 */
	public String getDmCode() {
		return dmCode;
	}
	
	/**
	 * 获取兑换券码
	 * @return
	 */
	public String getDuiHuanJuan() {
		return exchangeCode;
	}
	
	/**
	 * 获取代金券码
	 * @return
	 */
	public String getDaiJinJuan() {
		return voucherCode;
	}

	/**
	 * 获取代金券密码码
	 * @return
	 */
	public String getDaiJinJuanPwd() {
		return vouchCodePassword;
	}

	/**
	 * 设置优惠券的使用，参数可以为空
	 * @param usedVoucherCode
	 */
	public void setUsedVoucherCode(String usedVoucherCode) {
		// The value passes through StringUtil.filterString before it is stored.
		this.usedVoucherCode = StringUtil.filterString(usedVoucherCode);
	}

	public void setUsedVoucherType(String usedVoucherType) {
		this.usedVoucherType = StringUtil.filterString(usedVoucherType);
	}

	/**
	 * 设置优惠券列表的返回数据处理
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Result code RESULT_CODE_VOUCHER carries a voucher choice. requestCode is not inspected.
		case VoucherActivity.RESULT_CODE_VOUCHER:
			respChooseVoucher(data);
			break;

		default:
			break;
		}
	}

}
