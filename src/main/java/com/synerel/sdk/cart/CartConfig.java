/*
 * Holds cart settings: static fields a host can assign before use, plus package-private instance
 * limits and time values.
 */
package com.synerel.sdk.cart;

/**
 * 需要由宿主指定的配置项
 *
 */
public class CartConfig {
    /**
     * 海淘图标是否显示，默认为显示的
     */
    public static boolean haiTaoTransEnabled = true;

    /**
     * Empty by default.
     */
    public static String unionMark = "";
    /**
     * 是否使用验证码弹框
     */
    public static boolean useAddToCartCaptcha = false;
    public static boolean useBlockUIProgress = true;
    /**
     * 最大收货地址数
     */
    public static int maxAddressCount = 5;
    /**
     * 是否记忆上一次输入手机号
     */
    public static boolean rememberLastInputPhoneNumber = false;
    public static boolean useLoadFailView = false;

    /**
     * These instance fields have no initializers, so they start at zero until code in this package
     * sets them.
     */
    int cartNumMax_normal;
    int cartNumMax_tmp;
    int showMaxNum;
    long stockTime;
    long showTime;
    long notifyTime;
    long refreshTime;
}
