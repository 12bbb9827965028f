/*
 * Shows the app version from Tools.getVersionName() and hides extra actions behind repeated taps
 * on three views. handleCreate and onRestart both call MALLBI's page_guanyuye, so it runs on first
 * show and again on each return. Clicks on the logo, the version text and the title all reach
 * customOnClick. That method passes each one to MultiClickTools, whose listener gets a click count
 * and acts only once the count reaches that view's threshold.
 */
package com.pelneria.mobile.setting.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneria.mobile.LFAppInfoConfig;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.ExportPackageUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.galsavo.paycommonutils.MultiClickTools;
import com.britenix.lafaso.R;

/**
 * 关于页面
 */
public class AboutActivity extends BasicActivity {

	@Override
	public void handleCreate() {
		MALLBI.getInstance(this).page_guanyuye();
		setTitleRightVisibility(ImageView.GONE);
		setTitleContent(R.string.about);
		// The title is made clickable so that repeated taps on it can toggle logging in
		// customOnClick.
		mTitleContent_tv.setOnClickListener(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(this).page_guanyuye();
	}

	@Override
	public View initContentView() {
		View rootView = getLayoutInflater().inflate(R.layout.about, null);
		// about_version is a format string, and the version name fills its placeholder.
		String versionName = getString(R.string.about_version, Tools.getVersionName());
		if (ExportPackageUtils.isDevMode) {
		}

		ImageView iv_logo = (ImageView) rootView.findViewById(R.id.logo);
		TextView tv_versionname = (TextView) rootView.findViewById(R.id.versionname);
		tv_versionname.setText(versionName);
		iv_logo.setOnClickListener(this);
		tv_versionname.setOnClickListener(this);
		return rootView;
	}

	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.logo:
			MultiClickTools.getInstance(this).checkClickTime(new MultiClickTools.MultiClickListener() {

				@Override
				public void onMultiClick(int clickCount) {
					// Any counted click qualifies here, but the database copy still runs only in
					// dev mode.
					if (clickCount >= 1) {
						LFLog.log("click " + clickCount + " 次");
						if (ExportPackageUtils.isDevMode) { // 备份sqllite文件
							Tools.copyAllDB2SDCard(AboutActivity.this);
						}
					}
				}
			});
			break;
		case R.id.versionname:
			MultiClickTools.getInstance(this).checkClickTime(new MultiClickTools.MultiClickListener() {

				@Override
				public void onMultiClick(int clickCount) {
					// This needs at least six counted clicks. The toast then shows SORUCEID and
					// SUB_SORUCEID joined by an underscore.
					if (clickCount >= 6) {
						try {
							showToast(new StringBuilder().append(LFAppInfoConfig.SORUCEID).append("_")
									.append(LFAppInfoConfig.SUB_SORUCEID).toString());
						} catch (Exception e) {
							LFLog.error("get channel error");
						}
						LFLog.log("click " + clickCount + " 次");
					}
				}
			});
			break;
		case R.id.title_content:
			 MultiClickTools.getInstance(this).checkClickTime(new MultiClickTools.MultiClickListener() {

				@Override
				public void onMultiClick(int clickCount) {
					// Three or more clicks flip LFLog.SHOWLOG, so the next burst of clicks flips
					// it back.
					if (clickCount >= 3) {
						LFLog.SHOWLOG = !LFLog.SHOWLOG;
						LFLog.log("Invert show log switch");
					}
				}
			});
			break;
		}
	}

}
