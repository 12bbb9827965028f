/*
 * Serves as the entry screen for the configuration pages. It shows build and address information
 * and opens the URL and log sub-screens. The stored open flag in CfgPreferUtils decides which
 * addresses getAppInfo reports and which buttons changeButtonVisibility shows. The open button,
 * the reset button and onResume each refresh the text and the buttons, so the screen tracks
 * changes made here or in the sub-screens.
 */
package com.pelneria.mobile.cfg;

import abs.URLSwitch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFAppInfoConfig;
import com.pelneria.mobile.LFConstant;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.crash.CrashHandler;
import com.pelneria.mobile.commons.utils.Tools;
import com.britenix.lafaso.R;

public class CfgMainActivity extends Activity implements View.OnClickListener {
	private LinearLayout back_tv;

	private TextView appInfo_tv;
	/**
	 * 开启配制页面，目前主要用于更换接口
	 */
	private Button btn_open;
	/**
	 * 更换接口
	 */
	private Button btn_url;

	/**
	 * 打印log
	 */
	private Button btn_log;
	/**
	 * bi日志管理
	 */
	private Button btn_bi;

	/**
	 * 卸载app
	 */
	private Button btn_uninstall;

	/**
	 * 恢复默认
	 */
	private Button btn_default;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cfg_main);
		back_tv = (LinearLayout) findViewById(R.id.title_left);
		appInfo_tv = (TextView) findViewById(R.id.info);
		btn_open = (Button) findViewById(R.id.btn_open);
		btn_url = (Button) findViewById(R.id.btn_url);
		btn_log = (Button) findViewById(R.id.btn_log);
		btn_bi = (Button) findViewById(R.id.btn_bi);
		btn_uninstall = (Button) findViewById(R.id.btn_uninstall);
		btn_default = (Button) findViewById(R.id.btn_default);
		back_tv.setOnClickListener(this);
		btn_open.setOnClickListener(this);
		btn_url.setOnClickListener(this);
		btn_log.setOnClickListener(this);
		btn_bi.setOnClickListener(this);
		btn_uninstall.setOnClickListener(this);
		btn_default.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This refresh runs on every resume, so URL edits saved in CfgChangeUrlActivity appear
		// when the user returns.
		appInfo_tv.setText(getAppInfo());
		changeButtonVisibility();
	}

	@Override
	public void onClick(View v) {
		if (v == back_tv) {
			finish();
		} else if (v == btn_open) {
			// Flips the stored open flag and redraws at once. Turning it off makes the address
			// lines fall back to the built-in defaults and hides the sub-screen buttons.
			CfgPreferUtils.setCfgOpen(!CfgPreferUtils.getCfgOpen());
			appInfo_tv.setText(getAppInfo());
			changeButtonVisibility();
		} else if (v == btn_url) {
			Intent intent = new Intent(this, CfgChangeUrlActivity.class);
			startActivity(intent);
		} else if (v == btn_log) {
			Intent intent = new Intent(this, CfgChangeLogActivity.class);
			startActivity(intent);
		} else if (v == btn_bi) {
			// 暂无操作
		} else if (v == btn_uninstall) {
			// The uninstall is started through Tools, and this screen stays open.
			Tools.uninstallAPK();
		} else if (v == btn_default) {
			// After all stored configuration is cleared, the page is rebuilt, so the getters'
			// defaults decide the new open state and addresses.
			CfgPreferUtils.clear();
			appInfo_tv.setText(getAppInfo());
			changeButtonVisibility();
		}
	}

	private String getAppInfo() {
		// The capacity of 100 is only a starting size; the buffer grows to hold the full report.
		StringBuffer info = new StringBuffer(100);
		PackageInfo packageinfo = Tools.getPackageInfo();
		// The text is built as labeled lines separated by LFConstant.CRLF. Blank lines are placed
		// between groups.
		info.append(getString(R.string.buildmode_info));
		info.append(LFConstant.CRLF);
		info.append(getString(R.string.buildmode_appname)
				+ packageinfo.applicationInfo.loadLabel(getPackageManager()));
		info.append(LFConstant.CRLF);
		info.append("versionName：" + packageinfo.versionName);
		info.append(LFConstant.CRLF);
		info.append("versionCode：" + packageinfo.versionCode);
		info.append(LFConstant.CRLF);

		// The install and update times are formatted with date, time, year and an abbreviated
		// weekday, using the device's locale settings.
		CharSequence charSequence = DateUtils.formatDateTime(
				getApplicationContext(), packageinfo.firstInstallTime,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_WEEKDAY
						| DateUtils.FORMAT_ABBREV_WEEKDAY
						| DateUtils.FORMAT_SHOW_YEAR);
		info.append(getString(R.string.buildmode_first_instatll_app)
				+ charSequence);
		info.append(LFConstant.CRLF);
		charSequence = DateUtils.formatDateTime(getApplicationContext(),
				packageinfo.lastUpdateTime, DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_WEEKDAY
						| DateUtils.FORMAT_ABBREV_WEEKDAY
						| DateUtils.FORMAT_SHOW_YEAR);
		info.append(getString(R.string.buildmode_last_install_app)
				+ charSequence);
		info.append(LFConstant.CRLF);
		info.append(getString(R.string.buildmode_main_channel)
				+ LFAppInfoConfig.SORUCEID);
		info.append(LFConstant.CRLF);
		info.append(getString(R.string.buildmode_child_channel)
				+ LFAppInfoConfig.SUB_SORUCEID);
		info.append(LFConstant.CRLF);
		info.append(LFConstant.CRLF);

		// The platform, app source and order source values are fixed literals here, each followed
		// by a string resource describing it.
		info.append(getString(R.string.buildmode_app_platform)
				+ 1);
		info.append(LFConstant.CRLF);
		info.append(getString(R.string.buildmode_app_platform_remark));
		info.append(LFConstant.CRLF);
		info.append(LFConstant.CRLF);

		info.append(getString(R.string.buildmode_app_appsource)
				+ 0);
		info.append(LFConstant.CRLF);
		info.append(getString(R.string.buildmode_app_appsource_platform));
		info.append(LFConstant.CRLF);
		info.append(LFConstant.CRLF);

		info.append(getString(R.string.buildmode_app_ordersource)
				+ 17);
		info.append(LFConstant.CRLF);
		info.append(getString(R.string.buildmode_app_ordersource_platform));
		info.append(LFConstant.CRLF);
		info.append(LFConstant.CRLF);

		// Each address follows the same rule. While CFG_CODE_SWITCH and the stored open flag are
		// both true, the value saved in CfgPreferUtils is shown. Otherwise the built-in constant
		// is shown.
		String address = CfgConstant.CFG_CODE_SWITCH ? (CfgPreferUtils
				.getCfgOpen() ? CfgPreferUtils.getServerUrl()
				: URLSwitch.SERVERURL) : URLSwitch.SERVERURL;
		info.append(getString(R.string.buildmode_server_address) + address);
		info.append(LFConstant.CRLF);

		address = CfgConstant.CFG_CODE_SWITCH ? (CfgPreferUtils.getCfgOpen() ? CfgPreferUtils
				.getHtml5Url() : URLSwitch.H5URL) : URLSwitch.H5URL;
		info.append(getString(R.string.buildmode_html5_address) + address);
		info.append(LFConstant.CRLF);

		// Search is the only address whose default is a string literal here rather than a shared
		// constant.
		address = CfgConstant.CFG_CODE_SWITCH ? (CfgPreferUtils.getCfgOpen() ? CfgPreferUtils
				.getSearchUrl() : "http://isearch.shop.example/") : "http://isearch.shop.example/";
		info.append(getString(R.string.buildmode_serarch_address) + address);
		info.append(LFConstant.CRLF);

		address = CfgConstant.CFG_CODE_SWITCH ? (CfgPreferUtils.getCfgOpen() ? CfgPreferUtils
				.getSeckillUrl() : URLSwitch.SECKILLURL) : URLSwitch.SECKILLURL;
		info.append(getString(R.string.buildmode_miaosha_address) + address);
		info.append(LFConstant.CRLF);

		address = CfgConstant.CFG_CODE_SWITCH ? (CfgPreferUtils.getCfgOpen() ? CfgPreferUtils
				.getBiUrl() : LFProperty.BI_POST_URL) : LFProperty.BI_POST_URL;
		info.append(getString(R.string.buildmode_bi_address) + address);
		info.append(LFConstant.CRLF);

		// The crash address falls back to the value of CrashHandler.POST_URL.
		address = CfgConstant.CFG_CODE_SWITCH ? (CfgPreferUtils.getCfgOpen() ? CfgPreferUtils
				.getCrashUrl() : CrashHandler.POST_URL)
				: CrashHandler.POST_URL;
		info.append(getString(R.string.buildmode_crash_address) + address);
		info.append(LFConstant.CRLF);

		return info.toString();
	}

	/**
	 * The URL, log and statistics buttons appear only while the open flag is set. The open
	 * button's text switches between its close and open strings to match.
	 */
	private void changeButtonVisibility() {
		if (CfgPreferUtils.getCfgOpen()) {
			btn_url.setVisibility(View.VISIBLE);
			btn_log.setVisibility(View.VISIBLE);
			btn_bi.setVisibility(View.VISIBLE);
			btn_open.setText(R.string.buildmode_close);
		} else {
			btn_url.setVisibility(View.GONE);
			btn_log.setVisibility(View.GONE);
			btn_bi.setVisibility(View.GONE);
			btn_open.setText(R.string.buildmode_open);
		}
	}
}
