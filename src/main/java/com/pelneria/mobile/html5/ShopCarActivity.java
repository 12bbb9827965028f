/*
 * Cart page shown in a web view; the page script talks back through messages. Message 2401 carries
 * the cart JSON, which is cached in mShopCarDataBean and drives the checkout button, the cart
 * count and the BI events. Message 2416 reports a discounted item added to the cart, and 2402 asks
 * to settle. The checkout button only runs checkCart() in the page; settlement starts when 2402
 * arrives. Leaving a cart that is fully in stock needs two back presses within EXITAPP_GAP_TIME.
 */
package com.pelneria.mobile.html5;

import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.bi.path.BIPathBean;
import com.pelneria.mobile.commons.bi.path.BIPathDBManager;
import com.pelneria.mobile.commons.bi.path.BIPathUtil;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.UGson;
import com.pelneria.mobile.settlement.SettlementActivity;
import com.britenix.lafaso.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarActivity extends BasicWebviewActivity {

    /** 购物车完全没有缺货 */
    private static final int NOT_STOCKOUT_STATE = 0;
    /** 购物车部分商品缺货 */
    private static final int PART_STOCKOUT_STATE = 1;
    /** 购物车全部商品缺货 */
    private static final int NONE_STOCKOUT_STATE = 2;

    /**
     * Maximum gap in milliseconds between the two back presses that close the cart.
     */
    private final long EXITAPP_GAP_TIME = 5000;

    // 缓存的购物车数据
    private ShopCarDataBean mShopCarDataBean;

    // 购物车商品的商品id和skuid，用于埋点
    String[] pid_skuid = new String[] { "", "" };

    /**
     * 0 means no back press is pending; other values come from SystemClock.elapsedRealtime.
     */
    private long preClickBackKeyTime = 0;

    /**
     * 页面创建
     */
    @Override
    public void handleCreate() {
        super.handleCreate();
        showProgress();
        setTitleRightVisibility(View.GONE);
        setTitleLeftVisibility(View.GONE);
    }

    /**
     * 处理去结算按钮（若WAP层传递 corrected数据不为空，则显示errordialog，否则进入结算页面）
     */
    private final void gotoSettlement() {
        // Does nothing before the first 2401 message. A non-empty correction message shows a
        // dialog and stops there. Only a fully in-stock cart goes on to settlement; carts with
        // partial or total stockout are ignored here.
        if (mShopCarDataBean != null) {
            String msgErr = mShopCarDataBean.isCarInfoCorrected; // '购物车商品信息被修改后的提示'
            if (msgErr != null && !"".equals(msgErr)) {
                showErrorDialog(msgErr);
            } else if (mShopCarDataBean.stockOut == NOT_STOCKOUT_STATE) {
                Intent intent = new Intent();
                intent.setClass(this, SettlementActivity.class);
                putBiPath(intent, null, "1045");
                // Settlement requires login, and 17 is the flag handed to the login screen.
                gotoActivity(intent, true, 17);
            }
        }
    }
    
    /**
     * The button becomes visible only when chanageTitleRightTextview sees stock state 0, and that
     * happens after mShopCarDataBean is set.
     */
    @Override
    protected void onClickTitleRight(View v) {
        // 点击去结算促发埋点
        MALLBI.getInstance(this).event_dianjiqujiesuan(pid_skuid[0], pid_skuid[1],
                mShopCarDataBean.iAmount);
        // 调用js检查购物车，根据结果来进行派发动作
        mWebView.loadUrl("javascript:checkCart()");
    }

    @Override
    protected void onClickTitleLeft(View v) {
        showExitShopCarAlert();
    }

    @Override
    protected void onRestart() {
        // Hides the button and the page and reloads, so stale cart data is not shown until the
        // next 2401 message makes the WebView visible again.
        super.onRestart();
        setTitleRightVisibility(View.GONE);
        showProgress();
        mWebView.setVisibility(View.GONE);
        getWebView().reload();
        showShopCarNum();
    }
    
    // 根据购物车是否缺货来显示顶部填写订单
    private void chanageTitleRightTextview() {
        if (mShopCarDataBean != null) {
            // Partial stockout disables the button but keeps its current visibility. Total
            // stockout hides it, and unknown states leave it unchanged.
            switch (mShopCarDataBean.stockOut) {
            case NOT_STOCKOUT_STATE:
                setTitleRight(R.string.shopcar_checkout);
                setTitleRightEnabled(true);
                setTitleRightVisibility(View.VISIBLE);
                break;
            case PART_STOCKOUT_STATE:
                setTitleRight(R.string.shopcar_checkout);
                setTitleRightEnabled(false);
                break;
            case NONE_STOCKOUT_STATE:
                setTitleRightVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // The steps run in this order: store the cart id as the session id, update the badge
        // count, cache the bean, then update the button.
        if (msg.what == 2401) {
        	mWebView.setVisibility(View.VISIBLE);
            // 缓存购物车的缺货状态
            ShopCarDataBean bean = UGson.toObject((String) msg.obj, ShopCarDataBean.class);
            LFAccountManager.setSessionId(bean.cartId);
            setShopCarNum(bean.allCount);
            mShopCarDataBean = bean;
            chanageTitleRightTextview();//根据购物车是否缺货来显示顶部填写订单

            LFLog.log(bean);

            String sProduct = bean.sProduct;
            String specPrice = bean.specPrice;

            // An edit (isEdit 1) saves the cart products' BI paths to the database and logs the
            // edit.
            if (bean.isEdit == 1) {
                BIPathUtil.optInsertOrDelete(sProduct);//将购物车页面商品进行数据库存储
                MALLBI.getInstance(this).event_gouwuchedianjixiugai(bean.iAmount);// 购物车点击修改事件
            }
            // 购物车对于合并商品进行数据的拆分
            String[] args = BIPathUtil.buildPidsandSkuids(sProduct, bean.isEdit,
                    bean.isMerge, bean.iSkuIDMaxAlone, specPrice);

            // Kept for the checkout click event; index 0 holds product ids and index 1 holds sku
            // ids.
            pid_skuid = args;
            MALLBI.getInstance(this).page_gouwucheye(bean.iAmount, args[0], args[1]);
        } else if(msg.what == 2416){
            //将降特惠商品加入到购物车中对应的bipath必须要在购物车页面进行数据库存取
            try {
                JSONObject jsonObject = new JSONObject((String)msg.obj);
                 // The price defaults to "0.0" and is sent in cents. For example, "12.34" times
                 // 100 rounds to 1234, giving a product entry of "pid:1:1234:path".
                 String price = "0.0";
                 String product_id = "";
                 String sku_id = "";
                 if (jsonObject.has("price"))
                     price = jsonObject.getString("price");
                 if (jsonObject.has("product_id"))
                     product_id = jsonObject.getString("product_id");
                 if (jsonObject.has("sku_id"))
                     sku_id = jsonObject.getString("sku_id");

                 key_value(ShopCarActivity.class.getName(), product_id);
                 MALLBI.getInstance(this).event_jiangtehuishangpinjiarugouwuche(
                         String.valueOf(Math.round(Float.valueOf(price) * 100)),//价格
                         product_id + ":" + "1" + ":"
                                 + String.valueOf(Math.round(Float.valueOf(price) * 100))
                                 + ":" + BIPathUtil.beBIPath(mBiPath, null, null),//商品id
                         sku_id + ":" + "1" + ":"
                                 + String.valueOf(Math.round(Float.valueOf(price) * 100))
                                 + ":" + BIPathUtil.beBIPath(mBiPath, null, null) + ";");//skuid

                 // Stores the BI path for the added product, then clears the page's BI path
                 // values.
                 BIPathDBManager.getInstance().insert(
                         new BIPathBean(product_id, mBiPath,null,null));
                 //清空bu在购物车页面
                 beEmptyValueBipath();
            } catch (JSONException e) {
                e.printStackTrace();
            }
           
        }
        // Only 2402 is kept from super.handleMessage, so 2401 and 2416 also reach the parent.
        if (msg.what == 2402) {
            // 结算 处理
            gotoSettlement();
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A re-delivered cart Intent reloads the page and hides the button until new cart data
        // arrives.
        super.onNewIntent(intent);
        setTitleRightVisibility(View.GONE);
        getWebView().reload();
    }

    // 弹出是否退出购物车的提示框
    private void showExitShopCarAlert() {
        // With no cart data or any stockout, the cart closes at once. Otherwise the first press,
        // or a press more than 5000 ms after the last, shows a prompt and restarts the window. For
        // example, presses at 10000 and 13000 ms close the cart, while 10000 and 16000 ms only
        // prompt again.
        if (mShopCarDataBean == null || NONE_STOCKOUT_STATE == mShopCarDataBean.stockOut
                || PART_STOCKOUT_STATE == mShopCarDataBean.stockOut) {
            finish();
        } else {
            if (preClickBackKeyTime == 0) {
                preClickBackKeyTime = SystemClock.elapsedRealtime();
                showToast(R.string.shopcar_prompt1);
            } else if (SystemClock.elapsedRealtime() - preClickBackKeyTime > EXITAPP_GAP_TIME) {
                preClickBackKeyTime = SystemClock.elapsedRealtime();
                showToast(R.string.shopcar_prompt1);
            } else {
                finish();
            }
        }
    }

    @Override
    public View initContentView() {
        View view = super.initContentView();
        // Marks this screen as having the bottom menu, with menu tag 4.
        hasBottomMenu = true;
        menu_tag = 4;
        return view;
    }

    @Override
    protected void onResume() {
        // Restores the bottom-menu values from initContentView before calling super.onResume.
        if(!(hasBottomMenu && menu_tag == 4)){
            hasBottomMenu = true;
            menu_tag = 4;
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // A visible loading layer is dismissed first. If goBack returns false, the exit prompt
        // logic runs.
        if (mLoadingProgressBar != null && mProgressBarLayout.getVisibility() == View.VISIBLE) {
            dismissProgress();
        }else if(!goBack()){
            showExitShopCarAlert();
        }
    }
}
