/*
 * Binds favorite-brand list rows in a RecyclerView: initAdapterItem maps a view type to a new item
 * view wrapped in a matching holder, and each holder's setData unwraps the BaseAdapterModel
 * payload and hands it to its view. View type 4 yields brand rows fed a ScheduleModel and view
 * type 8 yields title rows fed a FavBrandInfoList, so the model list must pair each type with that
 * payload class.
 */
package com.britenix.lafaso.favorite.adapter;

import android.content.Context;
import android.view.View;

import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.RecyclerViewAdapterItem;
import com.britenix.lafaso.favorite.entity.FavBrandInfoList;
import com.britenix.lafaso.favorite.view.FavBrandTitleView;
import com.britenix.lafaso.main.adapter.ProductItemType;
import com.britenix.lafaso.model.entity.ScheduleModel;
import com.britenix.lafaso.ui.view.SpecialBrandsItemView;

public class FavBrandAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> implements ProductItemType {

    public FavBrandAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(int viewType) {
        // Any view type other than 4 or 8 falls to the default branch and the method returns null.
        RecyclerViewAdapterItem rv = null;
        switch (viewType){
            case 4:
                SpecialBrandsItemView specialBrandsItemView= new SpecialBrandsItemView(mContext);
                rv = new SpecialBrandsViewHolder(specialBrandsItemView);
                break;
            case 8:
                FavBrandTitleView titleBrandView = new FavBrandTitleView(mContext);
                rv = new TitleBrandViewHolder(titleBrandView);
                break;
            default:
                break;
        }
        return rv;
    }

    public class SpecialBrandsViewHolder extends RecyclerViewAdapterItem {

        public SpecialBrandsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseAdapterModel data, int position) {
            if(itemView instanceof SpecialBrandsItemView){
                // The local variable shadows the holder's itemView field; the instanceof check
                // above ensures this cast succeeds.
                SpecialBrandsItemView itemView = (SpecialBrandsItemView)this.itemView;
                // A payload of another class throws ClassCastException here; a null payload is
                // skipped on the next line, so the view keeps whatever it showed before.
                ScheduleModel model = (ScheduleModel)data.getData();
                if(model != null)   itemView.setData(model, position);
            }
        }
    }

    public class TitleBrandViewHolder extends RecyclerViewAdapterItem {

        public TitleBrandViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseAdapterModel data, int position) {
            if(itemView instanceof FavBrandTitleView){
                FavBrandTitleView itemView = (FavBrandTitleView)this.itemView;
                // Same pattern as the brand row: the payload must be a FavBrandInfoList, and a
                // null one leaves the title view unchanged.
                FavBrandInfoList model = (FavBrandInfoList)data.getData();
                if(model != null)   itemView.setData(model);
            }
        }
    }


}
