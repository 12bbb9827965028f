/*
 * Hands out one manager, controller and flow for product lists, reached through static getters
 * that delegate to the SDKBaseCreator accessors of a single creator instance. The hooks return a
 * new default object each time they are called, built inside a block locked on
 * ProductListCreator.class; the lock covers only the construction, and any reuse of the result is
 * left to the base class.
 */
package com.britenix.lafaso.custom;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.britenix.lafaso.control.ProductListController;
import com.britenix.lafaso.control.ProductListFlow;
import com.britenix.lafaso.control.ProductListManager;

public class ProductListCreator extends SDKBaseCreator<ProductListManager, ProductListController, ProductListFlow> {

    private static ProductListCreator sInstance = new ProductListCreator();

    @Override
    protected ProductListManager createDefaultManager() {
        synchronized (ProductListCreator.class){
            return new ProductListManager();
        }
    }

    @Override
    protected ProductListController createDefaultController() {
        synchronized (ProductListCreator.class){
            return new ProductListController();
        }
    }

    @Override
    protected ProductListFlow createDefaultFlow() {
        synchronized (ProductListCreator.class){
            return new ProductListFlow();
        }
    }

    public static ProductListManager getProductListManager(){
        return sInstance.getManager();
    }

    public static ProductListController getProductListController(){
        return sInstance.getController();
    }

    public static ProductListFlow getProductListFlow(){
        return sInstance.getFlow();
    }

}
