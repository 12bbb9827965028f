/*
 * Recycler adapter for the test list that builds a different item per model type. Type 0 gets a
 * full-width ImageView 800 pixels tall, made in code, and type 1 gets an item built from the
 * brand_item layout. CommonRecyclerViewAdapter asks initAdapterItem for an item for each type and
 * then calls setData with a model and its position.
 */
package com.britenix.lafaso.testfunction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.RecyclerViewAdapterItem;
import com.britenix.lafaso.R;

import java.util.List;

public class TestRecyclerAdapter extends CommonRecyclerViewAdapter<TestViewModel> {
    public TestRecyclerAdapter(Context context) {
        super(context);
    }

    public TestRecyclerAdapter(Context context, List<TestViewModel> models) {
        super(context, models);
    }


    @Override
    public RecyclerViewAdapterItem initAdapterItem(int type) {
        // Any type other than 0 or 1 leaves this null, and null is what the base adapter gets
        // back.
        RecyclerViewAdapterItem recyclerViewAdapterItem=null;
        if (type == 0){
            ImageView textView=new ImageView(mContext);
            // ViewGroup.LayoutParams sizes are raw pixels, so the height is 800 px at any screen
            // density.
            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,800);
            textView.setLayoutParams(layoutParams);
            textView.setImageResource(R.drawable.cart_gifts_checkbox);
            recyclerViewAdapterItem =new TestRecyclerViewHolder(textView);
        }else if (type == 1){
            // Built from a layout id through the base item constructor, unlike type 0, which wraps
            // a view made in code.
            recyclerViewAdapterItem =new TestRecyclerViewHolder2(mContext,
                            R.layout.brand_item);
        }
        return recyclerViewAdapterItem;
    }

    public class TestRecyclerViewHolder extends RecyclerViewAdapterItem {

        public TextView productName;

        public TestRecyclerViewHolder(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        public TestRecyclerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {
           // The cast expects the model's data to be a String, as TestRecyclerViewFrament sets it;
           // data of another class throws ClassCastException here.
           String data= (String) model.getData();
        }
    }

    public class TestRecyclerViewHolder2 extends RecyclerViewAdapterItem {

        public TextView productName;

        public TestRecyclerViewHolder2(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        public TestRecyclerViewHolder2(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {
        }
    }

}
