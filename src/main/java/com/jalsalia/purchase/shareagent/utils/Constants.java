/*
 * Holds shared constants for the share agent: integer result codes, two broadcast action strings,
 * share statistics ids for each screen, an app download address, single-bit share channel flags
 * that UtileTools combines and tests, a mutable debug switch and a CPU ABI name.
 */
package com.jalsalia.purchase.shareagent.utils;

public class Constants {
	
	/**
	 * Result codes are distinct ints from 0 to 8, so callers can tell the outcomes apart with a
	 * switch on the value.
	 */
	public static final int ERR_OK = 0; // 分享成功
    public static final int ERR_FAIL = 1; // 分享失败
    public static final int ERR_CANCLE = 2; // 分享取消
    public static final int ERR_NOT_SUPPORT = 3; // 手机不支持分享
    public static final int ERR_NOT_INSTALL = 4; // 手机没安装
    public static final int AUTH_FAIL = 5; // 鉴权失败
    public static final int ERR_GET_CONTENT_FAIL = 6; // 获取内容失败
    public static final int ERR_GET_IMG = 7; // 获取图片失败
    public static final int ERR_INVALID_PARAM = 8;//传入的分享内容为空

	public static final String ACTION_SHARE_FINISH = "com.synerel.shop.action_SHARE_FINISH";
	public static final String ACTION_SHARE_ITEM_SELECTED = "com.synerel.shop.action.item_selected";
	
	public static final String SHARE_SCENE_ID_DEFAULT = "5a13970dc538b";// 分享统计默认id
	
	public static final String SHARE_SCENE_ID_PRODUCT_LIST = "56418fe06043e";// 商品列表分享统计id
	
	public static final String SHARE_SCENE_ID_PRODUCT_DETAIL = "5641d55573bf2";// 商品详情页分享统计id
	
	public static final String SHARE_SCENE_ID_ACTIVITY = "5641dacff3a15";// 活动展示页分享统计id
	
	
	public static final String APP_DOWNLOADURL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.britenix.lafaso";// app在应用宝的下载地址
	
	/**
	 * Each channel is a single bit, so several channels fit in one int by OR-ing them and are
	 * tested with a bitwise AND; SHARE_BY_INVALID has no bit set.
	 */
	public static final int  SHARE_BY_INVALID =  0x0000;
	public static final int  SHARE_BY_WX_FRIENDS       =  0x0001;
	public static final int  SHARE_BY_WX_ZONE          =  0x0002;
	public static final int  SHARE_BY_QQ_FRIENDS       =  0x0004;
	public static final int  SHARE_BY_QQ_ZONE          =  0x0008;
	public static final int  SHARE_BY_WEIBO            =  0x0010;
	/**
	 * The union of the five channel bits is 0x1F, or 31, and UtileTools.getShareTypeMask falls
	 * back to it when no known tag is given.
	 */
	public static final int  SHARE_BY_ALL            =  SHARE_BY_WX_FRIENDS | SHARE_BY_WX_ZONE | SHARE_BY_QQ_FRIENDS | SHARE_BY_QQ_ZONE | SHARE_BY_WEIBO;
	public static final int  SHARE_BY_BASE           =  SHARE_BY_WX_FRIENDS;
	public static final int  SHARE_BY_UNKNOW           =  62;
	
	/**
	 * Not final, so other code can switch it at runtime.
	 */
	public static boolean DEBUG = false;
	
	public static final String CPU_ARM64 = "arm64-v8a";
}
