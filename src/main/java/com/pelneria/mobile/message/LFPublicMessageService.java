/*
 * Background service that polls the server for public announcements every fifteen minutes and
 * turns the newest one into a tappable notification. Each onStart posts FLAG_PULLMESSAGE to
 * msgserviceHandler, which calls pullMsg when the "slipbutton_status" preference is true (default
 * true) and then reschedules itself. pullMsg sends the largest stored announcement id, and
 * DataServer.asyncGetData delivers the reply to the same handler as MSG_WHAT_DATA_DONE.
 * handlerResponse stores every returned announcement through PublicMessageResolver but notifies
 * only the first, and notifyMessage maps its linktype to the screen the notification opens.
 */
package com.pelneria.mobile.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.pelneria.mobile.LFApplication;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.category.CategoryActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.customlist.CustomListActivity;
import com.pelneria.mobile.customlist.MovementActivity;
import com.pelneria.mobile.home.MallActivity;
import com.pelneria.mobile.home.jump.BrandActivity;
import com.pelneria.mobile.html5.BasicWebviewActivity;
import com.pelneria.mobile.html5.H5NeiLianActivity;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.pelneria.mobile.list.ProductListActivity;
import com.pelneria.mobile.message.LFPublicMessageServiceResponse.PublicService;
import com.pelneria.mobile.sale.SaleActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.Date;

/*
 * 获取PUSH消息的本地服务
 */
public class LFPublicMessageService extends Service {
	private static final int FLAG_PULLMESSAGE = 0x0101;
	/**
	 * 15 min × 60 s × 1000 ms = 900000 ms between polls.
	 */
	private static final int PULL_MSG_RATE = 15 * 60 * 1000;
	/**
	 * Set in notifyMessage when a notification is posted; no code here resets it.
	 */
	public static boolean startByPush = false;

	/**
	 * Compared with PublicService.linktype in notifyMessage after the numeric codes "1" to "10".
	 */
	private String INTERNAL_CHAIN_CODE = "117";// 内连跳转代码
	private String EXTERNAL_CHAIN_CODE = "118";// 外连跳转代码
	private final int HOME_FLAG_BRANDSTREET = 3;// 品牌街的id标识
	private final int HOME_FLAG_GROUP = 2;// 团块id标识
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Triggers a poll at once; later polls come from the handler rescheduling itself.
		msgserviceHandler.sendEmptyMessage(FLAG_PULLMESSAGE);
	}

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates the service.
	 */
	Handler msgserviceHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case DataServer.MSG_WHAT_DATA_DONE:
				handlerResponse(msg.obj);
				break;
			case FLAG_PULLMESSAGE:
					// The preference is read on every tick: when it is off the pull is skipped but
					// the 15-minute loop keeps going.
					if (PreferUtils.getBoolean("slipbutton_status", true)) {
						pullMsg();
					}
					// Rescheduled whether or not a pull happened, so the chain never stops on its
					// own.
					msgserviceHandler.sendEmptyMessageDelayed(FLAG_PULLMESSAGE,PULL_MSG_RATE);
				break;
			default:
				break;
			}
		}

		// Objects of any other type are ignored; success needs both the transport code
		// GET_DATA_CODE_SUC and server code 0, otherwise the server's msg is logged.
		private void handlerResponse(Object response) {

			if (response instanceof LFPublicMessageServiceResponse) {
				LFPublicMessageServiceResponse res = (LFPublicMessageServiceResponse) response;
				if (res.getErrCode() == DataServer.GET_DATA_CODE_SUC
						&& res.code == 0) {
					ArrayList<PublicService> allmsg = res.data;
					// A null or empty list both mean nothing new, and nothing is stored or shown.
					if (allmsg == null || allmsg.size() == 0) {
						LFLog.log("没新公告");
					} else {
						LFLog.log("有新公告");
						writeintodb(allmsg);// 如果有新公告,则把他写入本地数据库
						notifyMessage(allmsg.get(0));// 此处是真正的以get(0)为准,但写入数据库全部写入,包括用户点击后查询
					}
				} else {
					LFLog.log(res.msg);
				}
			}
		}
	};

	private void pullMsg() {
		Date date = new Date();
		int HOUR = date.getHours();
		// Local hours 3 to 6 are skipped: at 2:59 HOUR is 2 and the pull runs, at 6:59 HOUR is 6
		// and it is skipped, at 7:00 pulls resume.
		if (2 < HOUR && HOUR < 7) {
			LFLog.log("上午2点到7点间 不发push");
		} else {
			PublicMessageResolver prosolver = PublicMessageResolver
					.getPublicMessageResolver(this);
			// The largest id already stored locally goes out as maxid.
			LFPublicMessageServiceRequest req = new LFPublicMessageServiceRequest(
					prosolver.getPublicMessageMaxId());
			DataServer.asyncGetData(req, LFPublicMessageServiceResponse.class,
					msgserviceHandler);
		}
	}

	/**
	 * Fills a custom RemoteViews layout with the subject and content, then chooses the Intent from
	 * linktype; linktype must not be null, since equals is called on it.
	 */
	private void notifyMessage(LFPublicMessageServiceResponse.PublicService bean) {
		NotificationManager notifiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notifi = new Notification(R.drawable.icon_notification,
				getString(R.string.mymessage_new_public_message),
				System.currentTimeMillis());

		String linkType = bean.linktype;
		String linkId = bean.linkid;
		String title = bean.subject;
		String url = bean.url;

		RemoteViews view = new RemoteViews(getPackageName(),
				R.layout.notificationstyle);
		view.setImageViewResource(R.id.image, R.drawable.icon);
		view.setTextViewText(R.id.title, title);
		view.setTextViewText(R.id.msg, bean.content);
		notifi.contentView = view;
		Intent intent;
		// Codes "1" to "10" open fixed screens, "117" and "118" open the url in an in-app page or
		// via ACTION_VIEW, and anything else opens MyMessageActivity.
		if (linkType.equals("1")) {// 跳到商品详请
			intent = new Intent(this, ProductDetailActivity.class);
			intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY,
					LFProperty.PELNERIA_PRODUCTDETAIL + linkId);
			intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY, this
					.getResources().getString(R.string.productdetail));

		} else if (linkType.equals("2")) {// 跳到专场
			intent = new Intent(this, MovementActivity.class);
			intent.putExtra("id", linkId);// 特卖用专场id
		} else if (linkType.equals("3")) {// 跳到品牌
			intent = new Intent(this, ProductListActivity.class);
			intent.putExtra("brandid", linkId);
			intent.putExtra("plist_title", title);
			intent.putExtra("from", "brandlist");
		} else if (linkType.equals("4")) {// 跳到分类
			intent = new Intent(this, CategoryActivity.class);
		} else if (linkType.equals("5")) {// 跳到自定义专题
			intent = new Intent(this, CustomListActivity.class);
			intent.putExtra("id", linkId);// 自定义专题为专题id
			intent.putExtra("title", title);
		} else if (linkType.equals("6")) {// 跳到品牌街
			intent = new Intent(this, BrandActivity.class);
			intent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY,
					LFProperty.HOMEPAGE4_URL);
			intent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY,
					getString(R.string.home_brand));
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		} else if (linkType.equals("7")) {// 跳到主页特卖
			intent = new Intent(this, SaleActivity.class);
		} else if (linkType.equals("8")) {// 跳到女装直营
			intent = new Intent(this, MallActivity.class);
		} else if (linkType.equals("9")) {
			intent = gotoGroup();
		} else if (linkType.equals("10")) {
			intent = gotoGroup();
		} else if (linkType.equals(INTERNAL_CHAIN_CODE)) {// 内连
			intent = new Intent(this, H5NeiLianActivity.class);
			intent.putExtra(H5NeiLianActivity.LOADURL_INTENT_KEY, url);
			intent.putExtra(H5NeiLianActivity.TITLECONTENT_INTENT_KEY, title);
		} else if (linkType.equals(EXTERNAL_CHAIN_CODE)) {// 外连
			// Implicit VIEW intent: the system picks whichever app handles the url's scheme.
			intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
		} else {// 未知类型，打开我的消息页
			intent = new Intent(this, MyMessageActivity.class);
		}
		// Both flags are set when the notification is posted, before any tap.
		startByPush = true;
		LFApplication.startByPush = true;
		intent.putExtra("is_push", "1");
		// When the target is MyMessageActivity, type "1" makes its handleCreate open the
		// announcement tab.
		intent.putExtra("type", "1");
		intent.putExtra("linkType", linkType);
		intent.putExtra("backText", getString(R.string.homepage));
		// addFlags keeps earlier flags, so REORDER_TO_FRONT set above survives alongside
		// SINGLE_TOP.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so a newer
		// announcement overwrites the extras of the previous one.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Plain assignment, so AUTO_CANCEL is the only flag and the notification is removed when
		// tapped.
		notifi.flags = Notification.FLAG_AUTO_CANCEL;
		// DEFAULT_ALL adds the default sound, vibration and lights.
		notifi.defaults |= Notification.DEFAULT_ALL;
		notifi.contentIntent = pendingIntent;
		// Fixed id 1: a newer announcement replaces the notification already on screen.
		notifiManager.notify(1, notifi);

		// Reported when the notification is posted, with the link type as its value.
		MALLBI.getInstance(null).event_dianjipushxiaoxiqidonghuohuanqiyingyong(bean.linktype);// 统计语句
	}

	/**
	 * 跳到团块
	 * @return
	 */
	private Intent gotoGroup() {
		// REORDER_TO_FRONT brings an existing SaleActivity forward instead of stacking a new one;
		// notifyMessage later adds SINGLE_TOP to these flags.
		Intent intent;
		intent = new Intent(this, SaleActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}
	
	private void writeintodb(ArrayList<PublicService> pushServiceList) {
		// The whole list is written, not just the notified first item, so MyMessageActivity can
		// list them all.
		PublicMessageResolver msgResolver = PublicMessageResolver
				.getPublicMessageResolver(this);
		msgResolver.insert(pushServiceList);
	}
}
