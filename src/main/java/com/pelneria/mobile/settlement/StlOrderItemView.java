/*
 * Shows the order-details section of the settlement screen. It sorts the products into normal,
 * gift and in-cart lists, shows them in a horizontal list, and puts a product-count subtitle over
 * them. It also shows the voucher and invoice entry rows and a styled summary of totals. initBody
 * inflates the views once, and it must run before refresh or setCurVoucher, because they use its
 * views and adapter. Each refresh(stlData, ...) re-sorts the products, then updates the count, the
 * list, the voucher row, the totals, the prompts and a one-time BI event, in that order. The
 * invoice and remark fields are filled by onActivityResult, then read by fillInvoiceRequestParam
 * and getOrderComments when the order is submitted.
 */
package com.pelneria.mobile.settlement;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.bi.path.BIPathUtil;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.span.SpanUtil;
import com.pelneria.mobile.commons.utils.CListUtil;
import com.pelneria.mobile.commons.utils.NumberUtil;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.commons.view.HorizontalListView;
import com.pelneria.mobile.voucher.VoucherActivity;
import com.britenix.lafaso.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 字段名称: 结算明细上下文.<br>
 * 功能: 1.负责结算商品的展示;2.负责结算用户优惠券(礼品卡)信息;3.负责购物可获取积分的展示;4.负责运费的展示;5.负责支付总额的展示.<br>
 */
public class StlOrderItemView extends AbstractSettleItemView implements View.OnClickListener {

	/**
	 * itemType that sortProductlist routes into the gift list; since the check is equals on this
	 * constant, a null itemType falls through to the normal list.
	 */
	private final String PRODUCT_TTYPE_GRIFT = "4"; // 礼品的productype

	/**
	 * itemType that sortProductlist routes into the in-cart list, which is shown after the normal
	 * and gift items.
	 */
	private final String PRODUCT_TTYPE_EXTRAINCAR = "20"; // 下单后再购物车中的商品

	/**
	 * Written to SubmitOrderRequest.isNeedInvoice by fillInvoiceRequestParam.
	 */
	private final int INVOICE_NOT_NEED = 0; // 发票不需要

	private final int INVOICE_NEED = 1; // 发票需要

	/**
	 * Merge prompt state: it moves from UN to NEED when stlData.status is "1", and from NEED to
	 * MERGED once the dialog is shown, so the merge dialog appears at most once per view.
	 */
	private final int PRODUCT_MERGE_UN = 0;// 托运单未处理

	private final int PRODUCT_MERGE_NEED = 1;// 托运单需要处理

	private final int PRODUCT_MERGE_MERGED = 2;// 托运单已处理

	/**
	 * Set to true by setCurVoucher when the data is cross-border; nothing here sets it back to
	 * false, and while it is true onClick ignores the voucher and invoice rows.
	 */
	private Boolean isOversea = false; // 是否是跨境购

	/**
	 * Separator placed between the lines of the totals summary.
	 */
	private final String ENTER = "\n";

	// 主体View
	private View rootView = null;

	// 托管商品列表
	private HorizontalListView orderListView = null;

	// 获取用户优惠券(礼品卡)余额部分
	private View voucherLayout = null;

	/**
	 * Its tag holds a Boolean selection flag: true after a chosen voucher is shown, false after
	 * the count text is shown; isSelectVoucher and setCurVoucher read it.
	 */
	private TextView voucherCountTv = null;

	private View invoiceLayout = null;

	private TextView invoiceDetailTv = null;

	private TextView orderDetailTv = null;

	private TextView notSeaTicket; // 不允许发票

	private TextView placeholder;

	private View line;

	/**
	 * 托管商品列表向右拖动标识View
	 */
	private View listViewRightArrowView = null;

	/**
	 * 托管商品列表Adapter
	 */
	private StlOrderListAdapter orderListAdapter = null;

	/**
	 * 商品总额
	 */
	private String labelTotal = null;

	/**
	 * 优惠券(礼品卡)优惠
	 */
	private String labelVoucher = null;

	/**
	 * 购物可获得积分
	 */
	private String labelScore = null;

	/**
	 * 运费
	 */
	private String labelFreight = null;

	/**
	 * 支付总额
	 */
	private String labelPayTotal = null;

	// 结算数据
	private SettlementData stlData = null;

	// 用户券信息
	private int voucherCount = 0;

	// 正常商品
	private ArrayList<SettementProductBean> mNormalProductList = null;

	// 礼品商品
	private ArrayList<SettementProductBean> mGiftProductList = null;

	// 购物车中商品
	private ArrayList<SettementProductBean> mExtraInCarProductList = null;
	
	// 发票抬头
	private String invoiceTaitou = "";

	// 发票内容
	private String invoiceContent = "";

	// 订单备注信息
	private String bakInfo = "";

	/**
	 * Guards refreshBI so the settlement page event is sent only once, even though refresh runs
	 * repeatedly.
	 */
	private boolean hasSendBiData = false;

	/**
	 * Visible content width (view width minus left and right padding); it stays -1 until the
	 * layout listener measures a positive width.
	 */
	private int listViewWidth = -1; // 储存取回来的ListView的宽度，横向滚动的View的宽度。

	/**
	 * Supplied from outside via setListViewItemWidth; while it is -1 the scroll arrow stays
	 * hidden.
	 */
	private int listViewItemWidth = -1; // 储存单个Item的宽度。

	/**
	 * Count of products with a non-empty lackStock in the last sort; it is passed to
	 * showStockDialog.
	 */
	private int lowStockNum = 0; // 缺库存商品数量

	//该参数表示该商品是否是需要拼单的商品
	private int mergeProductStatus = PRODUCT_MERGE_UN;

	/**
	 * Supplies the voucher money, the address-changed flag, the voucher-count request state and
	 * the BI product ids.
	 */
	private SettlementCtrler ctrler = null;

	public StlOrderItemView(SettlementActivity parent, SettlementCtrler ctrler) {
		super();
		this.ctrler = ctrler;
		handleCreate(parent, parent.getString(R.string.settle_center_title_order));
	}
	 
	/**
	 * Inflates the layout only on the first call and returns the same rootView afterwards. The
	 * final setCurVoucher(null, true) forces the voucher row to its count state, which is 0 while
	 * stlData is still null.
	 */
	@Override
	public View initBody() {
		if (null == rootView) {
			rootView = LayoutInflater.from(parent).inflate(R.layout.stl_orderdetail, null);
			orderListView = (HorizontalListView) rootView.findViewById(R.id.stlorder_orderlist);
			voucherLayout = rootView.findViewById(R.id.stlorder_voucher);
			voucherCountTv = (TextView) rootView.findViewById(R.id.stlorder_vouchercount);
			invoiceLayout = rootView.findViewById(R.id.stlorder_invoice);
			invoiceDetailTv = (TextView) rootView.findViewById(R.id.stlorder_invoicedetail);
			line = rootView.findViewById(R.id.line);
			orderDetailTv = (TextView) rootView.findViewById(R.id.stlorder_orderdetail);
			listViewRightArrowView = rootView.findViewById(R.id.stlorder_orderlist_rightarrow);
			listViewRightArrowView = rootView.findViewById(R.id.stlorder_orderlist_rightarrow);
			notSeaTicket = (TextView) rootView.findViewById(R.id.notSeaTicket);
			placeholder = (TextView) rootView.findViewById(R.id.placeholder);
			voucherLayout.setOnClickListener(this);
			invoiceLayout.setOnClickListener(this);

			labelTotal = parent.getString(R.string.settle_center_label_total);
			labelVoucher = parent.getString(R.string.settle_center_label_uservoucher);
			labelScore = parent.getString(R.string.settle_center_label_score);
			labelFreight = parent.getString(R.string.settle_center_label_freight);
			labelPayTotal = parent.getString(R.string.settle_center_label_paytotal);
			if (isOversea) {
				notSeaTicket.setVisibility(View.VISIBLE);
			}

			// 监听listview的宽度，用于拖动箭头的判断
			orderListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// Layout can report zero width before the view is measured, so the
							// listener stays attached until a positive width arrives. It then
							// detaches itself and re-evaluates the arrow; for example, width 720
							// with 16 padding on each side gives 688.
							if (listViewWidth <= 0) {
								listViewWidth = orderListView.getWidth() - orderListView.getPaddingLeft() - orderListView.getPaddingRight();
								if (listViewWidth > 0) {
									orderListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
									refreshListViewRightArrow();
								}
							}
						}
					});

			orderListAdapter = new StlOrderListAdapter(parent, this);
			orderListView.setAdapter(orderListAdapter);
			setCurVoucher(null, true);
		}

		return rootView;
	}

	/**
	 * <pre>
	 * 对比两个list，查看是不是有禁购商品。返回ture，显示滞销商品列表
	 * </pre>
	 * 
	 * @param newList
	 * @param oldList
	 * @return
	 */
	private boolean isStockChange(ArrayList<SettementProductBean> newList, ArrayList<SettementProductBean> oldList) {
		// The result is true when the sizes differ, or on the first product matched by productId
		// whose two non-null lackStock strings differ; in that case the method returns at once.
		boolean res = false;
		if (newList == null || oldList == null) {
			res = true;
		}
		int size = newList.size();
		if (oldList.size() != size) {
			res = true;
		} else {
			for (int i = 0; i < size; i++) {
				SettementProductBean newBean = newList.get(i);
				for (int j = 0; j < oldList.size(); j++) {
					SettementProductBean oldBean = oldList.get(j);
					if (newBean.productId != null && oldBean.productId != null && newBean.productId.equals(oldBean.productId)) {// 根据productId对比
						if (newBean.lackStock == null || oldBean.lackStock == null) {
							res = false;// 缺货数量一个为空，一个不为空，不显示缺货alerdialog窗口
						} else {
							if (!newBean.lackStock.equals(oldBean.lackStock)) {// newBean与oldBean都不为空，当数量一致，不显示
								res = true;
								return res;
							}
						}
						// 如果上一个if语句进来了也需要下面这两个语句
						oldList.remove(j);
						// The matched old entry is removed from the caller's oldList, so that list
						// is changed; j steps back so the element that shifts into slot j is still
						// checked.
						j--;
					}
				}
			}
		}
		return res;
	}

	/**
	 * Runs after the lists are sorted. An empty normal list takes priority over everything else;
	 * otherwise a pending merge dialog comes before the stock dialog, which shows only when the
	 * controller reports an address change.
	 */
	private void checkForTip(SettlementData stlData, boolean isStockChange) {
		if (mergeProductStatus == PRODUCT_MERGE_UN && "1".equals(stlData.status)) {
			mergeProductStatus = PRODUCT_MERGE_NEED;
		}
		// Clearing all three lists makes the arrow count and getNormalPorducts see no products, so
		// nothing can be submitted from this state.
		if (!hasNormalProducts()) {
			// 正常商品的数量为0的话，所有商品不展示,不允许提交订单
			CListUtil.clear(mNormalProductList);
			CListUtil.clear(mGiftProductList);
			CListUtil.clear(mExtraInCarProductList);
			parent.showPromptAlert(R.string.settle_center_nothing_product);
		} else {
			if (PRODUCT_MERGE_NEED == mergeProductStatus) {
				parent.showMergeProductDialog();
				mergeProductStatus = PRODUCT_MERGE_MERGED;
			} else if (ctrler.isAddressChanged()) {
				parent.showStockDialog(isStockChange, lowStockNum);
			}
		}
	}

	// 1.刷新数据:1.1.商品列表;1.2.商品数量;1.3.运费;1.4.享惠(礼品卡)金额;1.5.实付款;1.6.可获得积分
	public void refresh(SettlementData stlData, boolean isStockChange) {
		// Null data leaves the section unchanged. sortProductlist must run first, because
		// refreshGoodsCount, the adapter and checkForTip all read the lists it fills.
		if (stlData != null) {
			this.stlData = stlData;

			// Products with a non-empty lackStock are left out of the list handed to the adapter;
			// they are only counted in lowStockNum.
			ArrayList<SettementProductBean> proList = sortProductlist(stlData.productList);
			
			refreshGoodsCount();
			
			orderListAdapter.changeData(proList);

			setCurVoucher(null, false);

			// Needed in addition to the call inside setCurVoucher, because that method skips the
			// totals refresh for cross-border data.
			refreshOrderDetail();

			checkForTip(stlData, isStockChange);

			refreshBI(stlData);
		}
	}

	// 1.1.刷新订单详情
	private void refreshOrderDetail() {
		String totalPrice = null;
		String voucherPrice = null;
		String totalScroe = null;
		String freight = null;
		String payTotal = null;
		if (stlData != null) {
			// Each money value is prefixed with flagMoney and passed through
			// NumberUtil.subDecimalPoint2.
			totalPrice = SettlementCtrler.flagMoney + NumberUtil.subDecimalPoint2(stlData.shoppingMoney);// 商品总额取购物车价格总额
			totalScroe = stlData.totalPoint + "";
			freight = SettlementCtrler.flagMoney + NumberUtil.subDecimalPoint2(stlData.diliverPrice);
			payTotal = SettlementCtrler.flagMoney + NumberUtil.subDecimalPoint2(stlData.totalOrderMoney);
		}

		// The voucher line gets a value only when the controller's money parses to a number above
		// 0. A failed parse or 0 leaves it null, and it is the only line added with the empty
		// check on, so it can be dropped.
		try {
			String vMoney = ctrler.getVoucherMoney();
			float fVoucherPrice = Float.parseFloat(vMoney);
			if (fVoucherPrice > 0) {
				voucherPrice = "-" + SettlementCtrler.flagMoney + NumberUtil.subDecimalPoint2(fVoucherPrice);
			}
		} catch (Exception e) {
		}

		refreshOrderDetail(totalPrice, voucherPrice, totalScroe, freight, payTotal);
	}

	private void refreshBI(SettlementData stlData) {
		String[] args = BIPathUtil.buildPidsandSkuids(ctrler.getBIProductIdandSkuid());
		if (!hasSendBiData) {
			// Sent only once per view, even though refresh runs many times. The amount is in cents
			// rounded to the nearest: "25.5" becomes "2550".
			MALLBI.getInstance(parent).page_jiesuanzhongxinye(String.valueOf(Math.round(Float.valueOf(stlData.totalOrderMoney) * 100)), args[0], args[1]);
			hasSendBiData = true;
		}
	}

	/**
	 * The output order is normal, then gift, then in-cart. For example, [gift, normal with
	 * lackStock "2", normal, in-cart] gives lowStockNum 1 and the list [normal, gift, in-cart].
	 */
	private ArrayList<SettementProductBean> sortProductlist(ArrayList<SettementProductBean> productList) {
		ArrayList<SettementProductBean> list = null;
		if (productList != null) {
			// 过滤商品列表
			lowStockNum = 0; // 每次排序，需要将缺库存的商品数量置0
			// The fields are reassigned from CListUtil.clear's return value before items are added
			// to them.
			mNormalProductList = (ArrayList<SettementProductBean>)CListUtil.clear(mNormalProductList);
			mGiftProductList = (ArrayList<SettementProductBean>)CListUtil.clear(mGiftProductList);
			mExtraInCarProductList = (ArrayList<SettementProductBean>)CListUtil.clear(mExtraInCarProductList);
			for (int i = 0; i < productList.size(); i++) {
				SettementProductBean bean = productList.get(i);
				// Any non-empty lackStock removes the item from all three lists; it is only
				// counted.
				if (bean.lackStock != null && !StringUtil.isEmpty(bean.lackStock)) {
					lowStockNum++;
					continue;
				}
				if (PRODUCT_TTYPE_GRIFT.equals(bean.itemType)) {
					mGiftProductList.add(bean);
				} else if (PRODUCT_TTYPE_EXTRAINCAR.equals(bean.itemType)) {
					mExtraInCarProductList.add(bean);
				} else {
					mNormalProductList.add(bean);
				}
			}
			// 组合商品列表
			list = new ArrayList<SettementProductBean>();
			list.addAll(mNormalProductList);
			list.addAll(mGiftProductList);
			list.addAll(mExtraInCarProductList);
		}else{
			// Null input gives an empty list, but the three stored lists and lowStockNum keep
			// their previous contents.
			list = new ArrayList<SettementProductBean>(0);
		}
		return list;
	}

	// 1.6.响应点击优惠券(礼品卡)
	private void respClickVoucher() {
		if (stlData != null) {
			// These iterate the unsorted stlData.productList, so low-stock items are included too.
			// Each value is joined with a trailing comma that is trimmed afterwards; for example,
			// skus 11 and 12 give "11,12", and Math.max keeps an empty list from failing.
			String skuids = "", quantities = "",pItemtypes="";
			Intent intent = new Intent(parent, VoucherActivity.class);
			for (SettementProductBean bean:stlData.productList) {
				skuids += bean.skuId + ",";
				quantities += bean.quantity + ",";
				pItemtypes += bean.itemType + ",";
			}
			skuids = skuids.substring(0, Math.max(0, skuids.length() - 1));
			quantities = quantities.substring(0, Math.max(0, quantities.length() - 1));
			pItemtypes = pItemtypes.substring(0, Math.max(0, pItemtypes.length() - 1));
			LFLog.log4format("skuids = %s", skuids);
			LFLog.log4format("quantities = %s", quantities);
			LFLog.log4format("pItemtypes = %s", pItemtypes);
			intent.putExtra("skuids", skuids);
			intent.putExtra("quantities", quantities);
			intent.putExtra("pItemtypes", pItemtypes);
			// A saved receive address is required: its first two characters go out as userArea;
			// without it an error dialog shows and the voucher screen does not open.
			if (!PreferUtils.getReceiveAddr().isEmpty()) {
				intent.putExtra("userArea", PreferUtils.getReceiveAddr().substring(0, 2));
			}else {
				parent.showErrorDialog(R.string.settle_select_address_prompt);
				return;
			}
			parent.startActivityForResult(intent, 0);
		}
	}

	/**
	 * Opens the invoice screen prefilled with the current head, content and remark; its result
	 * comes back through onActivityResult.
	 */
	private void respClickInvoice() {
		MALLBI.getInstance(parent).page_fapiaohuobeizhuye();
		Intent intent = new Intent(parent, InvoiceMessageActivity.class);
		intent.putExtra("typeid", 0); // 发票备注
		intent.putExtra("invoice", invoiceTaitou);
		intent.putExtra("invoicecontent", invoiceContent);
		intent.putExtra("comment", bakInfo);
		parent.startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing until data has been loaded, or while the order is cross-border.
		if (stlData != null) {
			if (v == voucherLayout && !isOversea) {
				respClickVoucher();
			} else if (v == invoiceLayout && !isOversea) {
				respClickInvoice();
			}
		}
	}

	/**
	 * 
	 * <pre>
	 * 是否有正常商品
	 * </pre>
	 * 
	 * @return
	 */
	public boolean hasNormalProducts() {
		return !CListUtil.isEmpty(mNormalProductList);
	}

	/**
	 * Quantities below 1 count as 1, and quantities that do not parse are skipped; for example,
	 * "3", "0", "x" give 3 + 1 = 4.
	 */
	private int parseProductCount(ArrayList<SettementProductBean> productList) {
		int totalCount = 0;
		int count = 0;
		if (!CListUtil.isEmpty(productList)) {
			for (SettementProductBean spb : productList) {
				try {
					if ((count = Integer.parseInt(spb.quantity)) < 1) {
						count = 1;
					}
					totalCount += count;
				} catch (Exception e) {
				}
			}
		}
		return totalCount;
	}

	// 1.2刷新商品数量
	public void refreshGoodsCount() {
		// 拆分成商品(genera/extrainCar),与赠品digest
		int productCount = parseProductCount(mNormalProductList)+parseProductCount(mExtraInCarProductList);
		// Gifts are counted separately; normal and in-cart items together form the product count.
		int remindCount = parseProductCount(mGiftProductList);

		StringBuffer sb = new StringBuffer();
		sb.append("(");
		String pCount = "" + productCount;
		String gCount = null;
		String giftTip = null;
		String productTip = parent.getString(R.string.settle_center_normalproduct_count, productCount + "");
		// Each highlight start is the number's position inside its tip plus the current buffer
		// length. For example, with "(" already in the buffer and the number at position 1 of the
		// tip, the highlight starts at 2.
		int productIndex = productTip.indexOf(pCount) + sb.length();
		int giftIndex = -1;
		sb.append(productTip);
		if (remindCount > 0) {
			gCount = "" + remindCount;
			giftTip = parent.getString(R.string.settle_center_remindproduct_count, gCount);
			giftIndex = giftTip.indexOf(gCount) + sb.length();
			sb.append(giftTip);
		}
		sb.append(")");
		SpannableString sp = new SpannableString(sb.toString());
		int hightLight = parent.getResources().getColor(R.color.color_891326);
		SpanUtil.setTextColor(sp, productIndex, productIndex + pCount.length(), hightLight);
		if (StringUtil.isNotEmpty(gCount)) {
			SpanUtil.setTextColor(sp, giftIndex, giftIndex + gCount.length(), hightLight);
		}
		setSecTitle(sp);
	}

	// 1.4.判断是否选中优惠券
	public boolean isSelectVoucher() {
		// Reads the flag that setCurVoucher stores on the tag; a missing or non-Boolean tag means
		// no voucher is selected.
		Object tag = voucherCountTv.getTag();
		if (tag instanceof Boolean) {
			return (Boolean) tag;
		}
		return false;
	}

	// 1.8.设置当前享惠券
	public void setCurVoucher(String voucher, boolean forceChange) {
		// Cross-border data hides the voucher, invoice, divider and placeholder views and shows
		// the notice instead; the totals are not refreshed on this path.
		if (stlData != null && stlData.isOversea) {
			// 跨境购
			voucherLayout.setVisibility(View.GONE);
			invoiceLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			notSeaTicket.setVisibility(View.VISIBLE);
			placeholder.setVisibility(View.GONE);
			isOversea = true;
		} else {
			voucherLayout.setVisibility(View.VISIBLE);
			invoiceLayout.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			notSeaTicket.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
			// With no voucher text, a voucher already shown as selected is kept unless forceChange
			// is set; otherwise the row falls back to the count text.
			if (StringUtil.isEmpty(voucher)) {
				Object tag = voucherCountTv.getTag();
				boolean needChange = true;
				if (tag instanceof Boolean) {
					Boolean selected = (Boolean) tag;
					if (selected && !forceChange) {
						needChange = false;
					}
				}
				if (needChange) {
					int count = 0;
					if (stlData != null) {
						// A count pushed in through setVoucherCount overrides the data's own
						// voucherCount only when it is positive.
						if (voucherCount > 0) {
							stlData.voucherCount = voucherCount;
						}
						count = stlData.voucherCount;
					}
					voucherCountTv.setTag(Boolean.valueOf(false));
					// With a count of 0, the text changes only once the controller reports that
					// the count was requested; otherwise the earlier text, such as the loading
					// hint, stays.
					if (count == 0) {
						// 无可用的优惠券
						if (ctrler.isReqVoucherCount()) {
							voucherCountTv.setText(parent.getString(R.string.voucher_nohas));
						}
					} else {
						voucherCountTv.setText(parent.getString(R.string.settle_center_hint_voucher_count, count));
					}
				}
			} else {
				// 优惠券、积分卡、帐户余额
				String flag = parent.getResources().getString(R.string.useVor_name);
				voucherCountTv.setText(flag + voucher);
				voucherCountTv.setTag(Boolean.valueOf(true));
			}

			refreshOrderDetail();
		}
	}

	/**
	 * Only takes effect on the next setCurVoucher call that rebuilds the count text.
	 */
	public void setVoucherCount(int num) {
		voucherCount = num;
	}

	/**
	 * 
	 * <pre>
	 * 正在查询用户可用优惠券
	 * </pre>
	 * 
	 */
	public void loadingVoucherCount() {
		voucherCountTv.setText(parent.getResources().getString(R.string.voucher_finding));
	}

	/**
	 * Stores the invoice head and content from the result, then the remark. It marks the invoice
	 * step as processed and asks the parent to reload, so the totals are recomputed.
	 */
	private void respChooseInvoice(Intent data) {
		invoiceTaitou = data.getStringExtra("invoice_head");
		invoiceContent = data.getStringExtra("invoice_content");
		// A head that is not meaningful clears the detail text; the "no invoice" head shows that
		// resource text alone.
		if (!Tools.stringIsWork(invoiceTaitou)) {
			invoiceDetailTv.setText("");
		} else if (parent.getString(R.string.orderform_orderDetail_invoice_null).equals(invoiceTaitou)) {
			invoiceDetailTv.setText(R.string.orderform_orderDetail_invoice_null);
		} else if (parent.getString(R.string.orderform_orderDetail_invoice_person).equals(invoiceTaitou)) {
			invoiceDetailTv.setText(invoiceTaitou + "/" + invoiceContent);
		} else {
			invoiceDetailTv.setText(invoiceTaitou + "/" + invoiceContent);
		}
		// 订单备注
		bakInfo = data.getStringExtra("remark");
		ctrler.setInvoiceProcess(true);
		parent.refreshData();
	}

	/**
	 * 单个Item的宽度
	 * 
	 * @return
	 */
	public int getListViewItemWidth() {
		return listViewItemWidth;
	}

	/**
	 * 提供给外部调用需要监听ListView的数据，设置单个Item的宽度
	 * 
	 * @param width
	 */
	public void setListViewItemWidth(int width) {
		// The arrow check needs both widths, so this re-runs it as soon as the item width is
		// known.
		listViewItemWidth = width;
		refreshListViewRightArrow();
	}

	/**
	 * 根据listView的总宽度，itemView的宽度，和 item的数量 显示或者关闭向右拖动的标识
	 */
	public void refreshListViewRightArrow() {
		boolean isShow = false;
		if (stlData != null) {
			int productCount = CListUtil.getSize(mNormalProductList) + CListUtil.getSize(mGiftProductList) + CListUtil.getSize(mExtraInCarProductList);
			// For example, 5 items × 150 = 750 > 688 shows the arrow. INVISIBLE rather than GONE
			// keeps the arrow's space in the layout.
			if (listViewWidth > 0 && listViewItemWidth > 0 && productCount > 0 && listViewItemWidth * productCount > listViewWidth) {
				isShow = true;
			}
		}
		if (isShow) {
			listViewRightArrowView.setVisibility(View.VISIBLE);
		} else {
			listViewRightArrowView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Appends productId:skuId:quantity:price; for each item, with the price in whole cents; for
	 * example, "12.5" becomes "1250". A price that does not parse throws out of the loop.
	 */
	private void fillBI2SB(ArrayList<SettementProductBean> targetList, StringBuffer sb) {
		if (sb != null && !CListUtil.isEmpty(targetList)) {
			for (SettementProductBean spb : targetList) {
				sb.append(spb.productId);
				sb.append(":");
				sb.append(spb.skuId);
				sb.append(":");
				sb.append(spb.quantity);
				sb.append(":");
				sb.append(new DecimalFormat("0").format(Float.parseFloat(spb.salePrice) * 100));
				sb.append(";");
			}
		}
	}

	public void fillProductsBI2SB(StringBuffer sb) {
		// An exception stops the appending, but whatever was already added to sb stays there.
		try {
			// 格式:**item1**productId:skuId:quantity:salePrice;**item2**productId:skuId:quantity:salePrice;**item3**productId:skuId:quantity:salePrice;
			// salePrice乘以100取正整数
			fillBI2SB(mGiftProductList, sb);
			fillBI2SB(mExtraInCarProductList, sb);
			// The BI order is gift, in-cart, normal, which differs from the display order.
			fillBI2SB(mNormalProductList, sb);
		} catch (Exception e) {
		}
	}

	/**
	 * 给订单添加备注，在如果有数据的情况下。
	 * 
	 * @return
	 */
	public String getOrderComments() {
		return StringUtil.filterString(bakInfo);
	}

	/**
	 * 正常商品列表
	 * 
	 * @return
	 */
	public ArrayList<SettementProductBean> getNormalPorducts() {
		return (ArrayList<SettementProductBean>) CListUtil.filter(mNormalProductList);
	}
	
	/**
	 * 购物车中商品列表
	 * 
	 * @return
	 */
	public ArrayList<SettementProductBean> getExtraInCarPorducts() {
		return (ArrayList<SettementProductBean>) CListUtil.filter(mExtraInCarProductList);
	}

	/**
	 * An invoice is requested only when the head is meaningful, is not the "no invoice" text, and
	 * has meaningful content. The other cases reset the stored fields, and the request then copies
	 * whatever remains.
	 */
	public void fillInvoiceRequestParam(SubmitOrderRequest req) {
		if (req!=null) {
			if (!Tools.stringIsWork(invoiceTaitou)) {
				req.isNeedInvoice = INVOICE_NOT_NEED;
				invoiceTaitou = "";
				invoiceContent = "";
			} else if (parent.getString(R.string.orderform_orderDetail_invoice_null).equals(invoiceTaitou)) {
				req.isNeedInvoice = INVOICE_NOT_NEED;
				invoiceContent = "";
			} else if (!Tools.stringIsWork(invoiceContent)) {
				req.isNeedInvoice = INVOICE_NOT_NEED;
				invoiceTaitou = "";
				invoiceContent = "";
			} else {
				req.isNeedInvoice = INVOICE_NEED;
			}
			req.invoiceTaitou = invoiceTaitou;
			req.invoiceContent = invoiceContent;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 3 is handled here; it carries the invoice and remark data, and other
		// codes are ignored.
		switch (resultCode) {
		case 3:
			respChooseInvoice(data);
			break;
		}
	}
	
	//刷新订单详情
	private void refreshOrderDetail(String total, String voucherValue, String score, String freight, String payTotal) {
        // Five summary lines; only the pay-total line has no trailing newline. Each added line
        // records a span over its value text.
        StringBuffer sb = new StringBuffer();
		ArrayList<Span> spanList = new ArrayList<Span>();
		addOrderDetailItem(labelTotal, total, spanList, sb, true, false);
		addOrderDetailItem(labelVoucher, voucherValue, spanList, sb, true, true);
		addOrderDetailItem(labelScore, score, spanList, sb, true, false);
		addOrderDetailItem(labelFreight, freight, spanList, sb, true, false);
	    addOrderDetailItem(labelPayTotal, payTotal, spanList, sb, false, false);  
				
		fillSpanForOrderDetail(sb.toString(), spanList);
	}

	/**
	 * Every value is made bold; the last span is always the pay total, because that line is added
	 * without the empty check, and it gets size 19 and the highlight color.
	 */
	private void fillSpanForOrderDetail(String orderDetail, ArrayList<Span> spanList) {
		if(orderDetailTv != null){
			orderDetailTv.setTextColor(parent.getResources().getColor(R.color.color_333333));
			SpannableString sp = new SpannableString(orderDetail);
			Span tempSpan = null;
			for (int i = 0; i < spanList.size(); i++) {
				tempSpan = spanList.get(i);
				SpanUtil.setTextStyle(sp, tempSpan.getStartIndex(), tempSpan.getEndIndex(), Typeface.BOLD);//字体加粗
				if(i == spanList.size()-1){
					int color = parent.getResources().getColor(R.color.color_f50050);
					SpanUtil.setTextSize(sp, tempSpan.getStartIndex(), tempSpan.getEndIndex(), 19);
					SpanUtil.setTextColor(sp, tempSpan.getStartIndex(), tempSpan.getEndIndex(), color);
				}
			}
			orderDetailTv.setText(sp);
		}
	}
	
	/**
	 * Lines are skipped only when isCheckEmpty is set and the filtered value is empty. The span
	 * covers the value alone: with 10 chars already buffered and a 4-char label, a 5-char value
	 * spans 14 to 19.
	 */
	private void addOrderDetailItem(String label, String value, ArrayList<Span> spanList, StringBuffer sb, boolean isAddEnter, boolean isCheckEmpty){
		final String s = StringUtil.filterString(value);
		if (!StringUtil.isEmpty(s) || !isCheckEmpty) {
			sb.append(label);
			int startIndex = sb.length();
			sb.append(s);
			int endIndex = sb.length();
			if(isAddEnter){
				sb.append(ENTER);
			}
			spanList.add(new Span(startIndex, endIndex));
		}
	}
	
	/**
	 * Start and end offsets of one value in the summary text, used to style it.
	 */
	class Span{
		private int startIndex;
		private int endIndex;
			
		public Span(int startIndex, int endIndex) {
			this.startIndex = startIndex;
			this.endIndex = endIndex;
		}
				
		protected int getStartIndex(){
			return startIndex;
		}
				
		protected int getEndIndex(){
			return endIndex;
		}
	}
	
}
