/*
 * Defines a fixed catalogue of shared, immutable BIType constants that other code refers to by
 * field name. Each constant is built once, when the class is initialised, from three strings: a
 * four-digit code, the value "1" common to every entry, and a label that repeats the field name.
 * The class holds no other state and offers no lookup by code, so callers must use the constant
 * itself rather than a code string.
 */
package com.pelneria.mobile.bi;

import com.pelneria.mobile.commons.bi.params.BIType;

/**
 * 
* @ClassName: PageType 
* @Description: 所有页面 
*
 */
public class PageType {
	
	/**
	 * Codes start at 1001 and rise in declaration order. No two constants share a code, so each
	 * code identifies exactly one constant. A new entry should take a code not used anywhere in
	 * this class.
	 */
	public static final BIType 启动加载页              = new BIType("1001","1","启动加载页");
	public static final BIType 商城首页                = new BIType("1002","1","商城首页");
	public static final BIType 分类标签页              = new BIType("1003","1","分类标签页");
	public static final BIType 二级分类标签页          = new BIType("1004","1","二级分类标签页");
	public static final BIType 三级分类标签页          = new BIType("1005","1","三级分类标签页");
	public static final BIType 品牌浏览页              = new BIType("1006","1","品牌浏览页");
	public static final BIType 达人品牌频道            = new BIType("1007","1","达人品牌频道");
	public static final BIType 活动说明页              = new BIType("1008","1","活动说明页");
	public static final BIType 推荐专区页              = new BIType("1009","1","推荐专区页");
	public static final BIType 搜索页                  = new BIType("1010","1","搜索页");
	public static final BIType 品牌街页                = new BIType("1011","1","品牌街页");
	public static final BIType 专业馆页                = new BIType("1012","1","专业馆页");
	public static final BIType 登陆页                  = new BIType("1013","1","登陆页");
	public static final BIType 登陆成功页              = new BIType("1014","1","登陆成功页");
	public static final BIType 订单列表页              = new BIType("1015","1","订单列表页");
	public static final BIType 地址列表页              = new BIType("1016","1","地址列表页");
	public static final BIType 我的消息页              = new BIType("1017","1","我的消息页");
	public static final BIType 收藏夹页                = new BIType("1018","1","收藏夹页");
	public static final BIType 优惠券列表页            = new BIType("1019","1","优惠券列表页");
	public static final BIType 如何订购帮助页          = new BIType("1020","1","如何订购帮助页");
	public static final BIType 如何收货验货帮助页      = new BIType("1021","1","如何收货验货帮助页");
	public static final BIType 货到付款帮助页          = new BIType("1022","1","货到付款帮助页");
	public static final BIType 退货政策帮助页          = new BIType("1023","1","退货政策帮助页");
	public static final BIType 优惠券使用规则帮助页    = new BIType("1024","1","优惠券使用规则帮助页");
	public static final BIType 更多应用页              = new BIType("1025","1","更多应用页");
	public static final BIType 关于页                  = new BIType("1026","1","关于页");
	public static final BIType 品牌故事页              = new BIType("1027","1","品牌故事页");
	public static final BIType 分类商品列表页          = new BIType("1028","1","分类商品列表页");
	public static final BIType 系列商品列表页          = new BIType("1029","1","系列商品列表页");
	public static final BIType 品牌商品列表页          = new BIType("1030","1","品牌商品列表页");
	public static final BIType 搜索商品列表页          = new BIType("1031","1","搜索商品列表页");
	public static final BIType 团购商品列表页          = new BIType("1032","1","团购商品列表页");
	/**
	 * No constant uses 1033, so the sequence jumps from 1032 to 1034 here. Because of this gap,
	 * the codes are not a contiguous range and cannot be mapped to array positions by subtracting
	 * 1001.
	 */
	public static final BIType 自定义商品列表页        = new BIType("1034","1","自定义商品列表页");
	public static final BIType 注册页                  = new BIType("1035","1","注册页");
	public static final BIType 浏览记录页              = new BIType("1036","1","浏览记录页");
	/**
	 * Where a label contains a slash or parentheses, which are not allowed in Java identifiers,
	 * the field name uses underscores in their place. Only the label string carries the exact
	 * text.
	 */
	public static final BIType 地址新建_修改页         = new BIType("1037","1","地址新建/修改页");
	public static final BIType 筛选页                  = new BIType("1038","1","筛选页");
	public static final BIType 商城普通商品详情页      = new BIType("1039","1","商城普通商品详情页");
	public static final BIType 商城团购商品详情页      = new BIType("1040","1","商城团购商品详情页");
	public static final BIType 商品大图页              = new BIType("1041","1","商品大图页");
	public static final BIType 商品图文详情页          = new BIType("1042","1","商品图文详情页");
	public static final BIType 商品用户评论页          = new BIType("1043","1","商品用户评论页");
	public static final BIType 购物车页                = new BIType("1044","1","购物车页");
	public static final BIType 结算中心页              = new BIType("1045","1","结算中心页");
	public static final BIType 特惠商品列表页          = new BIType("1046","1","特惠商品列表页");
	public static final BIType 结算中心地址选择页      = new BIType("1047","1","结算中心地址选择页");
	public static final BIType 结算中心支付方式选择页  = new BIType("1048","1","结算中心支付方式选择页");
	/**
	 * The entries coded 1049 to 1051 differ only in the parenthesised part of their labels, and
	 * their field names keep that part between underscores. For example, 代金券 appears in the label
	 * as （代金券） and in the field name as _代金券_.
	 */
	public static final BIType 优惠券_代金券_选择页    = new BIType("1049","1","优惠券（代金券）选择页");
	public static final BIType 优惠券_兑换券_选择页    = new BIType("1050","1","优惠券（兑换券）选择页");
	public static final BIType 优惠券_专享码_选择页    = new BIType("1051","1","优惠券（专享码）选择页");
	public static final BIType 发票_备注页             = new BIType("1052","1","发票/备注页");
	public static final BIType 订单提交成功页          = new BIType("1053","1","订单提交成功页");
	/**
	 * Here the trailing parenthesised qualifier of the label becomes a trailing underscore segment
	 * in the field name.
	 */
	public static final BIType 订单详情页_修改         = new BIType("1054","1","订单详情页（修改）");
	public static final BIType 查看物流页              = new BIType("1055","1","查看物流页");
	public static final BIType 搜索没有结果页          = new BIType("1056","1","搜索没有结果页");
	public static final BIType 搜索请求失败            = new BIType("1057","1","搜索请求失败");
	public static final BIType 快捷导航                = new BIType("1058","1","快捷导航");
	public static final BIType 首页自定义区块打开自定义h5页面 = new BIType("1059","1","首页自定义区块打开自定义h5页面");
	
	/**
	 * From 1060 onward, constants are grouped by blank lines, but the codes still continue upward
	 * in declaration order.
	 */
	public static final BIType 第一次启动选择我的地区        = new BIType("1060","1","第一次启动选择我的地区");
	public static final BIType 奢品馆 = new BIType("1061","1","奢品馆");
	public static final BIType 美丽方案 = new BIType("1062","1","美丽方案");
	
	public static final BIType 礼包详情页面 = new BIType("1063","1","礼包详情页面");
	
	public static final BIType 促销频道 = new BIType("1064","1","促销频道");
	
	public static final BIType 猜你喜欢 = new BIType("1065","1","猜你喜欢");
	
	/**
	 * The codes 1066 to 1068 form one block of three labels that share the 秒杀 prefix.
	 */
	public static final BIType 秒杀列表            = new BIType("1066","1","秒杀列表");
	public static final BIType 秒杀规则说明页      = new BIType("1067","1","秒杀规则说明页");
	public static final BIType 秒杀详情页          = new BIType("1068","1","秒杀详情页");
	
	/**
	 * The codes 1069 to 1071 form another three-entry block, with labels sharing the 摇一摇 prefix.
	 */
	public static final BIType 摇一摇        = new BIType("1069","1","摇一摇");
	public static final BIType 摇一摇我的奖品页    = new BIType("1070","1","摇一摇我的奖品页");
	public static final BIType 摇一摇规则说明页    = new BIType("1071","1","摇一摇规则说明页");
	
	public static final BIType 专题活动列表页    = new BIType("1072","1","专题活动列表页");

	public static final BIType 分享到微博  = new BIType("1073","1","分享到微博");

	/**
	 * The codes 1074 to 1079 are six consecutive codes declared together without blank lines
	 * between them.
	 */
	public static final BIType 我的蜂巢  = new BIType("1074","1","我的蜂巢");
	public static final BIType 我买过的  = new BIType("1075","1","我买过的");
	public static final BIType 绑定手机号  = new BIType("1076","1","绑定手机号");
	public static final BIType 系统设置  = new BIType("1077","1","系统设置");
	public static final BIType 修改我的地区  = new BIType("1078","1","修改我的地区");
	public static final BIType 意见反馈  = new BIType("1079","1","意见反馈");
	
	public static final BIType 已购商品列表页    = new BIType("1080","1","已购商品列表页");
	
	public static final BIType 大牌特卖页    = new BIType("1081","1","大牌特卖页");
	public static final BIType 单品特卖页    = new BIType("1082","1","单品特卖页");
	public static final BIType 最后疯抢页    = new BIType("1083","1","最后疯抢页");
	public static final BIType 移动专享商品页    = new BIType("1084","1","移动专享商品页");
	public static final BIType 姐妹淘页面    = new BIType("1085","1","姐妹淘页面");
	/**
	 * 1086 is the last code before the second gap in the numbering.
	 */
	public static final BIType 首页弹出广告    = new BIType("1086","1","首页弹出广告");
	
	/**
	 * No constant uses 1087, so these two entries take 1088 and 1089, the highest codes in the
	 * class. If the ascending order is kept, the next new constant would take 1090.
	 */
	public static final BIType 预热列表 = new BIType("1088","1","预热列表");
	public static final BIType 预热关注 = new BIType("1089","1","预热关注");

}
