/*
 * Base list screen that connects an LFStretchableListView's pull-to-refresh, load-more and
 * back-to-top callbacks to the activity, and handles add-to-cart flows started from list items.
 * onRefresh and more save the inherited isNetShowDialog flag and switch it off while the list is
 * busy. stopRefresh and stopLoadMore put the flag back, and inflateContentViews calls both after
 * each response before it decides whether to show a network error. A STARTANIMATIONANDPOSTURL
 * message fills the popup with the item and starts an async SKU request. A ShopPopResponse that
 * reaches inflateContentViews is merged with that fill data to update the popup. An
 * AddToCartResponse updates the cart count, records statistics and closes the popup, or shows the
 * failure.
 */
package com.pelneria.mobile.commons;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.bi.path.BIPathBean;
import com.pelneria.mobile.commons.bi.path.BIPathDBManager;
import com.pelneria.mobile.commons.bi.path.BIPathUtil;
import com.pelneria.mobile.commons.data.BasicResponse;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.onekeytopay.OneKeyShopCarItem;
import com.pelneria.mobile.commons.onekeytopay.OneKeyToShopCarManager;
import com.pelneria.mobile.commons.shoppop.ShopPopRequest;
import com.pelneria.mobile.commons.shoppop.ShopPopResponse;
import com.pelneria.mobile.commons.shoppop.ShopPopSupInfo;
import com.pelneria.mobile.commons.shoppop.TransferData;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.pelneria.mobile.commons.utils.LFAnimationUtils;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.list.AddToCartResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.britenix.lafaso.R;

import java.util.ArrayList;

/**
 *
 *         这个类应该继承于BasicActivity,有专门列表的刷新，下载更多等方法。
 */

public abstract class BasicListActivity extends BasicActivity implements
        LFStretchableListView.IXListViewListener, AdapterView.OnItemClickListener,
        LFStretchableListView.ShowTopLineListener {

    /**
     * 列表
     */
    protected ListView mListView;

    /**
     * 获得Listview
     */
    public final ListView getListView() {
        return mListView;
    }

    /**
     * 设置List view
     *
     * @param listView 列表
     */
    public final void setListView(ListView listView) {
        this.mListView = listView;
    }

    /**
     * Holds the value of isNetShowDialog saved by the first onRefresh or more call, and
     * stopRefresh or stopLoadMore restores it.
     */
    private boolean isNetShowDialogBak = false;

    /**
     * Is true between the start of a refresh or load-more and its stop; while it is set, further
     * starts keep the first saved value instead of overwriting it with false.
     */
    private boolean isNetShowDialogChange = false;

    /**
     * Chooses in inflateContentViews between the drawable divider at height 1 and no divider.
     */
    public boolean showDivider = true;

    /**
     * Caches the divider drawable, loaded lazily from linerepeat or by getLfDrawable; whichever
     * call fills it first is kept.
     */
    public Drawable drawable;

    @Override
    public void onRefresh(View bar) {
        // Only the first start saves the flag: after onRefresh sets isNetShowDialog to false, a
        // following more() would otherwise back up false and the original true would be lost on
        // stop.
        if (!isNetShowDialogChange) {
            isNetShowDialogBak = isNetShowDialog;
        }
        isNetShowDialog = false;
        isNetShowDialogChange = true;
        isLoadProgressDialog = false;
    }

    @Override
    public void more(View bar) {
        // Uses the same save-once rule as onRefresh, so a refresh and a load-more can overlap and
        // still restore one value.
        if (!isNetShowDialogChange) {
            isNetShowDialogBak = isNetShowDialog;
        }
        isNetShowDialog = false;
        isNetShowDialogChange = true;
        isLoadProgressDialog = false;
    }

    /**
     * Hook run after the back-to-top button scrolls to the first row; it is empty here.
     */
    @Override
    public void toUp(View bar) {

    }

    @Override
    public void toDown(View bar) {
    }

    @Override
    public void handleCreate() {

        // Registers this activity for showTopLine and hideTopLine only when the list is an
        // LFStretchableListView, but toTopLine gets its listener unconditionally, so it must be
        // non-null by this point.
        if (mListView instanceof LFStretchableListView) {
            ((LFStretchableListView) mListView).setShowTopLineListener(this);
        }

        toTopLine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListView.setSelection(0);
                toUp(v);
            }
        });

    }

    /**
     * 设置下拉刷新的接口
     */
    public final void setLFListViewCallback(LFStretchableListView.IXListViewListener lfiXListViewListener) {

        // Plain ListViews ignore this call, and the pull helpers below use the same guard.
        if (mListView instanceof LFStretchableListView) {
            ((LFStretchableListView) mListView).setXListViewListener(lfiXListViewListener);

        }
    }

    /**
     * 是否可以下拉刷新
     *
     * @param ebale true代表可以下拉刷新
     */
    public final void setPullRefreshEnable(boolean ebale) {
        if (mListView instanceof LFStretchableListView) {
            ((LFStretchableListView) mListView).setPullRefreshEnable(ebale);
        }
    }

    /**
     * 是否可以上拉加载
     *
     * @param ebale true代表可以上拉加载
     */
    public final void setPullLoadEnable(boolean ebale) {
        if (mListView instanceof LFStretchableListView) {
            ((LFStretchableListView) mListView).setPullLoadEnable(ebale);
        }
    }

    /**
     * 停止加载更多
     */
    public final void stopLoadMore() {
        if (mListView instanceof LFStretchableListView) {

            // Restores the dialog flag only if a refresh or load-more had changed it, so calling
            // both stop methods in a row restores it once.
            if (isNetShowDialogChange) {
                isNetShowDialog = isNetShowDialogBak;
                isNetShowDialogChange = false;
            }
            ((LFStretchableListView) mListView).stopLoadMore();
        }
    }

    /**
     * 停止刷新
     */
    public final void stopRefresh() {
        if (mListView instanceof LFStretchableListView) {
            if (isNetShowDialogChange) {
                isNetShowDialog = isNetShowDialogBak;
                isNetShowDialogChange = false;
            }
            ((LFStretchableListView) mListView).stopRefresh();
        }
    }

    /**
     * 数据请求后设置listview的内容
     *
     * @param bean 要渲染到listview的数据
     */
    @Override
    protected void inflateContentViews(Object bean) {
        super.inflateContentViews(bean);
        // Captured before the stop calls, which clear isNetShowDialogChange; by the switch below,
        // isNetShowDialog already holds the restored value from before the refresh.
        boolean netDialogChanged = isNetShowDialogChange;
        stopLoadMore();
        stopRefresh();
        if (showDivider) {
            if (drawable == null) {
                drawable = getResources().getDrawable(
                        R.drawable.linerepeat);
            }
            // The height 1 is in dp, and setDivider converts it to pixels.
            setDivider(drawable, 1);
        } else {
            setDivider(null, 0);
        }


        // Errors GET_DATA_CODE_NO_NET to GET_DATA_CODE_NO_JSON show a dialog only after a refresh or load-more, and only if
        // dialogs were enabled before it.
        if (netDialogChanged) {

            if (bean instanceof BasicResponse) {
                BasicResponse res = (BasicResponse) bean;
                switch (res.getErrCode()) {
                    case DataServer.GET_DATA_CODE_NO_NET:
                    case DataServer.GET_DATA_CODE_NO_READ:
                    case DataServer.GET_DATA_CODE_NO_JSON:
                        if (isNetShowDialog) {
                            showErrorDialog(res.getErrMsg());
                        }
                        break;
                }
            }
        }

        if (bean instanceof AddToCartResponse) {
            isLoadProgressDialog = false;
            final AddToCartResponse addRes = (AddToCartResponse) bean;
            final ArrayList<com.pelneria.mobile.list.AddToCartResponse.AddResult> addList = addRes.data;
            // Success needs code 0 and a non-empty data list, and only the first AddResult is
            // read.
            if (addRes.code == 0 && addList != null && addList.size() > 0) {
                // Read before setShopCarNum so that the end dialog receives both the old and the
                // new count.
                int oldCarNum = PreferUtils.getShopCarNUm();
                int totalCount = addRes.data.get(0).totalCount;
                setShopCarNum(totalCount);

                showToast(addRes.msg);

                showAddShopCarEndDialog(totalCount, oldCarNum);
                if (addList.get(0) != null) {
                    Tools.setCookie(this, addList.get(0).sessionId);

                    // 加到购物车成功的统计
                    String key_word = getIntent().getStringExtra("wd");
                    String pids = "";
                    String skuids = "";
                    // mCount must hold a decimal integer string or Integer.valueOf throws; its
                    // value sets how many entries are built.
                    int count = Integer.valueOf(mCount);
                    // Example: mCount "2", productId "P" and mPrice "9.9" give pids
                    // "P:1:9.9:X;P:1:9.9:X;", where X is the BIPathUtil result; skuids gets the
                    // same string and two BIPathBean rows are inserted.
                    for (int i = 0 ; i < count ; i++) {
                        pids += addList.get(0).productId + ":1:" + mPrice + ":"
                                + BIPathUtil.beBIPath(mBiPath, key_word, addList.get(0).isMobileSale)
                                + ";";
                        skuids += addList.get(0).productId + ":1:" + mPrice + ":"
                                + BIPathUtil.beBIPath(mBiPath, key_word, addList.get(0).isMobileSale)
                                + ";";
                        // 保存页面路径。
                        BIPathDBManager.getInstance().insert(new BIPathBean(
                                addList.get(0).productId, mBiPath, key_word,
                                addList.get(0).isMobileSale));
                    }

                    MALLBI.getInstance(BasicListActivity.this).event_liebiaoyedianjiyijiangoumaichengggongjiarugouwuche(
                            pids, skuids, addList.get(0).isMobileSale);

                    // Resets price, count and path sequence to their defaults so the next add
                    // starts fresh.
                    mPrice = "-";
                    mCount = "1";
                    mBiPath.sequence = "";
                }

                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            } else {
                // The message shown is the first bad item's failMsg when it is non-empty, and
                // otherwise addRes.msg.
                String msg_t = addRes.msg;
                if (addRes.data != null && addRes.data.size() > 0) {
                    ArrayList<com.pelneria.mobile.list.AddToCartResponse.BadList> list = addRes.data.get(0).badList;
                    if (list != null && list.size() > 0) {
                        String failmsg = list.get(0).failMsg;
                        if (!TextUtils.isEmpty(failmsg)) {
                            msg_t = failmsg;
                        }

                        MALLBI.getInstance(BasicListActivity.this).event_liebiaoyedianjiyijiangoumaijiarugouwucheshibai(
                                list.get(0).productId);
                    }
                }

                // An open popup shows the failure inline; otherwise the two-argument error dialog
                // gets the continue_to_buy string and the message.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.showPrompt(msg_t);
                } else
                    showErrorDialog(getResources().getString(R.string.continue_to_buy)
                            , msg_t);
            }
        } else if (bean instanceof ShopPopResponse) {
            isLoadProgressDialog = true;
            ShopPopSupInfo supInfo = null;
            // supInfo stays null unless the popup exists and holds the fill data set by
            // handleMessage, in which case the response is combined with it; a null result leads
            // to the request_net_err dialog.
            if (mPopupWindow != null) {
                if (mPopupWindow.getFillData() != null) {
                    supInfo = TransferData.getTransferClass(
                            (ShopPopResponse) bean, mPopupWindow.getFillData());
                }
            }
            if (supInfo != null) {
                updatePopWindow(supInfo);
            } else {
                showErrorDialog(getResources().getString(R.string.request_net_err));
            }
        }
    }

    /**
     * 处理接收到的消息
     *
     * @param msg message
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // mPopupWindow and mAllLayout must be non-null here; the popup gets the item's id,
            // image, price and title before it is shown, so a later ShopPopResponse can be
            // combined with this fill data.
            case OneKeyToShopCarManager.STARTANIMATIONANDPOSTURL:
                // 添加购物车
                OneKeyShopCarItem object = (OneKeyShopCarItem) msg.obj;
                mAllLayout
                        .startAnimation(LFAnimationUtils.getShopPopExitAnima());
                ShopPopSupInfo fillInfo = new ShopPopSupInfo();
                fillInfo.setProductId(object.productId);
                fillInfo.setImageUrl(object.imageUrl);
                fillInfo.setPrice(object.price);
                fillInfo.setTitle(object.title);
                mPopupWindow.setFillData(fillInfo);
                mPopupWindow.makePopupWindow(BasicListActivity.this, mListView);
                requestColorSizeValue(object.productId);
                break;
        }
        // Runs for every message, including STARTANIMATIONANDPOSTURL.
        super.handleMessage(msg);
    }

    /**
     * 请求 颜色 大小 等对应的值
     */
    private void requestColorSizeValue(String productId) {
        // Turns off both inherited dialog flags before an async SKU request, with basicHandler
        // passed to receive the ShopPopResponse.
        isLoadProgressDialog = false;
        isNetShowDialog = false;
        ShopPopRequest request = new ShopPopRequest(
                LFProperty.PRODUCT_SKU_URL);
        request.productid = productId;
        DataServer.asyncGetData(request, ShopPopResponse.class,
                basicHandler);
    }

    /**
     * 更新弹出框
     */
    private void updatePopWindow(ShopPopSupInfo fillInfo) {
        if (fillInfo != null && mPopupWindow != null) {
            mPopupWindow.updatePopData(fillInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattached on every resume, replacing any scroll listener already set on the list;
        // Universal Image Loader pauses while the list is scrolled or flung.
        applyScrollListener();
    }

    /**
     * 对listview 滚动监听
     */
    private void applyScrollListener() {
        if (mListView != null) {
            PauseOnScrollListener listener = new PauseOnScrollListener(
                    ImageLoader.getInstance(), true, true);
            mListView.setOnScrollListener(listener);
        }
    }

    @Override
    public void showTopLine() {
        toTopLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTopLine() {
        toTopLine.setVisibility(View.GONE);
    }

    /**
     * 设置分隔线；SDK 11 以下设置后恢复列表的滚动位置
     */
    public void setDivider(Drawable drawable, int hight) {
        // Both branches cast without a check, so mListView must be an LFStretchableListView. Below
        // API 11 the first visible position is saved and selected again, so the list keeps its
        // scroll position after the divider changes.
        if (Integer.parseInt(DeviceUtils.getAndroidSDKVersion()) < 11) {
            int position = mListView.getFirstVisiblePosition();
            ((LFStretchableListView) mListView).setDivider(drawable);
            ((LFStretchableListView) mListView).setDividerHeight(DPUtil.dip2px(
                    this, hight));
            mListView.setSelection(position);
        } else {
            ((LFStretchableListView) mListView).setDivider(drawable);
            ((LFStretchableListView) mListView).setDividerHeight(DPUtil.dip2px(
                    this, hight));
        }
    }

    /**
     * Returns the shared divider drawable and loads drawable1 only when none is cached; once the
     * field is set, later ids are ignored, and inflateContentViews uses the same object as its
     * divider.
     */
    public Drawable getLfDrawable(int drawable1) {
        if (drawable == null) {
            drawable = getResources().getDrawable(drawable1);
        }
        return drawable;
    }
}
