/*
 * Records BI page and event data by turning each record into JSON and adding it to the
 * application's BI thread queue. init must succeed first. Until then, Page and Event drop their
 * record and retry initialization with the application context, up to a fixed limit shared by
 * both.
 */
package com.pelneria.mobile.commons.bi;

import android.content.Context;

import com.pelneria.mobile.LFApplication;
import com.pelneria.mobile.bi.EventType;
import com.pelneria.mobile.bi.PageType;
import com.pelneria.mobile.commons.bi.data.BI;
import com.pelneria.mobile.commons.bi.data.BIUtils;
import com.pelneria.mobile.commons.bi.db.BIBean;
import com.pelneria.mobile.commons.bi.params.BIOperate;
import com.pelneria.mobile.commons.bi.params.BIType;
import com.pelneria.mobile.commons.bi.utils.ULog;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.utils.UGson;

/**
 * BI业务类
 */
public class PelneRiaBI {

	public static String TAG = "MALLBI";
	public static boolean DEBUG = false;
	public static String CACHE_PATH = "/pelneria/cache/";
	public static String CACHE_FILENAME = "bi.pelneria";

	// 上传方式
	public static int sendMode = 1;

	//userid
	public static String userId = "-";
	//是否初始化成功
	private static boolean initSuccess = false;
	//当前初始化次数
	private static int curInitCount = 1;
	//最大初始化次数
	private static final int MAXINITCOUNT = 3;

	/**
	 * Sets initSuccess from BIUtils.init; if the result is false, Page and Event retry later.
	 */
	public static void init(Context context){
		initSuccess = BIUtils.init(context);
	}

	/**
	 * 页面切换事件
	 *
	 * @param biType		事件类型
	 * @param biOperate		点击操作事件节点
	 * @param productIds	商品id
	 * @param skuIds		Skuid
	 * @param orderId		订单id
	 * @param orderAmount	订单总金额
	 */
	public static void Page(BIType biType, BIOperate biOperate, String productIds,
							String skuIds, String orderId, String orderAmount) {
		// While init has not succeeded, this record is dropped; after success, exceptions from add
		// are logged and not rethrown.
		if(initSuccess){
			try{
				ULog.i("PelneRiaBI.Page()");
				add(biType, biOperate, productIds, skuIds, orderId, orderAmount);
			}catch(Exception e){
				ULog.e("PelneRiaBI.Page()："+"ERROR->"+e.getMessage());
				e.printStackTrace();
			}
		} else {
			// curInitCount starts at 1 and MAXINITCOUNT is 3, so retries happen only at counts 1
			// and 2; after that, records are dropped until init is called again.
			if(curInitCount < MAXINITCOUNT){
				initSuccess = BIUtils.init(DataServer.getLFApplication());
				curInitCount += 1;
			}
		}
	}

	/**
	 * 事件
	 *
	 * @param biType		事件类型
	 * @param biOperate		点击操作事件节点
	 * @param productIds	商品id
	 * @param skuIds		Skuid
	 * @param orderId		订单id
	 * @param orderAmount	订单总金额
	 */
	public static void Event(BIType biType, BIOperate biOperate, String productIds,
							 String skuIds, String orderId, String orderAmount) {
		if (initSuccess) {
			try {
				ULog.i("PelneRiaBI.Event()");
				add(biType, biOperate, productIds, skuIds, orderId, orderAmount);
			} catch (Exception e) {
				ULog.e("PelneRiaBI.Event()："+"ERROR->"+e.getMessage());
				e.printStackTrace();
			}
		} else {
			// Shares curInitCount with Page, so the two-retry limit covers both methods together.
			if(curInitCount < MAXINITCOUNT){
				initSuccess = BIUtils.init(DataServer.getLFApplication());
				curInitCount += 1;
			}
		}
	}

	private static void add(BIType biType, BIOperate biOperate, String productIds,
							String skuIds, String orderId, String orderAmount) {
		// A null type is ignored without logging.
		if(null == biType){
			return;
		}
		BI bi = BIUtils
				.buildBI(biType, biOperate, productIds, skuIds, orderId, orderAmount);
		// Spaces in the JSON become '+' before the value is queued.
		String value = UGson.toJson(bi).replace(" ", "+");
		boolean force = false;
		// These three type ids set force to true for addMsgQueue_, and all other types pass false.
		if(PageType.订单提交成功页.id.equals(biType.id)
				|| EventType.提交订单成功.id.equals(biType.id)
				|| EventType.退出程序.id.equals(biType.id)){
			force = true;
		}
		ULog.i("json---------------------------->" + value);
		//添加到消息队列
		((LFApplication)(DataServer.getLFApplication())).getBiThreadManager()
				.addMsgQueue_(new BIBean(value), force);
	}


}
