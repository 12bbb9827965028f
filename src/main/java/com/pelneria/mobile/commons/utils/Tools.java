/*
 * Static helpers used across the app: regex and length checks on user input, string trimming and
 * width conversion, package and device queries, logout and exit, the push-message service, WebView
 * cookies, and database copies to external storage. Most methods stand alone and reach system
 * services and preferences through DataServer.getLFApplication(). getUser builds a JSON
 * description of the user and device and passes it through getEncoderString, which calls
 * randomString. setCookie writes its value through setLocalCookie. copyCityDB and copyDB2SDCard
 * both release their streams with closeQuietly.
 */
package com.pelneria.mobile.commons.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFAppInfoConfig;
import com.pelneria.mobile.LFApplication;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.ActivityStack;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.json.LFJSONObject;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.view.ProductListView;
import com.pelneria.mobile.message.LFPublicMessageService;
import com.britenix.lafaso.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

public class Tools {

	/** 时间格式yyyy-MM-dd 长度 */
	private static final int YMD_LENGTH = "yyyy-MM-dd".length();

	/**
	 * 判断字符是否工作
	 */
	public static final boolean stringIsWork(String value) {
		// False for null and for "", true for anything else, including a string of only spaces.
		return value != null && !value.equals("");
	}

	/**
	 * 对邮箱合法性校验
	 * 
	 * @param email
	 * @return
	 */
	public static boolean matchEmail(String email) {
		boolean flag = false;

		// matches() must cover the whole string, and the part before @ may be empty, so
		// "a.b@mail-x.com" and "@x.cn" both match; a null email throws from matcher.
		String regex = "([a-z\\.A-Z0-9_-]{0,})@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		if (m.matches()) {
			flag = true;
		}

		return flag;
	}

	/**
	 * 对密码合法性校验(仅字母和数字)
	 * 
	 * @param password
	 * @return
	 */
	public static boolean matchPassword(String password) {
		boolean flag = false;

		// Needs at least one character and only ASCII letters or digits, so "" and "abc_1" fail.
		String regex = "(([\\da-zA-Z]+))";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(password);
		if (m.matches()) {
			flag = true;
		}

		return flag;
	}

	/**
	 * uid合法性校验(汉字、英文字母、数字、下划线、中划线，或邮箱)
	 */
	public static boolean matchUID(String uid) {

		boolean flag = false;

		String regex = "([\u4e00-\u9fa5\\da-zA-Z-_]+)";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(uid);

		String matches_email = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern mp = Pattern.compile(matches_email);
		Matcher ms = mp.matcher(uid);
		if (m.matches() || ms.matches())
			flag = true;

		return flag;
	}

	/**
	 * 
	 * 描述：根据用户输入和正则字符串判断验证登录等帐号是否符合要求
	 * 
	 * @Title: matchUserInfo
	 * @return boolean
	 * @param userInfo
	 * @param checkFormat
	 */
	public static boolean matchUserInfo(String userInfo, String checkFormat) {

		boolean flag = true;
		// 判断
		if (checkFormat != null && !"".equals(checkFormat)) {
			Pattern pattern = Pattern.compile(checkFormat);
			Matcher matcher = pattern.matcher(userInfo);
			if (!matcher.matches()) {
				flag = false;
			}
		}

		return flag;
	}

	/**
	 * 描述：校验输入内容的长度,长度要求min-max之间,中文2个length，英文1个length。
	 */
	public static boolean testLength(String value, int min, int max) {
		boolean b = true;
		if (value != null) {
			char[] ch = value.toCharArray();
			int count = 0;
			for (int i = 0; i < ch.length; i++) {
				// Only characters from 0x4E00 to 0x9FA5 count 2. A null value passes.
				if (ch[i] >= 0X4E00 && ch[i] <= 0X9FA5) {
					count += 2;
				} else {
					count += 1;
				}
			}
			// Both bounds are inclusive: "ab中" counts 1+1+2=4 and passes for min 4, max 4.
			if (count > max || count < min)
				b = false;
		}
		return b;
	}

	/**
	 * 对手机号进行验证
	 * 
	 * @param mobilePhone
	 *            手机号
	 * @return
	 */
	public static boolean matchUID_Phone(String mobilePhone) {

		boolean flag = false;
		try {
			// Eleven digits in all: a 1, then one of 3, 4, 5, 7, 8, then nine more digits, so
			// "13812345678" passes. Any exception, such as one from null input, yields false.
			Pattern p = Pattern.compile("^1[34578][0-9]\\d{8}$");
			Matcher m = p.matcher(mobilePhone);
			flag = m.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
	
	/** 
	 *  
	* <p>Title: checkPwdValide</p> 
	* <p>Description: 校验密码长度6-16位，必须为字母和数字的组合</p> 
	* @param pwd
	* @return 
	 */
	public static boolean checkPwdValide(String pwd) {
		boolean flag = false;
		try {
			// The lookaheads need a digit and an ASCII letter anywhere; after that comes an
			// optional run of the listed symbols, then 6 to 16 characters of any kind. "abc123"
			// passes and "abcdef" fails for lack of a digit.
			String reg = "((?=.*\\d)(?=.*[a-zA-Z])([-`~!@#$%^&*()_+\\|\\\\=,./?><\\{\\}\\[\\]]*).{6,16})";
			Pattern pattern = Pattern.compile(reg);
			flag = pattern.matcher(pwd).matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 获取版本名称
	 * 
	 * @return
	 */
	public static String getVersionName() {
		String ver = "";
		try {
			// Stays "" if the package lookup throws NameNotFoundException.
			ver = DataServer
					.getLFApplication()
					.getPackageManager()
					.getPackageInfo(
							DataServer.getLFApplication().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ver;
	}

	/**
	 * 获取设备号(IMEI)
	 * */
	public static String readTelephoneSerialNum() {
		TelephonyManager telephonyManager = (TelephonyManager) DataServer
				.getLFApplication().getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**
	 * <p>
	 * Title: objHasProperty
	 * </p>
	 * <p>
	 * Description: 判断一个对象是否存在指定属性
	 * </p>
	 * 
	 * @param obj
	 * @param property
	 * @return
	 */
	public static boolean objHasProperty(Object obj, String property) {
		boolean flag = false;
		// getDeclaredFields lists only fields declared on the object's own runtime class, so a
		// field inherited from a superclass gives false; a null obj throws.
		Field[] fields = obj.getClass().getDeclaredFields();
		for (Field f : fields) {
			if (property.equals(f.getName())) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public static boolean jsonObjHasKey(LFJSONObject jsonObj, String key) {
		// Linear scan over the object's keys with exact, case-sensitive comparison.
		Iterator<String> jsonKeys = jsonObj.keys();
		while (jsonKeys.hasNext()) {
			String jsonKey = jsonKeys.next();
			if (key.equals(jsonKey)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @param titleText
	 *            传递过来的输入值
	 * @return 如果输入值是合法的返回true，否则返回false
	 */
	public static boolean searchInputIsRight(String titleText) {
		// Only null and "" are rejected; whitespace-only text counts as valid.
		if (titleText == null || "".equals(titleText)) {
			return false;
		}
		return true;
	}

	/**
	 * 联盟的签名验证
	 * 
	 * @param str
	 * @return
	 * @throws Exception
	 */
	public static String signUnionMD5(String str) throws Exception {

		String strMD5 = "";
		// Null is hashed as "", so null and "" give the same 32-character lowercase hex MD5
		// digest.
		if (str == null) {
			str = "";
		}
		strMD5 = DigestUtils.md5Hex(str);

		return strMD5;
	}

	/**
	 * 
	 * 描述:去除空白字符及&nbsp;
	 * 
	 * @param content
	 * @return
	 */
	public static String replaceAllBlack(String content) {
		// Removes whitespace and the full-width space U+3000, then every "&nbsp;".
		Pattern p = Pattern.compile("\\s*|\t|\n|\r|\u3000");
		// Only non-null input goes through the pattern; null is handed straight to
		// StringUtil.filterString.
		if (content != null) {
			Matcher m = p.matcher(content);
			// Example: "a b&nbsp;c" becomes "ab&nbsp;c" after the regex and then "abc".
			return m.replaceAll("").replace("&nbsp;", "");
		}
		return StringUtil.filterString(content);
	}


	/**
	 * 返回一个定长的随机字符串(只包含大小写字母、数字)
	 * 
	 * @param length
	 *            随机字符串长度
	 * @return 随机字符串
	 */
	public static final String randomString(int length) {
		Random randGen = null;
		char[] numbersAndLetters = null;
		// Any length below 1 returns null rather than an empty string.
		if (length < 1) {
			return null;
		}
		// Init of pseudo random number generator.
		boolean initialized = false;
		if (!initialized) {
			randGen = new Random();
			// The pool holds 72 characters, with each digit present twice.
			numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz" + "0123456789" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ")
					.toCharArray();
		}

		// Create a char buffer to put random letters and numbers in.
		char[] randBuffer = new char[length];
		for (int i = 0; i < randBuffer.length; i++) {
			randBuffer[i] = numbersAndLetters[randGen.nextInt(numbersAndLetters.length)];
		}
		return new String(randBuffer);
	}

	/**
	 * 描述:字符串截取，多余的字用省略号代替，中文按1个长度、其他字符按0.5个长度计算
	 * 
	 * @param str
	 * @param len
	 */

	public static String subString(String str, int len) {
		// Walks the characters, adding 1 for each character above U+00FF and 0.5 for the rest.
		// When the total first exceeds len, the text is cut before the current character and "..."
		// is appended. Example: "abcde" with len 2 reaches 2.5 at 'e', so the result is "abcd...".
		// Text within the limit comes back unchanged; null throws.
		double count = 0;
		int length = 0;
		char[] c = str.toCharArray();
		Pattern pattern;
		// Matches one character outside the range U+0000 to U+00FF.
		String s = "[^\\x00-\\xff]";
		pattern = Pattern.compile(s);
		for (char mychar : c) {
			length++;
			if (pattern.matcher(String.valueOf(mychar)).matches()) {
				count = count + 1;
			} else {
				count = count + 0.5;
			}
			if (count > len) {
				str = str.substring(0, length - 1) + "...";
				break;
			}
		}
		return str;
	}

	/**
	 * Gives the width in full units: each character above U+00FF counts one, and the rest count
	 * half each, rounded up. Example: "中abc" has 1 wide and 3 narrow characters, so the result is
	 * 1 + (3+1)/2 = 3.
	 */
	public static int count(String str) {
		int doubleC = 0;
		String s = "[^\\x00-\\xff]";
		Pattern pattern = Pattern.compile(s);
		Matcher ma = pattern.matcher(str);
		while (ma.find()) {
			doubleC++;
		}
		int singelC = str.length() - doubleC;
		if (singelC % 2 != 0) {
			doubleC = doubleC + ((singelC + 1) / 2);
		} else {
			doubleC = doubleC + singelC / 2;
		}
		return doubleC;
	}

	/**
	 * Each round puts five random characters on each side of the current text and passes the bytes
	 * to Base64Encoder.encodeToString with the NO_WRAP flag. The output of one round is the input
	 * of the next, and a count of 0 returns str unchanged.
	 */
	public static String getEncoderString(String str, int count) {
		for (int i = 0; i < count; i++) {
			str = Base64Encoder.encodeToString((Tools.randomString(5) + str + Tools.randomString(5)).getBytes(),
					Base64.NO_WRAP);
		}
		return str;
	}

	public static String getEncoderString(String str) {
		// Two rounds by default; getUser uses this form.
		return getEncoderString(str, 2);
	}

	/**
	 * 
	 * 描述: 给一个字符串指定区域设置某个颜色值
	 * 
	 * @param tv
	 * @param color
	 * @param str
	 * @param start
	 * @param end
	 * @param textSize
	 */
	public static void setColorForStirngId(TextView tv, int color, String str, int start, int end, int textSize) {
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
		// start and end index into str, with end exclusive. SPAN_INCLUSIVE_EXCLUSIVE extends the
		// span to text later inserted at start but not to text inserted at end.
		builder.setSpan(redSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// A textSize of 0 leaves the size alone; any other value goes to AbsoluteSizeSpan(int),
		// which reads it as pixels.
		if (textSize != 0) {
			AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(textSize);
			builder.setSpan(textSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		tv.setText(builder);
	}

	public static void userLogout() {
		// Clears the login flag, the stored account, the remember flag, the shipping id, the
		// receive address, the Sina token and both Alipay wallet values.
		LFAccountManager.setLogin(LFAccountManager.VALUE_LOGOFF);
		LFAccountManager.saveAccountInfo("", "", "");
		LFAccountManager.setRemember(LFAccountManager.VALUE_NOT_REMEMBER);
		PreferUtils.setshippingInfoId(0L);
		PreferUtils.setReceiveAddr("");
		PreferUtils.saveSinaAccessToken("","");
		LFAccountManager.setAlipayWalletToken("");
		LFAccountManager.setAlipayWalletSource("");
		// 去掉消息通知信息
		NotificationManager notificationManager = (NotificationManager) DataServer.getLFApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels only the notification with id 0; others posted under different ids remain.
		notificationManager.cancel(0);
	}

	public static void exitApplication() {
		// 如果不记住密码才注销账户

		if (!LFAccountManager.checkRemember()) {
			// The account is logged out only when remember-password is off.
			userLogout();
		}
		
		// The Sina token is cleared on every exit, even when the account is remembered.
		PreferUtils.saveSinaAccessToken("","");//清空个人信息 

		ActivityStack.getInstance().popAllActivityExcept();

		LFApplication.startByPush = false;
		// Leaves preference markers under the keys "poolcount" and "exitapp", which code outside
		// this class can read after the exit.
		PreferUtils.putInt("poolcount", 0);
		PreferUtils.putBoolean("exitapp", true);

	}

	/**
	 * install apk
	 * 
	 * @param file
	 * @param context
	 */
	public static void Instanll(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as the
		// application object.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Asks the system to uninstall this app's own package.
	 */
	public static void uninstallAPK() {
		Context cnt = DataServer.getLFApplication();
		String packageName = cnt.getPackageName();
		uninstallAPK(cnt, packageName);
	}

	public static void uninstallAPK(Context context, String packageName) {
		// ACTION_DELETE needs a "package:<name>" URI to name its target.
		Uri uri = Uri.parse("package:" + packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Returns null when the lookup throws, so callers must check before use.
	 */
	public static PackageInfo getPackageInfo() {
		PackageManager packageManager = DataServer.getLFApplication().getPackageManager();
		String str = DataServer.getLFApplication().getPackageName();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(str, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo;
	}

	public static String getAlipayResultStatus(String resultinfo, String resultStatus_t, String resultStatus_e) {
		if (TextUtils.isEmpty(resultinfo) || TextUtils.isEmpty(resultStatus_t) || TextUtils.isEmpty(resultStatus_e)) {
			return null;
		}

		// Takes the text between the first resultStatus_t and the next resultStatus_e after it.
		// Example: "resultStatus={abc};memo={}" with "resultStatus={" and "}" gives startlen
		// 0+14=14, endlen 17, result "abc".
		int startlen = resultinfo.indexOf(resultStatus_t);
		String resultStatus = null;
		startlen += resultStatus_t.length();
		int endlen = resultinfo.indexOf(resultStatus_e, startlen);

		if (startlen < 0 || endlen < 0) {
			resultStatus = null;
		} else {
			// When the end marker sits right at startlen the value is empty, and null is returned
			// instead of "".
			if (endlen > startlen) {
				resultStatus = resultinfo.substring(startlen, endlen);
			}
		}
		return resultStatus;
	}

	/**
	 * 判断推送消息后台服务开启状态
	 * 
	 * @return true 开启，false 关闭
	 * */
	public static boolean MessageServiceIsStart() {
		String serviceName = "com.pelneria.mobile.message.LFPublicMessageService";
		ActivityManager myManager = (ActivityManager) DataServer.getLFApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 50 running services are examined, and the match is by exact class name
		// string.
		List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(50);

		for (int i = 0; i < runningService.size(); i++) {
			if (serviceName.equals(runningService.get(i).service.getClassName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 开启推送消息后台服务
	 * */
	public static void MessageServiceOnStart() {
		// Starts the same service class that MessageServiceIsStart looks for.
		Intent publicmessageService = new Intent(DataServer.getLFApplication(), LFPublicMessageService.class);
		DataServer.getLFApplication().startService(publicmessageService);
	}

	/**
	 * 停止推送消息后台服务
	 * */
	public static void MessageServiceOnStop() {
		Intent publicmessageService = new Intent(DataServer.getLFApplication(), LFPublicMessageService.class);
		DataServer.getLFApplication().stopService(publicmessageService);
	}

	/**
	 * 描述：动态的设置listView的高度
	 *
	 * @param listView
	 */
	public static void setListViewHeight(ProductListView listView) {
         // 获取listview的适配器
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED size specs, so each row reports its natural height
            // whatever the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
         //listView的总高度=子Item的高度*子Item的个数+分割线的高度*（子Item的个数-1）+listView的上下padding
        totalHeight = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1) + listView.getPaddingTop() + listView.getPaddingBottom();

        // Example: 3 rows of 100 px, divider 2 px and padding 10 px top and bottom give 300 + 2*2
        // + 20 = 324.
        listView.setLayoutParamsHeight(totalHeight);
		listView.requestLayout();
    }
	

	/**
	 * 描述：拷贝城市数据库
	 * 
	 * @param file
	 */
	public static void copyCityDB(File file) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = DataServer.getLFApplication().getAssets().open("citydb.db");
			// mkdir creates only the immediate parent; a deeper missing path makes the
			// FileOutputStream constructor throw, and the exception is printed.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdir();
			}
			fos = new FileOutputStream(file);
			// The whole asset is read into memory before a single write.
			byte[] btf = input2byte(is);
			fos.write(btf);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block releases both streams on failure; for fos, already closed at the
			// end of the try on success, the second close has no effect.
			closeQuietly(is);
			closeQuietly(fos);
		}

	}

	/**
	 * Null is skipped, and an IOException from close is printed, not thrown.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static byte[] input2byte(InputStream inStream) throws IOException {
		ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int rc = 0;
		// Each read asks for at most 100 bytes, so only part of the 1024-byte buffer is used. The
		// loop stops when read returns 0 or -1.
		while ((rc = inStream.read(buff, 0, 100)) > 0) {
			swapStream.write(buff, 0, rc);
		}
		return swapStream.toByteArray();
	}

	/**
	 * 描述：全角转半角
	 * 
	 * @param input
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is U+3000, the ideographic space, and it becomes an ASCII space.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Full-width forms U+FF01 to U+FF5E shift down by 0xFEE0 to ASCII; for example 'Ａ'
			// (65313) becomes 65, 'A'.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * 描述:字符串过滤
	 * 
	 * @param str
	 * @return
	 */
	public static String stringFilter(String str) {
		// These characters carry no regex meaning, so replaceAll swaps them literally to their
		// ASCII look-alikes; null input throws.
		String formatStr = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
		 String regEx = "[『』]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(formatStr);
		// Removes 『 and 』, then trims leading and trailing whitespace.
		return m.replaceAll("").trim();
	}
	
	/**
	 * 
	* <p>Title: getUser</p> 
	* <p>Description: 获取登录信息userInfo</p> 
	* @return
	 */
	public static String getUser() {
		// Returns "" if anything in the block throws, since userInfo is assigned only at the end.
		String userInfo = "";
		try {
			JSONObject jo = new JSONObject();
			String uid = LFAccountManager.getUserId();
			String usign = LFAccountManager.getUserSign();
			String area = LFAccountManager.getUserLocal();
			String gps = LFAccountManager.getGpsAddress();
			String address = PreferUtils.getReceiveAddr();

			// Fixed values sent on every call. Key names go out exactly as written, so renaming
			// one changes the payload.
			int platform = 1, appSource = 0, orderSource = 17;
			jo.put("version", AppUtils.getVersionNameInManifest());
			jo.put("platform", platform);
			jo.put("appSource", appSource);
			jo.put("orderSource", orderSource);
			jo.put("uid", uid != null ? uid : "");
			jo.put("usign", usign != null ? usign : "");
			jo.put("area", area != null ? area : "");
			jo.put("gps", gps != null ? gps : "");
			jo.put("address", address != null ? address : "");
			jo.put("platform_n", "android");
			jo.put("operateSystem", "android " + DeviceUtils.getAndroidSDKVersion());
			jo.put("model", DeviceUtils.getPhoneModel());
			jo.put("screenWidth", DeviceUtils.getScreenWidth() + "");
			jo.put("screenHeigh", DeviceUtils.getScreenHeight() + "");
			// The device id is read up to three times; null or "" is sent as "NaN". The MAC
			// address on the next line follows the same rule.
			jo.put("imei", DeviceUtils.readTelephoneSerialNum() == null || "".equals(DeviceUtils.readTelephoneSerialNum())?"NaN":DeviceUtils.readTelephoneSerialNum());
			jo.put("macid", DeviceUtils.getLocalMacAddress() == null || "".equals(DeviceUtils.getLocalMacAddress())?"NaN":DeviceUtils.getLocalMacAddress());
			jo.put("applicationName", DataServer.getLFApplication().getString(R.string.pelneria_store_en));
			jo.put("sourceid", LFAppInfoConfig.SORUCEID);
			jo.put("sourcesubid",LFAppInfoConfig.SUB_SORUCEID);
			jo.put("channelSource", "17");
			// The JSON text goes through two rounds of getEncoderString before it is returned.
			userInfo = getEncoderString(jo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}


		return userInfo;
	}
	
	


	/**
	 * 描述：金额元转化为分
	 * @param fen
	 * @return
	 */
	public static String formatMoney(String fen) {
		BigDecimal moneyInFen = new BigDecimal(fen) ;
		BigDecimal hundred = new BigDecimal(100);
		// Multiplies by 100 and intValue drops any fraction: "12.345" becomes 1234.5, which
		// becomes "1234". Text that is not a number throws NumberFormatException.
		return moneyInFen.multiply(hundred).intValue()+"";
	}
	
	/**
	 * 
	* <p>Title: setCookie</p> 
	* <p>Description: 设置cookie </p> 
	* @param context
	* @param sessionID
	 */
	public static void setCookie(Context context,String sessionID) {
		// createInstance must come before CookieSyncManager.getInstance() at the end, which throws
		// IllegalStateException if no instance exists.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		String coolink = cookieManager.getCookie(LFProperty.HTML5_HOST_URL);
		// The session id is kept for the app's own requests at every add; without a cookie for the
		// host, a fresh lf_cartid is written too.
		LFAccountManager.setSessionId(sessionID);
		if(TextUtils.isEmpty(coolink)){
			setLocalCookie(sessionID, cookieManager);
		}else{
			// The cookie header is split on spaces: "a=1; lf_cartid=xyz" gives "a=1;" and
			// "lf_cartid=xyz".
			String[] strs = coolink.split(" ");
			if(strs.length>0){
				for(int i=0;i<strs.length;i++){
					 if(strs[i].contains("lf_cartid=")){
						 // An empty lf_cartid is rewritten and the loop breaks to reach the sync.
						 // A non-empty one returns at once, so no sync runs in that case.
						 if(TextUtils.isEmpty(strs[i].replace("lf_cartid=", ""))){
							 //如果cookie为空 则更新cookie 不为空 则不更新
							 setLocalCookie(sessionID, cookieManager);
							 break;
						 }
						 return;
					 }else{
						 // Once the last token is passed with no lf_cartid found, a new one is
						 // written.
						 if(i==strs.length-1){
							 setLocalCookie(sessionID, cookieManager);
						 }
					 }
				}
			}
		}
		CookieSyncManager.getInstance().sync();

	}

	private static void setLocalCookie(String sessionID, CookieManager cookieManager) {
		String tmp = String.valueOf(System.currentTimeMillis());
		// tmpstart and tmpend are the same five final digits of the current millisecond time; a
		// time ending in 12345 gives "12345" for both.
		String tmpstart = tmp.substring(tmp.length() - 5, tmp.length());
		String tmpend = tmp.substring(tmp.length() - 5, tmp.length());
		// The inner encoding uses Base64.DEFAULT, which adds line breaks and a trailing newline,
		// and those are encoded by the outer NO_WRAP pass.
		String cookieval = Base64.encodeToString(
				Base64.encodeToString((tmpstart + sessionID + tmpend).getBytes(), Base64.DEFAULT).getBytes(),
				Base64.NO_WRAP);
		cookieManager.setCookie(LFProperty.HTML5_HOST_URL, "lf_cartid=" + cookieval);
	}
	
	/**
	 * 
	* <p>Title: isPetal</p> 
	* <p>Description: 当前时间是否在本年2月26日20:00至3月1日23:59:59之间</p> 
	* @return
	 */
	public static boolean isPetal(){
		Calendar now = Calendar.getInstance();
		Calendar PETAL_START =  Calendar.getInstance();
		Calendar PETAL_END =  Calendar.getInstance();
		int year_now = now.get(Calendar.YEAR);
		// Calendar months are zero-based, so 1 is February and 2 is March.
		PETAL_START.set(year_now, 1, 26, 20, 0, 0);
		PETAL_END.set(year_now, 2, 1, 23, 59, 59);
		
		// after and before are strict, so an instant equal to either bound returns false.
		if(now.after(PETAL_START)&&now.before(PETAL_END)){
			return true;
		}else{
			return false;
		}
		
	}
	
	
	/**格式化金额 保留2位小数**/
	public static String moneyFormat(double d){
		// Always two decimals and at least one integer digit: 3 gives "3.00" and 0.5 gives "0.50".
		// Rounding is DecimalFormat's default HALF_EVEN, and the decimal separator follows the
		// default locale.
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(d);
	}

	/**
	 * 截取时间字符串的日期部分，格式为yyyy.MM.dd
	 *
	 */
	public static String subTime2Date(String keyTime) {
		String date = keyTime;
		// Only text longer than the ten characters of "yyyy-MM-dd" after trimming is cut; a value
		// shaped yyyy-MM-dd HH:mm becomes yyyy.MM.dd. Shorter values keep their dashes.
		if (keyTime != null && keyTime.trim().length() > YMD_LENGTH) {
			date = keyTime.substring(0, YMD_LENGTH);
			date = date.replace("-", ".");
		}
		return StringUtil.filterString(date);
	}
	
	/**
	 * 单测用，可放到能进入的任何代码块
	 * @param activity
	 */
	public static void copyAllDB2SDCard(Context activity){
		// preheat.db is used only to find the database directory; without it nothing is copied.
		File dbFile = activity.getDatabasePath("preheat.db");
		if (dbFile != null && dbFile.exists()) {
			File parentFile = dbFile.getParentFile();
			String[] fileNameArray = parentFile.list();
			for (int i = 0; i < fileNameArray.length; i++) {
				String fullName = fileNameArray[i];
				if (!StringUtil.isBlank(fullName) && fullName.contains(".")) {
					// The extension runs from the first dot, so "a.db" is copied but
					// "a.db-journal" and "x.y.db" are skipped.
					String extName = fullName.substring(		// 扩展名
							fullName.indexOf("."), fullName.length());
					if (".db".equals(extName)) {
						copyDB2SDCard(activity,fullName);
					}
				}
			}
		}
		// The toast is shown whether or not any copy succeeded.
		Toast.makeText(activity, "复制完毕!\nSD卡\\shopapp\\BackupDB\\", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 把数据库的文件从手机备份到SD卡，以便于不Root权限的Android设备调试出Db的问题
	 * 
	 * @return
	 */
	public synchronized static boolean copyDB2SDCard(Context activity, String dbName) {
		// Returns true only after a full copy. A blank name, a missing source file or any
		// exception gives false. The method is static synchronized, so calls lock on Tools.class
		// and run one at a time.
		if (!StringUtil.isBlank(dbName)) {
			File dbFile = activity.getDatabasePath(dbName);
			if (dbFile != null && dbFile.exists()) {
				String backupPath = getDefaultDBBackupFilePath(dbName);
				File dbBackFile = new File(backupPath);
				if (!dbBackFile.exists()) {
					// mkdirs creates the whole missing chain under external storage.
					dbBackFile.getParentFile().mkdirs();	// 创建多层的目录
				}
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					is = new FileInputStream(dbFile);
					fos = new FileOutputStream(backupPath);
					byte[] tempBuf = new byte[1024 * 8];
					int length = -1;
					while ((length = is.read(tempBuf)) > 0) {
						fos.write(tempBuf, 0, length);
					}
					fos.flush();
					is.close();
					fos.close();
					return true;
				} catch (Exception e) {
					LFLog.error("dbbackup", e);
					LFLog.error("dbbackup", "备份数据库"+dbName+"到SD卡失败!");
				} finally {
					closeQuietly(is);
					closeQuietly(fos);
				}
			}
		}
		return false;
	}
	
	@SuppressLint("SimpleDateFormat")
	private static String getDefaultDBBackupFilePath(String dbName) {
		// dbName must contain a dot; for it, "cart.db" becomes <external
		// storage>/shopapp/BackupDB/cart_<yyyyMMddHHmmss>.db. Two backups of one database within
		// the same second share a path, and the later one overwrites the earlier.
		String s = dbName.substring(0, dbName.indexOf("."));
		SimpleDateFormat sp = new SimpleDateFormat("yyyyMMddHHmmss");
		String time = sp.format(new Date(System.currentTimeMillis()));//保证每次的文件不同
		// 获取SD卡路径
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		StringBuffer buffer = new StringBuffer();
		buffer.append(sdcardPath);
		buffer.append(File.separator);
		buffer.append("shopapp");
		buffer.append(File.separator);
		buffer.append("BackupDB");
		buffer.append(File.separator);
		buffer.append(s+"_"+time+".db");
		return buffer.toString();
	}

}
