/*
 * Per-instance holder of three objects, each created lazily on the first get unless a custom one
 * was set before. Every getter and setter locks the instance, so two threads asking at once
 * receive the same object.
 */
package com.synerel.sdk.custom;

/**
 * 模块的 manager、controller、flow 的持有者：默认由 createDefault* 创建（第一次取时），应用可用
 * setCustom* 换成自己的实现。
 */
public abstract class SDKBaseCreator<M, C, F> {

    private M mManager;
    private C mController;
    private F mFlow;

    protected abstract M createDefaultManager();

    protected abstract C createDefaultController();

    protected abstract F createDefaultFlow();

    public synchronized M getManager() {
        // If createDefaultManager returns null, the next call tries again.
        if (mManager == null) {
            mManager = createDefaultManager();
        }
        return mManager;
    }

    public synchronized C getController() {
        if (mController == null) {
            mController = createDefaultController();
        }
        return mController;
    }

    public synchronized F getFlow() {
        if (mFlow == null) {
            mFlow = createDefaultFlow();
        }
        return mFlow;
    }

    public synchronized void setCustomManager(M manager) {
        if (manager != null) {
            // Setting after a get replaces the stored object, but callers that already fetched the
            // old one keep it.
            mManager = manager;
        }
    }

    public synchronized void setCustomController(C controller) {
        if (controller != null) {
            mController = controller;
        }
    }

    public synchronized void setCustomFlow(F flow) {
        if (flow != null) {
            mFlow = flow;
        }
    }
}
