/*
 * Shows an area picker as a centered, cancelable Dialog owned by an activity that has no layout of
 * its own. initView builds the dialog with its content hidden. initData shows a progress indicator
 * and calls loadWare, whose callback stores the list, puts a copy of the currently stored area
 * first, attaches the adapter and reveals the content. A tap may just finish, apply the area
 * directly, or ask for confirmation first when the first registered IWareHouse reports items in
 * the cart. dealWareSetting sends the choice to the controller and finishes after a toast;
 * finish() sets result code 11 and cancels the dialog.
 */
package com.synerel.sdk.warehouse.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.warehouse.R;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.adapter.PopWareAdapter;
import com.synerel.sdk.warehouse.adapter.PopWareAdapterCreator;
import com.synerel.sdk.warehouse.callback.IWareHouse;
import com.synerel.sdk.warehouse.control.WareCreator;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题：地区选择弹框。
 */
public class WarePopActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	// 弹层视图
	protected View layoutView = null;
	// 地区列表数据
	protected List<HouseResult> houseResultList;
	// 设置成功后的提示文本格式
	private String goText = null;
	// 是否强制加载本地数据
	protected static boolean isForceLocal = false;

	/**
	 * The dialog is the only visible UI; closing it by cancel finishes the activity.
	 */
	private Dialog dialog = null;
	/**
	 * Null until loadWare's callback runs; onItemClick and showWareDialog use it without a check,
	 * while onDestroy checks it.
	 */
	private PopWareAdapter warehouseAdapter;
	protected PinnedHeaderListView wareListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fade-in on entry, matched by the same transition in finish().
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected int provideLayoutResId() {
		// No layout id; all content is inflated into the Dialog by initView.
		return 0;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// 初始化View
		initView();
	}

	@Override
	protected void initListener() {
		// Depends on initView having inflated layoutView first, otherwise this throws a
		// NullPointerException.
		layoutView.findViewById(R.id.ware_close).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// 显示加载框
		SimpleProgressDialog.show(this);
		// 加载仓库数据
		loadWare();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		layoutView = LayoutInflater.from(this).inflate(R.layout.newpopwarehouse, null);
		// Kept invisible until loadWare's callback has filled the list and sets it VISIBLE.
		layoutView.setVisibility(View.INVISIBLE);
		wareListView = (PinnedHeaderListView) layoutView.findViewById(R.id.wareListView);
		// A transparent selector, so rows show no highlight when pressed.
		wareListView.setSelector(new ColorDrawable(0));
		goText = getString(R.string.lable_ware_gothere);
		dialog = new Dialog(this, R.style.NoTitleDialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(layoutView);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Back press or the close button (via onClick) cancels the dialog, and that also
				// ends the activity.
				WarePopActivity.this.finish();
			}
		});
		// 设置宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取屏幕尺寸
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		// Size is the screen size minus margins of 46 and 136 passed through Utils.dip2px.
		lp.width = dm.widthPixels - Utils.dip2px(WarePopActivity.this, 46);
		lp.height = dm.heightPixels - Utils.dip2px(WarePopActivity.this, 136);
		// 显示Dialog
		dialog.show();
	}

	/**
	 * 加载界面数据
	 */
	protected void loadWare() {

		WareCreator.getWareController().loadWareData(isForceLocal, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				// Unchecked cast: the controller must deliver an ArrayList of HouseResult.
				ArrayList<HouseResult> list = (ArrayList<HouseResult>) data;

				// Same list object that receives the inserted copy below, so dealWareSetting later
				// passes the list including that first row.
				WarePopActivity.this.houseResultList = list;

				// 单独处理当前已经设置的分仓城市,如果有设置分仓,那么列表第一项是已经设置的分仓数据
				HouseResult newhr = null;
				String proviceName = null;
				// Stored area id; the first entry whose province id equals it is treated as the
				// current area.
				String areaID = WareHouseHelper.getWareHouseId(WarePopActivity.this);
				for (HouseResult hr : list) {
					if (hr.getProvince_id().equals(areaID)) {
						newhr = hr;
						proviceName = hr.getProvince_name();
						break;
					}
				}

				if (newhr != null && proviceName != null) {
					// A new object rather than moving the entry, so the current area appears both
					// first, labelled with lable_current_area, and in its usual place.
					HouseResult curhr = new HouseResult();
					curhr.setProvince_name(proviceName);
					curhr.setProvince_id(newhr.getProvince_id());
					curhr.setWarehouse(newhr.getWarehouse());
					curhr.setArea_sort(newhr.getArea_sort());
					curhr.setFourth_province_id(newhr.getFourth_province_id());
					curhr.setShort_name(newhr.getShort_name());
					curhr.setArea_name(getString(R.string.lable_current_area));

					// Index 0 is what onItemClick checks for the "current area" row.
					list.add(0, curhr);

				}

				initDataSouce(list);
				layoutView.setVisibility(View.VISIBLE);

				SimpleProgressDialog.dismiss();
			}
		});
		// Set as soon as the request is issued, not in the callback; since the field is static,
		// later calls from any instance request local data.
		isForceLocal = true;
	}

	/**
	 * 
	 * @Title: initDataSouce
	 * @Description:适配器并显示列表
	 * @param result
	 */
	private void initDataSouce(ArrayList<HouseResult> result) {
		// 创建适配器
		warehouseAdapter = PopWareAdapterCreator.getInstance().createAdapter(this, wareListView, result);
		wareListView.setAdapter(warehouseAdapter);
		// The adapter also receives the list's scroll events.
		wareListView.setOnScrollListener(warehouseAdapter);
		wareListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 closes without changing the setting only when it holds the current area.
		if (position == 0 && warehouseAdapter.getItem(0).getProvince_id().equals(WareHouseHelper.getWareHouseId(WarePopActivity.this))) {
			finish();
		} else {
			// 点击后的处理逻辑 拿到当前所在仓库和地区id，与点击项比较后进行仓库的设置。
			String curWareHouse = WareHouseHelper.getWareHouseKey(WarePopActivity.this);
			String curWareProcvinceId = WareHouseHelper.getWareHouseId(WarePopActivity.this);
			String selectWareHouse = warehouseAdapter.getItem(position).getWarehouse();
			String proviceName = warehouseAdapter.getItem(position).getShort_name();
			String proviceId = warehouseAdapter.getItem(position).getProvince_id();

			if (curWareHouse != null && selectWareHouse != null && curWareHouse.equals(selectWareHouse)) {
				// 如果点击的地区所在仓库是所在仓库 判断当前地区id是否存在以及与点击项的地区id是否相等
				if (curWareProcvinceId != null && proviceId != null && curWareProcvinceId.equals(proviceId)) {
					// 如果是所在地区,则直接关闭
					finish();
				} else {
					// 点击所在仓库,但地区不同,那么不会提示是否分仓。直接设置区域
					dealWareSetting(proviceName, null);
				}
			} else {
				// 点击非所在仓库, 判断购物车的商品数目是否大于0 是否弹框提示.
				if (WareHouseHelper.getWareHouseCallBack().size() > 0) {
					// Only the first registered callback is asked for the cart count.
					IWareHouse manager = WareHouseHelper.getWareHouseCallBack().get(0);

					int count = manager.cartNum();

					// Items in the cart need confirmation before switching warehouse; an empty
					// cart switches at once.
					if (count > 0) {
						// 不等于0 弹框提示
						showWareDialog(proviceName);
					} else {
						// 不弹框,直接设置区域
						SimpleProgressDialog.show(WarePopActivity.this);
						dealWareSetting(proviceName, "reset");
					}
				} else {
					// 没有设置 则 购物车 回调,直接取不到数量,那么也直接设置.
					SimpleProgressDialog.show(WarePopActivity.this);
					dealWareSetting(proviceName, "reset");
				}
			}
		}

	}

	protected void dealWareSetting(String provinceName, String reset) {

		SimpleProgressDialog.show(this);

		// Passes the list as loaded plus the prepended current-area copy.
		WareCreator.getWareController().setWareHouse(houseResultList, provinceName, reset, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				SimpleProgressDialog.dismiss();
				// goText is a format string; the callback's data must be a String, inserted into
				// it for the toast.
				String text = String.format(goText, (String) data);
				ToastUtils.showToast(text);
				WarePopActivity.this.finish();
			}
		});
	}

	/**
	 * 
	 * @Title: showWareDialog
	 * @Description: 清空购物车弹框
	 * @param provinceName
	 */
	protected void showWareDialog(final String provinceName) {
		// Left button confirms and applies with "reset"; the right button has no listener, so it
		// only dismisses the prompt and the picker stays open.
		new CustomDialogBuilder(this).text(getString(R.string.lable_ware_pop_tipinfo))
		.leftBtn(BaseApplication.getAppContext().getString(R.string.button_comfirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						warehouseAdapter.notifyDataSetChanged();
						// 显示加载框
						SimpleProgressDialog.show(WarePopActivity.this);
						dealWareSetting(provinceName, "reset");
					}
				}).rightBtn(BaseApplication.getAppContext().getString(R.string.button_cancel), null).build().show();
	}

	@Override
	protected void onDestroy() {
		// The adapter may still be null if the activity closes before the data arrives.
		if (!Utils.isNull(warehouseAdapter)) {
			warehouseAdapter.onDestory();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			// Cancelling triggers the OnCancelListener set in initView, which finishes the
			// activity.
			dialog.cancel();
		}
	}

	@Override
	public void finish() {
		// Set before super.finish() so the caller receives code 11 on every path that goes through
		// this method.
		setResult(11);
		super.finish();
		// Item clicks and setting callbacks reach finish() without closing the dialog, so it is
		// closed here as well.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
