/*
 * Fills the Pelneria base list fragment with made-up pages. requestListData waits on a worker
 * thread, then posts a generated page to BaseApplication's handler and reports it through
 * onRequestSuccess. Pages hold 20 models, matching setPageSize, except the fourth request, which
 * returns 19. A three-column GridLayoutManager places the items and gives the footer a full row.
 * The counters mRequestSize and count are fields shared across requests and change only inside the
 * posted runnable.
 */
package com.britenix.lafaso.testfunction;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.britenix.lafaso.ui.widget.recyclerview.BaseRecyclerViewFramentPelneria;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds fake pages into the Pelneria recycler list to exercise paging, grid spans and the footer.
 */
public class TestRecyclerViewFrament extends BaseRecyclerViewFramentPelneria {
    @Override
    public void initConfig() {
        super.initConfig();
        // Twenty matches the page size built in requestListData, so only the fourth page, with 19
        // items, falls short of it.
        setPageSize(20);
        setIsMultiPageState(true);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ToastUtils.showToast("单击位置：" +
                        position);
            }
        });
    }
    @Override
    public View initEmptyView() {
        // No empty view is supplied, neither as a view here nor as a resource id below, where 0 is
        // returned.
        return null;
    }

    @Override
    public int initEmptyViewResId() {
        return 0;
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        return new TestRecyclerAdapter(getActivity());
    }

    /**
     * Counts completed requests; it goes up inside the posted runnable, so the first page sees 1
     * and the fourth sees 4.
     */
    int mRequestSize=0;
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        GridLayoutManager gridLayoutManager=new GridLayoutManager (getActivity(),3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The footer takes all 3 spans and sits on its own row; every other item takes one
                // cell.
                return mAdapter.isFooterPostion(position)?3:1;
            }
        });
        return gridLayoutManager;
    }


    /**
     * Numbers the test data but advances only on type 0 models, so a type 1 model shares the next
     * type 0 model's number; on the first page, positions 0 and 1 both carry 0.
     */
    int count=0;
    @Override
    public void requestListData() {
           new Thread(){

               @Override
               public void run() {
                   try {
                       // The 1.5-second wait runs on the worker thread, and the result is posted
                       // through BaseApplication's handler so the list update happens there, not
                       // on this thread.
                       Thread.sleep(1500);
                       BaseApplication.getHandler().post(new Runnable() {
                           @Override
                           public void run() {
                               mRequestSize++;
                               List<BaseAdapterModel> productList=new ArrayList<BaseAdapterModel>();

                               int size=20;
                               // Only the fourth request shrinks to 19; requests 1 to 3 and 5
                               // onward give 20.
                               if (mRequestSize==4){
                                   size=19;
                               }
                               for (int i = 0; i <size; i++) {
                                   // Positions 0, 3 and 5 of each page become type 1 models; every
                                   // other position is type 0.
                                   if ( i ==0||i==3||i==5) {
                                       TestViewModel viewModel = new TestViewModel();
                                       viewModel.setData("测试数据" + count);
                                       viewModel.setType(1);
                                       productList.add(viewModel);


                                   } else {
                                       TestViewModel viewModel = new TestViewModel();
                                       viewModel.setData("测试数据" + count);
                                       viewModel.setType(0);
                                       productList.add(viewModel);
                                       count++;
                                   }
                               }

                               onRequestSuccess(productList);
                           }
                       });
                   } catch (InterruptedException e) {
                       // An interrupted sleep skips the post, so that request never reaches
                       // onRequestSuccess.
                       e.printStackTrace();
                   }
               }
           }.start();
    }
}
