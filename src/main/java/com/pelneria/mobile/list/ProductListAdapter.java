/*
 * Binds a list of products into rows of one inflated layout, and reuses recycled row views through
 * a holder kept in each view's tag. The list is generic: each row checks whether its element is a
 * ProductResponse.ProductItem or a Product, then fills the same views from that type's fields,
 * while any other element leaves the row as it was last bound. The server time given through
 * setServTime decides whether the special-price badge shows, and it is copied into each item
 * before its crossed-out price is built. Rows with a SKU count get a click handler that hands the
 * item to OneKeyToShopCarManager.
 */
package com.pelneria.mobile.list;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.onekeytopay.OneKeyShopCarItem;
import com.pelneria.mobile.commons.onekeytopay.OneKeyToShopCarManager;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.pelneria.mobile.commons.utils.ProductListUtil;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.customlist.Product;
import com.britenix.lafaso.R;

import java.util.ArrayList;

/**
 * Neither the constructor nor setData copies the list or notifies the view, so the list is shared
 * with the caller and a redraw after changing it is the caller's job.
 */
public class ProductListAdapter<T> extends BaseAdapter {
    private BasicActivity mContext;
    private ArrayList<T> datas;
    /**
     * Server time in milliseconds. It stays 0 until setServTime is called, and while it is 0 any
     * item with a positive end time counts as still on special price.
     */
    private long servTimeMillis = 0;

    public ProductListAdapter(BasicActivity context, ArrayList<T> values) {
        this.mContext = context;
        this.datas = values;
    }

    public void setServTime(long serviceTime) {
        servTimeMillis = serviceTime;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * Swaps the backing list by reference; rows already on screen keep their old values until the
     * adapter is asked to redraw.
     */
    public void setData(ArrayList<T> items) {
        datas = items;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    /**
     * Only ProductItem elements have a real id; Product and any other element all report 0, so ids
     * are not unique across a mixed list.
     */
    @Override
    public long getItemId(int position) {
        T obj = datas.get(position);
        if (obj instanceof ProductResponse.ProductItem) {
            return ((ProductResponse.ProductItem) obj).id;
        } else {
            return 0;
        }
    }

    /**
     * Each visible row runs through here. The child views are looked up once, and then every view
     * whose state depends on the item is set again, because a recycled view still shows the
     * previous row's text, visibility and click handler.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no recycled row is available; the holder built here is stored
        // as the view's tag so that later reuse skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.layr_productlist_item, null, false);
            holder = new ViewHolder();
            holder.productCuxiao1 = ((TextView) convertView.findViewById(R.id.plist_item_image_btntype));
            holder.productCuxiao2 = ((TextView) convertView.findViewById(R.id.plist_item_image_btntype2));
            holder.productImage = ((ImageView) convertView.findViewById(R.id.plist_item_image));
            holder.productName = ((TextView) convertView.findViewById(R.id.plist_item_name));
            holder.productHighname = ((TextView) convertView.findViewById(R.id.plist_item_high_name));// 广告标题
            holder.productLfPrice = ((TextView) convertView.findViewById(R.id.plist_item_lfprice));
            holder.productMarketprice = ((TextView) convertView.findViewById(R.id.plist_item_marketprice));
            holder.productMarketPriceLable = (TextView) convertView
                    .findViewById(R.id.plist_item_marketprice_text);
            holder.productCommonts = (TextView) convertView.findViewById(R.id.plist_item_commensnum);
            holder.productOnekeyshopcar = ((ImageView) convertView.findViewById(R.id.onekeytoshopcar));
            holder.productOnekeytoshopcar_area = ((LinearLayout) convertView
                    .findViewById(R.id.onekeytoshopcar_area));
            holder.productSpecPrice = (ImageView) convertView.findViewById(R.id.plist_item_mbstatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (datas != null && datas.size() > 0) {

            // The element's runtime type selects which fields feed the shared views below.
            T obj = datas.get(position);
            if (obj instanceof ProductResponse.ProductItem) {
                final ProductResponse.ProductItem productItem = (ProductResponse.ProductItem) obj;

                holder.productName.setText(Tools.replaceAllBlack(productItem.name));


                // The promotion title is shown only when it is non-empty after
                // Tools.replaceAllBlack, and it is hidden otherwise so a recycled row never keeps
                // an earlier title.
                if (!android.text.TextUtils.isEmpty(Tools.replaceAllBlack(productItem.promotionTitle))) {
                    holder.productHighname.setVisibility(View.VISIBLE);
                    holder.productHighname.setText(Tools.replaceAllBlack(productItem.promotionTitle));
                } else {
                	holder.productHighname.setVisibility(View.GONE);
                }
                
                
                holder.productCommonts.setText(mContext.getString(R.string.saledcount_str, productItem.monthSale));

                // An empty or null skuNum hides the cart icon and clears the listener on the area.
                // Clearing is needed because a recycled view would otherwise keep the handler of
                // the product it showed before.
                if (TextUtils.isEmpty(productItem.skuNum)) {
                    holder.productOnekeyshopcar.setVisibility(View.GONE);
                    holder.productOnekeytoshopcar_area.setOnClickListener(null);
                } else {
                    holder.productOnekeyshopcar.setVisibility(View.VISIBLE);
                    // The anonymous listener captures this row's productItem. A click sends the
                    // item built from its id as a string, SKU id, SKU count, name, userPrice,
                    // image URL and special-price flag.
                    holder.productOnekeytoshopcar_area.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            OneKeyToShopCarManager.getInstance().onekeyToShop(
                                    mContext,
                                    new OneKeyShopCarItem(String.valueOf(productItem.id),
                                            productItem.skuId, productItem.skuNum,
                                            productItem.name, productItem.userPrice,
                                            productItem.imgUrl, productItem.specPrice)
                            );
                        }
                    });
                }


                // The badge shows only when the item is on special price and its end time is still
                // ahead of the server time. For example, endTime 5000 with server time 4000 leaves
                // 1000 and shows it, while equal values hide it.
                if (productItem.specPrice) {
                    if (productItem.endTime - servTimeMillis > 0) {
                        holder.productSpecPrice.setVisibility(View.VISIBLE);

                    }else{
                    	holder.productSpecPrice.setVisibility(View.GONE);
                    }
            }else{
            	holder.productSpecPrice.setVisibility(View.GONE);
            }

                holder.productMarketPriceLable.setVisibility(View.GONE);
                String priceformat = mContext.getString(R.string.price_format);
                // The item gets the adapter's server time before ProductListUtil.getLinePrice
                // reads it, so the crossed-out price and the badge use the same time.
                productItem.setServTimeMillis(servTimeMillis);
                holder.productMarketprice
                        .setText(String.format(priceformat, ProductListUtil.getLinePrice(productItem)));
                // setFlags replaces the paint's flags with strike-through plus anti-aliasing. It
                // runs on every bind, so the line is there whatever the recycled view held.
                holder.productMarketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // salePrice has to parse as a double; the parsed value goes through
                // Tools.moneyFormat and gets a yen sign in front.
                holder.productLfPrice.setText("￥"
                        + Tools.moneyFormat(Double.parseDouble(productItem.salePrice)));
                // 设置推广按钮类型
                holder.productCuxiao1.setVisibility(View.GONE);
                // promotiontype2 holds comma-separated type codes, and at most the first two are
                // used. One code, or two equal codes such as "A,A", fill only the first badge; two
                // different codes such as "A,B" fill both, and any third code is ignored.
                final String promotionType = productItem.promotiontype2;
            	 // For a bare "," split returns no elements, so no branch below runs: the first
            	 // badge stays gone from the reset above and the second is invisible. A trailing
            	 // comma, as in "A,", yields one element.
            	 if(promotionType != null && promotionType.equalsIgnoreCase("") == false){
              	   String[] typeStr = promotionType.split(",");
              	   holder.productCuxiao2.setVisibility(View.INVISIBLE);
              	   try {
              		   if(typeStr.length == 1){
              			   holder.productCuxiao1.setVisibility(View.VISIBLE);
                            holder.productCuxiao2.setVisibility(View.INVISIBLE);
                         ProductListUtil.setTypeIcon(mContext, typeStr[0], holder.productCuxiao1);
                         } else if(typeStr.length > 1){
                         	if(typeStr[0].equals(typeStr[1])){
                         		holder.productCuxiao1.setVisibility(View.VISIBLE);
                              holder.productCuxiao2.setVisibility(View.INVISIBLE);
                           ProductListUtil.setTypeIcon(mContext, typeStr[0], holder.productCuxiao1);
                         	}else{
                             holder.productCuxiao1.setVisibility(View.VISIBLE);
                             holder.productCuxiao2.setVisibility(View.VISIBLE);
                           ProductListUtil.setTypeIcon(mContext, typeStr[0], holder.productCuxiao1);
                           ProductListUtil.setTypeIcon(mContext, typeStr[1], holder.productCuxiao2);
                         	}
                         }
				 } catch (Exception e) {
					// A failure in setTypeIcon is printed, and the row still goes on to load its
					// image.
					e.printStackTrace();
				}
         }else{
        	 // A null or empty type hides both badges but keeps their space, unlike the GONE set
        	 // on the first badge before the check.
        	 holder.productCuxiao1.setVisibility(View.INVISIBLE);
             holder.productCuxiao2.setVisibility(View.INVISIBLE);
         }
                LoadImageUtils.attachImage(holder.productImage, productItem.imgUrl, false,
                        false, false);
            } else if (obj instanceof Product) {
                // Product elements fill the same views from their own fields, with the same steps
                // as the ProductItem branch except where noted.
                final Product bean = (Product) obj;
                holder.productName.setText(bean.productname);
                // A non-blank monthSale is shown with the sales format; otherwise the sales_no_sun
                // resource is filled with the evaluation field.
                if(!StringUtil.isBlank(bean.monthSale)){
                	holder.productCommonts.setText(mContext.getString(R.string.saledcount_str, bean.monthSale));
                }else{
                	holder.productCommonts.setText(mContext.getString(R.string.sales_no_sun, bean.evaluation));
                }
                holder.productCuxiao1.setVisibility(View.GONE);
                // saleprice has to parse as a double here too.
                holder.productLfPrice.setText("￥"
                       + Tools.moneyFormat(Double.parseDouble(bean.saleprice)));
				
				// Same badge rule as the other branch, with priceChgEndTime as the end time.
				if (bean.specPrice) {
					if (bean.priceChgEndTime - servTimeMillis > 0) {
						holder.productSpecPrice.setVisibility(View.VISIBLE);
						
					}else{
						holder.productSpecPrice.setVisibility(View.GONE);
					}
			}else{
				holder.productSpecPrice.setVisibility(View.GONE);
			}

                holder.productMarketPriceLable.setVisibility(View.GONE);
                String priceformat = mContext.getString(R.string.price_format);
                bean.setServTimeMillis(servTimeMillis);
                holder.productMarketprice.setText(String.format(priceformat, ProductListUtil.getLinePrice(bean)));
                holder.productMarketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                
                if (TextUtils.isEmpty(bean.skuNum)) {
                    holder.productOnekeyshopcar.setVisibility(View.GONE);
                    holder.productOnekeytoshopcar_area.setOnClickListener(null);
                } else {
                    holder.productOnekeyshopcar.setVisibility(View.VISIBLE);
                    // On click the item is built from productid, skuid, skuNum, productname,
                    // saleprice (where the other branch sends userPrice), imgurl and specPrice.
                    holder.productOnekeytoshopcar_area.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            OneKeyToShopCarManager.getInstance().onekeyToShop(
                                    mContext,
                                    new OneKeyShopCarItem(String.valueOf(bean.productid),
                                            bean.skuid, bean.skuNum,
                                            bean.productname, bean.saleprice,
                                            bean.imgurl, bean.specPrice)
                            );
                        }
                    });
                }
                final String promotionType = bean.getPromotiontype2();
            	 if(promotionType != null && promotionType.equalsIgnoreCase("") == false){
           	   String[] typeStr = promotionType.split(",");
           	   // An input made only of commas gives length 0, and in that case this branch makes
           	   // both badges invisible instead of leaving the first one gone.
           	   if(typeStr.length < 1){
           		   holder.productCuxiao1.setVisibility(View.INVISIBLE);
                        holder.productCuxiao2.setVisibility(View.INVISIBLE);
           	   }else{
           		   try {
                   	   if(typeStr.length == 1){
                   		   holder.productCuxiao1.setVisibility(View.VISIBLE);
                              holder.productCuxiao2.setVisibility(View.INVISIBLE);
                           ProductListUtil.setTypeIcon(mContext, typeStr[0], holder.productCuxiao1);
                           } else if(typeStr.length > 1){
                           	if(typeStr[0].equals(typeStr[1])){
                           		holder.productCuxiao1.setVisibility(View.VISIBLE);
                                holder.productCuxiao2.setVisibility(View.INVISIBLE);
                             ProductListUtil.setTypeIcon(mContext, typeStr[0], holder.productCuxiao1);
                           	}else{
                               holder.productCuxiao1.setVisibility(View.VISIBLE);
                               holder.productCuxiao2.setVisibility(View.VISIBLE);
                             ProductListUtil.setTypeIcon(mContext, typeStr[0], holder.productCuxiao1);
                             ProductListUtil.setTypeIcon(mContext, typeStr[1], holder.productCuxiao2);
                           	}
                           }
				} catch (Exception e) {
					e.printStackTrace();
				}
               
           	   }
            }else{
           	 holder.productCuxiao1.setVisibility(View.INVISIBLE);
                holder.productCuxiao2.setVisibility(View.INVISIBLE);
            }
                LoadImageUtils.attachImage(holder.productImage, bean.imgurl, false,
                        false, false);
            }


        } else {
            convertView = null;
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row; one instance lives in each row view's tag for as
     * long as that view is recycled.
     */
    class ViewHolder {

        ImageView productImage;
        TextView productName;
        TextView productHighname;// 广告标题
        TextView productLfPrice;// 乐蜂价
        TextView productCommonts;// 评论
        TextView productMarketprice;// 市场价
        TextView productCuxiao1;// 优惠信息（免邮费，包邮）
        TextView productCuxiao2;

        TextView productMarketPriceLable;

        ImageView productOnekeyshopcar;

        LinearLayout productOnekeytoshopcar_area;

        ImageView productSpecPrice;
    }
}
