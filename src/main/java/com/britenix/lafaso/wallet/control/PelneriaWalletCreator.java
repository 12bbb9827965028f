/*
 * Keeps one shared wallet flow, controller and manager for the process. Each is created on its
 * first get, using double-checked locking on the class, and the volatile fields let other threads
 * see a fully built instance. The setters replace an instance without locking. The controller
 * reaches the manager only through getWalletManager, so a replaced manager is used by the
 * controller's later calls.
 */
package com.britenix.lafaso.wallet.control;

import com.synerel.sdk.wallet.control.flow.IWalletFlow;
import com.synerel.sdk.wallet.control.flow.WalletFlow;

public class PelneriaWalletCreator {

    private static volatile IWalletFlow walletFlow = null;

    private static volatile PelneriaWalletController walletController = null;

    private static volatile PelneriaWalletManager walletManager = null;

    /**
     * 获取钱包流程控制类
     *
     * @return 钱包流程控制类 {@link IWalletFlow}.
     */
    public static IWalletFlow getWalletFlow() {
        // The outer check skips the lock once an instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (walletFlow == null) {
            synchronized (PelneriaWalletCreator.class) {
                if (walletFlow == null) {
                    walletFlow = new WalletFlow();
                }
            }
        }
        return walletFlow;
    }

    /**
     * Passing null makes the next getWalletFlow call create a fresh default WalletFlow.
     */
    public static void setWalletFlow(IWalletFlow flow) {
        walletFlow = flow;
    }

    /**
     * 获取钱包控制类
     *
     * @return 钱包控制类 {@link PelneriaWalletController}.
     */
    public static PelneriaWalletController getWalletController() {
        if (walletController == null) {
            synchronized (PelneriaWalletCreator.class) {
                if (walletController == null) {
                    walletController = new PelneriaWalletController();
                }
            }
        }
        return walletController;
    }

    public static void setWalletController(PelneriaWalletController controller) {
        walletController = controller;
    }

    /**
     * 获取钱包命令类
     *
     * @return 钱包命令类 {@link PelneriaWalletManager}.
     */
    public static PelneriaWalletManager getWalletManager() {
        if (walletManager == null) {
            synchronized (PelneriaWalletCreator.class) {
                if (walletManager == null) {
                    walletManager = new PelneriaWalletManager();
                }
            }
        }
        return walletManager;
    }

    public static void setWalletManager(PelneriaWalletManager manager) {
        walletManager = manager;
    }

}
