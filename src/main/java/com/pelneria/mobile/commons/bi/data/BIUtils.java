/*
 * Collects app, channel and device attributes into static fields and stamps them, with per-event
 * data, onto BI records. init fills the static fields and should run before buildBI, because until
 * then every field holds the "-" placeholder. buildBI copies those fields into a new BI and
 * refreshes location from preferences. It also uses persisted preference keys to track the page
 * sequence: the last page id, the last page visit time, a step counter and the previous app start
 * time. removeNull and removeAllSpecCharToPlus normalise text values so that empty input becomes
 * "-" and separators become "+".
 */
package com.pelneria.mobile.commons.bi.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.bi.params.BIOperate;
import com.pelneria.mobile.commons.bi.params.BIType;
import com.pelneria.mobile.commons.bi.path.BiPath;
import com.pelneria.mobile.commons.bi.utils.ULog;
import com.pelneria.mobile.commons.bi.utils.USystem;
import com.pelneria.mobile.commons.utils.PreferUtils;

public class BIUtils {
	// 默认值
	public static final String DefaultValue = "-";
	public static String app_type = DefaultValue;// 应用id
	public static String app_version = DefaultValue;// android/ios客户端版本
	public static String channelid = DefaultValue;// 渠道号
	public static String mainchannelid = DefaultValue;// 主渠道
	public static String imei_mac = DefaultValue; // 手机设备唯一信息
	public static String sessionid = DefaultValue;// guid唯一key，动态生成
	public static String phone_num = DefaultValue;// 手机号码
	public static String brand = DefaultValue;// 品牌
	public static String device_name = DefaultValue;// 设备机型
	public static String os_version = DefaultValue;// 系统版本
	public static String screen_resolution = DefaultValue;// 屏幕分辨率
	public static String screen_size = DefaultValue;// 屏幕尺寸
	public static String net_type = DefaultValue;// 联网方式
	public static String operator = DefaultValue;// 运营商
	/**
	 * No method here assigns coordinate, so init logs and buildBI copies whatever value it holds.
	 */
	public static String coordinate = DefaultValue;
	/**
	 * buildBI overwrites this from the "Longitude" preference on each call.
	 */
	public static String longitude = DefaultValue;// 经度
	/**
	 * buildBI overwrites this from the "Latitude" preference on each call.
	 */
	public static String dimension = DefaultValue;// 纬度
	/**
	 * Preference key for the visit time of the first page counted by session_step; its earlier
	 * value moves to LAST_RUNTIME.
	 */
	public static final String CUR_RUNTIME = "curruntime";
	public static final String LAST_RUNTIME = "lastruntime";
	/**
	 * Preference keys written by buildBI on each page-type event and read back as the previous
	 * page and the previous visit time.
	 */
	public static final String LAST_PAGEID = "last_page_id";
	public static final String LAST_VISITTIME = "last_visittime";
	
	/**
	 * Generated once when the class loads, so repeated init calls keep the same sessionid for the
	 * life of the process.
	 */
	private static final String SESSION_GUID = USystem.getGUID();
	/**
	 * get pkgname version and channel_id
	 * 
	 * @param context
	 * @return true:sucess false:fail
	 */
	public static boolean init(Context context) {
		// Returns false when any step other than the package lookup throws; fields assigned before
		// the failure keep their new values.
		try {
			// 默认拉去乐蜂网app(com.britenix.lafaso)的版本号,并用版本好是否为空判断应用程序id
			app_version = USystem.getVersionName(context, "com.britenix.lafaso");
			// A non-empty version from the first package sets app_type "17". Otherwise the
			// fallback package is tried, and if neither is found app_type is left unchanged while
			// app_version holds whatever the last lookup returned.
			if (app_version != null && !"".equals(app_version)) {
				app_type = "17";
			} else {
				app_version = USystem.getVersionName(context, "com.britenix.lafaso.groupbuy");
				if (app_version != null && !"".equals(app_version)) {	
					app_type = "44";//团购
				}
			}
			String sourid = null;
			try {
				// A missing metaData bundle or PELNERIA_CHANNEL entry leaves sourid null, so the
				// channel fields keep their values and the device fields are still read.
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				sourid = appInfo.metaData == null ? null : appInfo.metaData.getString("PELNERIA_CHANNEL");
				if (sourid != null) {
					// Spaces are stripped before splitting, e.g. " 12_34 " becomes "12_34".
					sourid = sourid.replace(" ", "");
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (sourid != null && !"".equals(sourid)) {
				// "12_34" gives mainchannelid "12" and channelid "34"; "12" sets both to "12";
				// "12_34_56" ignores "56".
				String[] strarray = sourid.split("_");
				if (strarray.length > 1) {
					mainchannelid = strarray[0];
					channelid = strarray[1];
				} else if (strarray.length > 0) {
					mainchannelid = strarray[0];
					channelid = mainchannelid;
				}
			}
			// 获取imei,为空时使用guid
			imei_mac = removeNull(TextUtils.isEmpty(USystem.getImei(context)) ? USystem.getGUID() : USystem.getImei(context));
			sessionid = removeNull(SESSION_GUID);
			phone_num = removeNull(USystem.readPhoneNum(context));
			//设备型号
			brand = removeNull(USystem.getBrand());
			device_name = removeNull(USystem.getModel());
			os_version = removeNull(USystem.getSysRelease());
			screen_resolution = removeNull(USystem.getScreenResolution(context));
			screen_size = removeNull(USystem.getScreenSize(context));
			net_type = removeNull(USystem.getNetType(context));
			operator = removeNull(USystem.getCarrier(context));
			
			ULog.i("BIUtils.init() BEGIN******************************************");
			ULog.i("app_type=" + app_type);
			ULog.i("app_version=" + app_version);
			ULog.i("channelid=" + channelid);
			ULog.i("mainchannelid=" + mainchannelid);
			
			ULog.i("imei_mac=" + imei_mac);
			ULog.i("sessionid=" + sessionid);
			ULog.i("phone_num=" + phone_num);
			ULog.i("brand=" + brand);
			ULog.i("device_name=" + device_name);
			ULog.i("os_version=" + os_version);
			
			ULog.i("screen_resolution=" + screen_resolution);
			ULog.i("screen_size=" + screen_size);
			ULog.i("net_type=" + net_type);
			ULog.i("operator=" + operator);
			ULog.i("coordinate=" + coordinate);
			ULog.i("longitude=" + longitude);
			ULog.i("dimension=" + dimension);
			ULog.i("BIUtils.init() END******************************************");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			ULog.e("BIUtils.init()："+"ERROR->" + e.getMessage());
			return false;
		}
	}

	/**
	 * Builds one event record from the static fields and the arguments; a null type or operate
	 * skips the fields it feeds. It reads and writes shared preferences, so each call advances the
	 * stored page history.
	 */
	public static BI buildBI(BIType type, BIOperate operate,
			String productIds, String skuIds, String orderId,
			String orderAmount) {
		BI bi = new BI();
		synchronized (bi) {
			bi.app_type = app_type;
			bi.app_version = app_version;
			bi.channel_id = channelid;
			bi.main_channel_id = mainchannelid;

			// If no device id was found, the session id is used and also stored back into
			// imei_mac, so later records reuse it.
			if (TextUtils.isEmpty(imei_mac) || DefaultValue.equals(imei_mac)) {
				imei_mac = sessionid;
			}
			bi.imei_mac = imei_mac;
			bi.session_id = sessionid;
			bi.phone_num = phone_num;
			bi.brand=brand;
			bi.device_name = device_name;
			bi.os_version = os_version;
			bi.screen_resolution = screen_resolution;
			bi.screen_size = screen_size;
			bi.net_type = net_type;
			bi.operator = operator;
			bi.coordinate = coordinate;
			// Location is re-read from preferences on every call; a missing or empty value becomes
			// "-".
			dimension=TextUtils.isEmpty(PreferUtils.getString("Latitude"))?DefaultValue:PreferUtils.getString("Latitude");
			longitude=TextUtils.isEmpty(PreferUtils.getString("Longitude"))?DefaultValue:PreferUtils.getString("Longitude");
			bi.longitude = longitude;
			bi.dimension = dimension;
			bi.sku_id = removeNull(skuIds);//skuids
			bi.order_id = removeNull(orderId);//订单号
			bi.product_id = removeNull(productIds);//productsid
			bi.order_amount = removeNull(orderAmount);//订单金额
			bi.userid = removeNull(LFAccountManager.getUserId());//用户ID
			bi.visit_time = removeNull(String.valueOf(System.currentTimeMillis()));//访问时间
			// Read before LAST_VISITTIME is updated below, so it holds the previous page view's
			// time, with this visit's time passed as the fallback.
			bi.last_visitime = removeNull(PreferUtils.getString(LAST_VISITTIME, bi.visit_time));
			if (operate != null) {
				bi.is_push = removeNull(operate.is_push);
				bi.key_word = removeAllSpecCharToPlus(operate.key_word);
				bi.op_value = removeNull(operate.op_value);
				bi.extend = removeNull(operate.extend);
			}
			// Likewise read before LAST_PAGEID is overwritten, so it names the page before this
			// one.
			bi.last_page_id = removeNull(PreferUtils.getString(LAST_PAGEID,bi.page_id));
			if (type != null) {
				bi.op_id = removeNull(type.id);//操作id
				bi.op_type = removeNull(type.type);//操作类型(1: 页面)
				int session_step = PreferUtils.getInt("session_step", 0);
				// Only page events (op_type "1") advance session_step and store the page id and
				// visit time; other events take the last stored page id as page_id.
				if ("1".equals(bi.op_type)) {
					bi.page_id = removeNull(bi.op_id);//当前页
					PreferUtils.putString(LAST_PAGEID, bi.page_id);
					session_step += 1;
					PreferUtils.putInt("session_step", session_step);
					PreferUtils.putString(LAST_VISITTIME, bi.visit_time);

					// Here the previous CUR_RUNTIME becomes LAST_RUNTIME and this visit becomes
					// CUR_RUNTIME, e.g. a stored 1000 with a visit at 5000 leaves LAST_RUNTIME
					// 1000 and CUR_RUNTIME 5000.
					if (session_step == 1) {// 第一次需要同步上一次的真实页面
						bi.last_visitime = bi.visit_time;
						bi.last_page_id = bi.page_id;
						PreferUtils.putString(LAST_RUNTIME,PreferUtils.getString(CUR_RUNTIME));
						PreferUtils.putString(CUR_RUNTIME, bi.visit_time);
					}
				} else {
					bi.page_id = removeNull(PreferUtils.getString(LAST_PAGEID,
							bi.page_id));
				}
				bi.session_step = String.valueOf(session_step);//设置浏览步骤
				// When no previous start time is stored yet, the current one is copied in, so
				// last_runtime is not "-" once CUR_RUNTIME exists.
				if (DefaultValue.equals(removeNull(PreferUtils.getString(LAST_RUNTIME)))) {
					PreferUtils.putString(LAST_RUNTIME,PreferUtils.getString(CUR_RUNTIME));
				}
				bi.last_runtime = removeNull(PreferUtils.getString(LAST_RUNTIME));//上一次打开app时刻
				
				bi.page_name = removeNull(type.page_name);
				BiPath biPath = type.biPath;
				if (biPath != null) {
					// Path ids pass through removeAllSpecCharToPlus, so ";", ":", "_" and spaces
					// never appear in them.
					bi.pid = removeAllSpecCharToPlus(biPath.Pid);
					bi.piid = removeAllSpecCharToPlus(biPath.PIid);
					bi.nid = removeAllSpecCharToPlus(biPath.Nid);
					bi.niid = removeAllSpecCharToPlus(biPath.NIid);
					bi.sequence = removeNull(biPath.sequence);
				}
			}
			// When no earlier page is known, the record points at its own operation id.
			if (DefaultValue.equals(bi.last_page_id)) {
				bi.last_page_id = bi.op_id;
			}
			return bi;
		}
	}

	/**
	 * 做空处理
	 * 
	 * @param value
	 * @return
	 */
	public static String removeNull(String value) {
		// null or "" becomes "-"; other values only have spaces turned into "+", e.g. "a b" gives
		// "a+b".
		if (value == null || "".equals(value)) {
			return DefaultValue;
		} else {
			return value.replace(" ", "+");
		}
	}
	
	/**
	 * Like removeNull, but also turns ";", ":" and "_" into "+", e.g. "k;w_x y" gives "k+w+x+y".
	 */
	public static String removeAllSpecCharToPlus(String value) {
		if (TextUtils.isEmpty(value)) {
			return DefaultValue;
		} else {
			return value.replace(";", "+").replace(" ", "+").replace(":", "+").replace("_", "+");
		}
	}
}
