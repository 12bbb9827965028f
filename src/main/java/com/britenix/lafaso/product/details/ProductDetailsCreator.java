/*
 * Singleton creator that supplies the manager, controller and flow for product details. Its static
 * accessors are backed by one shared instance and the inherited SDKBaseCreator machinery. The
 * three create-default hooks build fresh objects for the base class. The static setters let
 * callers install custom replacements, and the static getters return whatever the base class hands
 * back.
 */
package com.britenix.lafaso.product.details;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.britenix.lafaso.product.details.control.ProductDetailsController;
import com.britenix.lafaso.product.details.control.ProductDetailsFlow;
import com.britenix.lafaso.product.details.control.ProductDetailsManager;

/**
 ***************************************************************
 * 商品详情Creator类 负责Controller、Flow和Manager的创建，外部得调用对象在此获取。
 ***************************************************************
 */
public class ProductDetailsCreator extends SDKBaseCreator<ProductDetailsManager, ProductDetailsController, ProductDetailsFlow> {

    /**
     * Created eagerly; every static getter and setter goes through this one instance, so all
     * callers share the same manager, controller and flow.
     */
    private static ProductDetailsCreator sInstance = new ProductDetailsCreator();

    @Override
    protected ProductDetailsController createDefaultController() {
        // The lock on the class object covers only the constructor call, and all three
        // create-default hooks share that lock.
        synchronized (ProductDetailsCreator.class) {
            return new ProductDetailsController();
        }
    }

    @Override
    protected ProductDetailsManager createDefaultManager() {
        synchronized (ProductDetailsCreator.class) {
            return new ProductDetailsManager();
        }
    }
    
    @Override
    protected ProductDetailsFlow createDefaultFlow() {
        synchronized (ProductDetailsCreator.class) {
            return new ProductDetailsFlow();
        }
    }

    // Controller getter
    public static ProductDetailsController getProductDetailsController() {
        return sInstance.getController();
    }

    // Controller setter
    public static void setProductDetailsController(ProductDetailsController productDetailsControllerr) {
    	// Hands the replacement to the base class via setCustomController; what getController
    	// returns afterwards is decided there.
    	sInstance.setCustomController(productDetailsControllerr);
    }
    
    // Manager getter
    public static ProductDetailsManager getProductDetailsManager() {
        return sInstance.getManager();
    }
    
    // Manager setter
    public static void setProductDetailsManager(ProductDetailsManager productDetailsManager) {
    	sInstance.setCustomManager(productDetailsManager);
    }
    
    // Flow getter
    public static ProductDetailsFlow getProductDetailsFlow() {
    	return sInstance.getFlow();
    }
    
    // Flow setter
    public static void setProductDetailsFlow(ProductDetailsFlow cartFlow) {
    	sInstance.setCustomFlow(cartFlow);
    }    
}
