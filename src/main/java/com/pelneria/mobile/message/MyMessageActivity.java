/*
 * Screen with two tabs: public announcements read from the local database, and private logistics
 * letters read through PrivateMessageService. The incoming "type" extra picks the first tab, and
 * customOnClick switches tabs later, restyling both tab labels each time. Each render removes the
 * previous rows and inflates one mymessage_item per message, using the row's view id as its index
 * into the backing list so the click handler can find the message. Tapping a row opens an
 * announcement detail screen or LogisticsDetailActivity.
 */
package com.pelneria.mobile.message;

import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.message.LFPublicMessageServiceResponse.PublicService;
import com.pelneria.mobile.orderform.LogisticsDetailActivity;
import com.pelneria.mobile.reglogin.LFLoginActivity;
import com.britenix.lafaso.R;

import java.io.File;
import java.util.ArrayList;

public class MyMessageActivity extends BasicActivity {
	/**
	 * Name of the database file whose existence decides whether announcements are queried at all.
	 */
	private final String FILENAME = "lafaso.db";
	private LinearLayout announcementList, privateletterList;
	private TextView announcementIcon, privateletterIcon;
	private String type = "";
	private TextView noMessageTip;
	private RelativeLayout messageItem;
	private TextView messageTitle, messageContent;

	/**
	 * Rebuilt by showPrivateLetter; kept unchanged when reading the letters fails.
	 */
	private ArrayList<PrivateMessage> privateMsgList = new ArrayList<PrivateMessage>();
	/**
	 * Rebuilt on each showActivity call; click handlers index into it by view id.
	 */
	private ArrayList<PublicService> publicMessageList = new ArrayList<PublicService>();

	@Override
	public View initContentView() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.mymessage, null, false);
		announcementIcon = (TextView) contentView
				.findViewById(R.id.announcement_tv);
		privateletterIcon = (TextView) contentView
				.findViewById(R.id.privateletter_tv);
		announcementList = (LinearLayout) contentView
				.findViewById(R.id.announcementlist);
		privateletterList = (LinearLayout) contentView
				.findViewById(R.id.privateletterlist);
		noMessageTip = (TextView) contentView.findViewById(R.id.noMessageTip);
		announcementIcon.setOnClickListener(this);
		privateletterIcon.setOnClickListener(this);
		return contentView;
	}

	@Override
	public void handleCreate() {
		setTitleContent(R.string.mymessage);

		MALLBI.getInstance(this).page_wodexiaoxiye();

		Intent intent = getIntent();
		if (intent.getStringExtra("pageName") != null) {
			intent.getStringExtra("pageName").equals("HomeActivity");
		}
		// The "type" extra must be present: "1" opens announcements, "2" opens private letters,
		// and any other value leaves both lists as laid out.
		type = getIntent().getStringExtra("type");
		if (type.equals("1")) {
			showActivity();
		} else if (type.equals("2")) {
			showPrivateLetter();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reports the page again whenever the activity comes back from being stopped.
		MALLBI.getInstance(this).page_wodexiaoxiye();
	}

	private void showActivity() {
		announcementIcon
				.setBackgroundResource(R.drawable.tab_bg_select);
		announcementIcon.setTextColor(getResources().getColor(R.color.color_333333));
		
		privateletterIcon.setBackgroundResource(R.drawable.common_rectangle_ffffff);
		privateletterIcon.setTextColor(getResources().getColor(R.color.color_999999));
		
		announcementList.setVisibility(View.VISIBLE);
		privateletterList.setVisibility(View.GONE);
		int length;
		File file = DataServer.getLFApplication().getDatabasePath(FILENAME);
		Cursor check = null;
		// Short-circuit: if the database file is missing, queryAll is never run; a null cursor
		// also shows the empty-state tip.
		if (!file.exists()|| (check = PublicMessageResolver.getPublicMessageResolver(this).queryAll()) == null) {
			noMessageTip.setText(R.string.mymessage_public_message);
			noMessageTip.setVisibility(View.VISIBLE);
			return;
		}
		// That cursor only checked that a query succeeds; a fresh one is opened below to read the
		// rows.
		check.close();
		noMessageTip.setVisibility(View.GONE);
		announcementList.removeAllViews();
		publicMessageList.clear();
		Cursor cursor = PublicMessageResolver.getPublicMessageResolver(this)
				.queryAll();
		while (cursor.moveToNext()) {
			PublicService pm = new PublicService();
			// Columns are read by position (1 subject, 2 content, 4 url), so they must match the
			// table PublicMessageResolver queries.
			pm.subject = cursor.getString(1);
			pm.content = cursor.getString(2);
			pm.url = cursor.getString(4);
			publicMessageList.add(pm);
		}
		cursor.close();
		length = publicMessageList.size();

		// The database may exist with no rows; the tip is shown and the loop below adds nothing.
		if (length == 0) {
			noMessageTip.setText(R.string.mymessage_public_message);
			noMessageTip.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < length; i++) {
			messageItem = new RelativeLayout(this);
			messageItem = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.mymessage_item, null);
			messageTitle = (TextView) messageItem
					.findViewById(R.id.message_title);
			messageContent = (TextView) messageItem
					.findViewById(R.id.message_content);
			messageTitle.setText(publicMessageList.get(i).subject);
			messageContent.setText(publicMessageList.get(i).content);
			announcementList.addView(messageItem);
			// The id is the list index, e.g. the third row gets id 2 and its click reads
			// publicMessageList.get(2).
			messageItem.setId(i);
			messageItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println();
					// An empty url opens the plain text detail; any other url opens the web detail
					// page.
					if (publicMessageList.get(v.getId()).url.equals("")) {
						Intent intent = new Intent(MyMessageActivity.this,MyMessageDetailActivity.class);
						intent.putExtra("publicMessage",publicMessageList.get(v.getId()));
						startActivity(intent);
					} else {
						Intent intent = new Intent(MyMessageActivity.this,MyMessageDetailUrlActivity.class);
						intent.putExtra("publicMessage",publicMessageList.get(v.getId()));
						startActivity(intent);
					}
				}
			});
		}
	}

	private void showPrivateLetter() {
		announcementIcon.setBackgroundResource(R.drawable.common_rectangle_ffffff);
		announcementIcon.setTextColor(getResources().getColor(R.color.color_999999));
		
		privateletterIcon.setBackgroundResource(R.drawable.tab_bg_select);
		privateletterIcon.setTextColor(getResources().getColor(R.color.color_333333));
		announcementList.setVisibility(View.GONE);
		privateletterList.setVisibility(View.VISIBLE);
		PrivateMessageService dbHelper = null;
		try {
			dbHelper = new PrivateMessageService(this);
			privateMsgList = dbHelper.selectAll();
		} catch (Exception e) {
			// 读取失败时保留原列表
		} finally {
			if (dbHelper != null)
				dbHelper.close();
		}
		// When the list is empty, the letter views from an earlier render are removed.
		privateletterList.removeAllViews();
		if (privateMsgList.size() == 0) {
			noMessageTip.setText(R.string.mymessage_private_message);
			noMessageTip.setVisibility(View.VISIBLE);
		} else {
			noMessageTip.setVisibility(View.GONE);
			int length = privateMsgList.size();
			privateletterList.removeAllViews();
			for (int i = 0; i < length; i++) {
				messageItem = new RelativeLayout(this);
				messageItem = (RelativeLayout) getLayoutInflater().inflate(
						R.layout.mymessage_item, null);
				messageTitle = (TextView) messageItem
						.findViewById(R.id.message_title);
				messageContent = (TextView) messageItem
						.findViewById(R.id.message_content);
				messageTitle.setText(R.string.mymessage_logistics_information);
				// Each Logistics needs at least one detail: the summary shows the order, then the
				// last detail's time and desc.
				LFPrivateMessageServiceResponse.Logistics tmpLogistics = privateMsgList
						.get(i).logistics;
				messageContent.setText(getString(R.string.my_orderform)
						+ tmpLogistics.order
						+ getString(R.string.my_yiyu)
						+ tmpLogistics.detail
								.get(tmpLogistics.detail.size() - 1).time
						+ tmpLogistics.detail
								.get(tmpLogistics.detail.size() - 1).desc);
				privateletterList.addView(messageItem);
				messageItem.setId(i);
				messageItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyMessageActivity.this,
								LogisticsDetailActivity.class);
						intent.putExtra("pagename",
								getString(R.string.mymessage_mymessage));
						// The Logistics object is passed as a Serializable extra, taken from the
						// list by the row's id.
						intent.putExtra(
								"Logistics",
								privateMsgList.get(v.getId()).logistics);
						startActivity(intent);
					}
				});
			}
		}
	}

	@Override
	protected void customOnClick(View v) {
		if (v == announcementIcon) {
			announcementIcon.setTextColor(getResources().getColor(R.color.color_333333));
			announcementIcon
					.setBackgroundResource(R.drawable.tab_bg_select);
			privateletterIcon.setTextColor(getResources().getColor(R.color.color_999999));
			privateletterIcon.setBackgroundResource(R.drawable.common_rectangle_ffffff);
			showActivity();
		} else if (v == privateletterIcon) {
			announcementIcon.setTextColor(getResources().getColor(R.color.color_999999));
			announcementIcon.setBackgroundResource(R.drawable.common_rectangle_ffffff);
			privateletterIcon.setTextColor(getResources().getColor(R.color.color_333333));
			privateletterIcon.setBackgroundResource(R.drawable.tab_bg_select);
			// Private letters need a login: without one the login screen opens and the tab keeps
			// its old rows, though the labels already show it as selected.
			if (!LFAccountManager.hasLogin()) {
				Intent intent = new Intent(MyMessageActivity.this,
						LFLoginActivity.class);
				if (intent != null) {
					startActivity(intent);
				}
			} else {
				showPrivateLetter();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always closes this screen instead of leaving it to the default handling.
			MyMessageActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
