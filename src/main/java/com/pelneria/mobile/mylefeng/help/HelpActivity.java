/*
 * Shows a help page whose rows each open another screen: five rows open BasicWebviewActivity with
 * a page address and title, one opens the about screen, and one logs an analytics event and opens
 * the phone dialer. handleCreate sets the title and hides the right title button. initContentView
 * inflates the layout and registers this activity as the click listener for all seven rows.
 * customOnClick then picks the target from the clicked view's id.
 */
package com.pelneria.mobile.mylefeng.help;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.html5.BasicWebviewActivity;
import com.pelneria.mobile.setting.about.AboutActivity;
import com.britenix.lafaso.R;

public class HelpActivity extends BasicActivity {

	@Override
	public void handleCreate() {
		setTitleContent(R.string.help);
		setTitleRightVisibility(View.GONE);
	}

	@Override
	public View initContentView() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.helppage, null, false);

		// A row only reacts if it is registered here and also has a matching case in
		// customOnClick; a registered id with no case falls through the switch and does nothing.
		contentView.findViewById(R.id.howtoorder).setOnClickListener(this);
		contentView.findViewById(R.id.howtocheckgoods).setOnClickListener(this);
		contentView.findViewById(R.id.aboutcashondelivery).setOnClickListener(this);
		contentView.findViewById(R.id.returnpolicy).setOnClickListener(this);
		contentView.findViewById(R.id.couponusagerules).setOnClickListener(this);
		contentView.findViewById(R.id.aboutlefeng).setOnClickListener(this);
		contentView.findViewById(R.id.callservice).setOnClickListener(this);

		return contentView;
	}

	@Override
	protected void customOnClick(View v) {
		// The web intent is built before the switch but used only by the five web cases; the about
		// and phone cases start their own intents and leave it unused.
		Intent webIntent = new Intent(HelpActivity.this, BasicWebviewActivity.class);

		switch (v.getId()) {
		case R.id.howtoorder://如何下单
			
			// LOADURL_INTENT_KEY carries the page address and TITLECONTENT_INTENT_KEY the screen
			// title, taken from the string resource that matches the row.
			webIntent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_HOWTOORDER_URL);
			webIntent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY, getString(R.string.howtoorder));
			startActivity(webIntent);
			
			break;
		case R.id.howtocheckgoods:
			
			webIntent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_INSPECTION_URL);
			webIntent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY, getString(R.string.howtocheckgoods));
			startActivity(webIntent);
			
			
			break;
		case R.id.aboutcashondelivery:
			
			webIntent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_DELIVERY_URL);
			webIntent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY, getString(R.string.aboutcashondelivery));
			startActivity(webIntent);
			
			break;
		case R.id.returnpolicy:
			
			webIntent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_RETURN_URL);
			webIntent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY, getString(R.string.returnpolicy));
			startActivity(webIntent);
			
			break;
		case R.id.couponusagerules:// 优惠券使用规则
			webIntent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_COUPON_URL);
			webIntent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY, getString(R.string.couponusagerules));
			startActivity(webIntent);
			break;
		case R.id.aboutlefeng://关于乐蜂
			
			startActivity(new Intent(HelpActivity.this, AboutActivity.class));
			
			break;
		case R.id.callservice://乐蜂客服电话
			
			// The event is logged before the dialer opens, so it counts taps on the row rather
			// than calls that were actually placed.
			MALLBI.getInstance(HelpActivity.this).event_bodakefudianhua();
			
			// ACTION_DIAL only puts the number into the dialer, and the user still has to place
			// the call, so no call permission is needed for this path.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:0000000000"));
			
			startActivity(intent);
			break;

		}

	}

}
