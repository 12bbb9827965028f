/*
 * Shows a bottom-anchored purchase popup where the user picks a product option, an optional
 * sub-option and a quantity, then sends the choice to OneKeyToShopCarManager. makePopupWindow
 * inflates the content through getFillView, which fills it from the info stored by setFillData, so
 * that data should be set before showing. Grid clicks update the shared selection state
 * (superLevelId, subLevelId, sku_id) and refresh the adapters, which read that state when drawing
 * highlights. The buy button runs Operate only once a sku is chosen, and dismissing the popup
 * resets the selection indexes and the quantity through resetStatus.
 */
package com.pelneria.mobile.commons.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.onekeytopay.OneKeyShopCarItem;
import com.pelneria.mobile.commons.onekeytopay.OneKeyToShopCarManager;
import com.pelneria.mobile.commons.shoppop.ShopPopSupInfo;
import com.pelneria.mobile.commons.shoppop.ViewLevel;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.pelneria.mobile.commons.utils.LFAnimationUtils;
import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.britenix.lafaso.R;

public class ShopPopupWindow implements View.OnClickListener {
	private ShopPopSupInfo info;
	private TextView title, price, describe, calcWidthView,closeView;
	private String sku_id = null;
	private String describeStr;
	private ImageView imageView, loadingAnimationImage;
	private LinearLayout centerTopLayout, centerMiddleLayout,
			promptView;
	private TextView topTitle;
	private View dialogLayout;
	private AnimationDrawable loadingAnimation;
	private TextView bottomLeftView, bottomCenterView, bottomRightView,prompt;
	private Button buttonBuy;
	private PopupWindow mPopupWindow;
	private BasicActivity context;
	private View bottomLayout;
	private LFGridView gridViewBlock1, gridViewBlock2;
	private ScrollView scrollView;
	private ShopItemAdapter adapter, adapter2;

	/**
	 * Index of the chosen first-level entry. It starts at the first entry, and it also picks which
	 * sub list the second grid shows.
	 */
	private int superLevelId = 0;
	/**
	 * Index of the chosen second-level entry, or -1 when nothing is chosen yet; MORESKU purchases
	 * need it to be set.
	 */
	private int subLevelId = -1;

	/**
	 * Quantity to buy, kept between 1 and 25 by the enabled state of the minus and plus views.
	 */
	private int productNum = 1;

	public ShopPopupWindow(BasicActivity context, View bottomLayout) {
		this.context = context;
		this.bottomLayout = bottomLayout;
	}

	public void setFillData(ShopPopSupInfo info) {
		this.info = info;
	}

	public ShopPopSupInfo getFillData() {
		return info;
	}


	public PopupWindow makePopupWindow(Context cx, View parent) {
		// A new popup, with freshly inflated content, is built only when none exists or the old
		// one is hidden; while one is showing, the same instance is returned unchanged.
		if (mPopupWindow == null || !mPopupWindow.isShowing()) {
			mPopupWindow = new PopupWindow(getFillView(), ViewGroup.LayoutParams.MATCH_PARENT,
					DeviceUtils.getScreenHeight()/4*3);
			mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
			mPopupWindow
					.setBackgroundDrawable(context.getResources()
							.getDrawable(R.color.transparent));
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
			mPopupWindow
					.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			mPopupWindow.showAtLocation(parent, Gravity.BOTTOM,
					0, 0);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Clears the selection and quantity, so the next popup opens on the first
					// entry with quantity 1, and animates the bottom bar back in.
					resetStatus();
					bottomLayout.startAnimation(LFAnimationUtils.getShopPopEnterAnima());
				}
			});
			mPopupWindow.update();
		}
		return mPopupWindow;
	}


	private View getFillView() {
		View shopPopView = LayoutInflater.from(context).inflate(
				R.layout.shop_pop_activity, null);
		imageView = (ImageView) shopPopView
				.findViewById(R.id.pop_top_image_id);
		title = (TextView) shopPopView.findViewById(R.id.pop_top_title);
		price = (TextView) shopPopView.findViewById(R.id.pop_top_price);
		describe = (TextView) shopPopView.findViewById(R.id.pop_bottom_prompt);

		gridViewBlock1 = (LFGridView) shopPopView
				.findViewById(R.id.pop_center_gridview_block1);
		gridViewBlock2 = (LFGridView) shopPopView
				.findViewById(R.id.pop_center_gridview_block2);
		scrollView = (ScrollView) shopPopView
				.findViewById(R.id.pop_center_scrollview);
		dialogLayout = shopPopView.findViewById(R.id.pop_center_dialog);
		loadingAnimationImage = (ImageView) shopPopView
				.findViewById(R.id.animimage);
		loadingAnimation = (AnimationDrawable) loadingAnimationImage
				.getDrawable();
		LFAnimationUtils.animationOnOff(loadingAnimationImage,
				loadingAnimation, true);
		centerTopLayout = (LinearLayout) shopPopView
				.findViewById(R.id.pop_center_top);
		centerMiddleLayout = (LinearLayout) shopPopView
				.findViewById(R.id.pop_center_middle);
		calcWidthView = (TextView) shopPopView
				.findViewById(R.id.pop_center_bottom_title);
		bottomLeftView = (TextView) shopPopView
				.findViewById(R.id.pop_center_bottom_left);
		bottomCenterView = (TextView) shopPopView
				.findViewById(R.id.pop_center_bottom_center);
		bottomRightView = (TextView) shopPopView
				.findViewById(R.id.pop_center_bottom_right);
		promptView = (LinearLayout) shopPopView
				.findViewById(R.id.pop_bottom_layout_left);
		buttonBuy = (Button) shopPopView.findViewById(R.id.shop_pop_buy);
		closeView = (TextView) shopPopView.findViewById(R.id.shop_pop_close);
		prompt = (TextView) shopPopView.findViewById(R.id.shop_pop_prompt);
		topTitle = (TextView) shopPopView.findViewById(R.id.pop_center_top_title);
		bottomLeftView.setOnClickListener(this);
		bottomRightView.setOnClickListener(this);
		buttonBuy.setOnClickListener(this);
		// Buy stays disabled until resumeBuyStatus finds at least one entry in the data.
		buttonBuy.setEnabled(false);
		closeView.setOnClickListener(this);

		
		gridViewBlock1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a different first-level entry clears the sub choice, because the second
				// grid's list depends on superLevelId and the old index may not exist there.
				if(superLevelId != position){
					subLevelId = -1;
					superLevelId = position;
					updateLevel();
				}
				initSkuId(superLevelId);
				System.out.println("colorLevel-------------------------" + superLevelId);
			}
		});
	
		gridViewBlock2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				subLevelId = position;
				System.out.println("SizeLevel-------------------------" + subLevelId);
				// The sku is looked up in the sub list that belongs to the currently selected
				// first-level name.
				sku_id = info.getSubInfo(info.getName(superLevelId)).getSkuId(
						position);
				updateLevel();
			}
		});
		// Passes isInit as true so that an unknown product style shows the loading overlay rather
		// than the out-of-stock prompt.
		updatePopData(info,true);
		updateProductNum();
		return shopPopView;
	}


	public void updatePopData(ShopPopSupInfo item){
		updatePopData(item,false);
	}

	/**
	 * Refills the header and grids from item; a null item leaves every view unchanged. isInit
	 * separates the first fill from later refreshes, and only matters for styles other than NORMAL
	 * and MORESKU.
	 */
	private void updatePopData(ShopPopSupInfo item,boolean isInit) {
		if (item != null) {

			info = item;
			resumeBuyStatus();

			title.setText(info.getTitle());
			price.setText("￥" + info.getPrice());
			describe.setText(info.getDescribe());
			loadProductImage(imageView, info.getImageUrl());

			switch (info.getProductStyle()) {
				case NORMAL:
					topTitle.setText(R.string.mulisku_spec);
					dialogLayout.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
					centerMiddleLayout.setVisibility(View.GONE);
					initGridView(gridViewBlock1, ViewLevel.COLORLEVEL);
					// Preselects the first entry's sku, so a NORMAL product can be bought without
					// tapping the grid.
					initSkuId(0);
					break;
				case MORESKU:
					dialogLayout.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
					initGridView(gridViewBlock1, ViewLevel.COLORLEVEL);
					// The second grid is built only when the first entry has sub info; otherwise
					// adapter2 stays as it was and the middle section is hidden.
					if(info.getSubInfo(info.getName(0))!=null){
						initGridView(gridViewBlock2, ViewLevel.SIZELEVEL);
					}else{
						centerMiddleLayout.setVisibility(View.GONE);
					}
					break;
				default:
					if(isInit){
						// On the first fill, an out-of-stock text left in the prompt is cleared
						// before the loading overlay is shown.
						if(context.getResources().getString(R.string.product_out_stock).equals(prompt.getText().toString().trim())) {
							prompt.setText("");
							prompt.setVisibility(View.GONE);
						}
						dialogLayout.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.GONE);
					}else{
						prompt.setText(context.getResources().getString(R.string.product_out_stock));
						prompt.setVisibility(View.VISIBLE);
						buttonBuy.setEnabled(false);
					}
					break;
			}
		}
	}

	/**
	 * update adapter data
	 */
	private void updateLevel() {
		switch (info.getProductStyle()) {
		case NORMAL:
			adapter.notifyDataSetChanged();
			break;
		case MORESKU:
			adapter.notifyDataSetChanged();
			// adapter2 is null when MORESKU data had no sub info, so it is refreshed only if it
			// exists.
			if (adapter2 != null) {
				adapter2.notifyDataSetChanged();
			}
			break;
		}
	}

	public boolean isShowing() {
		boolean showing;
		if (mPopupWindow != null) {
			showing = mPopupWindow.isShowing();
		} else {
			showing = false;
		}
		return showing;
	}

	/**
	 * Animates the bottom bar back in before dismissing; the dismiss listener set in
	 * makePopupWindow then also resets the selection and animates the bar again.
	 */
	public void dismiss() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			if (bottomLayout != null) {
				bottomLayout.startAnimation(LFAnimationUtils
						.getShopPopEnterAnima());
			}
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 初始化 GridView 配置
	 */
	private void initGridView(GridView view, ViewLevel level) {
		// Column count comes from the widest item name at this level, measured by getMaxColumns.
		view.setNumColumns(getMaxColumns(level));
		view.setVerticalSpacing(context.getResources().getDimensionPixelSize(R.dimen.shop_pop_item_magrin));
		view.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.shop_pop_item_magrin));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// The left margin equals the measured label width, which lines the grid up beside its
		// title text.
		params.leftMargin = (int) getTwoWordWidth();
		view.setLayoutParams(params);
		if (ViewLevel.COLORLEVEL == level) {
			adapter = new ShopItemAdapter(info, level);
			view.setAdapter(adapter);
		} else {
			adapter2 = new ShopItemAdapter(info, level);
			view.setAdapter(adapter2);
		}
	}

	/**
	 * 获取文本宽度
	 */
	private float getTwoWordWidth() {
		TextPaint paint = calcWidthView.getPaint();
		// Width of the common_left_margin string in the bottom title's font, plus 20 px of extra
		// space.
		return paint.measureText(context.getResources().getString(R.string.common_left_margin)) + 20;
	}

	/**
	 * 计算宽度
	 */
	private float getMaxTextViewWidth(ViewLevel level) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The item layout is inflated only to borrow its TextPaint, so names are measured in the
		// same font the grid cells use.
		View view = inflater.inflate(R.layout.shop_pop_item, null);
		TextView fTextView = (TextView) view.findViewById(R.id.shop_pop_item);
		TextPaint paint = fTextView.getPaint();
		// info measures its names with this paint, so it must be set before getMaxWidth is called.
		info.setPaint(paint);
		float width = 0;
		switch (level) {
		case COLORLEVEL:
			width = info.getMaxWidth();
			break;
		case SIZELEVEL:
			width = info.getSubInfo(info.getName(superLevelId)).getMaxWidth();
			break;
		}
		return width;
	}

	/**
	 * 设置column
	 */
	private int getMaxColumns(ViewLevel level) {
		float padding = context.getResources().getDimension(R.dimen.shop_pop_item_paddingleft) * 2;
		// Space left for cells: screen width minus padding on both sides and the label width.
		int contentWidth = (int) (DeviceUtils.getScreenWidth() - padding - getTwoWordWidth());
		float textViewWidth = getMaxTextViewWidth(level);
		float rightMargin = context.getResources().getDimension(R.dimen.shop_pop_item_magrin);
		// An item as wide as the whole area or wider still gets one column.
		if (textViewWidth >= contentWidth) {
			return 1;
		} else {
			int returnValue = 1;
			// Counts upward until that many cells, each with its margin, overflow, then steps back
			// by one. With contentWidth 600, item 100 and margin 20: 120*5 = 600 still fits, 120*6
			// = 720 overflows, so the result is 5.
			while (true) {
				if ((textViewWidth + rightMargin) * returnValue > (contentWidth)) {
					returnValue -= 1;
					break;
				}
				returnValue++;
			}
			return returnValue;
		}
	}

	private void resetStatus() {
		superLevelId = 0;
		subLevelId = -1;
		productNum=1;
	}

	/**
	 * For MORESKU, shows the select_size prompt while no sub-option is chosen; otherwise the
	 * prompt area is hidden.
	 */
	private void showDescribe() {
		switch (info.getProductStyle()) {
		case NORMAL:
			describeStr = null;
			break;
		case MORESKU:
			if (subLevelId == -1) {
				describeStr = context.getResources().getString(R.string.select_size);
			} else {
				describeStr = null;
			}
			break;
		}
		if (describeStr != null) {
			promptView.setVisibility(View.VISIBLE);
			describe.setText(describeStr);
		} else {
			promptView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_pop_buy:
			switch (info.getProductStyle()) {
			case NORMAL:
				// NORMAL needs only a sku; MORESKU below also needs a chosen sub-option, and
				// showDescribe then tells the user what is still missing.
				if (sku_id != null) {
					Operate();
				}
				showDescribe();
				break;
			case MORESKU:
				if (subLevelId != -1 && sku_id != null) {
					Operate();
				}
				showDescribe();
				break;
			}
			break;
		case R.id.pop_center_bottom_left:
			// The minus view is disabled at 1 and the plus view at 25 by updateProductNum, which
			// keeps the quantity inside that range.
			productNum--;
			updateProductNum();
			break;
		case R.id.pop_center_bottom_right:
			productNum++;
			updateProductNum();
			break;
		case R.id.shop_pop_close:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		}
	}

	private void updateProductNum() {
		// At 1 only plus works, at 25 only minus works, and in between both work; the count is
		// then shown as text.
		if(productNum == 1){
			bottomLeftView.setEnabled(false);
			bottomRightView.setEnabled(true);
		}else if(productNum == 25){
			bottomLeftView.setEnabled(true);
			bottomRightView.setEnabled(false);
		}else{
			bottomLeftView.setEnabled(true);
			bottomRightView.setEnabled(true);
		}
		bottomCenterView.setText(productNum+"");
	}

	private void resumeBuyStatus(){
		// Enables buying only when the data has at least one first-level entry; with none, the
		// button keeps its current state.
		if(info.getSize()!=0){
			buttonBuy.setEnabled(true);
			buttonBuy.setBackgroundResource(R.drawable.button_selector_f50050);
		}
	}

	/**
	 * Caches the text view of a recycled grid cell, so getView does not search the layout again.
	 */
	private final class Holdview {
		public TextView contentView;
	}
	
	private class ShopItemAdapter extends BaseAdapter {
		private ShopPopSupInfo items;
		private ViewLevel level;
		
		public ShopItemAdapter(ShopPopSupInfo info, ViewLevel level){
			this.items = info;
			this.level = level;
		}
		
		@Override
		public int getCount() {
			// The count is read live: the first level uses the top list size, and the second level
			// uses the sub list of the current superLevelId. Calling notifyDataSetChanged after a
			// selection change therefore swaps the second grid's contents.
			return ViewLevel.COLORLEVEL == level ? items.getSize() : items
					.getSubInfo(items.getName(superLevelId)).getSize();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (getCount() == 0)
				return null;
			Holdview hv = null;
			if (convertView == null) {
				hv = new Holdview();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.shop_pop_item, null);
				hv.contentView = (TextView) convertView
						.findViewById(R.id.shop_pop_item);
				convertView.setTag(hv);
			} else {
				hv = (Holdview) convertView.getTag();
			}
			if (ViewLevel.COLORLEVEL == level) {
				hv.contentView.setText(items.getName(position));
				// A cell is highlighted in pink when its position matches the shared selection
				// index and drawn grey otherwise, so every cell is restyled on each refresh.
				if (superLevelId == position) {
					hv.contentView
							.setBackgroundResource(R.drawable.shop_pop_item_view_hl);
					hv.contentView.setTextColor(context.getResources().getColor(
							R.color.color_ff6d9d));
				} else {
					hv.contentView
							.setBackgroundResource(R.drawable.shop_pop_item_view_def);
					hv.contentView.setTextColor(context.getResources().getColor(
							R.color.color_999999));
				}
			} else {
				hv.contentView.setText(items.getSubInfo(
						items.getName(superLevelId)).getName(position));
				if (subLevelId == position) {
					hv.contentView
							.setBackgroundResource(R.drawable.shop_pop_item_view_hl);
					hv.contentView.setTextColor(context.getResources().getColor(
							R.color.color_ff6d9d));
				} else {
					hv.contentView
							.setBackgroundResource(R.drawable.shop_pop_item_view_def);
					hv.contentView.setTextColor(context.getResources().getColor(
							R.color.color_999999));
				}
			}
			return convertView;
		}
		
	}

	public void Operate() {
		// Shows the loading overlay first; showPrompt hides it again.
		showLoading();
		OneKeyToShopCarManager
				.getInstance()
				.onekeyToShop(
						context,
						new OneKeyShopCarItem(info.getProductId(), sku_id, "0",
								productNum + "", info.getIsMobileSale(), info
										.getPrice()));
	}

	private void loadProductImage(ImageView view, String imageUrl) {
		LoadImageUtils.attachImage(view, imageUrl);
	}

	private void showLoading() {
		if (dialogLayout != null) {
			dialogLayout.setVisibility(View.VISIBLE);
			LFAnimationUtils.animationOnOff(loadingAnimationImage,
					loadingAnimation, true);
		}

	}

	private void dimissLoading() {
		if (dialogLayout != null) {
			dialogLayout.setVisibility(View.GONE);
			LFAnimationUtils.animationOnOff(loadingAnimationImage,
					loadingAnimation, false);
		}
	}

	/**
	 * Hides the loading overlay, shows the given message, disables buy and greys its background.
	 */
	public void showPrompt(String msg_t) {
		dimissLoading();
		prompt.setVisibility(View.VISIBLE);
		buttonBuy.setEnabled(false);
		buttonBuy.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.common_button_c9c9c9));
		prompt.setText(msg_t);
	}

	private void initSkuId(int position) {
		// Only NORMAL products take their sku from the multi-sku list at this position; MORESKU
		// products get it from the second grid's click.
		if(ShopPopSupInfo.ProductType.NORMAL == info.getProductStyle())
			sku_id = info.getMultiSku(position).skuId;
	}
}
