/*
 * Catalogue of analytics event definitions. Each one is a public static final BIType built from a
 * four-digit code string, the same second argument "2", and a Chinese label. All instances are
 * created together when the class initializes, so the first access to any field builds every one
 * of them. Codes rise from "2000" to "2107" in declaration order but skip some numbers: 2025,
 * 2038, 2049, 2064, 2067, 2071, 2074, 2080 and 2085 are not used by any constant. Callers refer to
 * an event by field name, never by its code.
 */
package com.pelneria.mobile.bi;

import com.pelneria.mobile.commons.bi.params.BIType;

/**
 * Holds only constants, with no instance state or methods. Nothing here checks that codes are
 * unique, so a new event needs a code that no constant already uses, such as one of the skipped
 * numbers or "2108". Java identifiers may contain Chinese characters but not full-width
 * parentheses, commas, slashes or quotation marks. Where a label contains those, the field name
 * puts underscores in their place. For example, the label 用户首次启动（激活） becomes 用户首次启动_激活, and
 * 点击Push消息启动/唤起应用 becomes 点击Push消息启动_唤起应用.
 */
public class EventType {
    /** 用户首次启动（激活） */
    public static final BIType 用户首次启动_激活 = new BIType("2000", "2", "用户首次启动（激活）");
    /** 启动 */
    public static final BIType 启动 = new BIType("2001", "2", "启动");
    /** 点击排序 */
    public static final BIType 点击排序 = new BIType("2002", "2", "点击排序");
    /** 点击刷新 */
    public static final BIType 点击刷新 = new BIType("2003", "2", "点击刷新");
    /** 点击搜索 */
    public static final BIType 点击搜索 = new BIType("2004", "2", "点击搜索");
    /** 商品详情页成功加入购物车 */
    public static final BIType 加入购物车 = new BIType("2005", "2", "商品详情页成功加入购物车");
    /** 加入收藏夹 */
    public static final BIType 加入收藏夹 = new BIType("2006", "2", "加入收藏夹");
    /** 加入购物车后点击继续购物 */
    public static final BIType 加入购物车后点击继续购物 = new BIType("2007", "2", "加入购物车后点击继续购物");
    /** 购物车点击修改 */
    public static final BIType 购物车点击修改 = new BIType("2008", "2", "购物车点击修改");
    /** 将特惠商品加入购物车 */
    public static final BIType 将特惠商品加入购物车 = new BIType("2009", "2", "将特惠商品加入购物车");
    /** 结算中选择配送方式 */
    public static final BIType 结算中选择配送方式 = new BIType("2010", "2", "结算中选择配送方式");
    /** 结算中选择支付方式 */
    public static final BIType 结算中选择支付方式 = new BIType("2011", "2", "结算中选择支付方式");
    /** 点击修改订单 */
    public static final BIType 点击修改订单 = new BIType("2012", "2", "点击修改订单");
    /** 提交订单 */
    public static final BIType 提交订单 = new BIType("2013", "2", "提交订单");
    /** 拨打客服电话 */
    public static final BIType 拨打客服电话 = new BIType("2014", "2", "拨打客服电话");
    /** 用户登录 */
    public static final BIType 用户登录 = new BIType("2015", "2", "用户登录");
    /** 用户注销 */
    public static final BIType 用户注销 = new BIType("2016", "2", "用户注销");
    /** 用户注册 */
    public static final BIType 用户注册 = new BIType("2017", "2", "用户注册");
    /** 提交订单成功 */
    public static final BIType 提交订单成功 = new BIType("2018", "2", "提交订单成功");
    /**
     * Code "2019" directly follows "2018", used by 提交订单成功, so the success and failure outcomes of
     * submitting an order have adjacent codes. The field name is identical to its label, so no
     * characters needed replacing.
     */
    public static final BIType 提交订单失败 = new BIType("2019", "2", "提交订单失败");
    /** 取消订单 */
    public static final BIType 取消订单 = new BIType("2020", "2", "取消订单");
    /** 首页焦点图点击 */
    public static final BIType 首页焦点图点击 = new BIType("2021", "2", "首页焦点图点击");
    /** 提交评论 */
    public static final BIType 提交评论 = new BIType("2022", "2", "提交评论");
    /** 选择 收货地址 */
    public static final BIType 选择收货地址 = new BIType("2023", "2", "选择收货地址");
    /** Push消息启动/唤起应用 */
    public static final BIType 点击Push消息启动_唤起应用 = new BIType("2024", "2", "点击Push消息启动/唤起应用");
    /** 查看订单 */
    public static final BIType 查看订单 = new BIType("2026", "2", "查看订单");
    /** 选择付款方式 */
    public static final BIType 选择付款方式 = new BIType("2027", "2", "选择付款方式");
    /** 点击去结算 */
    public static final BIType 点击去结算 = new BIType("2028", "2", "点击去结算");
    /** 商品颜色选择 */
    public static final BIType 商品颜色选择 = new BIType("2029", "2", "商品颜色选择");
    /** 物流查询 */
    public static final BIType 物流查询 = new BIType("2030", "2", "物流查询");
    /** 验证优惠券（结算中心-使用优惠券） */
    public static final BIType 验证优惠券_结算中心_使用优惠券 = new BIType("2031", "2", "验证优惠券（结算中心-使用优惠券）");
    /** 成功使用优惠券（结算中心，优惠券，验证成功） */
    public static final BIType 成功使用优惠券_结算中心_优惠券_验证成功 = new BIType("2032", "2", "成功使用优惠券（结算中心，优惠券，验证成功）");
    /** 更多应用 */
    public static final BIType 更多应用 = new BIType("2033", "2", "更多应用");
    /** 退出程序 */
    public static final BIType 退出程序 = new BIType("2034", "2", "退出程序");
    /** 点击搜索联想词 */
    public static final BIType 点击搜索联想词 = new BIType("2035", "2", "点击搜索联想词");
    /** 点击历史搜索词 */
    public static final BIType 点击历史搜索词 = new BIType("2036", "2", "点击历史搜索词");
    /** 点击热门搜索词 */
    public static final BIType 点击热门搜索词 = new BIType("2037", "2", "点击热门搜索词");
    /** 点击快捷导航频道 */
    public static final BIType 点击快捷导航频道 = new BIType("2039", "2", "点击快捷导航频道");
    /** 点击团购筛选 */
    public static final BIType 点击团购筛选 = new BIType("2040", "2", "点击团购筛选");
    /** 点击团购筛选完成 */
    public static final BIType 点击团购筛选完成 = new BIType("2041", "2", "点击团购筛选完成");
    /** 点击普通列表筛选 */
    public static final BIType 点击普通列表筛选 = new BIType("2042", "2", "点击普通列表筛选");
    /** 点击普通列表筛选完成 */
    public static final BIType 点击普通列表筛选完成 = new BIType("2043", "2", "点击普通列表筛选完成");
    /** 点击启动引导跳过 */
    public static final BIType 点击启动引导跳过 = new BIType("2044", "2", "点击启动引导跳过");
    /** 点击专业馆切换tab */
    public static final BIType 专业馆切换tab = new BIType("2045", "2", "专业馆切换tab");
    /**
     * Code "2046" continues straight after "2045", used by 专业馆切换tab, with no skipped number. The
     * label is identical to the field name, so nothing in it needed replacing with an underscore.
     */
    public static final BIType 详情页点击功效标签 = new BIType("2046", "2", "详情页点击功效标签");
    /** 秒杀列表点击立即秒杀 */
    public static final BIType 秒杀列表点击立即秒杀 = new BIType("2047", "2", "秒杀列表点击立即秒杀");
    /** 秒杀详情页点击立即秒杀 */
    public static final BIType 秒杀详情页点击立即秒杀 = new BIType("2048", "2", "秒杀详情页点击立即秒杀");
    /** 摇一摇免费摇 */
    public static final BIType 摇一摇免费摇 = new BIType("2050", "2", "摇一摇免费摇");
    /** 摇一摇花粉摇 */
    public static final BIType 摇一摇花粉摇 = new BIType("2051", "2", "摇一摇花粉摇");
    /** 点击我的奖品 */
    public static final BIType 点击我的奖品 = new BIType("2052", "2", "点击我的奖品");
    /** 分类页面点击达人品牌 */
    public static final BIType 分类页面点击达人品牌 = new BIType("2053", "2", "分类页面点击达人品牌");
    /** 分类页面点击普通分类 */
    public static final BIType 分类页面点击普通分类 = new BIType("2054", "2", "分类页面点击普通分类");
    /** 品牌页面点击品牌 */
    public static final BIType 品牌页面点击品牌 = new BIType("2055", "2", "品牌页面点击品牌");
    /** 详情页无货时点击添加地址 */
    public static final BIType 详情页无货时点击添加地址 = new BIType("2056", "2", "详情页无货时点击添加地址");
    /** 进入购物车无商品 */
    public static final BIType 进入购物车无商品 = new BIType("2057", "2", "进入购物车无商品");
    /** 进入详情页属地缺货 */
    public static final BIType 进入详情页属地缺货 = new BIType("2058", "2", "进入详情页属地缺货");
    /** 点击分享到微博 */
    public static final BIType 点击分享到微博 = new BIType("2059", "2", "点击分享到微博");
    /** 分享到微博选择非默认图片 */
    public static final BIType 分享到微博选择非默认图片 = new BIType("2060", "2", "分享到微博选择非默认图片");
    /** 分享到微博修改文字 */
    public static final BIType 分享到微博修改文字 = new BIType("2061", "2", "分享到微博修改文字");
    /** 点击分享到微信 */
    public static final BIType 点击分享到微信 = new BIType("2062", "2", "点击分享到微信");
    /** 点击分享到微信朋友圈 */
    public static final BIType 点击分享到微信朋友圈 = new BIType("2063", "2", "点击分享到微信朋友圈");
    /** 自定义模块点击 */
    public static final BIType 自定义模块点击 = new BIType("2065", "2", "自定义模块点击");
    /** 点击品牌街全部品牌按钮 */
    public static final BIType 点击品牌街全部品牌按钮 = new BIType("2066", "2", "点击品牌街全部品牌按钮");
    /** 搜索结果列表页筛选 */
    public static final BIType 搜索结果列表页筛选 = new BIType("2068", "2", "搜索结果列表页筛选");
    /** 删除浏览记录 */
    public static final BIType 删除浏览记录 = new BIType("2069", "2", "删除浏览记录");
    /** 点击去支付按钮 */
    public static final BIType 点击去支付按钮 = new BIType("2070", "2", "点击去支付按钮");

    /** 点击修改支付方式按钮 */
    public static final BIType 点击修改支付方式按钮 = new BIType("2072", "2", "点击修改支付方式按钮");
    /** 点击分享给微信朋友 */
    public static final BIType 点击分享给微信朋友 = new BIType("2073", "2", "点击分享给微信朋友");

    /** 点击查看大图 */
    public static final BIType 点击查看大图 = new BIType("2075", "2", "点击查看大图");
    /** 商品详情Tab切换 */
    public static final BIType 商品详情Tab切换 = new BIType("2076", "2", "商品详情Tab切换");
    /** 用户评论Tab切换 */
    public static final BIType 用户评论Tab切换 = new BIType("2077", "2", "用户评论Tab切换");
    /** 图文详情Tab切换 */
    public static final BIType 图文详情Tab切换 = new BIType("2078", "2", "图文详情Tab切换");
    /** 购物车删除商品 */
    public static final BIType 购物车删除商品 = new BIType("2079", "2", "购物车删除商品");
    /** 提交订单后点击继续购物 */
    public static final BIType 提交订单后点击继续购物 = new BIType("2081", "2", "提交订单后点击继续购物");
    /** 提交订单成功查看订单 */
    public static final BIType 提交订单成功查看订单 = new BIType("2082", "2", "提交订单成功查看订单");
    /** 点击进入普通商品详情 */
    public static final BIType 点击进入普通商品详情 = new BIType("2083", "2", "点击进入普通商品详情");
    /** 点击进入团购商品详情 */
    public static final BIType 点击进入团购商品详情 = new BIType("2084", "2", "点击进入团购商品详情");
    /** 点击进入礼包商品详情 */
    public static final BIType 点击进入礼包商品详情 = new BIType("2086", "2", "点击进入礼包商品详情");
    /** 点击搜索结果列表页筛选完成 */
    public static final BIType 点击搜索结果列表页筛选完成 = new BIType("2087", "2", "点击搜索结果列表页筛选完成");
    /** 达人品牌页点击品牌故事 */
    public static final BIType 达人品牌页点击品牌故事 = new BIType("2088", "2", "达人品牌页点击品牌故事");
    /** 达人品牌页点击品牌模块 */
    public static final BIType 达人品牌页点击品牌模块 = new BIType("2089", "2", "达人品牌页点击品牌模块");
    /** 推荐专区页点击推荐模块 */
    public static final BIType 推荐专区页点击推荐模块 = new BIType("2090", "2", "推荐专区页点击推荐模块");
    /** 品牌街页点击品牌模块 */
    public static final BIType 品牌街页点击品牌模块 = new BIType("2091", "2", "品牌街页点击品牌模块");
    /** 列表页点击_一键购买_成功加入购物车 */
    public static final BIType 列表页点击_一键购买_成功加入购物车 = new BIType("2092", "2", "列表页点击“一键购买”成功加入购物车");
    /** 加入购物车失败 */
    public static final BIType 加入购物车失败 = new BIType("2093", "2", "加入购物车失败");
    /** 支付失败 */
    public static final BIType 支付失败 = new BIType("2094", "2", "支付失败");
    /** 点击大牌特卖页元素 */
    public static final BIType 点击大牌特卖页元素 = new BIType("2095", "2", "点击大牌特卖页元素");
    /** 点击单品特卖页元素 */
    public static final BIType 点击单品特卖页元素 = new BIType("2096", "2", "点击单品特卖页元素");
    /** 点击最后疯抢页元素 */
    public static final BIType 点击最后疯抢页元素 = new BIType("2097", "2", "点击最后疯抢页元素");

    /** 点击分享券 */
    public static final BIType 点击分享券 = new BIType("2098", "2", "点击分享券");
    /** 点击索取券 */
    public static final BIType 点击索取券 = new BIType("2099", "2", "点击索取券");
    /** 点击看了最终买商品 */
    public static final BIType 点击看了最终买商品 = new BIType("2100", "2", "点击看了最终买商品");
    /** 点击预热列表里的活动收藏 */
    public static final BIType 点击预热列表里的活动收藏 = new BIType("2101", "2", "点击预热列表里的活动收藏");
    /** 点击预热关注的活动收藏 */
    public static final BIType 点击预热关注的活动收藏 = new BIType("2102", "2", "点击预热关注的活动收藏");
    /** 支付宝支付状态 */
    public static final BIType 支付宝支付状态 = new BIType("2103", "2", "支付宝支付状态");
    /** 银联手机支付状态 */
    public static final BIType 银联手机支付状态 = new BIType("2104", "2", "银联手机支付状态");
    /** 微信app支付状态 */
    public static final BIType 微信app支付状态 = new BIType("2105", "2", "微信app支付状态");
    /** 招行手机支付状态 */
    public static final BIType 招行手机支付状态 = new BIType("2106", "2", "招行手机支付状态");
    /** 百度钱包支付状态 */
    public static final BIType 百度钱包支付状态 = new BIType("2107", "2", "百度钱包支付状态");
}
