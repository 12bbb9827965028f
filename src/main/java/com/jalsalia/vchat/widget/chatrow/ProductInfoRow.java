/*
 * Product card row: the message text is parsed as JSON into ProductInfoBean, whose name, price,
 * serial and image fill the card's views.
 */
package com.jalsalia.vchat.widget.chatrow;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.seakun.photopicker.utils.GlideImageLoader;
import com.jalsalia.csc.chat.util.JsonUtil;
import com.jalsalia.vchat.R;
import com.jalsalia.vchat.bean.MessageBean;
import com.jalsalia.vchat.bean.ProductInfoBean;
import com.jalsalia.vchat.utils.LogUtils;

import java.util.List;

public class ProductInfoRow extends BaseChatRow {

    private TextView productTitle;
    private TextView productPrice;
    private TextView productId;
    private ImageView itemPic;

    public ProductInfoRow(Context context, int resource, List<MessageBean> datas) {
        super(context, resource, datas);
    }

    @Override
    public void initData(int position) {
        this.position = position;
        MessageBean bean = datas.get(position);

        String msg = bean.getMsg();
        // Clearing first keeps a reused row from showing the previous product when parsing fails.
        productTitle.setText("");
        productPrice.setText("");
        productId.setText("");
        itemPic.setImageDrawable(null);
        try {
            // Any failure here is only logged and stops binding, so the remaining views stay
            // cleared.
            ProductInfoBean productInfo = JsonUtil.formatJSON(msg, ProductInfoBean.class);
            // A failure inside the image loader call still leaves title, price and serial shown,
            // since they are set first.
            productTitle.setText(productInfo.getName());
            productPrice.setText(productInfo.getJalsaliaPrice());
            productId.setText(productInfo.getSn());
            // Loaded last, so a parse failure never starts an image request.
            GlideImageLoader.load(context, productInfo.getImgAddress(), itemPic, true);
        } catch (Exception e) {
            LogUtils.e(ProductInfoRow.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * Called from the base constructor, before this class's constructor body.
     */
    @Override
    protected void findView() {
        productTitle = (TextView) findViewById(R.id.item_product_title);
        productPrice = (TextView) findViewById(R.id.item_product_price);
        productId = (TextView) findViewById(R.id.item_product_id);

        itemPic = (ImageView) findViewById(R.id.item_pic);
    }

}
