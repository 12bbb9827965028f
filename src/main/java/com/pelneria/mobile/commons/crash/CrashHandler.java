/*
 * Captures uncaught exceptions for the whole process and reports them as JSON. init stores the
 * context, app name and version, reloads pending records from the cache file when external storage
 * is mounted, and installs the singleton as the default handler while keeping the previous one. On
 * a crash, collectInfo builds a Crash record and appends it to the shared in-memory list. It
 * rewrites the file with the whole list and then posts it, so records whose post failed are sent
 * again with the next crash. The process then exits with status 1.
 */
package com.pelneria.mobile.commons.crash;

import android.content.Context;

import com.pelneria.mobile.commons.bi.PelneRiaBI;
import com.pelneria.mobile.commons.bi.net.HttpRequest;
import com.pelneria.mobile.commons.bi.net.Response;
import com.pelneria.mobile.commons.bi.utils.UFile;
import com.pelneria.mobile.commons.bi.utils.USdcard;
import com.pelneria.mobile.commons.bi.utils.USystem;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.UGson;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton installed as the default uncaught-exception handler. Each crash is added to a list
 * that is stored at PelneRiaBI.CACHE_PATH + CrashFileName, and the whole list is posted. The file is
 * emptied only after the server replies with code 0.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	//TEST 测试开关
	public static boolean DEBUG = true;
	//TEST 测试域名
	public static String  POST_URL ="http://10.88.1.150/mobile/applog/exception_log.jsp";
	/**
	 * Appended directly to PelneRiaBI.CACHE_PATH with no separator added, so the name is joined as
	 * is.
	 */
	public static String CrashFileName = "crash.pelneria";

	//系统默认的异常处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	// CrashHandler实例
	//单例对象（保证只产生一个CrashHandler实例）
	private static CrashHandler INSTANCE = new CrashHandler();
	// 环境上下文
	private Context mContext;
	private String app_name = "";
	private String app_version = "";

	// 用来存储本地log
	private CrashList crashLogList = new CrashList();
	
	//Debug、Error区分，方便区分是Crash的还是Error的
	private void debug(String msg) {
		LFLog.error("Crash", msg);
	}
	private void error(String msg) {
		LFLog.error("Crash", msg);
	}
	
	/**
	 * 加载文件
	 * 日志列表不存在则新建空列表并清空文件
	 */
	private void load() {
		String fileStr = "";		
		try {
			String path = PelneRiaBI.CACHE_PATH + CrashFileName;
			fileStr = UFile.read(path);
			if(fileStr != null && !"".equals(fileStr)) {
				CrashList stored = UGson.toObject(fileStr, CrashList.class);
				// A null parse result, or a parsed object whose list is null, leaves strackList
				// null and triggers the reset below; an empty file or a parse exception keeps the
				// current list instead.
				crashLogList.strackList = stored != null ? stored.strackList : null;
			}
		} catch (Exception e) {
			error("CrashHandler.load()->ERROR：" + e.getMessage());
		}
		if(crashLogList.strackList == null) {
			crashLogList.strackList = new ArrayList<Crash>();
			UFile.write(PelneRiaBI.CACHE_PATH + CrashFileName,"",false);
		}
		debug("CrashHandler->crashLogList.size()="+crashLogList.strackList.size());
	}

	
	
	/**
	 * 保证只有一个CrashHandler实例
	 */
	private CrashHandler() {
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化
	 * 
	 */
	public void init(Context context,String an,String av) {
		debug("init----------------------->"+an+av);
		mContext = context;
		app_name = an;
		app_version = av;

		// 如果有sd卡就加载
		if (USdcard.isMount()) {
			load();
		}
		// Saved before replacing so uncaughtException can hand off to it when this handler does
		// not take the crash.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		final boolean handle = handleException(ex);
		// handleException is false only for a null throwable; then the saved handler takes over if
		// there is one, otherwise the process still exits.
		if (handle || mDefaultHandler == null) {
			// 给Handler足够的时间结束应用程序
			debug("uncaughtException----------------------->2");
			
			try {
				// The report has already been written and sent on this thread by now; the pause
				// only delays the exit.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				error("CrashHandler->ERROR：" + e.getMessage());
			}
			// 退出程序
			System.exit(1);// 非0表示非正常退出
		} else {
			//如果不处理（返回值为false） 走系统默认的流程
			mDefaultHandler.uncaughtException(thread, ex);
			debug("uncaughtException----------------------->1");
		}
	}

	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		collectInfo(mContext, ex);
		return true;
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	private void collectInfo(Context ctx,Throwable ex) {
		try {
			debug("collectDeviceInfo----------------------->");
			Crash crashLog = new Crash();
			crashLog.app_version = app_version;
			crashLog.app_name = app_name;
			crashLog.brand = USystem.getBrand();
			crashLog.model = USystem.getModel();
			crashLog.network = USystem.getNetType(ctx);
			crashLog.os_name = "android";
			crashLog.os_version = USystem.getSysRelease();
			crashLog.crash_date = System.currentTimeMillis();
			// 预留部分
			crashLog.exception_type = "";
			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();
            // Names the direct cause's class when there is one, else the thrown class: a
            // RuntimeException wrapping an IOException gives "IOException".
            crashLog.exception_name = (cause != null ? cause : ex).getClass().getSimpleName();
            
			// After the full trace of ex, appends each cause's own trace in turn, down to the root
			// of the chain.
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();
			String result = writer.toString();
			crashLog.stack_track = result;
			// 放到列表中
			crashLogList.strackList.add(crashLog);
			// 转换成TEXT
			String text = UGson.toJson(crashLogList);
			// The whole list, not just this record, is serialized and written to the file below
			// before sending, so it survives a failed post.
			debug(text);
			// 写入文件
			UFile.write(PelneRiaBI.CACHE_PATH + CrashFileName, text,false);
			// 调用接口
			if(send(text)) {
				// 发送完毕清除缓存
				crashLogList.strackList.clear();
				// Runs only after a code-0 reply; otherwise the records stay in memory and on disk
				// for the next report.
				UFile.write(PelneRiaBI.CACHE_PATH + CrashFileName, "",false);
				debug("Send OK ------------------->");
			} else {
				debug("Send ERROR ------------------->");
			}
		} catch (Exception e) {
			// Any failure while collecting, saving or sending is only logged, so uncaughtException
			// still goes on to exit.
			error("collectInfo error ------------------->" + e.toString());
			e.printStackTrace();
		}
	}

	// 调用发送接口
	private boolean send(String text) {
		// 数据上传
		HttpRequest http = new HttpRequest();
		http.setRequestEncoding("utf-8");
		http.setResponseEncoding("utf-8");
		//data={"elog":JSON}
		Map<String, String> params = new HashMap<String, String>();
		// The JSON list goes out as a single form field named elog.
		params.put("elog", text);
		String dataStr = http.doPost(POST_URL,params);
		debug("Crash HTTP Response = " + dataStr);
		// A null or empty body, an unparsable one, or any non-zero code counts as failure.
		if (dataStr != null && !"".equals(dataStr)) {
			//{"code":0,"show_msg":""}
			Response res = UGson.toObject(dataStr, Response.class);
			//0成功 非0失败
			if(res != null && res.code == 0) {
				return true;
			}
		}
		return false;
	}

}
