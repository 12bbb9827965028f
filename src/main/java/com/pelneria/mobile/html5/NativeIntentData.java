/*
 * Carries the description of a native screen that a web page asks to open: the target class name,
 * URL, title, a sort key and two flash-sale fields. jsonParse merges a JSON string into this
 * instance and records the calling activity's BI path. nativeHtml5StartActivity then turns those
 * fields into an explicit Intent. It picks the launch route by matching substrings of className,
 * and some routes go through gotoActivity, which sends the user to login first when no account is
 * signed in. jsonParse must run before launching, because it is the only place in this class that
 * sets _biPath.
 */
package com.pelneria.mobile.html5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.bi.path.BiPath;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.commons.utils.UGson;
import com.pelneria.mobile.mylefeng.BeautifulFootprintsActivity;
import com.pelneria.mobile.mylefeng.MyBuyHistory;
import com.pelneria.mobile.mylefeng.MyFavoriteActivity;
import com.pelneria.mobile.reglogin.LFLoginActivity;
import com.pelneria.mobile.sale.SisterhoodActivity;
import com.pelneria.mobile.viewhistory.ViewHistoryActivity;
import com.britenix.lafaso.R;

import java.io.Serializable;

public class NativeIntentData implements Serializable {
    private static final long serialVersionUID = -5501348102712634756L;
    public String url = "";
    public String title = "";
    public String className = "";
    public String reserve = "";
    public String order = "";
    /**
     * Assigned only by jsonParse; while it is null, no "bipath" extra is added to the launched
     * Intent.
     */
    public BiPath _biPath;

    // 标识秒杀活动结束时间
    @SerializedName("time")
    public long saleEndTime = 0L;

    // 标识秒杀特卖中的限购描述
    @SerializedName("promDesc")
    public String saleTipInfo = "";

    public NativeIntentData() {
    }

    public NativeIntentData(String urlp, String titlep, String classNamep) {
        url = urlp;
        title = titlep;
        className = classNamep;
    }

    public NativeIntentData(String titlep) {
        this("", titlep);
    }

    /**
     * With no class given, the target defaults to BasicWebviewActivity.
     */
    public NativeIntentData(String urlp, String titlep) {
        this(urlp, titlep, BasicWebviewActivity.class.getName());
    }

    /**
     * Parses into a fresh instance of the runtime class, so a subclass parses into its own type.
     * Only values that pass Tools.stringIsWork replace the current fields, so absent or rejected
     * JSON fields keep their values.
     */
    public void jsonParse(BasicActivity mBasicActivity, String jsonstr) {
        NativeIntentData jsonparse = null;
        if (Tools.stringIsWork(jsonstr)) {
            LFLog.log4format("jsonParse=%s", jsonstr);
            // If parsing yields null, no field changes, but _biPath below is still taken from the
            // activity.
            jsonparse = UGson.toObject(jsonstr, getClass());
            if (jsonparse != null) {
                if (Tools.stringIsWork(jsonparse.url)) {
                    url = jsonparse.url;
                }
                if (Tools.stringIsWork(jsonparse.title)) {
                    title = jsonparse.title;
                }
                if (Tools.stringIsWork(jsonparse.className)) {
                    className = jsonparse.className;
                }

                // Copied without any check, so JSON without "time" resets saleEndTime to the
                // parsed object's default of 0.
                saleEndTime = jsonparse.saleEndTime;

                if (Tools.stringIsWork(jsonparse.saleTipInfo)) {
                    saleTipInfo = jsonparse.saleTipInfo;
                }

                if (Tools.stringIsWork(jsonparse.reserve)) {
                    reserve = jsonparse.reserve;

                }
                // order is checked with TextUtils.isEmpty rather than Tools.stringIsWork. It is
                // reported through key_value for every activity except ProductDetailActivity,
                // which is matched by its full class name.
                if (!TextUtils.isEmpty(jsonparse.order)) {
                    order = jsonparse.order;
                    if (!"com.pelneria.mobile.html5.ProductDetailActivity".equals(mBasicActivity.getClass().getName())) {
                        mBasicActivity.key_value(mBasicActivity.getClass().getName(), order);
                    }
                }
            }
        }

        // Runs even when jsonstr is rejected, so the BI path is captured in every case.
        _biPath = mBasicActivity.mBiPath;
    }

    /**
     * Does nothing when className fails Tools.stringIsWork. The Intent always carries url and
     * title under the BasicWebviewActivity keys before routing. Routing takes the first branch
     * whose text className contains, so "a.b.SubCategoryActivity" also lands in the
     * CategoryActivity branch; keep more specific checks above broader ones.
     */
    public void nativeHtml5StartActivity(Context ctx) {
        if (Tools.stringIsWork(className)) {
            Intent intent = new Intent();
            intent.setClassName(ctx, className);
            if (_biPath != null) {
                Bundle b = new Bundle();
                b.putSerializable("bipath", _biPath);
                intent.putExtras(b);
            }

            if (Tools.stringIsWork(className)) {
                intent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY, url);
            }
            if (Tools.stringIsWork(className)) {
                intent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY, title);
                // For product detail pages, the BI event is chosen by comparing the title with
                // three string resources; any other title logs nothing.
                if ("com.pelneria.mobile.html5.ProductDetailActivity".equals(className)) {
                    if (ctx.getString(R.string.groupproductdetail).equals(title)) {
                        // The BI instance comes from NativeHtml5's static activity, not from ctx.
                        MALLBI.getInstance(NativeHtml5.mBasicActivity).event_dianjijinrutuangoushangpinxiangqing(order);
                    } else if (ctx.getString(R.string.productdetail).equals(title)) {
                        MALLBI.getInstance(NativeHtml5.mBasicActivity).event_dianjijinruputongshangpinxiangqing(order, "", "");
                    } else if (ctx.getString(R.string.gift_name).equals(title)) {
                        MALLBI.getInstance(NativeHtml5.mBasicActivity).event_dianjijinrulibaoshangpinxiangqing(order);
                    }

                }
            }
            // 要登陆的页面
            if (className.contains("ShakeActivity")) {
                // Login-guarded targets pass a fixed number that gotoActivity hands to the login
                // screen as "willgotoactivity".
                gotoActivity(ctx, intent, true, 19);
            } else if (className.contains("MyVoucherActivity")) {// 我的优惠券页面
                gotoActivity(ctx, intent, true, 23);
            } else if (className.contains("OrderFormListActivity")) {// 订单列表页面
                intent.putExtra("checkintenttype", "\u67e5\u770b\u5168\u90e8\u8ba2\u5355");
                gotoActivity(ctx, intent, true, 22);
            } else if (className.contains("MyFavoriteActivity")) {// 商品收藏
                // The target is replaced with the local MyFavoriteActivity whatever package the
                // JSON named, and the favourites view is asked for tab 0.
                intent.setClassName(ctx, MyFavoriteActivity.class.getName());
                intent.putExtra("jumptab", 0);
                gotoActivity(ctx, intent, true, 18);
            } else if (className.contains("AddressMgrActivity")) {
                gotoActivity(ctx, intent, true, 24);
            } else if (className.contains("SecKillCheckCodeActivity")) {
                gotoActivity(ctx, intent, true, 25);
            } else if (className.contains("CategoryActivity")) {
                // Opens without a login check, passing the title again as "type".
                intent.putExtra("type", title);
                ctx.startActivity(intent);
            } else if (className.contains("MyBuyHistory")) {
                intent.setClassName(ctx, MyBuyHistory.class.getName());
                gotoActivity(ctx, intent, true, 34);
            } else if (className.contains(ShopCarActivity.class.getName())) {
                intent.putExtra(ShopCarActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_SHOPCAR);
                intent.putExtra(ShopCarActivity.TITLECONTENT_INTENT_KEY, ctx.getResources().getString(R.string.shopcar));
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);// 将已存在的Activity移到前台
                ctx.startActivity(intent);
            } else if (className.contains("SingleProductSaleActivity")) {
                // url is reused as the area id, and the sale fields go out under the same key
                // names they had in the JSON.
                intent.putExtra("areaId", url);
                intent.putExtra("title", title);
                intent.putExtra("time", saleEndTime);
                intent.putExtra("promDesc", saleTipInfo);
                ctx.startActivity(intent);
            } else if (className.contains(BeautifulFootprintsActivity.class.getName())) {
                gotoActivity(ctx, intent, true, 35);
            } else if (className.contains(SisterhoodActivity.class.getName())) {
                gotoActivity(ctx, intent, true, 36);
            } else if (className.contains(ViewHistoryActivity.class.getName())) {
                // A fresh Intent is used here, so the BI path, URL and title extras are not passed
                // on.
                ctx.startActivity(new Intent(ctx, ViewHistoryActivity.class));
            }
            else {
                ctx.startActivity(intent);
            }
        }
    }

    /**
     * 针对于没有登陆就跳转到指定的页面
     * @param operate
     *            内部实现所需的intent
     * @param needchecklogin
     *            是否需要检测登录 true 需要 false不需要
     */
    public final void gotoActivity(Context ctx, Intent operate, boolean needchecklogin, int flag) {
        // When a login is required and missing, the copy keeps all extras of the original Intent
        // but is retargeted to LFLoginActivity, with the flag telling that screen where to go
        // next. Otherwise the original Intent starts unchanged.
        if (needchecklogin && !LFAccountManager.hasLogin()) {
            Intent needlogin = new Intent(operate);

            needlogin.setClass(ctx, LFLoginActivity.class);
            needlogin.putExtra("willgotoactivity", flag);
            ctx.startActivity(needlogin);
        } else {
            ctx.startActivity(operate);
        }
    }
}
