/*
 * Shows one announcement as plain text: handleCreate reads the "publicMessage" extra and puts its
 * subject and content into the views found by initContentView.
 */
package com.pelneria.mobile.message;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.message.LFPublicMessageServiceResponse.PublicService;
import com.britenix.lafaso.R;

public class MyMessageDetailActivity extends BasicActivity {

	private PublicService publicMessage;
	private TextView messageTitle,messageContent;

	@Override
	public View initContentView() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.public_message_detail,null);
		messageTitle = (TextView) contentView.findViewById(R.id.message_title);
		messageContent = (TextView) contentView.findViewById(R.id.message_content);
		return contentView;
	}

	@Override
	public void handleCreate() {
		setTitleContent(R.string.mymessage_public);
		// Depends on the "publicMessage" extra that MyMessageActivity adds for announcements with
		// an empty url.
		publicMessage = (PublicService)getIntent().getSerializableExtra("publicMessage");
		messageTitle.setText(publicMessage.subject);
		messageContent.setText(publicMessage.content);
		LFLog.log("subject=" + publicMessage.subject + ",content=" + publicMessage.content);
	}

	@Override
	protected void customOnClick(View v) {
		
	}
}
