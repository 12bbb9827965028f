/*
 * Keeps one shared CategoryCreator whose static getters and setters for the category controller,
 * manager and flow delegate to that instance's SDKBaseCreator methods. The three createDefault
 * overrides each return a new CategoryController, CategoryManager or CategoryFlow for the base
 * class to use as its default.
 */
package com.synerel.sdk.category;

import com.synerel.sdk.category.control.CategoryController;
import com.synerel.sdk.category.control.flow.CategoryFlow;
import com.synerel.sdk.category.manager.CategoryManager;
import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class CategoryCreator extends SDKBaseCreator<CategoryManager, CategoryController, CategoryFlow> {


    /**
     * Built during class initialization, so every static accessor below works on this one
     * instance. Other instances made through the public constructor are not seen by those
     * accessors.
     */
    private static CategoryCreator sInstance = new CategoryCreator();

    public CategoryCreator() {
        // References HackLoger when PREVENT_VERIFY is set
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    protected CategoryController createDefaultController() {
        // Locking on the class object serializes only the constructor call, and the lock is shared
        // with any other code synchronizing on CategoryController.
        synchronized (CategoryController.class) {
            return new CategoryController();
        }
    }


    @Override
    protected CategoryManager createDefaultManager() {
        synchronized (CategoryManager.class) {
            return new CategoryManager();
        }
    }

    @Override
    protected CategoryFlow createDefaultFlow() {
        synchronized (CategoryFlow.class) {
            return new CategoryFlow();
        }
    }

    /**
     * 获取Controller
     */
    public static CategoryController getCategoryController() {
        return sInstance.getController();
    }


    /**
     * 设置Controller
     */
    public static void setCategoryController(CategoryController controller) {
        sInstance.setCustomController(controller);
    }

    /**
     * 获取Manager
     */
    public static CategoryManager getCategoryManager() {
        return sInstance.getManager();
    }


    /**
     * 设置Manager
     */
    public static void setCategoryManager(CategoryManager manager) {
        sInstance.setCustomManager(manager);
    }

    /**
     * 获取Flow
     */
    public static CategoryFlow getCategoryFlow() {
        return sInstance.getFlow();
    }


    /**
     * 重置Flow
     *
     * @param flow 目标实例
     */
    public static void setCategoryFlow(CategoryFlow flow) {
        sInstance.setCustomFlow(flow);
    }

}
