/*
 * Package-private holder for the widgets of one product row: image, name, prices, delete and cart
 * buttons, status, date and button-type text.
 */
package com.pelneria.mobile.mylefeng;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder{
    ImageView shop_pic;
    TextView shop_name;
    TextView market_price_text;
    TextView market_price;
    TextView lafaso_price;
    ImageView delete_button;
    ImageView onekeyShopcar;
    ImageView mbstatus;//美宝状态
    TextView shop_data;
    TextView btntype;
    TextView btntype2;
    LinearLayout onekeytoshopcar_area;
}
