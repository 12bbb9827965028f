/*
 * Shows the three log switches read from CfgPreferUtils and writes them back only when the save
 * button is pressed. Leaving through the back area finishes without saving. Which switches are
 * visible depends on LFLog.SHOWLOG and, in that mode, on whether the main log box is checked. The
 * visibility is refreshed on every check change.
 */
package com.pelneria.mobile.cfg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.pelneria.mobile.commons.log.LFLog;
import com.britenix.lafaso.R;

public class CfgChangeLogActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private LinearLayout back_tv;

	private Button btn_save;

	private CheckBox log_set_cb;
	/**
	 * 是否打开外部错误log
	 */
	private CheckBox log_file_set_cb;
	/**
	 * 是否强制打印log
	 */
	private CheckBox log_force_set_cb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cfg_log_url);
		back_tv = (LinearLayout) findViewById(R.id.title_left);
		btn_save = (Button) findViewById(R.id.btn_save);
		log_set_cb = (CheckBox) findViewById(R.id.log_set_cb);
		log_file_set_cb = (CheckBox) findViewById(R.id.log_file_set_cb);
		log_force_set_cb = (CheckBox) findViewById(R.id.log_force_set_cb);
		back_tv.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		log_set_cb.setOnCheckedChangeListener(this);
		log_file_set_cb.setOnCheckedChangeListener(this);
		log_force_set_cb.setOnCheckedChangeListener(this);
		// The change listeners are already attached, so loading the stored values here can itself
		// trigger changeCheckBoxVisibility. The explicit call below still covers the case where no
		// state changed.
		log_set_cb.setChecked(CfgPreferUtils.getCfgLog());
		log_file_set_cb.setChecked(CfgPreferUtils.getCfgLogFile());
		log_force_set_cb.setChecked(CfgPreferUtils.getCfgLogForce());
		changeCheckBoxVisibility();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ticking a box only changes which boxes are shown; nothing is written until save.
		changeCheckBoxVisibility();
	}

	@Override
	public void onClick(View v) {
		if (v == back_tv) {
			finish();
		} else if (v == btn_save) {
			// Saving happens before finish so the preferences hold the new values when the
			// previous screen resumes.
			savaCheckBoxData();
			finish();
		}
	}

	/**
	 * 保存数据
	 */
	private void savaCheckBoxData() {
		CfgPreferUtils.setCfgLog(log_set_cb.isChecked());
		CfgPreferUtils.setCfgLogFile(log_file_set_cb.isChecked());
		CfgPreferUtils.setCfgLogForce(log_force_set_cb.isChecked());
	}

	/**
	 * 改变check
	 */
	private void changeCheckBoxVisibility() {
		// When SHOWLOG is true, the log box is shown, the file box is shown only while the log box
		// is checked, and the force box is hidden. Otherwise only the force box is shown.
		if (LFLog.SHOWLOG) {
			log_set_cb.setVisibility(View.VISIBLE);
			if (log_set_cb.isChecked()) {
				log_file_set_cb.setVisibility(View.VISIBLE);
			} else {
				log_file_set_cb.setVisibility(View.GONE);
			}
			log_force_set_cb.setVisibility(View.GONE);
		} else {
			log_set_cb.setVisibility(View.GONE);
			log_file_set_cb.setVisibility(View.GONE);
			log_force_set_cb.setVisibility(View.VISIBLE);
		}

	}
}
