/*
 * Keeps the bottom menu list in memory and forwards mall queries to MallCreator.getMallManager().
 * getBottomMenu returns whatever setBottomMenu last stored, and null before it has been called.
 */
package com.britenix.lafaso.control;

import com.synerel.sdk.api.VipAPICallback;
import com.britenix.lafaso.custom.MallCreator;
import com.britenix.lafaso.model.entity.BottomBarModel;

import java.util.List;

public class MallController {


    private List<BottomBarModel> mBottomMent;

    public MallController(){}
    public void setBottomMenu(List<BottomBarModel> modelList){
        // The caller's list is kept by reference, so later changes the caller makes to it show up
        // in getBottomMenu.
        mBottomMent = modelList;
    }

    public List<BottomBarModel> getBottomMenu(){
        return mBottomMent;
    }

    public void getProductList(int page, VipAPICallback callback){
        MallCreator.getMallManager().getProductList(page,callback);
    }

    public void getCategoryRankList(VipAPICallback callback){
        MallCreator.getMallManager().getCategoryRankList(callback);
    }

    public void getProductCateList(String cateId,VipAPICallback callback){
        MallCreator.getMallManager().getProductCateList(cateId,callback);
    }

}
