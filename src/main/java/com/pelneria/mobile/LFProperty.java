/*
 * Central table of constants for the mobile client: service endpoint URLs, HTML5 page addresses,
 * payment result codes, login redirect flags, storage folder names and OAuth addresses. Most URLs
 * are built when the class loads by joining a path onto one of three base hosts read from
 * URLSwitch: the server, HTML5 and seckill hosts. The search, payment-notify, share and OAuth
 * addresses are full literals instead. BI_POST_URL chooses its test or production address from
 * ExportPackageUtils.isDevMode once, at class initialization, so a later change to that flag does
 * not move it. The class has no methods, and callers read the fields directly.
 */
package com.pelneria.mobile;

import abs.URLSwitch;

import com.pelneria.mobile.commons.utils.ExportPackageUtils;

/**
 * Only static constants and no instance state. Static fields are initialized in declaration order,
 * so each base value has to stay above every field built from it. If a base that is not a
 * compile-time constant is moved below a field that uses it, that field is built with "null" in
 * place of the host.
 */
public class LFProperty {
	
	
	/**
	 * The push marker is a String, "1", not an int, so any comparison against it has to use
	 * equals(), because == on strings compares identity.
	 */
	public static final String FROM_PUSH = "1";
	
	/**
	 * Key name for the push marker. The key and its value FROM_PUSH are separate constants, so
	 * changing one leaves the other as it is.
	 */
	public static final String IS_FROM_PUSH = "is_push";
	
	
	/****
	 * 服务器网络请求参数
	 */
	public static final String NETSERVICEDOMIN = URLSwitch.SERVERURL;
	
	/**
	 * Base host for HTML5 pages. HTML5_SERVICEDOMIN, PELNERIA_SHAKE_RULE, ADD_TO_CART and
	 * SERVICEGUIDE are built on it, so changing URLSwitch.H5URL moves all of them.
	 */
	public static final String HTML5_HOST_URL = URLSwitch.H5URL;
	
	/**
	 * A separate base host from HTML5_HOST_URL. In this class only PELNERIA_SECKILL_LIST_URL is
	 * built on it, while the seckill rule page PELNERIA_SECKILL_RULE still comes from the HTML5
	 * host.
	 */
	public static final String SECKILL_HOST_URL = URLSwitch.SECKILLURL;
	
	public static final String HTML5_SERVICEDOMIN = HTML5_HOST_URL+"android/html/";
	
	//是否开启附加功能
	public static final boolean ADDITIONAL_FUNCTION = true;
	
	/*bi统计数据上报接口，开发模式下使用测试地址*/
	public static final String BI_POST_URL = ExportPackageUtils.isDevMode ? "http://10.1.100.88/log/m_android_test.jsp" : "http://mbilog.shopmall.example/log/m.jsp";
	
	/****
	 * 广告图片
	 */
	public static final String ADIMGURL = NETSERVICEDOMIN+"groupbuy/common/adimage.jsp";
	
	/****
	 * 用户信息上传
	 */
	public static final String UPLOADINFOURL = NETSERVICEDOMIN+"mall/user/userInfoUpload.jsp";
	/****
	 * 推送消息公共消息
	 */
	public static final String PUSHMSGURL = NETSERVICEDOMIN+"mall/message/app_message_public.jsp";
	/****
	 * 推送消息私有消息
	 */
	public static final String PRVATEMSGURL = NETSERVICEDOMIN+"mall/message/app_message_private.jsp";
	/****
	 * 商品大目录
	 */
	public static final String CATEGORYURL = NETSERVICEDOMIN+"mall/category/list_lite.jsp";
	
	/****
	 * 品牌大目录
	 */
	public static final String BRAND_CATEGORY_URL = NETSERVICEDOMIN+"mall/category/wh5_category.jsp";
	
	/****
	 * 专题
	 */
	public static final String BRAND_XILIE_URL = NETSERVICEDOMIN + "mall/brand/iphone_series.jsp";
	
	/**
	 * Sits in the same "mall/brand/" directory on the server host as BRAND_XILIE_URL and
	 * PELNERIA_EXPERT_BRAND.
	 */
	public static final String BRANDLISTURL = NETSERVICEDOMIN+"mall/brand/iphone_brandAdd.jsp";
	/****
	 * 支付宝钱包认证登录
	 */
	public static final String PELNERIA_ALIPAY_WALLET_LOGIN_URL = NETSERVICEDOMIN+"mall/user/alipayWalletLogin.jsp";
	/****
	 * 订单接口
	 */
	public static final String PELNERIA_ORDER_URL = NETSERVICEDOMIN+"commons/order/order.jsp";
	
	/**
	 * Logistics lookup; it sits beside PELNERIA_ORDER_URL under "commons/order/".
	 */
	public static final String PELNERIA_ORDER_LOGISTICS_URL = NETSERVICEDOMIN+"commons/order/logistics.jsp";
	/**
	 * 商品评价
	 */
	public static final String PELNERIA_PRODUCT_COMMENT = NETSERVICEDOMIN+"mall/user/addProductComment.jsp";
	
	//登录网络请求
	public static final String LOGINURL = NETSERVICEDOMIN+"mall/user/login.jsp";

	/**
	 * A user endpoint next to LOGINURL under "mall/user/". Its full address is fixed once, when
	 * the class loads.
	 */
	public static final String VERIFICATIONIMAGE_URL = NETSERVICEDOMIN+"mall/user/verificationImage.jsp";
	
	/**
	 * Another "mall/user/" endpoint on the server host, kept apart from LOGINURL.
	 */
	public static final String UNION_LOGINURL = NETSERVICEDOMIN + "mall/user/unionLogin.jsp";
	//手机等注册接口
	public static final String REQUEST_URL_PHONE_REGISTER =  NETSERVICEDOMIN+"mall/user/regByPhone.jsp";
	
	//邮箱注册
	public static final String REQUEST_URL_MAIL_REGISTER =  NETSERVICEDOMIN+"mall/user/regByMail.jsp";
	
	//找回密码
	public static final String REQUEST_URL_FIND_PASSWORD =  NETSERVICEDOMIN+"mall/user/findPwd.jsp";
	
	//获取验证码
	public static final String REQUEST_URL_PHONECODE =  NETSERVICEDOMIN+"mall/user/sendVerificationCode.jsp";
	
	//用户协议
	public static final String REQUEST_URL_AGREEMENT = NETSERVICEDOMIN+"mall/user/dealList.html";
	//返回当前注册类型
	public static final String REQUEST_URL_TYPE_REGISTER = NETSERVICEDOMIN+"mall/user/regType.jsp";
	//获取个人中心数据接口
	public static final String MYLEFENGURL = NETSERVICEDOMIN+"mall/user/mylefeng.jsp";
	//绑定手机
	public static final String PELNERIA_BINDPHONE = NETSERVICEDOMIN+"mall/user/bindPhone.jsp";
	//我的收藏
	public static final String PELNERIA_FAVORITE = NETSERVICEDOMIN+"mall/favorite/user_favorite.jsp";
	
	/****
	 * 关注预热
	 */
	public static final String ATTENTION_PREHEAT  = NETSERVICEDOMIN + "preheat/preheat_attention.jsp";

	/****
	 * 删除关注预热
	 */
	public static final String ATTENTION_PREHEAT_DELETE  = NETSERVICEDOMIN + "preheat/preheat_favorite.jsp";
	/****
	 * 删除收藏
	 */
	public static final String PELNERIA_FAVORITEDEL = NETSERVICEDOMIN+"mall/favorite/del_user_favorite.jsp";

	/****
	 * 我的优惠券
	 */
	public static final String PELNERIA_MYVOUCHER = NETSERVICEDOMIN + "mall/voucher/voucher.jsp";
	
	/****
	 * 所有我可用优惠券列表页
	 */
	public static final String PELNERIA_VALIDVOUCHER = NETSERVICEDOMIN + "mall/voucher/validVoucher.jsp";
	
	/****
	 * 所有我可用优惠券列表页 - 微信兑换优惠券接口
	 */
	public static final String PELNERIA_VALIDCOUPON = NETSERVICEDOMIN + "mall/voucher/validCoupon.jsp";
	
	/****
	 * 兑换优惠券接口
	 */
	public static final String PELNERIA_EXCLUESIVECODE = NETSERVICEDOMIN + "mall/voucher/exclusiveCode.jsp";
	
	/****
	 * 微信兑换的优惠券详情查询
	 */
	public static final String PELNERIA_COUPONINFORMATION = NETSERVICEDOMIN + "mall/voucher/couponInformation.jsp";
	
	/***
	 * 我的优惠券数量接口
	 */
	public static final String PELNERIA_COUNTVOUCHER = NETSERVICEDOMIN +"mall/voucher/countvoucher.jsp";

	/****
	 * 我的购买历史记录
	 */
	public static final String PELNERIA_BUYHISTORY = NETSERVICEDOMIN+"mall/user/historyPurchases.jsp";
	
	/****
	 * 我的用户下地址管理
	 */
	public static final String PELNERIA_ADDRESSMANAGER = NETSERVICEDOMIN + "mall/address/addressList.jsp";

	/**
	 * Address edit, add and delete all live under "mall/address/", next to PELNERIA_ADDRESSMANAGER.
	 */
	public static final String PELNERIA_ADDRESS_MODIFY = NETSERVICEDOMIN + "mall/address/modifyConfirm.jsp";
	
	public static final String PELNERIA_ADDRESS_DEL = NETSERVICEDOMIN + "mall/address/delAddress.jsp\t";

	public static final String PELNERIA_ADDRESS_ADD = NETSERVICEDOMIN + "mall/address/addAddress.jsp";
	
	/****
	 * 产品列表接口
	 */
	public static final String PELNERIA_PRODUCTLIST = NETSERVICEDOMIN+"mall/filter/iphone_filter_result_v252.jsp";
	
	/****
	 * 摇一摇详情接口
	 */
	public static final String LAFASO_SHAKE = NETSERVICEDOMIN + "mall/shake/page.jsp";
	
	/****
	 * 摇一摇中奖接口
	 */
	public static final String LAFASO_SHAKE_PRICE = NETSERVICEDOMIN + "mall/shake/prize.jsp";
	
	/****
	 * 摇一摇接口
	 */
	public static final String LAFASO_SHAKE_SHAKE = NETSERVICEDOMIN + "mall/shake/shake.jsp";
	
	/****
	 * html5摇一摇的使用说明
	 */
	public static final String PELNERIA_SHAKE_RULE = HTML5_HOST_URL + "android/html/help_wave.php";
	
	/****
	 * 团购列表接口
	 */
	public static final String PELNERIA_GROUPLISTVIEW = NETSERVICEDOMIN + "mall/groupbuy/groupbuy_list306.jsp";
	/****
	 * 搜索结果列表
	 */
	public static final String LAFASO_z_iphone_search = "http://isearch.shopmall.example/search/z_iphone_search.jsp";
	
	
	/****
	 * 更多应用接口
	 */
	public static final String PELNERIA_MOREAPPLISTVIEW = NETSERVICEDOMIN + "mall/others/app_more_apps.jsp";
	
	/****
	 * 检查版本更新
	 */
	public static final String PELNERIA_CHECKUPDATEAPP = NETSERVICEDOMIN + "commons/version/version.jsp";
	
	/****
	 * 意见反馈
	 */
	public static final String PELNERIA_FEEDBACK =  NETSERVICEDOMIN + "mall/feedback/feedback.jsp";
	/****
	 * 专家品牌
	 */
	public static final String PELNERIA_EXPERT_BRAND = NETSERVICEDOMIN + "mall/brand/brandNew.jsp";
	/****
	 * 品牌新故事
	 */
	public static final String PELNERIA_BRAND_STORY = NETSERVICEDOMIN + "mall/brand/iphone_prostory.jsp?storyid=";
	
	/*------第一步大类筛选项-------*/
	public static final String FILTER_OPTIONS = NETSERVICEDOMIN + "mall/filter/iphone_filter_v252.jsp";
	/*------第二步加关键字筛选项--------*/
	public static final String FILTER_INTERT_OPTIONS = NETSERVICEDOMIN + "mall/filter/iphone_filter_v252.jsp";
	
	/******
	 * 特卖二级分类列表
	 */
	public static final String SPECIALS_PRODUCTLIST = NETSERVICEDOMIN + "mall/product/iphone_addMoneyBuy_new.jsp";
	/****
	 * 添加到购物车
	 */
	public static final String ADD_TO_CART = HTML5_HOST_URL + "index.php?/mwidget/product_cartadd_jsonp";
	
	/******
	 * 商品详情
	 */
	public static final String PELNERIA_PRODUCTDETAIL = HTML5_SERVICEDOMIN + "good_detail.php?pid=";
	
	/****
	 * 团购商品详情
	 */
	public static final String PELNERIA_GROUPPRODUCTDETAIL = HTML5_SERVICEDOMIN + "tuan.php?pid=";
	
	/*******
	 * 海淘商品详情
	 */
	public static final String PELNERIA_HAITAO = HTML5_SERVICEDOMIN + "global_detail.php?pid=";
	
	/******
	 * 商品详情邀请好友购买
	 */
	private static String HTML5_SHARE_URL = "http://m.shopmall.example/";
	/**
	 * Built from the private HTML5_SHARE_URL declared just above. That field is not final, so it
	 * is not a compile-time constant. The join therefore runs at class initialization and depends
	 * on HTML5_SHARE_URL staying above this line. The path ends in "/pid/", so a product id is
	 * appended straight after it.
	 */
	public static final String PELNERIA_PRODUCTDETAIL_SHAREURL = HTML5_SHARE_URL + "index.php/product/index/pid/";
	
	/******
	 * 团购邀请好友购买
	 */
	public static final String PELNERIA_GROUPPRODUCTDETAIL_SHAREURL = HTML5_SHARE_URL + "index.php/groupBuy/speSaleDetail/id/";
	/**
	 * A full literal on its own host, not built from HTML5_SHARE_URL. Changing that private base
	 * does not affect this address.
	 */
	public final static String SHARE_PRODUCT_URL ="http://product.shopmall.example/product/";
	
	
	/*******
	 * 导航二级购物车列表
	 */
	public static final String PELNERIA_SHOPCAR = HTML5_SERVICEDOMIN + "shopcart304.php";
	/*****
	 * 新推荐，feed 流--为你推荐
	 */
	public static final String PELNERIA_GUESSULOVE = HTML5_SERVICEDOMIN + "youlove.php";
	
	/****
	 * 专家推荐
	 */
	public static final String CUSTOM_LIST_URL = NETSERVICEDOMIN + "mall/customlist/customlist.jsp";
	
	/****
	 * 新活动详情功能
	 */
	public static final String MOVEMENT_DETAIL_URL = NETSERVICEDOMIN + "mall/active/iphone_active.jsp";
	
	/****
	 * html5 美丽头条详情
	 */
	public static final String PELNERIA_BEAUTIFUL = HTML5_SERVICEDOMIN + "beautiful_detail.php?id=";
	
	/****
	 * html5 做特卖详情
	 */
	public static final String PELNERIA_SALE = HTML5_SERVICEDOMIN + "spec_sell_detail.php?pid=";
	/***
	 * 结算中心
	 */
	public static final String PELNERIA_SETTLEMENTCENTER_URL = NETSERVICEDOMIN + 
			"commons/checkout/checkout.jsp?type=2";
	/***
	 * 获取订单
	 */
	public static final String PELNERIA_SUBMIT_ORDER_URL  = NETSERVICEDOMIN +
			"commons/order/order.jsp?code=11";
	/***
	 * 订单提交成功后的用户地址
	 */
	public static final String PELNERIA_SUBMIT_ORDER_SUCCEED_AREA_URL = NETSERVICEDOMIN +
			"mobile/area/userarea.jsp";
	/****
	 * 季节，明星，品牌 + 顶部地址，
	 */
	public static final String NAVIGATION_URL = NETSERVICEDOMIN + "mall/index/android_short_navigation_new.jsp";
	
	/*****
	 * h5秒杀列表
	 */
	public static final String PELNERIA_SECKILL_LIST_URL = SECKILL_HOST_URL + "android/html/" + "spike_list_320.php";
	
	/*****
	 * h5秒杀活动规则
	 */
	public static final String PELNERIA_SECKILL_RULE = HTML5_SERVICEDOMIN + "help_spike.php";
	
	/*****
	 * 地址管理下区域选择
	 */
	public static final String PELNERIA_ADDRESSMANAGER_ALL = NETSERVICEDOMIN + "mall/others/address.jsp";
	/*****
	 * 进入应用，启动界面判断是否要显示蒙板
	 */
	public static final String PELNERIA_MAJORGUAN_URL = NETSERVICEDOMIN + "mall/index/android/android_index_3.jsp";
	/*****
	 * 添加收藏
	 */
	public static final String PELNERIA_ADD_FAVORITE_URL = NETSERVICEDOMIN + "mall/favorite/add_user_favorite.jsp";
	/*****
	 * 如何下单
	 */
	public static final String PELNERIA_HOWTOORDER_URL = HTML5_SERVICEDOMIN +"help_order.php";
	
	/*****
	 * 品质保证
	 */
	public static final String PELNERIA_INSPECTION_URL = HTML5_SERVICEDOMIN +"help_inspection.php";
	
	/*****
	 * 物流配送
	 */
	public static final String PELNERIA_DELIVERY_URL = HTML5_SERVICEDOMIN +"help_delivery.php";
	
	/*****
	 * 退换货
	 */
	public static final String PELNERIA_RETURN_URL = HTML5_SERVICEDOMIN +"help_return.php";
	
	/*****
	 * 优惠券
	 */
	public static final String PELNERIA_COUPON_URL = HTML5_SERVICEDOMIN +"help_coupon.php";
	/*****
	 * 在线银联支付
	 */
	public static final String LF_BANKUNIONPAY_URL = NETSERVICEDOMIN +"iphone/pay/unipay/purchase.jsp";
	/*****
	 * 热搜列表接口
	 */
	public static final String PELNERIA_SEARCH_KEY = "http://isearch.shopmall.example/search/msprompt";
	/*****
	 * 搜索查询接口
	 */
	public static final String PELNERIA_SEARCH_LIST = "http://isearch.shopmall.example/search/iphone_list.jsp";
	/*****
	 * 搜索热词接口
	 */
	public static final String PELNERIA_SEARCH_HOT_KEY = "http://isearch.shopmall.example/search/hotword";
	/*****
	 * 首页1，搜索页面
	 */
	public static final String HOMEPAGE1_URL = HTML5_SERVICEDOMIN + "search.php";
	/*****
	 * 首页2，首页
	 */
	public static final String HOMEPAGE2_URL = HTML5_SERVICEDOMIN + "index.php";
	/*****
	 * 首页3，新首页面
	 */
	public static final String HOMEPAGE3_URL = "showgroupview";
	/*****
	 * 首页4，品牌街
	 */
	public static final String HOMEPAGE4_URL = HTML5_SERVICEDOMIN + "brand.php";
	/*****
	 * 首页5，奢侈品
	 */
	public static final String HOMEPAGE5_URL = HTML5_SERVICEDOMIN + "luxury.php";
	/*****
	 *首页6，美丽头条 
	 */
	public static final String HOMEPAGE6_URL = HTML5_SERVICEDOMIN  + "beautiful.php";
	/*****
	 * 首页7，为你推荐
	 */
	public static final String HOMEPAGE7_URL = HTML5_SERVICEDOMIN + "recommend.php";
	
	/*****
	 * 首页进入 特卖主页url
	 */
	public static final String SALE_URL = HTML5_SERVICEDOMIN + "brandSpeSell.php";
	
	/**
	 * Uses the "specsell/" directory on the server host. SALE_URL above, by contrast, is an HTML5
	 * page under HTML5_SERVICEDOMIN.
	 */
	public static final String SALE_SINGLE_PRODTCT = NETSERVICEDOMIN + "specsell/spec_sell_list.jsp";
	
	/**
	 * Sibling of SALE_SINGLE_PRODTCT under "specsell/" on the server host.
	 */
	public static final String SALE_PUBLIC_HEADER = NETSERVICEDOMIN + "specsell/spec_sell_index_app.jsp";
	/*****
	 * 姐妹淘
	 */
	
	public static final String SISTERHOOD_URL = HTML5_SERVICEDOMIN + "sisterhood.php";
	
	/**
	 * Uses the "wh5/html/" path under HTML5_HOST_URL, not the "android/html/" prefix that
	 * HTML5_SERVICEDOMIN adds.
	 */
	public static final String SERVICEGUIDE = HTML5_HOST_URL + "wh5/html/guide.html";
	
	/*****
	 * 支付前获取订单金额
	 */
	public static String LF_SAVEMONEY_URL = NETSERVICEDOMIN +"mall/pay/pay_get_order_amount.jsp";
	
	/*****
	 * 商品规格信息
	 */
	public static final String PRODUCT_SKU_URL = NETSERVICEDOMIN + "mall/product/productinfo_spec.jsp";
	
	/**
	 * A template endpoint under "mall/template/" on the server host, built at class initialization
	 * like the other server URLs.
	 */
	public static final String MALL_URL = NETSERVICEDOMIN + "mall/template/template_mall.jsp";
	
	/**
	 * A third "specsell/" endpoint on the server host, beside SALE_SINGLE_PRODTCT and
	 * SALE_PUBLIC_HEADER.
	 */
	public static final String SpecSellNewUser_URL = NETSERVICEDOMIN + "specsell/spec_sell_newuser.jsp";
	
	/****
	 * 支付成功
	 */
	public final static int PAYMENT_CODE_9000 = 9000;
	
	/**
	 * Each payment code's value is the same as the number in its name, so the name carries nothing
	 * beyond that value. The 4000-range codes are 4000, 4001, 4003, 4004, 4005, 4006 and 4010,
	 * declared out of numeric order, so check for an existing value before adding one.
	 */
	public final static int PAYMENT_CODE_4000 = 4000;
	
	public final static int PAYMENT_CODE_4003 = 4003;
	
	public final static int PAYMENT_CODE_4005 = 4005;
	
	public final static int PAYMENT_CODE_4010 = 4010;
	
	public final static int PAYMENT_CODE_4004 = 4004;
	
	public final static int PAYMENT_CODE_4006 = 4006;
	
	public final static int PAYMENT_CODE_4001 = 4001;
	
	/**
	 * The 6000-range codes are 6000, 6001 and 6002, declared with 6001 first. Their values never
	 * overlap the 4000-range or 9000.
	 */
	public final static int PAYMENT_CODE_6001 = 6001;
	
	public final static int PAYMENT_CODE_6000 = 6000;
	
	public final static int PAYMENT_CODE_6002 = 6002;
	
	/**********支付宝后台通知地址*****************/
	public static final String PELNERIA_ZHIFUBAO_NOTIFY_URL_RSA = "http://pay.shopmall.example/pay_order/iphone/notify_url/minimal_notify_url_rsa.jsp";
	
	/*********微信后台通知地址*******************/
	public static final String PELNERIA_WEIXIN_NOTIFY_URL = "http://weixin.shopmall.example/wxpay/notify_url.php";
	/**
	 * The key string under which one of the flag values below is stored. It is the key only; the
	 * LOGIN_FLAG_GOTO_* and code values are separate constants.
	 */
	public final static String LOGINITEMKEY="willgotoactivity";
	/**
	 * BINDPHONECODE, FINDPASSWORDCODE and REGISTERCODE take the values 1, 2 and 3. They are
	 * distinct from each other and from the 16–38 login flags, so they can be told apart even if
	 * they share one int field.
	 */
	public final static int BINDPHONECODE=1;
	public final static int FINDPASSWORDCODE=2;
	public final static int REGISTERCODE=3;
	/**
	 * Login flags run from 16 to 25 and then from 32 to 38, with 26–31 unused. Every value is
	 * distinct, so a new flag must take an unused number; a duplicate would make two destinations
	 * indistinguishable.
	 */
	public final static int LOGIN_FLAG_GOTO_MYLEFENG = 16;
	public final static int LOGIN_FLAG_GOTO_SETTLEMENT = 17;
	public final static int LOGIN_FLAG_GOTO_MYFAVORITE = 18;
	public final static int LOGIN_FLAG_GOTO_SHAKE = 19;
	public final static int LOGIN_FLAG_GOTO_PRODUCTDETAIL_ADD_FAVORITE = 20;
	public final static int LOGIN_FLAG_GOTO_FEEDBACK = 21;
	public final static int LOGIN_FLAG_GOTO_MYORDERS = 22;
	public final static int LOGIN_FLAG_GOTO_MYVOUCHER = 23;
	public final static int LOGIN_FLAG_GOTO_ADDRESSMANAGER = 24;
	public final static int LOGIN_FLAG_GOTO_SECKILLCHECKCODE = 25;
	/**
	 * The second block begins at 32, not 26. The numbers are only labels, so any unused value
	 * would work for a new entry.
	 */
	public final static int LOGIN_FLAG_GOTO_BLOW = 32;
	public final static int LOGIN_FLAG_GOTO_LINKH = 33;
	public final static int LOGIN_FLAG_GOTO_MYBUYHISTORY = 34;
	public final static int LOGIN_FLAG_GOTO_BEAUTIFULFOOTPRINT = 35;
	public final static int LOGIN_FLAG_GOTO_SISTERHOOD = 36;
	public final static int LOGIN_FLAG_GOTO_SALEA = 37;
	public final static int LOGIN_FLAG_GOTO_SEARCH = 38;
	/****
	 * 外部目录
	 */
	public final static String PELNERIA_EXTERNAL_FILEPATH = "/shopmall/";
	
	/****
	 * 搜索筛选选项
	 */
	public final static String Search_filter_options = "http://isearch.shopmall.example/search/iphone_filter.jsp";
	/****
	 * 搜索筛选选项request
	 */
	public final static String LAFASO_S_SEARCH_FILTER = "http://isearch.shopmall.example/search/iphone_filter.jsp";
	
	/**
	 * Base address of the search host. The search URLs above are written as full literals rather
	 * than built from this field, so changing it does not move them.
	 */
	public static final String SEARCH_DOMIN = "http://isearch.shopmall.example/";
	/****
	 * 图片缓存目录
	 */
	public final static String IMGCACHEDIR = "shopmall_cacheimg";
	
	/****
	 * 是否加载图片
	 */
	public final static boolean LOADIMAGEFLAG=true;
	
	/*****
	 * 人人网 OAuth 接口
	 */
	public static final String RENREN_OAUTH_AUTHORIZE_URL = "https://graph.renren.com/oauth/authorize?";	
	/**
	 * Unlike RENREN_OAUTH_AUTHORIZE_URL, which ends in "?" so parameters can be appended directly,
	 * this endpoint has no query separator. Any query string added to it must bring its own "?".
	 */
	public static final String RENREN_OAUTH_TOKEN_URL = "https://graph.renren.com/oauth/token";	
	/**
	 * A complete redirect address with no query part, on the same host as the two OAuth endpoints
	 * above.
	 */
	public static final String RENREN_OAUTH_REDIRECT_URI = "http://graph.renren.com/oauth/login_success.html";

}
