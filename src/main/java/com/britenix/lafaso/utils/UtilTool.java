/*
 * Android helpers used across the app. They build radio-button page indicators, check URLs, phone
 * numbers and passwords with regular expressions, and read the app's version name and manifest
 * meta-data. They also identify the current process and read a channel marker from the entry names
 * of the installed APK. Every method is static and stands alone. The meta-data and channel readers
 * use BaseApplication's context; the others take a Context argument.
 */
package com.britenix.lafaso.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.synerel.sdk.base.BaseApplication;
import com.britenix.lafaso.R;

import java.io.IOException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 公共方法类
 * 
 * 
 */
public class UtilTool {
    
    public static void setIndicatorIcon(RadioGroup advert_radio, int iconCount, Context context) {
        // Each indicator button uses the default btn_radio_item drawable.
        setIndicatorIcon(advert_radio, iconCount, context, R.drawable.btn_radio_item);
    }
	
	/**
	 * 设置默认Indicator小图标
	 * 
	 * @param advert_radio
	 * @param iconCount
	 * @param context
	 */
	public static void setIndicatorIcon(RadioGroup advert_radio, int iconCount, Context context, int ButtonDrawableRes) {
		// A count of zero leaves the group untouched. Otherwise the old children are removed, and
		// iconCount buttons are added with ids 0 to iconCount-1.
		if (iconCount == 0) {
			return;
		}
		advert_radio.removeAllViewsInLayout();
		float density = context.getResources().getDisplayMetrics().density;
		
		// 12 dp converted to pixels with rounding. Density 2.0 gives 24 px, and density 1.5 gives
		// 18.5, which truncates to 18 px.
		LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams((int)(12 * density + 0.5f),(int)(12 * density + 0.5f));
		
		// A single indicator makes the group INVISIBLE rather than GONE, so it keeps its space and
		// the layout does not shift.
		if (iconCount == 1&&advert_radio!=null) {
			advert_radio.setVisibility(View.INVISIBLE);
		} else {
			advert_radio.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < iconCount; i++) {
			RadioButton rb = new RadioButton(context);
			rb.setGravity(Gravity.CENTER);
			rb.setLayoutParams(mLayoutParams);
			rb.setButtonDrawable(ButtonDrawableRes);
			// Each id equals the button's position, which is why check(0) below selects the first
			// one. The buttons are not clickable, so only code can move the selection.
			rb.setId(i);
			rb.setClickable(false);
			advert_radio.addView(rb);
		}
		advert_radio.check(0);
	}
	

	
	private final static Pattern PATTERN = Pattern.compile("(http://|https://){1}[\\w\\.\\-/:]+");

	public static boolean isURL(String url) {	
		return !TextUtils.isEmpty(url) && PATTERN.matcher(url).find();
	}
	
	/**
	 * 拿取版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			// If the package lookup fails, null is returned.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取Meta data值
	 * 
	 * @param tag
	 * @return
	 */
	public static String getAppLicationMetaData(String tag) {
		String msg = null;
		try {
			ApplicationInfo appInfo = BaseApplication.getAppContext().getPackageManager()
					.getApplicationInfo(BaseApplication.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
			// A missing key or a failed lookup returns null.
			msg = appInfo.metaData.getString(tag);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * 
	 * 判断手机号码是否有效 规则：以1开头，共11位
	 * 
	 * @param phone
	 * @return
	 */
	public static boolean isPhone(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			// Needs exactly 11 digits with a leading 1. "10000000000" passes; ten digits, or a
			// leading 2, fails.
			Pattern p = Pattern.compile("^(1)\\d{10}$");
			Matcher m = p.matcher(phone);
			return m.matches();
		}
		return false;
	}

	/**
	 * 密码须由字母、数字、符号中的两种组合而成
	 * 
	 * @param txt
	 * @return
	 */
	public static boolean isValidPasswordStunner(String txt) {
		boolean ok = false;
		// Listed symbols are removed first. A string made only of those symbols leaves spec empty
		// and fails.
		String spec = txt.replaceAll("[`\\-\\=\\[\\];',./~!@#$%^&*()_\\+{}|:\"<>?]", "");
		if (!TextUtils.isEmpty(spec)) {
			// Each alternative needs the text to start with a run of one character class followed
			// by a run of another. For example, "abc123" and "12#" pass, while "abc" or "###"
			// alone fail. Characters after that opening pair are not checked.
			Pattern p = Pattern
					.compile("^([0-9]+)([a-zA-Z]+)|^([0-9]+)([`\\-\\=\\[\\];',./~!@#$%^&*()_\\+{}|:\"<>?]+)|^([`\\-\\=\\[\\];',./~!@#$%^&*()_\\+{}|:\"<>?]+)([0-9]+)|^([`\\-\\=\\[\\];',./~!@#$%^&*()_\\+{}|:\"<>?]+)([a-zA-Z]+)|^([a-zA-Z]+)([0-9]+)|^([a-zA-Z]+)([`\\-\\=\\[\\];',./~!@#$%^&*()_\\+{}|:\"<>?]+)");
			Matcher m = p.matcher(txt);
			if (m.find())
				ok = true;
		}
		return ok;
	}
	
	/**
	 * 
	 * 获取进程名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getCurProcessName(Context context) {
		try {
			// Looks through the running processes for one with this process's pid. If none
			// matches, or any exception occurs, the result is an empty string.
			int pid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (mActivityManager != null) {
				for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
					if (appProcess.pid == pid) {
						return appProcess.processName;
					}
				}
			}
			return "";
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * 是否主进程
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isMainProcess(Context context) {
		String pkg = context.getPackageName();
		String processName = getCurProcessName(context);
		// An empty name counts as the main process, as does a name equal to the package name. A
		// name such as "<package>:remote" does not.
		if (TextUtils.isEmpty(processName) || processName.equals(pkg)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 获取渠道信息
	 * 
	 * 读取 META-INF 下包含 channel_ 的文件名，按 "_" 拆分后返回第二、三段
	 * 
	 * @return
	 */
	public static String[] getChannelValue() {
		ApplicationInfo appinfo = BaseApplication.getAppContext().getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String ret = "";
		ZipFile zipfile = null;
		try {
			// Opens the installed APK as a zip file and keeps the first entry name that starts
			// with META-INF and contains "channel_".
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith("META-INF") && entryName.contains("channel_")) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Splits that name on "_". "META-INF/channel_abc_def" gives {"abc", "def"}. With no such
		// entry, ret is "" and splits into one part; that case, or any name with fewer than three
		// parts, returns null.
		String[] split = ret.split("_");
		if (split != null && split.length >= 3) {
			return new String[] {split[1], split[2]};
		} else {
			return null;
		}
	}
}
