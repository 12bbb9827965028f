/*
 * Names for the events and page views the app reports through the statistics SDK. The nested event
 * class holds user actions and the nested page class holds screens. Each name is a CpConfig prefix
 * followed by a fixed suffix, so editing one prefix renames that whole group at once. The class
 * has no methods or state; callers just read the constants.
 */
package com.britenix.lafaso.common;

import com.synerel.sdk.statistics.config.CpConfig;

public class Cp {

	/**
	 * A bare literal that uses neither CpConfig prefix.
	 */
	public static final String APP_SHORT = "pelneria";

	/**
	 * Action names built on CpConfig.event_prefix. Changing that prefix changes the reported key
	 * of every field here except active_push_click.
	 */
	public static class event {

		/**
		 * This is the only event name with no event_prefix; its value is just its own field name,
		 * so it is reported unprefixed.
		 */
		public static final String active_push_click = "active_push_click";

		// common event 通用的事件
		public static final String PASSWORD_SWITCH_EVENT = CpConfig.event_prefix + "password_switch";
		public static final String ADD_CART_EVENT = CpConfig.event_prefix + "add_cart";
		public static final String DEL_PRODUCT_EVENT = CpConfig.event_prefix + "del_product";
		public static final String MODIFY_PRODUCT_EVENT = CpConfig.event_prefix + "modify_product_quantity";
		public static final String ON_SALE_EVENT = CpConfig.event_prefix + "on_sale";
		public static final String DISCOUNT_EVENT = CpConfig.event_prefix + "discount";
		public static final String SEQUENCE_EVENT = CpConfig.event_prefix + "sequence";
		public static final String SERVICE_EVENT = CpConfig.event_prefix + "400_service";
		public static final String WIPE_CACHE_EVENT=CpConfig.event_prefix + "wipe_cache";
		public static final String RECEIVE_ADVICE_EVENT=CpConfig.event_prefix + "receive_advice";
		public static final String UPDATE_EVENT=CpConfig.event_prefix + "update";
		public static final String BACK_TO_TOP_EVENT=CpConfig.event_prefix + "back_to_top";
		public static final String IMAGE_SLIDING_EVENT = CpConfig.event_prefix + "product_image_sliding";
		public static final String SHARE_EVENT = CpConfig.event_prefix + "product_share_to";
		public static final String INVOICE_EVENT = CpConfig.event_prefix + "invoice";

		/**
		 * This and the next suffix extend the "invoice" stem used by INVOICE_EVENT, giving the two
		 * invoice kinds keys separate from the generic one.
		 */
		public static final String INVOICE_DIANZI=CpConfig.event_prefix + "invoice_dianzi";//发票电子普票
		public static final String INVOICE_ZHIZHI=CpConfig.event_prefix + "invoice_zhizhi";//发票增值税
		public static final String ADVERTISE = CpConfig.event_prefix + "advertisement";//启动页面广告
		public static final String SCREENSHOT_CAPTURE = CpConfig.event_prefix + "screenshot_capture";//点击app 截屏进入意见反馈

		// specail event 唯一的事件
		public static final String BROWSE_PRODUCT_USER_BUY=CpConfig.event_prefix + "browse_product_user_to_buy";//浏览商品时，用户打算购买
		public static final String UNION_LOGIN=CpConfig.event_prefix + "union_login";//第三方登录
		/**
		 * Shares the suffix "login" with page.LOGIN_PAGE; the two keys are told apart only by the
		 * prefix each one adds.
		 */
		public static final String VIP_LOGIN=CpConfig.event_prefix+"login";//账号登录
		public static final String BINGDING_SKIP=CpConfig.event_prefix+"binding_skip";//跳过绑定
		public static final String COUPON_CHOOSE=CpConfig.event_prefix+"coupon_choose";//选择优惠券
		public static final String WALLET_FORGET_PWD=CpConfig.event_prefix+"wallet_forget_pwd";//余额忘记密码
		/**
		 * The suffix text differs from the field name. Only the suffix string reaches the reported
		 * key, so renaming the field is harmless, but editing the literal splits the event's
		 * recorded history.
		 */
		public static final String WALLET_VERIFY_CODE=CpConfig.event_prefix+"wallet_vertify_code";//余额验证码
		public static final String WALLET_UPDATE_PWD=CpConfig.event_prefix+"wallet_update_pwd";//余额修改密码
		//清除浏览记录
		public static final String HISTORY_BROWSE_CLEAN =CpConfig.event_prefix+"history_browse_clean";
		//打开浏览记录
		public static final String HISTORY_BROWSE_HOME =CpConfig.event_prefix+"history_browse_home";
		public static final String PRODUCT_BRAND =CpConfig.event_prefix+"product_brand";
		public static final String BRAND_SHARE_TO =CpConfig.event_prefix+"brand_share_to";
		//商品按钮选择
		public static final String SELECT =CpConfig.event_prefix+"select";
		//再次加购物车
		public static final String READD_CART =CpConfig.event_prefix+"readd_cart";
		/**
		 * PAY_TYPE and OTHER both carry a "pay_" suffix, even though the field OTHER has no such
		 * stem in its name.
		 */
		public static final String PAY_TYPE =CpConfig.event_prefix+"pay_type";
		public static final String OTHER =CpConfig.event_prefix+"pay_other";

		//试妆魔镜
		public static final String TRYMAKEUP =CpConfig.event_prefix+"makeup_trymakeup";
		//点击菜单
		public static final String CILCKMENU =CpConfig.event_prefix+"makeup_clickmenu";
		//	拍照
		public static final String TACKPHOTO =CpConfig.event_prefix+"makeup_takephoto";
		//	保存照片
		public static final String SAVEPHOTO =CpConfig.event_prefix+"makeup_savephoto";
		//调节唇彩透明度
		public static final String LUCENCY =CpConfig.event_prefix+"makeup_lucency";
		//调节唇彩色度
		public static final String WHITENING =CpConfig.event_prefix+"makeup_whitening";
		//点击加入购物车
		public static final String MAKEUP_ADDCART =CpConfig.event_prefix+"makeup_addcart";
	}

	/**
	 * Screen names, every one built on CpConfig.page_prefix plus a suffix.
	 */
	public static class page {

		public static final String WELCOME_PAGE = CpConfig.page_prefix + "function";//频道欢迎页
		public static final String LOADING_PAGE = CpConfig.page_prefix + "loading";//新手引导
		public static final String DIRECTIONS_PAGE = CpConfig.page_prefix + "newuser_directions";
		public static final String WAREHOUSE_PAGE = CpConfig.page_prefix + "warehouse";
		public static final String GLOBLE_PAGE = CpConfig.page_prefix + "globle_classify";

		public static final String LOGIN_PAGE = CpConfig.page_prefix + "login";//登录
		public static final String REGISTER_PAGE = CpConfig.page_prefix + "register";//注册
		public static final String SENG_PWD_PAGE = CpConfig.page_prefix + "send_pwd";//发送密碼
		public static final String SETPWD_PAGE = CpConfig.page_prefix + "setpwd";

		//个人中心
		public static final String MYCENTER_PAGE = CpConfig.page_prefix + "user_center";//我的中心
		public static final String COUPON_MANAGE_PAGE = CpConfig.page_prefix + "coupon_manage";//优惠券管理界面
		public static final String FEEDBACK_PAGE = CpConfig.page_prefix + "feedback";//意见反馈
		public static final String SETTING_PAGE = CpConfig.page_prefix + "user_setting";//设置

		//频道
		public static final String FLASHSALE_PAGE = CpConfig.page_prefix + "channel_sale";//限时抢购
		public static final String MALL_PAGE = CpConfig.page_prefix + "channel_mall";//尖货商城
		public static final String COMMODITY_PAGE = CpConfig.page_prefix + "commodity_list";//商品列表
		public static final String COMMODITY_DETAIL_PAGE = CpConfig.page_prefix + "commodity_detail";//商品详情

		//订单
		public static final String COUPON_USE_PAGE = CpConfig.page_prefix + "coupon_use";
		public static final String PAY_SUCCESS_PAGE = CpConfig.page_prefix + "pay_success";//支付成功
		public static final String PAY_FAILURE_PAGE = CpConfig.page_prefix + "pay_failure";//支付失败
		public static final String ORDER_RETURN_PAGE = CpConfig.page_prefix + "order_return";//订单返回

		//钱包
		public static final String WALLET_VERIFY_CODE = CpConfig.page_prefix + "wallet_vertify_code";//验证码
		public static final String WALLET_SET_PWD = CpConfig.page_prefix + "wallet_setpwd";//设置密码

		public static final String APP_SERVICE= CpConfig.page_prefix + "app_service";//服务

		public static final String COUPON_ADD= CpConfig.page_prefix + "coupon_add";//新增优惠券
		public static final String HISTORY_ORDER= CpConfig.page_prefix + "history_order";//历史记录
		public static final String ORDER_DETAIL= CpConfig.page_prefix + "order_detail";//全部订单详情

		/**
		 * The two bind-phone pages differ only by the "_new" ending on the second suffix, so both
		 * literals must stay distinct.
		 */
		public static final String BIND_MOBILE_PHONE_OLD_PELNERIA= CpConfig.page_prefix + "bind_mobile_phone";//老账号绑定手机号码跳转
		public static final String BIND_MOBILE_PHONE_THIRD_PLATFORM= CpConfig.page_prefix + "bind_mobile_phone_new";//第三方登录跳转至绑定手机号码
		public static final String HISTORY_BROWSE= CpConfig.page_prefix + "history_browse";

		public static final String POINT_LIST= CpConfig.page_prefix + "point_list";//积分列表
		public static final String POINT_CAPTION= CpConfig.page_prefix + "point_caption";//积分说明
		public static final String COMMENT_LIST= CpConfig.page_prefix + "comment_list";//商品评论列表界面
		public static final String COMMENT_WIRTE= CpConfig.page_prefix + "comment_wirte";//写评论
		public static final String MAKEUP= CpConfig.page_prefix + "makeup";//试妆

		/**
		 * Uses the same "invoice" suffix as event.INVOICE_EVENT; only the prefix separates the
		 * page view from the action.
		 */
		public static final String INVOICE= CpConfig.page_prefix + "invoice";
	}

}
