/*
 * Turns each page view or user action into one BI record. Every public method picks a PageType or
 * EventType constant, builds the optional operate block with op, and hands both to send with the
 * product, SKU, order and amount slots. send alone chooses between PelneRiaBI.Page and
 * PelneRiaBI.Event. It decides by whether the type's type field is "1", not by which class the
 * constant comes from. The instance keeps no state, so each call goes straight through to
 * PelneRiaBI.
 */
package com.pelneria.mobile.bi;

import android.content.Context;

import com.pelneria.mobile.commons.bi.PelneRiaBI;
import com.pelneria.mobile.commons.bi.params.BIOperate;
import com.pelneria.mobile.commons.bi.params.BIType;

/**
 * The old generation's BI calls: one method per page shown (page_*) or user action (event_*),
 * named after the page or event of PageType/EventType it records, with what goes with it
 * (products, SKUs, order, amount, search word, value).
 */
public class MALLBI {
	/**
	 * Built once when the class loads. It has no fields, so handing it out is all getInstance
	 * does.
	 */
	private static final MALLBI INSTANCE = new MALLBI();

	/**
	 * context is not read, and every caller gets the same instance.
	 */
	public static MALLBI getInstance(Context context) {
		return INSTANCE;
	}

	/**
	 * Returns null when all three parts are null, so each op(null, null, null) below sends no
	 * operate block, the same as page_h5huodong passing null. With any part set, the rest stay
	 * null: op("red", null, null) gives key_word "red" with extend and op_value null.
	 */
	private static BIOperate op(String keyWord, String extend, String value) {
		if (keyWord == null && extend == null && value == null) {
			return null;
		}
		BIOperate op = new BIOperate();
		op.key_word = keyWord;
		op.extend = extend;
		op.op_value = value;
		return op;
	}

	/**
	 * The route follows the type's own type field. "1" goes to Page, and anything else, null
	 * included, goes to Event. The four trailing slots pass through unchanged in this order, so
	 * callers must keep product ids before SKU ids and order id before amount.
	 */
	private static void send(BIType type, BIOperate op, String productIds, String skuIds, String orderId, String orderAmount) {
		if ("1".equals(type.type)) {
			PelneRiaBI.Page(type, op, productIds, skuIds, orderId, orderAmount);
		} else {
			PelneRiaBI.Event(type, op, productIds, skuIds, orderId, orderAmount);
		}
	}

	/** A page of an H5 activity, whose type the page names. */
	public void page_h5huodong(BIType type) {
		// The caller's type decides Page or Event here, and no operate block or other data goes
		// with it.
		send(type, null, null, null, null, null);
	}

	public void event_h5huodong(BIType type, String productId) {
		// Only the product slot is filled, and the type again comes from the caller.
		send(type, null, productId, null, null, null);
	}

	public void event_dianjijinruputongshangpinxiangqing(String productId, String keyword, String extend) {
		// keyword and extend go into the operate block and productId into the product slot. With
		// both keyword and extend null, op returns null and only the product travels.
		send(EventType.点击进入普通商品详情, op(keyword, extend, null), productId, null, null, null);
	}

	public void event_dianjijinrulibaoshangpinxiangqing(String productId) {
		// No operate data; the two-argument overload further down adds a keyword.
		send(EventType.点击进入礼包商品详情, op(null, null, null), productId, null, null, null);
	}

	public void event_dianjijinrutuangoushangpinxiangqing(String productId) {
		send(EventType.点击进入团购商品详情, op(null, null, null), productId, null, null, null);
	}

	public void event_dianjishuaxin() {
		// A bare event: only the type is sent.
		send(EventType.点击刷新, op(null, null, null), null, null, null, null);
	}

	public void page_liulanjiluye() {
		// Page records such as this one carry nothing but the page type, and they reach
		// PelneRiaBI.Page only if that type's type field is "1".
		send(PageType.浏览记录页, op(null, null, null), null, null, null, null);
	}

	public void page_shaixuanye() {
		send(PageType.筛选页, op(null, null, null), null, null, null, null);
	}

	public void page_womaiguode() {
		send(PageType.我买过的, op(null, null, null), null, null, null, null);
	}

	public void event_bodakefudianhua() {
		send(EventType.拨打客服电话, op(null, null, null), null, null, null, null);
	}

	public void event_chenggongshiyongyouhuiquan(String value) {
		// value lands in op_value, the slot most event_ methods with a String value use.
		send(EventType.成功使用优惠券_结算中心_优惠券_验证成功, op(null, null, value), null, null, null, null);
	}

	public void event_dianjijinrutemaishangpinxiangqing(String productId, String extend) {
		// Uses the same event type as event_dianjijinruputongshangpinxiangqing, with extend but no
		// keyword, so the two arrive under one type and differ only in their operate block.
		send(EventType.点击进入普通商品详情, op(null, extend, null), productId, null, null, null);
	}

	public void event_dianjituangoushaixuan(String value) {
		send(EventType.点击团购筛选, op(null, null, value), null, null, null, null);
	}

	public void event_liebiaoyedianjiyijiangoumaijiarugouwucheshibai(String productId) {
		// Product id only, with no operate block.
		send(EventType.加入购物车失败, op(null, null, null), productId, null, null, null);
	}

	public void event_zhifushibai(String value) {
		// value becomes op_value; a null value makes op return null, and the record goes out with
		// no operate block.
		send(EventType.支付失败, op(null, null, value), null, null, null, null);
	}

	public void page_fenleibiaoqianye() {
		send(PageType.分类标签页, op(null, null, null), null, null, null, null);
	}

	public void page_jiemeitaoyemian() {
		send(PageType.姐妹淘页面, op(null, null, null), null, null, null, null);
	}

	public void page_shoucangjiaye() {
		send(PageType.收藏夹页, op(null, null, null), null, null, null, null);
	}

	public void event_dianjidanpintemaiye(String value) {
		send(EventType.点击单品特卖页元素, op(null, null, value), null, null, null, null);
	}

	public void event_dianjidapaitemaiye(String value) {
		send(EventType.点击大牌特卖页元素, op(null, null, value), null, null, null, null);
	}

	public void event_dianjipaixu(String value) {
		send(EventType.点击排序, op(null, null, value), null, null, null, null);
	}

	public void event_dianjiremensousuoci(String keyword) {
		// Search words go into key_word rather than op_value, as in event_dianjisousuo and
		// event_dianjisousuolianxiangci below.
		send(EventType.点击热门搜索词, op(keyword, null, null), null, null, null, null);
	}

	public void event_dianjisousuo(String keyword) {
		send(EventType.点击搜索, op(keyword, null, null), null, null, null, null);
	}

	public void event_dianjisousuolianxiangci(String keyword) {
		send(EventType.点击搜索联想词, op(keyword, null, null), null, null, null, null);
	}

	public void event_fenleiyemiandianjiputongfenlei() {
		send(EventType.分类页面点击普通分类, op(null, null, null), null, null, null, null);
	}

	public void event_gengduoyingyong() {
		send(EventType.更多应用, op(null, null, null), null, null, null, null);
	}

	public void event_jiangtehuishangpinjiarugouwuche(String amount, String productId, String extend) {
		// amount fills the order-amount slot even though no order id goes with it, and extend is
		// the only operate data.
		send(EventType.将特惠商品加入购物车, op(null, extend, null), productId, null, null, amount);
	}

	public void event_liebiaoyedianjiyijiangoumaichengggongjiarugouwuche(String productId, String skuId, String extend) {
		// Overloaded further down by a two-argument version that sends the same type and extend
		// with the SKU slot left null.
		send(EventType.列表页点击_一键购买_成功加入购物车, op(null, extend, null), productId, skuId, null, null);
	}

	public void event_xuanzefukuanfangshi(String value) {
		send(EventType.选择付款方式, op(null, null, value), null, null, null, null);
	}

	public void event_yanzhengyouhuiquan(String value) {
		// value into op_value under its own event type, separate from
		// event_chenggongshiyongyouhuiquan.
		send(EventType.验证优惠券_结算中心_使用优惠券, op(null, null, value), null, null, null, null);
	}

	public void page_bangdingshoujihao() {
		send(PageType.绑定手机号, op(null, null, null), null, null, null, null);
	}

	public void page_cainixihuan() {
		send(PageType.猜你喜欢, op(null, null, null), null, null, null, null);
	}

	public void page_chakanwuliuye() {
		send(PageType.查看物流页, op(null, null, null), null, null, null, null);
	}

	public void page_dapaitemai() {
		send(PageType.大牌特卖页, op(null, null, null), null, null, null, null);
	}

	public void page_darenpinpaipindao() {
		send(PageType.达人品牌频道, op(null, null, null), null, null, null, null);
	}

	public void page_dengluye() {
		send(PageType.登陆页, op(null, null, null), null, null, null, null);
	}

	public void page_dingdanxiangqingyezhixiugai(String orderId, String amount) {
		// Order id and amount fill the last two slots, with no product or SKU data.
		send(PageType.订单详情页_修改, op(null, null, null), null, null, orderId, amount);
	}

	public void page_dizhiliebiaoye() {
		send(PageType.地址列表页, op(null, null, null), null, null, null, null);
	}

	public void page_dizhixinjianhuoxiugaiye(String value) {
		// One of the few page records with an op_value; most page methods rely on the type alone.
		send(PageType.地址新建_修改页, op(null, null, value), null, null, null, null);
	}

	public void page_fenleishangpinliebiaoye() {
		send(PageType.分类商品列表页, op(null, null, null), null, null, null, null);
	}

	public void page_gengduoyingyongye() {
		send(PageType.更多应用页, op(null, null, null), null, null, null, null);
	}

	public void page_guanyuye() {
		send(PageType.关于页, op(null, null, null), null, null, null, null);
	}

	public void page_huodongshuomingye() {
		send(PageType.活动说明页, op(null, null, null), null, null, null, null);
	}

	public void page_meilifangan() {
		send(PageType.美丽方案, op(null, null, null), null, null, null, null);
	}

	public void page_miaoshaliebiao() {
		send(PageType.秒杀列表, op(null, null, null), null, null, null, null);
	}

	public void page_pinpaigushiye() {
		send(PageType.品牌故事页, op(null, null, null), null, null, null, null);
	}

	public void page_pinpaijieye() {
		send(PageType.品牌街页, op(null, null, null), null, null, null, null);
	}

	public void page_pinpailiulanye() {
		send(PageType.品牌浏览页, op(null, null, null), null, null, null, null);
	}

	public void page_pinpaishangpinliebiaoye() {
		send(PageType.品牌商品列表页, op(null, null, null), null, null, null, null);
	}

	public void page_qidongjiazaiye() {
		send(PageType.启动加载页, op(null, null, null), null, null, null, null);
	}

	public void page_shepinguan() {
		send(PageType.奢品馆, op(null, null, null), null, null, null, null);
	}

	public void page_shouye() {
		send(PageType.商城首页, op(null, null, null), null, null, null, null);
	}

	public void page_sousuoshangpinliebiaoye(String keyword) {
		// The search word goes into key_word on a page record.
		send(PageType.搜索商品列表页, op(keyword, null, null), null, null, null, null);
	}

	public void page_sousuoye() {
		send(PageType.搜索页, op(null, null, null), null, null, null, null);
	}

	public void page_tehuishangpinliebiaoye() {
		send(PageType.特惠商品列表页, op(null, null, null), null, null, null, null);
	}

	public void page_tuangoushangpinliebiaoye() {
		send(PageType.团购商品列表页, op(null, null, null), null, null, null, null);
	}

	public void page_tuijianzhuanquye() {
		send(PageType.推荐专区页, op(null, null, null), null, null, null, null);
	}

	public void page_wodefengchao() {
		send(PageType.我的蜂巢, op(null, null, null), null, null, null, null);
	}

	public void page_wodexiaoxiye() {
		send(PageType.我的消息页, op(null, null, null), null, null, null, null);
	}

	public void page_xilieshangpinliebiaoye() {
		send(PageType.系列商品列表页, op(null, null, null), null, null, null, null);
	}

	public void page_xitongshezhi() {
		send(PageType.系统设置, op(null, null, null), null, null, null, null);
	}

	public void page_xiugaiwodediqu() {
		send(PageType.修改我的地区, op(null, null, null), null, null, null, null);
	}

	public void page_yaoyiyao() {
		send(PageType.摇一摇, op(null, null, null), null, null, null, null);
	}

	public void page_yaoyiyaowodejiangpinye() {
		send(PageType.摇一摇我的奖品页, op(null, null, null), null, null, null, null);
	}

	public void page_yijianfankui() {
		send(PageType.意见反馈, op(null, null, null), null, null, null, null);
	}

	public void page_youhuiquanliebiaoye() {
		send(PageType.优惠券列表页, op(null, null, null), null, null, null, null);
	}

	public void page_youhuiquanzhidaijinquanxuanzeye() {
		send(PageType.优惠券_代金券_选择页, op(null, null, null), null, null, null, null);
	}

	public void page_zhuanyeguanye() {
		send(PageType.专业馆页, op(null, null, null), null, null, null, null);
	}

	public void page_zhuceye() {
		send(PageType.注册页, op(null, null, null), null, null, null, null);
	}

	public void page_zidingyeshangpinliebiaoye() {
		send(PageType.自定义商品列表页, op(null, null, null), null, null, null, null);
	}

	public void event_chakandingdan(String orderId) {
		// Only the order id slot is filled.
		send(EventType.查看订单, op(null, null, null), null, null, orderId, null);
	}

	public void event_darenpinpaiyedianjipinpaigushi(String value) {
		send(EventType.达人品牌页点击品牌故事, op(null, null, value), null, null, null, null);
	}

	public void event_darenpinpaiyedianjipinpaimokuai(String value) {
		send(EventType.达人品牌页点击品牌模块, op(null, null, value), null, null, null, null);
	}

	public void event_dianjichakandatu() {
		send(EventType.点击查看大图, op(null, null, null), null, null, null, null);
	}

	public void event_dianjifenxiangquan() {
		send(EventType.点击分享券, op(null, null, null), null, null, null, null);
	}

	public void event_dianjijinrulibaoshangpinxiangqing(String productId, String keyword) {
		// Same type as the one-argument overload above, plus the keyword in key_word.
		send(EventType.点击进入礼包商品详情, op(keyword, null, null), productId, null, null, null);
	}

	public void event_dianjilishisousuoci(String keyword) {
		send(EventType.点击历史搜索词, op(keyword, null, null), null, null, null, null);
	}

	public void event_dianjipushxiaoxiqidonghuohuanqiyingyong(String value) {
		// value is the only data and goes into op_value.
		send(EventType.点击Push消息启动_唤起应用, op(null, null, value), null, null, null, null);
	}

	public void event_dianjiputongliebiaoshaixuan() {
		send(EventType.点击普通列表筛选, op(null, null, null), null, null, null, null);
	}

	public void event_dianjiputongliebiaoshaixuanwancheng() {
		send(EventType.点击普通列表筛选完成, op(null, null, null), null, null, null, null);
	}

	public void event_dianjiqidongyindaotiaoguo() {
		send(EventType.点击启动引导跳过, op(null, null, null), null, null, null, null);
	}

	public void event_dianjiqujiesuan(String productId, String skuId, String amount) {
		// Product id, SKU id and amount travel together, with no order id.
		send(EventType.点击去结算, op(null, null, null), productId, skuId, null, amount);
	}

	public void event_dianjiquzhifuanniu(String orderId) {
		send(EventType.点击去支付按钮, op(null, null, null), null, null, orderId, null);
	}

	public void event_dianjisousuoliebiaoyeshaixuanwancheng(String keyword, String value) {
		// keyword and value share one operate block, as key_word and op_value.
		send(EventType.点击搜索结果列表页筛选完成, op(keyword, null, value), null, null, null, null);
	}

	public void event_dianjisuoququan() {
		send(EventType.点击索取券, op(null, null, null), null, null, null, null);
	}

	public void event_dianjituangoushaixuanwancheng() {
		send(EventType.点击团购筛选完成, op(null, null, null), null, null, null, null);
	}

	public void event_dianjiwodejiangpin() {
		send(EventType.点击我的奖品, op(null, null, null), null, null, null, null);
	}

	public void event_dianjixiugaidingdan(String orderId, String amount) {
		// Arguments arrive as orderId then amount, matching the order send expects.
		send(EventType.点击修改订单, op(null, null, null), null, null, orderId, amount);
	}

	public void event_dianjixiugaizhifufangshianniu(String orderId) {
		send(EventType.点击修改支付方式按钮, op(null, null, null), null, null, orderId, null);
	}

	public void event_dianjiyureguanzhudehuodongshoucang(String value) {
		send(EventType.点击预热关注的活动收藏, op(null, null, value), null, null, null, null);
	}

	public void event_dianjiyureliebiaodehuodongshoucang(String value) {
		send(EventType.点击预热列表里的活动收藏, op(null, null, value), null, null, null, null);
	}

	public void event_dianjizuihoufengqiangye(String value) {
		send(EventType.点击最后疯抢页元素, op(null, null, value), null, null, null, null);
	}

	public void event_gouwuchedianjixiugai(String value) {
		send(EventType.购物车点击修改, op(null, null, value), null, null, null, null);
	}

	public void event_gouwucheshanchushangpin(String productId, String skuId) {
		// Product and SKU ids fill their own slots here, unlike the checkout events below that
		// pack them into op_value.
		send(EventType.购物车删除商品, op(null, null, null), productId, skuId, null, null);
	}

	public void event_jiesuanzhongxinxuanzepeisongfangshi(String productIds, String skuIds) {
		// productIds and skuIds are joined with a comma into op_value, not sent in the id slots.
		// "11" and "22" give "11,22", and a null side comes out as the text "null", e.g.
		// "null,22".
		send(EventType.结算中选择配送方式, op(null, null, productIds + "," + skuIds), null, null, null, null);
	}

	public void event_jiesuanzhongxinxuanzezhifufangshi(String productIds, String skuIds) {
		// Same packing as the method above. The joined string is never null, so op always builds a
		// block here.
		send(EventType.结算中选择支付方式, op(null, null, productIds + "," + skuIds), null, null, null, null);
	}

	public void event_jinrugouwuchewushangpin() {
		send(EventType.进入购物车无商品, op(null, null, null), null, null, null, null);
	}

	public void event_jinruxiangqingyeshudiquehuo(String productId) {
		send(EventType.进入详情页属地缺货, op(null, null, null), productId, null, null, null);
	}

	public void event_liebiaoyedianjiyijiangoumaichengggongjiarugouwuche(String productId, String extend) {
		// Overload of the three-argument version above: same type and extend, with the SKU slot
		// left null.
		send(EventType.列表页点击_一键购买_成功加入购物车, op(null, extend, null), productId, null, null, null);
	}

	public void event_miaoshaliebiaodianjilijimiaosha(String productId) {
		// Product id only; this and event_miaoshaxiangqingyedianjilijimiaosha differ just in their
		// event type.
		send(EventType.秒杀列表点击立即秒杀, op(null, null, null), productId, null, null, null);
	}

	public void event_miaoshaxiangqingyedianjilijimiaosha(String productId) {
		send(EventType.秒杀详情页点击立即秒杀, op(null, null, null), productId, null, null, null);
	}

	public void event_pinpaijieyedianjipinpaimokuai(String value) {
		send(EventType.品牌街页点击品牌模块, op(null, null, value), null, null, null, null);
	}

	public void event_pinpaiyemiandianjipinpai(String value) {
		send(EventType.品牌页面点击品牌, op(null, null, value), null, null, null, null);
	}

	public void event_qidong() {
		// A bare event with no data, like event_tuichuyingyong and the user events further down.
		send(EventType.启动, op(null, null, null), null, null, null, null);
	}

	public void event_quxiaodingdan(String orderId, String amount) {
		// Order id and amount, with no products.
		send(EventType.取消订单, op(null, null, null), null, null, orderId, amount);
	}

	public void event_shanchuliulanjilu() {
		send(EventType.删除浏览记录, op(null, null, null), null, null, null, null);
	}

	public void event_shangpinyansexuanze(String productId, String value) {
		// productId goes in its slot and value in op_value, in the same record.
		send(EventType.商品颜色选择, op(null, null, value), productId, null, null, null);
	}

	public void event_shouyejiaodiantudianji(String value) {
		send(EventType.首页焦点图点击, op(null, null, value), null, null, null, null);
	}

	public void event_sousuojieguoliebiaoshaixuan(String keyword) {
		// keyword only, in key_word.
		send(EventType.搜索结果列表页筛选, op(keyword, null, null), null, null, null, null);
	}

	public void event_tijiaodingdan(String amount, String productId, String skuId) {
		// Sends product, SKU and amount but no order id. Of the three order-submission calls, only
		// event_tijiaodingdanchenggong adds one.
		send(EventType.提交订单, op(null, null, null), productId, skuId, null, amount);
	}

	public void event_tijiaodingdanchenggong(String orderId, String amount, String productId, String skuId) {
		// Fills every slot. The parameters arrive as orderId, amount, productId, skuId and are
		// reordered for send.
		send(EventType.提交订单成功, op(null, null, null), productId, skuId, orderId, amount);
	}

	public void event_tijiaodingdanchenggongchakandingdan(String orderId) {
		send(EventType.提交订单成功查看订单, op(null, null, null), null, null, orderId, null);
	}

	public void event_tijiaodingdanhoudianjijixugouwu() {
		send(EventType.提交订单后点击继续购物, op(null, null, null), null, null, null, null);
	}

	public void event_tijiaodingdanshibai(String amount, String productId, String skuId) {
		// Same slots as event_tijiaodingdan, with no order id.
		send(EventType.提交订单失败, op(null, null, null), productId, skuId, null, amount);
	}

	public void event_tijiaopinglun(String orderId) {
		send(EventType.提交评论, op(null, null, null), null, null, orderId, null);
	}

	public void event_tuichuyingyong() {
		send(EventType.退出程序, op(null, null, null), null, null, null, null);
	}

	public void event_tuijianzhuanquyedianjituijianmokuai(String value) {
		send(EventType.推荐专区页点击推荐模块, op(null, null, value), null, null, null, null);
	}

	public void event_wuliuchaxun(String orderId) {
		send(EventType.物流查询, op(null, null, null), null, null, orderId, null);
	}

	public void event_xiangqingyedianjigongxiaobianqian(String keyword, String productId) {
		// The parameters come as keyword then productId, the reverse of
		// event_dianjijinrulibaoshangpinxiangqing's two-argument form.
		send(EventType.详情页点击功效标签, op(keyword, null, null), productId, null, null, null);
	}

	public void event_xuanzeshouhuodizhi(String productIds, String skuIds) {
		// Packs the ids into op_value comma-joined, the same way as the two checkout selection
		// events above.
		send(EventType.选择收货地址, op(null, null, productIds + "," + skuIds), null, null, null, null);
	}

	public void event_yaoyiyaohuafenyao() {
		send(EventType.摇一摇花粉摇, op(null, null, null), null, null, null, null);
	}

	public void event_yaoyiyaomianfeiyao() {
		send(EventType.摇一摇免费摇, op(null, null, null), null, null, null, null);
	}

	public void event_yinlianshoujizhifuzhuangtai(String value) {
		// value only, in op_value.
		send(EventType.银联手机支付状态, op(null, null, value), null, null, null, null);
	}

	public void event_yonghudenglu() {
		send(EventType.用户登录, op(null, null, null), null, null, null, null);
	}

	public void event_yonghushouciqidongjiehuo() {
		send(EventType.用户首次启动_激活, op(null, null, null), null, null, null, null);
	}

	public void event_yonghuzhuce() {
		send(EventType.用户注册, op(null, null, null), null, null, null, null);
	}

	public void event_yonghuzhuxiao() {
		send(EventType.用户注销, op(null, null, null), null, null, null, null);
	}

	public void event_zhifubaozhuangtai(String value) {
		// value only, in op_value, the same shape as event_yinlianshoujizhifuzhuangtai.
		send(EventType.支付宝支付状态, op(null, null, value), null, null, null, null);
	}

	public void event_zhuanyeguanqiehuantab(String value) {
		send(EventType.专业馆切换tab, op(null, null, value), null, null, null, null);
	}

	public void event_zidingyimokuaidianji(String value) {
		// value only; a null value leaves the record with no operate block.
		send(EventType.自定义模块点击, op(null, null, value), null, null, null, null);
	}

	public void page_cuxiaopindao() {
		send(PageType.促销频道, op(null, null, null), null, null, null, null);
	}

	public void page_dingdanliebiaoye(String value) {
		// A page record carrying value as op_value.
		send(PageType.订单列表页, op(null, null, value), null, null, null, null);
	}

	public void page_dingdantijiaochenggongye(String orderId, String amount, String productId, String skuId) {
		// A page record with all four slots. Its arguments arrive as orderId, amount, productId,
		// skuId and are reordered for send.
		send(PageType.订单提交成功页, op(null, null, null), productId, skuId, orderId, amount);
	}

	public void page_diyiciqidongxuanzewodediqu() {
		send(PageType.第一次启动选择我的地区, op(null, null, null), null, null, null, null);
	}

	public void page_fapiaohuobeizhuye() {
		send(PageType.发票_备注页, op(null, null, null), null, null, null, null);
	}

	public void page_gouwucheye(String amount, String productId, String skuId) {
		// amount comes first in the arguments and is sent last, with no order id.
		send(PageType.购物车页, op(null, null, null), productId, skuId, null, amount);
	}

	public void page_huodaofukuanbangzhuye() {
		send(PageType.货到付款帮助页, op(null, null, null), null, null, null, null);
	}

	public void page_jiesuanzhongxindizhixuanzeye(String amount, String productId, String skuId) {
		// Same slots as page_gouwucheye: product, SKU and amount.
		send(PageType.结算中心地址选择页, op(null, null, null), productId, skuId, null, amount);
	}

	public void page_jiesuanzhongxinye(String amount, String productId, String skuId) {
		// Same slots as page_gouwucheye.
		send(PageType.结算中心页, op(null, null, null), productId, skuId, null, amount);
	}

	public void page_miaoshaguizeshuomingye() {
		send(PageType.秒杀规则说明页, op(null, null, null), null, null, null, null);
	}

	public void page_miaoshaxiangqingye(String productId) {
		// Product id only.
		send(PageType.秒杀详情页, op(null, null, null), productId, null, null, null);
	}

	public void page_ruhedinggoubangzhuye() {
		send(PageType.如何订购帮助页, op(null, null, null), null, null, null, null);
	}

	public void page_ruheshouhuoyanhuobangzhuye() {
		send(PageType.如何收货验货帮助页, op(null, null, null), null, null, null, null);
	}

	public void page_shangpindatuye(String productId) {
		// Product id in its slot, and the operate block is null.
		send(PageType.商品大图页, op(null, null, null), productId, null, null, null);
	}

	public void page_shangpintuwenxiangqingye(String productId) {
		send(PageType.商品图文详情页, op(null, null, null), productId, null, null, null);
	}

	public void page_shangpinyonghupinglunye(String productId) {
		send(PageType.商品用户评论页, op(null, null, null), productId, null, null, null);
	}

	public void page_shouyetanchuguanggao() {
		// Two overloads share this page type: this one sends no operate block, and the next sends
		// value as op_value.
		send(PageType.首页弹出广告, op(null, null, null), null, null, null, null);
	}

	public void page_shouyetanchuguanggao(String value) {
		send(PageType.首页弹出广告, op(null, null, value), null, null, null, null);
	}

	public void page_suosoumeiyoujieguoye(String keyword) {
		// A null keyword leaves op with nothing to hold, so the record goes out with no operate
		// block.
		send(PageType.搜索没有结果页, op(keyword, null, null), null, null, null, null);
	}

	public void page_suosouqingqiushibai(String keyword) {
		// Same keyword-only shape as page_suosoumeiyoujieguoye, under its own page type.
		send(PageType.搜索请求失败, op(keyword, null, null), null, null, null, null);
	}

	public void page_tuihuozhengcebangzhuye() {
		send(PageType.退货政策帮助页, op(null, null, null), null, null, null, null);
	}

	public void page_yaoyiyaoguizeshuomingye() {
		send(PageType.摇一摇规则说明页, op(null, null, null), null, null, null, null);
	}

	public void page_yidongzhuangxiangshangpinye() {
		send(PageType.移动专享商品页, op(null, null, null), null, null, null, null);
	}

	public void page_youhuiquanshiyongguizebangzhuye() {
		send(PageType.优惠券使用规则帮助页, op(null, null, null), null, null, null, null);
	}

	public void page_youhuiquanzhiduihuanquanxuanzeye() {
		send(PageType.优惠券_兑换券_选择页, op(null, null, null), null, null, null, null);
	}

	public void page_youhuiquanzhizhuanxiangmaxuanzeye() {
		send(PageType.优惠券_专享码_选择页, op(null, null, null), null, null, null, null);
	}

	public void page_yureguanzhu() {
		send(PageType.预热关注, op(null, null, null), null, null, null, null);
	}

	public void page_yureliebiao() {
		send(PageType.预热列表, op(null, null, null), null, null, null, null);
	}

	public void page_zhuantihuodongliebiaoye() {
		send(PageType.专题活动列表页, op(null, null, null), null, null, null, null);
	}
	public void page_shouyezidingyiqukuaidakaizidingyih5yemian(String value) {
		// value goes to op_value on this page record.
		send(PageType.首页自定义区块打开自定义h5页面, op(null, null, value), null, null, null, null);
	}
}
