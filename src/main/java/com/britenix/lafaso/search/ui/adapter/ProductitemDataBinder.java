/*
 * Fills a recycled product row view from a ProductItem: image, name, brand, scaled price,
 * struck-through market price, sold-out overlay, buy count, flash-sale flag, up to three tag
 * labels and the cart button state. Child views are found through ViewHolderUtil.get on the row.
 * The format strings are re-read from resources into static fields on every bind. getListImageUrl
 * derives a size-suffixed image URL from the screen dimensions.
 */
package com.britenix.lafaso.search.ui.adapter;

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
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.model.entity.GoodsInfo;
import com.britenix.lafaso.search.model.entity.GoodsStock;
import com.britenix.lafaso.search.model.entity.Label;
import com.britenix.lafaso.search.model.entity.ProductItem;
import com.britenix.lafaso.search.model.entity.Stock;
import com.britenix.lafaso.search.model.entity.SuperScript;

import java.util.List;

public class ProductitemDataBinder {

    private static final String PRODUCT_TAG_LAYOUT_PRE = "txt_product_tag_";
    private static String lableFlashSale = "";

    private static String format_buyCount = "";
    private static String format_rebate = "";

    /**
     * sellItem and its goods must be non-null. getGoodsStock may be null; then the buy count text
     * keeps whatever the recycled view showed, and no size tag is set on the cart button.
     */
    public static void bindData(Context context, int curIndex, View view,
            ProductItem sellItem, ViewGroup parent) {

        format_buyCount = context.getString(R.string.buy_count_format);
        format_rebate = context.getString(R.string.service_formal_price);
        lableFlashSale = context.getString(R.string.lable_flash_sale);

        ImageView productImg = (ImageView) ViewHolderUtil.get(view, R.id.img_product);
        GoodsInfo goodInfo = sellItem.getGoods();
        String downUrl = goodInfo.getImage();
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) productImg.getLayoutParams();
        // The image is 330/720 of the display width with integer truncation. Example: on a
        // 1080-pixel-wide screen, 1080*330/720 = 495 px.
        int widthPx = AndroidUtils.getDisplayWidth() * (330) / 720;
        flp.width = widthPx;
        productImg.setLayoutParams(flp);

        AQuery aq = new AQuery(view);
        aq.id(productImg);
        // The placeholder is set before loading so a recycled row never shows the previous
        // product's image. The download is skipped when there is no URL or when AQuery's
        // shouldDelay postpones it during fast scrolling.
        productImg.setImageResource(R.drawable.search_list_goods_default_img);
        if (downUrl != null && !aq.shouldDelay(curIndex, view, parent, downUrl)) {
            aq.image(downUrl, true, true);
        }

        // 商品名
        TextView pName = (TextView) ViewHolderUtil.get(view, R.id.txt_product_name);

        pName.setText(goodInfo.getName());

        // 品牌名
        TextView pDes = (TextView) ViewHolderUtil.get(view, R.id.txt_brand_name);
        pDes.setText(goodInfo.getBrandName());

        // 商品价格
        TextView pPrice = (TextView) ViewHolderUtil.get(view, R.id.txt_price);
        String price = String.format(format_rebate,
                goodInfo.getJalsaliaPrice());
        // The first character of the formatted price is shrunk to 70% and the rest kept at full
        // size. A result of one character or fewer leaves the view's previous text in place.
        if (price != null && price.length() > 1)
        {
            SpannableString ss = new SpannableString(price);
            ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(1f), 1, price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            pPrice.setText(ss);
        }

        // 原价
        TextView pPrePrice = (TextView) ViewHolderUtil.get(view, R.id.txt_preprice);
        pPrePrice.setText(BaseApplication.getAppContext().getString(R.string.search_yuan) + goodInfo.getMarketPrice());
        pPrePrice.getPaint().setAntiAlias(true);// 抗锯齿
        // Setting both flags gives the market price a strike-through line while keeping
        // anti-aliasing, which setFlags would otherwise replace.
        pPrePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置中划线并加清晰

        // soldout
        if (goodInfo.isSaleOut()) {
            ViewHolderUtil.get(view, R.id.img_soldout).setVisibility(View.VISIBLE);
        } else {
            ViewHolderUtil.get(view, R.id.img_soldout).setVisibility(View.GONE);
        }

        // buy count
        GoodsStock sellingStockModel = sellItem.getGoodsStock();
        if (sellingStockModel != null) {
            TextView buyCoundTV = (TextView) ViewHolderUtil.get(view, R.id.txt_buycount);
            buyCoundTV.setText(sellingStockModel.getSaled() + BaseApplication.getAppContext().getString(R.string.search_buy_count));
        }

        // 根据商品标签来确定商品是否是特卖
        TextView flashsaleFlag = (TextView) ViewHolderUtil.get(view, R.id.product_flashsale_flag);
        final List<Label> labels = goodInfo.getLabels();
        // The flag shows only when the first label's name equals the flash-sale string exactly.
        // Labels after the first are never checked.
        if (null == labels || labels.isEmpty() || TextUtils.isEmpty(labels.get(0).getLabelName())
                || !labels.get(0).getLabelName().equals(BaseApplication.getAppContext().getString(R.string.lable_flash_sale))) {
            flashsaleFlag.setVisibility(View.GONE);
        } else {
            flashsaleFlag.setVisibility(View.VISIBLE);
        }

        // 商品角标
        List<SuperScript> scripts = goodInfo.getSuperScripts();
        String tagPackage = view.getContext().getPackageName();
        // All three tag views, txt_product_tag_0 to 2, are hidden first so a recycled row drops
        // the previous product's tags. Ids are resolved by name at runtime and skipped when the
        // layout lacks them.
        for (int i = 0; i < 3; i++) {
            int tagId = view.getContext().getResources().getIdentifier(PRODUCT_TAG_LAYOUT_PRE + i, "id", tagPackage);
            if (0 != tagId) {
                ViewHolderUtil.get(view, tagId).setVisibility(View.GONE);
            }
        }
        // Tags show only for one to three superscripts. A list of four or more shows none, and a
        // null entry leaves its slot hidden.
        if (scripts != null && scripts.size() > 0 && scripts.size() <= 3) {
            String packageName = view.getContext().getPackageName();
            int nId;
            for (int i = 0; i < scripts.size(); i++) {
                nId = view.getContext().getResources().getIdentifier(PRODUCT_TAG_LAYOUT_PRE + i, "id", packageName);
                if (0 != nId && scripts.get(i) != null) {
                    TextView tv = (TextView) ViewHolderUtil.get(view, nId);
                    tv.setText(scripts.get(i).getTitle());
                    tv.setVisibility(View.VISIBLE);
                }
            }
        }

        ImageView buyView = (ImageView) ViewHolderUtil.get(view, R.id.img_cart);
        // A sold-out product gets a disabled cart button with the inactive icon.
        buyView.setEnabled(!goodInfo.isSaleOut());

        if (!goodInfo.isSaleOut()) {
            buyView.setImageResource(R.drawable.navbar_shoppingcart_active);
            List<Stock> stocks = sellingStockModel != null ? sellingStockModel.getSizes() : null;
            if (stocks != null && !stocks.isEmpty()) {
                // The first size's id becomes the button's tag. When there are no sizes, the tag
                // is left as it was.
                buyView.setTag(stocks.get(0).sizeId);
            }
        } else {
            buyView.setImageResource(R.drawable.navbar_shoppingcart_unactive);
        }
    }

    /**
     * Inserts _WxH_100 before the text from the last dot onward. Width is 330/720 of display width
     * and height 191/1080 of display height. Example: "p/a.jpg" on a 720x1080 screen gives
     * "p/a_330x191_100.jpg".
     */
    public static String getListImageUrl(String oUrl) {
        int dotIndex = oUrl.lastIndexOf(".");
        String imgHead = oUrl.substring(0, dotIndex);
        String imgEnd = oUrl.substring(dotIndex);
        int widthPx = AndroidUtils.getDisplayWidth() * (330) / 720;
        int heightPx = AndroidUtils.getDisplayHeight() * (191) / 1080;
        return imgHead + "_" + widthPx + "x" + heightPx + "_100" + imgEnd;
    }
}
