/*
 * Navigation contract for the mall screens: the home tab, the mall tab and a brand's product list,
 * each started from a given Context.
 */
package com.britenix.lafaso.control;

import android.content.Context;

public interface IMallFlow {
    public void gotoHomePage(Context context);
    public void gotoMallPage(Context context);
    public void gotoProductList(Context context, String brandId,String brandName,String moduleId, String itemId, String position); //品牌特卖的商品列表
}
