/*
 * Lets the six service URLs be edited and saved into CfgPreferUtils. The fields are filled from
 * the stored values at creation. Each field gains focus on its first touch through onTouch. On
 * save, every field is normalized by getValidUrl before it is stored and the screen closes.
 * Leaving through the back area discards the edits.
 */
package com.pelneria.mobile.cfg;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.britenix.lafaso.R;

/**
 * 接口设置
 */
public class CfgChangeUrlActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	private LinearLayout back_tv;
	/*
	 * 接口url
	 */
	private EditText server_url_tv;
	/**
	 * H5url
	 */
	private EditText html5_url_tv;
	/**
	 * 秒杀接口url
	 */
	private EditText seckill_url_tv;
	/**
	 * 搜索接口url
	 */
	private EditText search_url_tv;
	/**
	 * bi日志url
	 */
	private EditText bi_url_tv;
	/**
	 * 崩溃log url
	 */
	private EditText crash_url_tv;
	/**
	 * 保存
	 */
	private Button btn_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cfg_change_url);
		back_tv = (LinearLayout) findViewById(R.id.title_left);
		server_url_tv = (EditText) findViewById(R.id.server_url_tv);
		html5_url_tv = (EditText) findViewById(R.id.html5_url_tv);
		seckill_url_tv = (EditText) findViewById(R.id.seckill_url_tv);
		search_url_tv = (EditText) findViewById(R.id.search_url_tv);
		bi_url_tv = (EditText) findViewById(R.id.bi_url_tv);
		crash_url_tv = (EditText) findViewById(R.id.crash_url_tv);
		btn_save = (Button) findViewById(R.id.btn_save);
		back_tv.setOnClickListener(this);
		btn_save.setOnClickListener(this);

		// Each field gets both listeners. onClick ignores the fields, so only the touch handler
		// actually changes their state.
		server_url_tv.setOnClickListener(this);
		server_url_tv.setOnTouchListener(this);

		html5_url_tv.setOnClickListener(this);
		html5_url_tv.setOnTouchListener(this);

		seckill_url_tv.setOnClickListener(this);
		seckill_url_tv.setOnTouchListener(this);

		search_url_tv.setOnClickListener(this);
		search_url_tv.setOnTouchListener(this);

		bi_url_tv.setOnClickListener(this);
		bi_url_tv.setOnTouchListener(this);

		crash_url_tv.setOnClickListener(this);
		crash_url_tv.setOnTouchListener(this);

		// Fields are filled after the listeners are attached. Setting text programmatically does
		// not fire touch or click callbacks.
		initEditViewData();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On first contact the field becomes focusable in touch mode and takes focus, so it can be
		// edited.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setEditTextEditable(v, true);  
			break;
		default:
			break;
		}
		// Returning false lets the EditText's own touch handling go on, including cursor
		// placement.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == back_tv) {
			finish();
		} else if (v == btn_save) {
			saveEditViewData();
			finish();
		}
	}

	/**
	 * 设置是否可编辑可获取焦点
	 */
	private void setEditTextEditable(View v, boolean value) {
		// Each branch acts only when the state actually needs to change, so repeated touches on a
		// field that is already focusable do nothing.
		if (value && !v.isFocusableInTouchMode()) {
			v.setFocusableInTouchMode(true);
			v.requestFocus();
		} else if (!value && v.isFocusableInTouchMode()) {
			v.setFocusableInTouchMode(false);
			v.clearFocus();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initEditViewData() {
		server_url_tv.setText(CfgPreferUtils.getServerUrl());
		html5_url_tv.setText(CfgPreferUtils.getHtml5Url());
		search_url_tv.setText(CfgPreferUtils.getSearchUrl());
		seckill_url_tv.setText(CfgPreferUtils.getSeckillUrl());
		bi_url_tv.setText(CfgPreferUtils.getBiUrl());
		crash_url_tv.setText(CfgPreferUtils.getCrashUrl());
	}

	/**
	 * 保存数据
	 */
	private void saveEditViewData() {
		// Every field goes through getValidUrl before storing. An empty field is stored as empty
		// text.
		String url = getValidUrl(server_url_tv.getText().toString());
		CfgPreferUtils.setServerUrl(url);

		url = getValidUrl(html5_url_tv.getText().toString());
		CfgPreferUtils.setHtml5Url(url);

		url = getValidUrl(search_url_tv.getText().toString());
		CfgPreferUtils.setSearchUrl(url);

		url = getValidUrl(seckill_url_tv.getText().toString());
		CfgPreferUtils.setSeckillUrl(url);

		url = getValidUrl(bi_url_tv.getText().toString());
		CfgPreferUtils.setBiUrl(url);

		url = getValidUrl(crash_url_tv.getText().toString());
		CfgPreferUtils.setCrashUrl(url);
	}

	/**
	 * 保证url是合法的
	 */
	private String getValidUrl(String url) {
		// Empty text is returned as it is, with no slash or scheme added.
		if (!TextUtils.isEmpty(url)) {
			if ('/' != url.charAt(url.length() - 1)) {
				url = new StringBuilder(url).append('/').toString();
			}

			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://" + url;
			}
		}
		return url;
	}
}
