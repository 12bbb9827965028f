/*
 * Shows a paged grid of sale products with pull-down refresh and automatic loading as the user
 * nears the end. Both paths set curPage and call loadSaleData, which allows one request at a time
 * through isLoadding. inflateContentViews takes the FengQiangSaleResponse, hands its first
 * SaleItem to updateView, and then ends the refresh state and clears the flag. updateView replaces
 * the list on page 1 and appends otherwise, updates totalPages, and refreshes the adapter that
 * shares saleProducts. Tapping a cell opens the product detail screen and logs BI events.
 */
package com.pelneria.mobile.sale;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.pelneria.mobile.sale.bean.SaleItem;
import com.pelneria.mobile.sale.bean.SaleProduct;
import com.pelneria.mobile.sale.request.SingleProductSaleRequest;
import com.pelneria.mobile.sale.response.FengQiangSaleResponse;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.List;

public class SaleFengQiangFragment extends BasicSaleFragment {
    public static SaleFengQiangFragment mFrag;
    private SingleProductSaleAdapter adapter;
    private PullToRefreshGridView grid;
    private boolean mLastItemVisible;

    /**
     * Pages are 1-based; each request asks for MAXCOUNT items, and totalPages stays 3 until a
     * response replaces it.
     */
    private int curPage = 1;
    private final int MAXCOUNT = 20;
    List<SaleProduct> saleProducts = new ArrayList<SaleProduct>();
    private int totalPages = 3;
    private View progressBar;
    private boolean isLoadding = false;

    public static SaleFengQiangFragment getInstance() {
        if (mFrag == null) {
            mFrag = new SaleFengQiangFragment();
        }
        return mFrag;
    }

    public SaleFengQiangFragment() {
        mFrag = this;
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup g) {
        View view = inflater.inflate(R.layout.fengqiangsale, null);
        grid = (PullToRefreshGridView) view.findViewById(R.id.fengqiang_gridview);
        progressBar = view.findViewById(R.id.progressbar);
        // Only pull-down is enabled at rest; load-more is started from onScroll instead.
        grid.setMode(Mode.PULL_FROM_START);
        grid.setOnRefreshListener(new OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // A running load ends the refresh state when its response arrives.
                if (isLoadding) {
                    return;
                }
                // Resetting to page 1 makes updateView clear the list before adding the fresh
                // results.
                curPage = 1;
                loadSaleData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            }
        });

        grid.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount,
                                 final int totalItemCount) {
                // True within 3 items of the end: with 40 items, first 30 and 8 visible, 38 >= 37
                // holds.
                mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 3);
                // Auto-loading stops once curPage reaches the totalPages the server last reported.
                if (mLastItemVisible && curPage < totalPages) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Rechecked when the task runs, because each scroll event near the end
                            // posts its own runnable.
                            if (isLoadding) {
                                return;
                            }
                            // Switching to PULL_FROM_END shows the footer loading state;
                            // loadComplete switches back.
                            grid.setMode(Mode.PULL_FROM_END);

                            grid.autoLoadingMore();
                            // The page advances before the request so loadSaleData asks for the
                            // next page.
                            curPage++;
                            loadSaleData();
                        }
                    }, 0);
                }
            }
        });
        adapter = new SingleProductSaleAdapter(getActivity(), saleProducts, 2);
        grid.setAdapter(adapter);
        grid.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The click position indexes saleProducts directly.
                SaleProduct product = saleProducts.get(position);
                // Reuses and changes the hosting activity's own intent, so its existing extras
                // travel along to the detail screen.
                Intent intent = getActivity().getIntent();
                intent.setClass(getActivity(), ProductDetailActivity.class);
                intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_SALE + product.id);
                // 3为赠品，否则为其他
                if (product.type != null && "3".equals(product.type.trim())) {
                    // A type of "3", after trimming, gets the gift title; any other or null type
                    // gets the product detail title.
                    intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY,
                            getResources().getString(R.string.gift_name));
                } else {
                    intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY,
                            getResources().getString(R.string.productdetail));
                }
                ((BasicActivity) getActivity()).putBiPath(intent, "SaleFengQiangFragment", product.productId);
                // The spec price flag is sent as "1" or "0".
                MALLBI.getInstance((BasicActivity) getActivity()).event_dianjijinrutemaishangpinxiangqing(
                        product.productId, product.specPrice ? "1" : "0");
                MALLBI.getInstance((BasicActivity) getActivity()).event_dianjizuihoufengqiangye(product.productId);
                getActivity().startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Ends the refresh indicator and restores pull-from-start, undoing the load-more mode.
     */
    void loadComplete() {
        grid.onRefreshComplete();
        grid.setMode(Mode.PULL_FROM_START);
    }

    @Override
    public void loadSaleData() {
        // A second call while a request is in flight is dropped; inflateContentViews clears the
        // flag.
        if (isLoadding) {
            return;
        }
        isLoadding = true;
        SingleProductSaleRequest request = new SingleProductSaleRequest();
        request.type = 2;
        request.num = MAXCOUNT;
        request.page = curPage;
        // The result comes back through the activity's basicHandler, not as a return value.
        DataServer.asyncGetData(request, FengQiangSaleResponse.class, ((SaleActivity) getActivity()).basicHandler);
        // Inherited timestamp stamped at request time; reset to 0 below when the response carries
        // no usable data.
        currentTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void inflateContentViews(Object obj) {
        boolean isNotModifyCurrtntTime = true;
        if (obj instanceof FengQiangSaleResponse) {
            progressBar.setVisibility(View.GONE);
            FengQiangSaleResponse response = (FengQiangSaleResponse) obj;
            // Only the first SaleItem of the response is used.
            if (response.code == 0 && response.data != null && response.data.size() > 0) {
                updateView(response.data.get(0));
                isNotModifyCurrtntTime = false;
            }
            if (isNotModifyCurrtntTime) {
                currentTimeMillis = 0;
            }
        }
        // Runs for any obj, even one of another type, so the refresh state always ends and loading
        // is re-enabled.
        loadComplete();
        isLoadding = false;
    }

    private void updateView(SaleItem data) {
        if (data == null) {
            return;
        }
        List<SaleProduct> ps = data.products;
        // Page 1 replaces the list and later pages append; e.g. a pull-down clears it and then
        // adds the new page.
        if (curPage == 1) {
            saleProducts.clear();
        }
        // The server's page count caps further auto-loading in onScroll.
        totalPages = data.totalPages;
        if (curPage == data.totalPages) {
            grid.setMode(Mode.PULL_FROM_START);
        }
        // products must be non-null here.
        saleProducts.addAll(ps);
        // The server time is handed to the adapter before the redraw.
        adapter.setServTime(data.servTimeMillis);
        adapter.notifyDataSetChanged();
    }
}
