/*
 * Fills one search-result row from a ProductItem. It sizes and loads the product picture, and
 * writes the name, brand, price, struck-through market price and sales count. It also sets the
 * sold-out badge, the flash-sale flag, up to three superscript tags and the cart icon. bindData
 * finds every child through ViewHolderUtil on the recycled convertView, and it resets the badge,
 * flag and tag visibility on every call, so a reused row does not keep the last product's state.
 * getListImageUrl separately builds a size-suffixed image URL from the display size.
 */
package com.jalsalia.search.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.search.R;
import com.jalsalia.search.model.entity.GoodsInfo;
import com.jalsalia.search.model.entity.GoodsStock;
import com.jalsalia.search.model.entity.Label;
import com.jalsalia.search.model.entity.ProductItem;
import com.jalsalia.search.model.entity.Stock;
import com.britenix.lafaso.search.model.entity.SuperScript;

import java.util.List;

/**
 * 加载商品数据类
 * 
 * 
 */
public class ProductitemDataBinder {

	/**
	 * Static, so all rows and callers share these values; bindData reassigns them from the given
	 * Context on every call.
	 */
	private static String format_buyCount = "";
	private static String format_rebate = "";
	private static String lableFlashSale = "";
    /**
     * 商品标签控件id前缀
     */
    private static final String PRODUCT_TAG_LAYOUT_PRE = "txt_product_tag_";

	/**
	 * item.getGoods() must not be null, and convertView must contain the view ids looked up here;
	 * item.getGoodsStock() may be null.
	 */
	public static void bindData(Context context, int position, View convertView, ProductItem item, ViewGroup parent) {

		format_buyCount = context.getString(R.string.buy_count_format);
		format_rebate = context.getString(R.string.service_formal_price);
		lableFlashSale = context.getString(R.string.lable_flash_sale);

		ImageView imgProduct = (ImageView) ViewHolderUtil.get(convertView,
				R.id.img_product);
        GoodsInfo info = item.getGoods();
        // The picture URL comes from the image field as a whole, not from imagePrefixURL.
        String imagePrefixURL = info.getImage();
        //根据屏幕宽度调图片的宽度
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)imgProduct.getLayoutParams();
        // img_product must sit in a FrameLayout, because its params are cast to
        // FrameLayout.LayoutParams. The width scales with the display: a 1080 px wide screen gives
        // 1080*330/720 = 495 px. Multiplying before dividing keeps integer precision.
        int imageWidth = AndroidUtils.getDisplayWidth()*330/720;
        flp.width = imageWidth;
        imgProduct.setLayoutParams(flp);
		AQuery aq = new AQuery(convertView);
		aq.id(imgProduct);
		// Reset to the default picture first, so a recycled view never shows the previous
		// product's image while the new one loads.
		imgProduct.setImageResource(R.drawable.search_list_goods_default_img);
		//防止图片错行和重复加载
		if (imagePrefixURL != null 
				&& !aq.shouldDelay(position, convertView, parent, imagePrefixURL))
		{
			// Calls AQuery image(url, memCache, fileCache) with both caches on. The call is
			// skipped whenever shouldDelay returns true for this position.
			aq.image(imagePrefixURL, true, true);
		}
		// 防止图片加载失败 显示默认图片
		if (imagePrefixURL == null) {
			imgProduct.setImageResource(R.drawable.search_list_goods_default_img);
		}

		// 商品名称
		TextView txtProductName = (TextView) ViewHolderUtil.get(convertView,
				R.id.txt_product_name);
		txtProductName.setText(info.getName());

		// 品牌名
		TextView txtBrandName = (TextView) ViewHolderUtil.get(convertView,
				R.id.txt_brand_name);
		txtBrandName.setText(info.getBrandName());
		
		// 价格
		TextView txtPrice = (TextView) ViewHolderUtil.get(convertView,
				R.id.txt_price);
		// format_rebate is the format pattern, and it receives the raw price string as its
		// argument.
		String str_price = String.format(format_rebate, info.getJalsaliaPrice());
        // The first character is drawn at 70% size and the rest at full size; for example, a
        // 5-character result shrinks only index 0. Results of one character or fewer leave the
        // view's current text unchanged.
        if(str_price!=null && str_price.length()>1) {
            SpannableString ss = new SpannableString(str_price);
            ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(1.0f), 1, str_price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            txtPrice.setText(ss);
        }

		// 原价
		TextView txtPreprice = (TextView) ViewHolderUtil.get(convertView, R.id.txt_preprice);
		// Prefixes the market price with the search_yuan string. The setFlags call then replaces
		// the paint flags with strike-through plus anti-aliasing.
		txtPreprice.setText(
			BaseApplication.getAppContext().getString(R.string.search_yuan) + info.getMarketPrice());
		txtPreprice.getPaint().setAntiAlias(true); 
		txtPreprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		// 是否售罄；售罄显示售罄标签
		if (info.isSaleOut()) {
			ViewHolderUtil.get(convertView,R.id.img_soldout).setVisibility(View.VISIBLE);
		} else {
			ViewHolderUtil.get(convertView,R.id.img_soldout).setVisibility(View.GONE);
		}

		GoodsStock stockInfo = item.getGoodsStock();
		
		// Without stock data, the sales count view keeps whatever text it already had.
		if (stockInfo != null) {
			TextView txtBuyCount = (TextView) ViewHolderUtil.get(convertView,R.id.txt_buycount);
			txtBuyCount.setText(stockInfo.getSaled()
					+ BaseApplication.getAppContext().getString(R.string.search_buy_count));
		}

        TextView tag_flash_sale = (TextView)ViewHolderUtil.get(convertView, R.id.product_flashsale_flag);
        List<Label> lables = info.getLabels();
        // Only the first label is compared, by exact text, against the lable_flash_sale string.
        if(lables!=null && !lables.isEmpty() && !TextUtils.isEmpty(lables.get(0).getLabelName()) && lables.get(0).getLabelName().equals(BaseApplication.getAppContext().getString(R.string.lable_flash_sale)))
        	tag_flash_sale.setVisibility(View.VISIBLE);
        else
        	tag_flash_sale.setVisibility(View.GONE);

    // 角标，按序号显示到对应的标签控件
    List<SuperScript> superScripts = info.getSuperScripts();
    // Hides txt_product_tag_0 to txt_product_tag_2 first. getIdentifier returns 0 for an id the
    // layout lacks, and such slots are skipped.
    for (int i = 0; i < 3; i++) {
        int tagId = convertView.getContext().getResources().getIdentifier(PRODUCT_TAG_LAYOUT_PRE + i, "id", convertView.getContext().getPackageName());
        if (tagId != 0) {
            ViewHolderUtil.get(convertView, tagId).setVisibility(View.GONE);
        }
    }
    // Tags show only for lists of one to three entries. Entry i fills txt_product_tag_i, a null
    // entry leaves its slot hidden, and a list of four or more shows no tags at all.
    if(superScripts != null && superScripts.size() >0 && superScripts.size() <= 3) {
        String packageName = convertView.getContext().getPackageName();
        for(int i=0; i < superScripts.size(); i++) {
                int product_tag = convertView.getContext().getResources().getIdentifier(PRODUCT_TAG_LAYOUT_PRE + i, "id", packageName);
                if(product_tag !=0 && superScripts.get(i) != null) {
                    TextView tag_view =  (TextView)ViewHolderUtil.get(convertView, product_tag);
                    tag_view.setText(superScripts.get(i).getTitle());
                    tag_view.setVisibility(View.VISIBLE);
                }
        }
    }

		ImageView imgCar = (ImageView) ViewHolderUtil.get(convertView, R.id.img_cart);
		// The cart icon is enabled only when the product is not sold out.
		imgCar.setEnabled(!info.isSaleOut());
		if (!info.isSaleOut()) {
			// 商品可售，显示加入购物车按钮
			imgCar.setImageResource(R.drawable.navbar_shoppingcart_active);
			// The first size's sizeId becomes the icon's tag. Without sizes or stock data, the
			// reused view keeps the tag it already had.
			List<Stock> sizes = stockInfo != null ? stockInfo.getSizes() : null;
			if (sizes != null && !sizes.isEmpty()) {
				imgCar.setTag(sizes.get(0).sizeId);
			}
		} else {
			imgCar.setImageResource(R.drawable.navbar_shoppingcart_unactive);
		}

	}

    /**
     * The path must contain a '.', because lastIndexOf returns -1 otherwise and substring then
     * throws. Example on a 1080x1920 display: "a/b.jpg" becomes "a/b_495x339_100.jpg", since
     * 1080*330/720 = 495 and 1920*191/1080 = 339 after integer division. The split uses the last
     * '.', so earlier dots stay in the prefix.
     */
    public static String getListImageUrl(String imagePrefixURL) {
        String prex= imagePrefixURL.substring(0, imagePrefixURL.lastIndexOf("."));
        String suffix = imagePrefixURL.substring(imagePrefixURL.lastIndexOf("."));
        int imgWidth = AndroidUtils.getDisplayWidth()*330/720;
        int imgHeight = AndroidUtils.getDisplayHeight()*191/1080;

        return prex+"_"+imgWidth+"x"+imgHeight+"_100"+suffix;

    }


}
