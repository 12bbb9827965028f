/*
 * Records network API call metrics and custom smart-routing events into the statistics pipeline.
 * Both paths build a parameter object from app, device and network details and hand it to
 * Statistics.getInstance().Record. API records also carry host ping, DNS and optional traceroute
 * data from two shared managers, which init creates lazily once per process. Until both managers
 * exist, summit records nothing. A record is built on the caller's thread when both managers
 * already know the host, and on the shared thread pool otherwise.
 */
package com.synerel.sdk.statistics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.synerel.sdk.api.SmartRouteWrapper;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.netdiagno.TracerouteMgr;
import com.synerel.sdk.nettools.HostPingDataMgr;
import com.synerel.sdk.nettools.PingUtil;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.param.ApiParam;
import com.synerel.sdk.statistics.param.SREventParam;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.synerel.sdk.warehouse.WareHouseInterface;

import java.util.Map;

public class CpAplLog {

	/**
	 * Guards creation of the two managers so that concurrent init calls construct each one at most
	 * once.
	 */
	private static final Object mLock = new Object();

	/**
	 * A needSendFlag equal to this value marks the record as a sampling hit: flag 3 gives
	 * sampling_hit 1, and any other flag gives 0.
	 */
	public static final int NEED_SEND_YES_RAND_HIT = 3;

	/**
	 * Volatile, so a manager published inside the lock is seen by threads that read it without
	 * locking in isInit and summitInner.
	 */
	private static volatile HostPingDataMgr mHostPingDataMgr = null;
	private static volatile TracerouteMgr mTracerouteMgr = null;

	public static boolean isInit()
	{
		return mHostPingDataMgr != null && mTracerouteMgr != null;
	}

	/**
	 * Double-checked: the unlocked isInit test skips the lock once both managers exist. If a
	 * constructor throws, the error is only printed and that manager stays null, so a later call
	 * tries again.
	 */
	public static void init(final Context context)
	{
		if (!isInit())
		{
			try
			{
				synchronized (mLock)
				{
					if (mHostPingDataMgr == null)
					{
						mHostPingDataMgr = new HostPingDataMgr(context);
					}

					if (mTracerouteMgr == null)
					{
						mTracerouteMgr = new TracerouteMgr(context);
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * args is read later on a pool thread, not during this call, and it must not be null because
	 * submitSREventSync calls get on it.
	 */
	public static void submitAsync(final Context context, final Map<String, String> args)
	{
		ThreadPoolUtil.execute(new ProvityRunnable()
		{

			@Override
			public void job()
			{
				submitSREventSync(context, args);
			}
		});
	}

	public static void summit(final Context context, String host, final String request_url, final String api_name, String netWork, long request_time,
			long response_time, int status, int rpc_status, int needSendFlag)
	{
		// Calling init here means callers need not call it first; if it failed, the method returns
		// and nothing is recorded.
		init(context);
		if (!isInit())
		{
			return;
		}

		// A null or empty host is replaced by the one parsed from request_url. That host is used
		// for the ping and traceroute lookups and is sent as domain.
		if (TextUtils.isEmpty(host))
		{
			host = PingUtil.getHost(request_url);
		}

		// tracerouteMgr 确保准备就绪
		if (mHostPingDataMgr.isHostExists(host) && mTracerouteMgr.isHostExists(host))
		{
			summitInner(context, host, request_url, api_name, netWork, request_time, response_time, status, rpc_status, needSendFlag);
		}else{
			// Here the record is built on a pool thread and given the application context instead
			// of the passed one.
			asyncSummit(context.getApplicationContext(), host, request_url, api_name, netWork, request_time, response_time, status, rpc_status, needSendFlag);
		}
	}

	public static void asyncSummit(final Context context, final String host, final String request_url, final String api_name, final String netWork,
			final long request_time, final long response_time, final int status, final int rpc_status, final int needSendFlag)
	{
		ThreadPoolUtil.execute(new ProvityRunnable()
		{

			@Override
			public void job()
			{
				summitInner(context, host, request_url, api_name, netWork, request_time, response_time, status, rpc_status, needSendFlag);
			}
		});
	}

	private static void submitSREventSync(final Context context, final Map<String, String> args)
	{
		SREventParam srEventParam = new SREventParam();
		srEventParam.app_name = CpConfig.app_name;
		srEventParam.app_version = AndroidUtils.getAppVersionName("1.0.0");
		srEventParam.network = formalValue(Utils.getNetWorkType(context.getApplicationContext()));
		srEventParam.service_providers = Utils.getService_Provider(context.getApplicationContext());
		srEventParam.service = "mobile.smart_routing.auto.logger";
		srEventParam.os = "Android";
		srEventParam.os_version = android.os.Build.VERSION.RELEASE;
		srEventParam.model = android.os.Build.MODEL;

		// Keys that are absent from args leave the matching fields null.
		srEventParam.activity = args.get("activity");
		srEventParam.activity_property = args.get("activity_property");
		srEventParam.sdk_version = args.get("sdk_version");
		srEventParam.activity_starttime = args.get("activity_starttime");
		srEventParam.activity_endtime = args.get("activity_endtime");
		FWLog.info("submitSREventSync--"+srEventParam.toString());
		Statistics.getInstance().Record(srEventParam);
	}

	private static void summitInner(final Context context, final String host, final String request_url, final String api_name, final String netWork,
			final long request_time, final long response_time, final int status, final int rpc_status, final int needSendFlag)
	{
		// Empty api_name and netWork become null through formalValue, and numbers are sent as
		// decimal strings, e.g. a request_time of 1500 becomes "1500".
		ApiParam param = new ApiParam();
		param.app_name = CpConfig.app_name;
		param.app_version = AndroidUtils.getAppVersionName("1.0.0");
		param.api_name = formalValue(api_name);
		param.network = formalValue(netWork);
		param.request_time = Long.toString(request_time);
		param.response_time = Long.toString(response_time);
		param.status = String.valueOf(status);
		param.rpc_status = rpc_status;
		param.service = "mobile.api.auto.logger";
		param.request_url = request_url;
		param.service_providers = Utils.getService_Provider(context);
		param.sampling_hit = needSendFlag == NEED_SEND_YES_RAND_HIT ? 1 : 0;
		param.dns_ip = mHostPingDataMgr.getDns();
		param.cpu_support = SmartRouteWrapper.currentCpuSupport() ? 1 : 0;
		param.enable_routing = SmartRouteWrapper.isEnable() ? 1 : 0;

		// 在调用方法getHostPingData(host)之前要完成mHostPingDataMgr和mTracerouteMgr的初始化，否则以
		// 下信息会为空
		HostPingDataMgr.PingResult pr = mHostPingDataMgr.getBaiduPingData();

		// Each ping lookup may return null; the matching fields are then left unset instead of
		// failing the record.
		if (pr != null)
		{
			param.baidu_response_time = pr.getResponseTime();
		}

		pr = mHostPingDataMgr.getHostPingData(host);
		if (pr != null)
		{
			param.mapi_ip = pr.getIp();
			param.mapi_response_time = pr.getResponseTime();
		}

		// Traceroute output is attached only when the config switch is on and the manager has a
		// non-empty result for this host.
		if (CpConfig.isOpenTraceRoute)
		{
			// 获取域名的traceroute结果
			String traceroute = mTracerouteMgr.getTracerouteData(host);
			if (!TextUtils.isEmpty(traceroute))
			{
				param.traceroute_log = traceroute;
			}
		}

		param.disable_domain = 1;
		param.domain = host;

		// The warehouse is filled only when one is registered.
		WareHouseInterface warehouse = InternalModuleRegister.getWareHouse();
		if (warehouse != null)
		{
			param.warehouse = warehouse.getHouse();
		}
		FWLog.info("summitInner--"+param.toString());
		Statistics.getInstance().Record(param);
	}

	@SuppressWarnings("unused")
	private static String getRpc_status(int status)
	{
		int rpc_status = 0;

		switch (status)
		{
		case -1001:
			rpc_status = -10001;
			break;
		case -104:
			rpc_status = 14000;
			break;
		case -102:
			rpc_status = 12000;
			break;
		case -101:
		case 0:
			rpc_status = -10000;
			break;
		default:
			break;
		}

		return String.valueOf(rpc_status);
	}

	/**
	 * Maps null and "" to null and passes anything else through unchanged, e.g. "wifi" stays
	 * "wifi", so a blank value and a missing one end up the same.
	 */
	private static String formalValue(String value)
	{
		return value == null || value.length() <= 0 ? null : value;
	}

}
