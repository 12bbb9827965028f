/*
 * Shows the detail of a timed activity: handleCreate sends a MovementRequest for the id extra, and
 * inflateContentViews fills in name, content and the optional rule from the first entry of a
 * successful reply. That entry is kept in movement. The go-to-list button is shown only when its
 * listid is not empty, and tapping it opens CustomListActivity with that listid as its id. An
 * empty data array hides the normal layout and shows the no-data layout; a non-zero code leaves
 * the screen unchanged.
 */
package com.pelneria.mobile.customlist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.britenix.lafaso.R;

import java.util.ArrayList;

/**
 * 限时活动详情
 */
public class MovementActivity extends BasicActivity {
	private LinearLayout active_layout;// 普通显示
	private LinearLayout movement_sorry;// 无数据时显示
	private TextView movementName;// 活动名称
	private TextView movementContent;// 活动内容
	private TextView movementRule;// 活动规则
	private TextView activeList_tv;// 去活动列表

	/**
	 * Set from the first reply entry; customOnClick reads its listid.
	 */
	private MovementResponse.RLT movement;

	@Override
	public void handleCreate() {
		MALLBI.getInstance(this).page_huodongshuomingye();
		setTitleContent(R.string.customlist_active_detail);
		// When this screen is opened from CustomListActivity's header image, this is that reply's
		// activityImageLink.
		String id = getIntent().getStringExtra("id");
		MovementRequest movementRequest = new MovementRequest(
				LFProperty.MOVEMENT_DETAIL_URL);
		movementRequest.id = id;
		DataServer.asyncGetData(movementRequest, MovementResponse.class,
				basicHandler);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(this).page_huodongshuomingye();
	}

	@Override
	public View initContentView() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.movement,
				null, false);
		active_layout = (LinearLayout) contentView
				.findViewById(R.id.active_layout);
		movementName = (TextView) contentView.findViewById(R.id.movement_name);
		movementContent = (TextView) contentView
				.findViewById(R.id.movement_content);
		movementRule = (TextView) contentView.findViewById(R.id.movement_rule);
		activeList_tv = (TextView) contentView.findViewById(R.id.tv_activelist);
		movement_sorry = (LinearLayout) contentView.findViewById(R.id.movement_sorry);
		activeList_tv.setOnClickListener(this);
		return contentView;
	}

	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_activelist://去活动列表
			Intent intent = new Intent(MovementActivity.this, CustomListActivity.class);
			intent.putExtra("id", movement.listid);
			putBiPath(intent, null, movement.listid);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void inflateContentViews(Object data) {
		super.inflateContentViews(data);
		if (data instanceof MovementResponse) {
			MovementResponse movementResponse = (MovementResponse) data;
			if (movementResponse.code == 0) {
				ArrayList<MovementResponse.RLT> datas = movementResponse.data;
				if (datas != null && datas.size() > 0) {
					movement = datas.get(0);
					movementName.setText(movement.name);
					movementContent.setText(movement.content);

					// The rule row is shown only when the text is neither null nor empty.
					if (!TextUtils.isEmpty(movement.rule)) {
						movementRule.setText(movement.rule);
						movementRule.setVisibility(View.VISIBLE);
					} else {
						movementRule.setVisibility(View.GONE);
					}
					
					String list_id = movement.listid;
					// A null or empty listid hides the button, since there is no list to open.
					if(list_id == null || "".equals(list_id)){
						activeList_tv.setVisibility(View.GONE);
					}else{
						activeList_tv.setVisibility(View.VISIBLE);
					}
				} else {
					active_layout.setVisibility(View.GONE);
					movement_sorry.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
