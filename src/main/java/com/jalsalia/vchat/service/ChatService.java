/*
 * Runs a customer-service chat session as an Android bound service: it logs in through an
 * FKChatClient, speed-tests and connects to chat servers, polls a queue until an agent picks up,
 * and turns incoming server messages into database rows and UI callbacks. Session state sits in
 * static fields, chiefly the status string in chatInfo, which the async tasks, broadcast receivers
 * and client callbacks all read and write. A bound screen calls startQueue, sendMessage,
 * uploadFile or doTransfer through ChatBinder and gets events back through the one
 * OnReceiveMsgListener set by registerListener. Ending a chat goes through setOffLine and
 * notifyDismiss, and onDestroy tears down receivers, tasks, database and thread pool.
 */
package com.jalsalia.vchat.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.callback.CloseListener;
import com.jalsalia.csc.chat.callback.MessageReceiveListener;
import com.jalsalia.csc.chat.callback.MessageStatusListener;
import com.jalsalia.csc.chat.callback.UserInfoStore;
import com.jalsalia.csc.chat.fangke.FKChatClient;
import com.jalsalia.csc.chat.fangke.vo.InQueueResult;
import com.jalsalia.csc.chat.vo.MessageVo;
import com.jalsalia.csc.chat.vo.ServerScoreVo;
import com.jalsalia.csc.chat.vo.UAAccount;
import com.jalsalia.vchat.R;
import com.jalsalia.vchat.app.ChatActivity;
import com.jalsalia.vchat.bean.ChatInfoBean;
import com.jalsalia.vchat.bean.MessageBean;
import com.jalsalia.vchat.callback.OnReceiveMsgListener;
import com.jalsalia.vchat.dao.ChatMessageDB;
import com.jalsalia.vchat.helper.MsgConvertHelper;
import com.jalsalia.vchat.utils.ActivityUtils;
import com.jalsalia.vchat.utils.BaseConfig;
import com.jalsalia.vchat.utils.CommonUtils;
import com.jalsalia.vchat.utils.Constant;
import com.jalsalia.vchat.utils.DevUtils;
import com.jalsalia.vchat.utils.LogUtils;
import com.jalsalia.vchat.utils.NetConnectionUtils;
import com.jalsalia.vchat.utils.NotifyUtils;
import com.jalsalia.vchat.utils.VibraUtils;
import com.synerel.sdk.api.HttpsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 类描述:聊天SERVICE
 */
public class ChatService extends Service {
    // 配置信息
    public static ChatInfoBean chatInfo = new ChatInfoBean();
    /**
     * Stored statically by startQueue and read by the queue task on each inqueue call; it is kept
     * apart from chatInfo.getQueueCode(), which the login parameters and the connected banner use
     * instead.
     */
    public static String queueCode;// 排队号
    // 后台任务使用的线程池
    private ExecutorService executorService;
    /**
     * Set from a transfer message's chat id and cleared when a textless server CHAT arrives; when
     * non-empty, connectServer sends it as cih_last_chatid.
     */
    private static String lastChatId;// 上次咨询ID
    /**
     * Filled by the client library through userInfo.storeUserData; the EVALUATION branch reads its
     * token, so it must have been stored before such a message arrives.
     */
    public static UAAccount uaAccount;
    /**
     * Static and created lazily by getDB, so service instances share one database object until
     * onDestroy closes it and resets it to null.
     */
    private static ChatMessageDB db;// 操作类
    /**
     * Only one listener is held; registering replaces the previous one, and notifyListener does
     * nothing while it is null.
     */
    private static OnReceiveMsgListener receiveListener;// 事件监听
    /**
     * Assigned on the login task's worker thread and read from the main thread and the receivers;
     * it stays null until the first login task runs, which is why callers check it before use.
     */
    private ChatClient chatClient;
    /**
     * When true, a completed offline close also stops the service; close resets it to false
     * afterwards, and LogOutReceiver treats it as a reason to go offline even outside an online
     * chat.
     */
    public static boolean isConnectChatToExit = false;
    public static String winDowTitle = "";
    /**
     * Created in onCreate and returned by onBind; it only forwards calls to this service.
     */
    private ChatBinder chatBinder;
    private AsyncTask<Void, Void, Void> loginTask;// 登录任务
    private AsyncTask<Void, Void, Void> queueTask;// 已连接直接排队任务
    private String tag = ChatService.class.getSimpleName();// 日志TAG
    private ChatReceiver receiver;// 接收到手机解锁状态离开状态
    private LogOutReceiver logOutReceiver; // 接收到登出状态
    /**
     * Gives the client library a place to read and write the account; both methods go through the
     * static uaAccount, so the value outlives this service instance.
     */
    protected UserInfoStore userInfo = new UserInfoStore() {
        @Override
        public void storeUserData(UAAccount user) {
            uaAccount = user;
        }

        @Override
        public UAAccount getUserInfo() {
            return uaAccount;
        }
    };

    // 消息监听器
    protected MessageReceiveListener msgListener = new MessageReceiveListener() {

        // One callback may carry several messages; they are handled in order and each can update
        // chatInfo, so a later message sees the agent id, name and chat id recorded by an earlier
        // one.
        @Override
        public void receiveMsg(MessageVo... msgs) {
            for (int i = 0; i < msgs.length; i++) {
                MessageVo vo = msgs[i];
                // Only messages with flag "1" update the agent id, which setOffLine later sends in
                // its offline request.
                if ("1".equals(vo.getFlag()) && !TextUtils.isEmpty(vo.getSenderId())) {
                    chatInfo.setCurrentCSId(vo.getSenderId());// 记录客服ID
                }
                if (!TextUtils.isEmpty(vo.getSenderName()))
                    chatInfo.setCurrentCSName(vo.getSenderName());

                // The type is trimmed and upper-cased so values such as " chat" or "Chat" still
                // match the constants below.
                String type = vo.getType().trim().toUpperCase();
                if (!TextUtils.isEmpty(vo.getChatId()))
                    chatInfo.setChatId(vo.getChatId());// 记录最后的聊天ID

                // 有消息 会接收 CHAT
                if ("CHAT".equals(type)) {
                    // 首次接通时切换为已上线状态
                    if (!"2".equals(chatInfo.getChatStatus()) && !"4".equals(vo.getFlag())) {
                        // This block runs once per session: status becomes "2" here, so later CHAT
                        // messages skip it, and a flag "4" message never enters it.
                        ChatClient.hbtime.set(3000);// 及时检测网络
                        chatInfo.setChatStatus("2");

                        MessageBean messageBean = new MessageBean();
                        messageBean.setSendTime(Constant.TIME_FORMAT.format(new Date()));
                        // Below API 21 the banner URL is rewritten from https to http, in line
                        // with the non-SSL settings used for old versions elsewhere; the queue
                        // code from chatInfo is appended unchanged.
                        if (Build.VERSION.SDK_INT < 21) {
                            messageBean.setPicUrl(BaseConfig.getCustomerService().replace("https", "http") + chatInfo.getQueueCode());
                        } else {
                            messageBean.setPicUrl(BaseConfig.getCustomerService() + chatInfo.getQueueCode());
                        }
                        messageBean.setContentType("9");
                        // Content type "9" marks this connected banner; the listener receives it
                        // under type "9" with count 0.
                        notifyListener("9", messageBean, 0);
                    }
                    // A CHAT without text comes from the server side: it clears lastChatId so the
                    // next login sends no cih_last_chatid, alerts by sound and vibration, may
                    // retitle the window, and tells the UI to refresh with a null bean.
                    if (vo.getMsg() == null) {
                        // 后台主动发送的CHAT消息 仅刷新界面
                        lastChatId = null;
                        NotifyUtils.sound(getApplicationContext());
                        VibraUtils.vibra(getApplicationContext());
                        if (!TextUtils.isEmpty(vo.getSenderName()))
                            chatInfo.setWindowTitle(vo.getSenderName());//设置标题为客服名称
                        notifyListener("CHAT", null, 0);
                    } else {// 拆分消息中的EMOJI表情符
                        // 先将消息按表情正则拆分
                        List<String> emojiSplitList = MsgConvertHelper.splitMessage(vo.getMsg(), MsgConvertHelper.PATTERN_EMOJI);
                        // Splitting runs on two levels: the text is first cut around emoji
                        // matches, then each piece is cut around image tags, so msgParts keeps
                        // text, emoji and image pieces in the order the nested loops produce them.
                        List<String> msgParts = new ArrayList<String>();

                        // 将已经分拆好的消息继续分拆，取出其中的图片消息
                        for (String msg : emojiSplitList) {
                            List<String> msgListTemp = MsgConvertHelper.splitMessage(msg, MsgConvertHelper.PATTERN_IMG);
                            msgParts.addAll(msgListTemp);
                        }

                        // 按正文 emoji 图片 将消息保存并显示
                        for (String msg : msgParts) {
                            // Each part becomes its own database row and its own listener
                            // callback; emoji and picture parts get content type "4", all other
                            // parts "3".
                            saveMessage(vo, msg, (MsgConvertHelper.isEmoji(msg) || MsgConvertHelper.isPic(msg)) ? "4" : "3",
                                    "CHAT");
                        }

                        // 窗口不在前台上时，才显示通知
                        if (!ActivityUtils.isForeground(getApplicationContext(), ChatActivity.class.getName())) {
                            // The notification shows only the first part, and alerts happen only
                            // while ChatActivity is not in front.
                            NotifyUtils.popNotify(getApplicationContext(), msgParts.get(0)); // 显示通知
                            NotifyUtils.sound(getApplicationContext()); // 声音提醒
                            NotifyUtils.screenOn(getApplicationContext(), tag); // 点亮屏幕
                        }
                        // flag为4时结束服务并下线
                        if ("4".equals(vo.getFlag())) {
                            // A flag "4" CHAT is stored and shown first, then ends the session
                            // like OFFNOW: status "4", a system tip, and setOffLine with reason
                            // "2".
                            chatInfo.setChatStatus("4");
                            setTips(getString(R.string.chat_already_forced_offline), "OFFNOW");
                            setOffLine(chatClient, "2");
                        }

                    }
                } else if ("EVALUATION".equals(type)) {// 评价返回
                    // The stored account's token is attached before saving, so the evaluation row
                    // carries it in its token column.
                    vo.setToken(uaAccount.getUa_token());
                    // Evaluation rows have no message text and content type "5"; saveMessage also
                    // marks them evaluateStatus "0", and the listener sees them under type "CHAT".
                    saveMessage(vo, null, "5", "CHAT");
                } else if ("OFFNOW".equals(type)) {// 客服强制下线
                    // Forced offline and plain offline differ in status ("4" against "5"),
                    // listener type, and the reason passed to setOffLine ("2" against "1"); both
                    // show the same forced-offline tip text.
                    chatInfo.setChatStatus("4");
                    setTips(getString(R.string.chat_already_forced_offline), "OFFNOW");
                    notifyListener("OFFNOW", null, 0);
                    setOffLine(chatClient, "2");
                } else if ("OFFLINE".equals(type)) {// 下线
                    chatInfo.setChatStatus("5");
                    setTips(getString(R.string.chat_already_forced_offline), "OFFLINE");
                    notifyListener("OFFLINE", null, 0);
                    setOffLine(chatClient, "1");
                } else if ("VENDOR_TRANSFER_VIP".equals(type)) { //人工转供应商
                    // Messages of any other type fall through without any effect.
                    handleTransferMsg(vo);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Receive errors are only logged; chat status and the UI are left unchanged.
            LogUtils.e(tag, e.getMessage());
        }
    };

    /**
     * 处理转接消息
     * @param vo
     */
    private void handleTransferMsg(MessageVo vo) {
        // Flag "1" makes the stored row display as an agent message, and lastChatId keeps the
        // transfer's chat id so a later login sends it as cih_last_chatid.
        vo.setFlag("1");//按客服发送的消息显示
        lastChatId = vo.getChatId();//存储chatid
        //如果msg不为空，正常显示消息，如果msg为空，显示公共消息
        if(TextUtils.isEmpty(vo.getMsg()))
            vo.setMsg(getString(R.string.chat_transfer_msg));
        // Content type "10" and listener type VENDOR_TRANSFER_VIP mark transfer rows; the text is
        // the server's message or the fallback string.
        saveMessage(vo, vo.getMsg(), "10", "VENDOR_TRANSFER_VIP");
    }

    /**
     * 显示系统提示
     * @param message
     */
    private void showSysTips(String message){
        // System tips are not written to the database; they go straight to the listener as content
        // type "6".
        MessageBean messageBean = new MessageBean();
        messageBean.setMsg(message);
        messageBean.setContentType("6");
        notifyListener("6", messageBean, 0);
    }

    /**
     * 设置提示信息
     * 系统提示的格式：语言描述+联系客服提示
     */
    private void setTips(String tips, String chatStatus) {
        // Maps the status word to chatInfo's code: OFFLINE gives "5", OFFNOW "4", DISCONNECT "3";
        // any other word leaves the status as it is.
        if ("OFFLINE".equals(chatStatus))
            chatInfo.setChatStatus("5");
        else if ("OFFNOW".equals(chatStatus))
            chatInfo.setChatStatus("4");
        else if ("DISCONNECT".equals(chatStatus))
            chatInfo.setChatStatus("3");
        // The tip text is always followed by the contact-service hint string.
        showSysTips(tips + getString(R.string.chat_contact_cs));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return chatBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cached pool runs the login and queue tasks on API 11 and above instead of
        // AsyncTask's default executor; onDestroy stops it with shutdownNow.
        executorService = Executors.newCachedThreadPool();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);// 屏幕打开
        filter.addAction(Intent.ACTION_SCREEN_OFF);// 屏幕关闭
        chatBinder = new ChatBinder();
        receiver = new ChatReceiver();
        // Screen on and off broadcasts reach only a receiver registered in code, so they are
        // registered here, and onDestroy unregisters them.
        registerReceiver(receiver, filter);//接收到手机解锁状态离开状态

        // Listens for the account logout action on the same Context, so onDestroy must unregister
        // this receiver as well.
        IntentFilter logoutFilter = new IntentFilter("com.achievo.jalsalia.account.logout");
        logOutReceiver = new LogOutReceiver();
        registerReceiver(logOutReceiver, logoutFilter);//接收到登出状态
    }

    /**
     * 获取数据库实现
     */
    public ChatMessageDB getDB() {
        // The null check is repeated inside the class lock, so a thread that waited there reuses
        // the instance created by the first thread instead of making a second one.
        if (db == null) {
            synchronized (ChatService.class) {
                if (db == null)
                    db = new ChatMessageDB(getApplicationContext());
            }
        }
        return db;
    }

    /**
     * 创建排队线程，并通知界面更新排号号码
     */
    public void beginQueueTask() {
        // Each call builds a new task and overwrites queueTask; the loop polls inqueue once a
        // second until status turns "2" (set by the first CHAT in receiveMsg), the client drops,
        // the index reaches 1 or less, an attempt fails, or the thread is interrupted.
        queueTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                boolean isJudgeSuccess;// 执行判断
                InQueueResult inQueueResult = null;// 执行入队
                while (!"2".equals(chatInfo.getChatStatus()) && !chatClient.isDisConnect()) {
                    isJudgeSuccess = false;
                    try {
                        // The SSL flag is a static on ChatClient set right before each request:
                        // false below API 21, otherwise whatever HttpsUtils.isSSL(true) returns.
                        if (Build.VERSION.SDK_INT < 21) {
                            ChatClient.IS_SSL = false;
                            inQueueResult = ((FKChatClient) chatClient).inqueue(BaseConfig.getInqueueUrl(), queueCode);
                        } else {
                            ChatClient.IS_SSL = HttpsUtils.isSSL(true);
                            inQueueResult = ((FKChatClient) chatClient).inqueue(BaseConfig.getInqueueUrl(), queueCode);
                        }
                        // An exception from inqueue leaves isJudgeSuccess false, so the check
                        // below treats the attempt as failed.
                        isJudgeSuccess = doJudge(inQueueResult);
                    } catch (Exception e) {

                    }
                    // 排队异常时提示连接断开
                    if (inQueueResult == null || !isJudgeSuccess) {
                        LogUtils.e("排队失败");
                        setTips(getString(R.string.chat_has_disnnect), "DISCONNECT");
                        notifyListener("DISCONNECT", null, 0);
                        break;
                    }
                    // 判断排队结果是否成功
                    if (inQueueResult.getIndex() <= 1) {
                        break;
                    }

                    // 休眠1秒进行下一次排队
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt comes from cancel(true) in onDestroy and ends polling
                        // without a tip.
                        break;
                    }
                }
                return null;
            }

            /**
             * 执行判断
             */
            private boolean doJudge(InQueueResult inQueueResult) {
                // Any non-null result counts as success; the status change and INQUEUE callback
                // are skipped once the chat is online or the client has dropped.
                boolean isJudgeSuccess = false;
                // 通知排队队列user的数量
                if (inQueueResult != null) {
                    isJudgeSuccess = true;
                    if (!"2".equals(chatInfo.getChatStatus()) && !chatClient.isDisConnect()) {
                        chatInfo.setChatStatus("1");
                        // The queue index goes to the UI as count; a negative index also switches
                        // status to "6" and shows a no-agent tip.
                        notifyListener("INQUEUE", null, inQueueResult.getIndex());
                        //排队序号小于0表示当前没有客服在线，给用户提示
                        if (inQueueResult.getIndex() < 0) {
                            chatInfo.setChatStatus("6");
                            showSysTips(getString(R.string.chat_have_no_cs_online));
                        }
                    }
                }
                return isJudgeSuccess;
            }
        };
        // Below API 11 the task falls back to execute; newer versions run it on the service's
        // pool.
        if (Build.VERSION.SDK_INT < 11) {
            queueTask.execute();
        } else {
            queueTask.executeOnExecutor(executorService);
        }
    }

    /**
     * 使用异步任务进行登陆，根据参数判断是否入队
     */
    synchronized private void connectServer(final boolean beginQueue) {
        // Status "0" is set on the calling thread before the task starts, so checks and listeners
        // see the connecting state at once.
        chatInfo.setChatStatus("0");
        loginTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... ps) {
                if (Build.VERSION.SDK_INT < 21) {
                    // getInstance receives this service's message, user and close callbacks; the
                    // last argument is false below API 21 and true otherwise.
                    chatClient = FKChatClient.getInstance(msgListener, userInfo, closeListener, false, false);
                } else {
                    chatClient = FKChatClient.getInstance(msgListener, userInfo, closeListener, false, true);
                }
                // The map gathers device details, account, product context and flow fields;
                // optional values are added only when non-empty, so missing ones are left out
                // instead of being sent blank.
                Map<String, String> param = new HashMap<String, String>();
                param.put("cih_dev_name", Build.MODEL);// 设置设备型号
                param.put("cih_os_version", Build.VERSION.RELEASE);
                param.put("cih_dev_imei", DevUtils.getDevId(getApplicationContext()));
                param.put("cih_net_type", DevUtils.getProvidersName(getApplicationContext()) + ":"
                        + NetConnectionUtils.getNetworkType(getApplicationContext()));
                param.put("cih_mac", DevUtils.getMac(getApplicationContext()));
                // 设置用户名
                if (!TextUtils.isEmpty(chatInfo.getAccountNum())) {
                    param.put("cih_client_b2cuserid", chatInfo.getAccountNum());
                }
                // An empty account name falls back to the visitor string.
                if (TextUtils.isEmpty(chatInfo.getAccountName())) {
                    param.put("cih_client_name", getString(R.string.chat_visitor));
                } else {
                    param.put("cih_client_name", chatInfo.getAccountName());
                }
                // The signature is computed from the account number even when that number is
                // empty.
                param.put("apiSign2", CommonUtils.getApiSign(chatInfo.getAccountNum()));
                // 入口传过来的参数
                param.put("cih_vendornum", "10000");
                param.put("cih_source_kind", "2");
                // 商品出处
                if (!TextUtils.isEmpty(chatInfo.getpId())) {
                    param.put("cih_product", chatInfo.getpId());
                    param.put("cih_schedule_code", chatInfo.getsId() != null ? chatInfo.getsId() : "");

                    // 档期、品牌和供应商信息都有时才传以下字段
                    if (chatInfo.getsId() != null && chatInfo.getBrandStoreSN() != null
                            && chatInfo.getScheduleVendornum() != null) {
                        param.put("cih_brand_store_sn", chatInfo.getBrandStoreSN() != null ? chatInfo.getBrandStoreSN()
                                : "");
                        param.put("cih_schedule_vendornum",
                                chatInfo.getScheduleVendornum() != null ? chatInfo.getScheduleVendornum() : "");
                        param.put("cih_to_vendor",
                                chatInfo.getToVendor() != null ? chatInfo.getToVendor() : "");
                        param.put("cih_schedule_isonsale",
                                chatInfo.getScheduleIsonsale() != null ? chatInfo.getScheduleIsonsale() : "");
                    }
                }
                if (!TextUtils.isEmpty(chatInfo.getAcsQsId())) {
                    param.put("cih_acs_qs_id", chatInfo.getAcsQsId());
                }
                if (!TextUtils.isEmpty(chatInfo.getFlag())) {
                    param.put("cih_acs_qs_flag", chatInfo.getFlag());
                }
                if (!TextUtils.isEmpty(chatInfo.getAcsContent())) {
                    param.put("cih_acs_qs_content", chatInfo.getAcsContent());
                }

                // 流程字段
                if (!TextUtils.isEmpty(chatInfo.getSrcChannel())) {
                    param.put("cih_source_channel", chatInfo.getSrcChannel());
                }
                if (!TextUtils.isEmpty(chatInfo.getSrcPage())) {
                    param.put("cih_source_page", chatInfo.getSrcPage());
                }
                if (!TextUtils.isEmpty(chatInfo.getQueueCode())) {
                    param.put("cih_queue_code", chatInfo.getQueueCode());
                }

                if (!TextUtils.isEmpty(lastChatId)) {
                    param.put("cih_last_chatid", lastChatId);
                }
                // 智能机器人接入所需的ID
                param.put("cih_robotid", chatInfo.getRobotId());
                // 用户token
                param.put("cih_access_token", chatInfo.getUserToken());
                //客户端app版本号
                param.put("cih_app_version", CommonUtils.getAppVersionName(ChatService.this));
                //sdk版本号
                param.put("cih_sdk_version", "1.7.7");

                // isCancelled is checked after login returns, so a task cancelled by onDestroy
                // skips both queueing and the disconnect tip.
                boolean isSuccess = false;
                try {
                    isSuccess = login(BaseConfig.getLoginUrl(), param);
                    if (isCancelled())
                        return null;
                    // Queueing starts from this worker thread only when login and connect both
                    // succeeded and startQueue asked for it; onStartCommand passes false so the
                    // service only connects.
                    if (isSuccess && beginQueue) {
                        beginQueueTask();
                    }
                } catch (Exception e) {
                    LogUtils.e(tag, "login fail");
                }

                // Any failure, including an exception thrown by login, ends in status "3" and a
                // DISCONNECT callback.
                if (!isSuccess) {
                    LogUtils.e(tag, "login fail");
                    // 提示界面登录异常
                    setTips(getString(R.string.chat_has_disnnect), "DISCONNECT");
                    notifyListener("DISCONNECT", null, 0);
                }
                return null;
            }

            // HTTP login comes first; only when it succeeds are the chat servers scored and a
            // connection made, so true means both steps worked.
            private boolean login(String loginUrl, Map params) {
                boolean isSuccess = false;
                if (Build.VERSION.SDK_INT < 21) {
                    ChatClient.IS_SSL = false;
                    isSuccess = chatClient.login(loginUrl, params);
                } else {
                    ChatClient.IS_SSL = HttpsUtils.isSSL(true);
                    isSuccess = chatClient.login(loginUrl, params);
                }
                if (isSuccess) {
                    // 登录成功，对服务器端口测速并建立连接
                    List<ServerScoreVo> ssvs = new ArrayList<ServerScoreVo>();
                    String[] ips;
                    // Below API 21 the address list and port 80 are used, otherwise the IP list
                    // and port 443; each entry becomes one ServerScoreVo.
                    if (Build.VERSION.SDK_INT < 21) {
                        ips = BaseConfig.getChatServerAddrss();
                    } else {
                        ips = BaseConfig.getChatServerIps();
                    }
                    for (String ip : ips) {
                        ServerScoreVo ssv = new ServerScoreVo();
                        ssv.setHost(ip);
                        if (Build.VERSION.SDK_INT < 21) {
                            ssv.setPort(BaseConfig.getChatPort80());
                        } else {
                            ssv.setPort(BaseConfig.getChatPort443());
                        }
                        ssvs.add(ssv);
                    }
                    try {
                        chatClient.setServerList(ssvs);
                        // speedTest orders the servers into a priority queue that connect receives
                        // with 1000 as its first argument; any exception here is logged and turns
                        // the result into false.
                        PriorityQueue<ServerScoreVo> score = chatClient.speedTest(null, ssvs);
                        isSuccess = chatClient.connect(1000, score);
                    } catch (Exception e) {
                        isSuccess = false;
                        LogUtils.e(tag, e.getMessage());
                    }
                }
                return isSuccess;
            }
        };
        if (Build.VERSION.SDK_INT < 11) {
            loginTask.execute();
        } else {
            loginTask.executeOnExecutor(executorService);
        }
    }

    /**
     * 开始排队
     */
    public void startQueue(String queueCode) {
        // The code is stored before either branch, since both the fresh login path and the direct
        // queue task read it from this static field.
        ChatService.queueCode = queueCode;
        // 未登陆，或者连接断开时，重新执行连接排队过程
        if (null == chatClient || chatClient.isDisConnect()) {
            connectServer(true);
        } else {
            // 直接排队任务
            beginQueueTask();
        }
    }

    /**
     * @param chatClient 通道
     * @param type 下线原因
     */
    synchronized private void setOffLine(final ChatClient chatClient, String type) {
        // The type string is the offline reason sent to the server: "0" from destroy and logout,
        // "1" for OFFLINE, "2" for forced offline, "3" for transfer.
        try {
            // 退出聊天，仍连接时发送下线消息后断开
            if (!chatClient.isDisConnect()) {
                List<String> ids = new ArrayList<String>();
                ids.add(chatInfo.getCurrentCSId());
                chatClient.offline(ids, new MessageStatusListener() {
                    @Override
                    public void sendStatus(boolean result) {
                        if (result) {
                            close();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        close();

                    }

                    private void close() {
                        chatInfo.setChatStatus("5");
                        try {
                            chatClient.disConnect(true);
                            // The service stops itself only when isConnectChatToExit is set; the
                            // flag is then cleared unless disConnect throws first.
                            if (isConnectChatToExit)
                                stopSelf();
                            isConnectChatToExit = false;
                        } catch (Exception e) {
                        }
                        notifyDismiss();
                    }
                }, type);
            } else {
                // Already disconnected: disConnect is still called and the screen dismissed,
                // without touching the status.
                chatClient.disConnect(true);
                notifyDismiss();
            }
        } catch (Exception e) {
            // A null client or any thrown exception ends here with status "5" and dismissal, so
            // callers such as onDestroy still finish teardown.
            LogUtils.e(tag, e.getMessage());
            chatInfo.setChatStatus("5");
            notifyDismiss();
        }
    }

    /**
     * 通知关闭界面
     */
    private void notifyDismiss() {
        // The release broadcast goes out only while ChatActivity is in front, and stays inside the
        // app through LocalBroadcastManager.
        if (ActivityUtils.isForeground(getApplicationContext(), ChatActivity.class.getName())) {
            Intent intent = new Intent("com.jalsalia.vchat.release");
            LocalBroadcastManager.getInstance(ChatService.this).sendBroadcast(intent);
        }
    }

    /*
     * 本地存储消息并通知界面
     */
    private void saveMessage(MessageVo vo, String msg, String contentType, String type) {
        // Builds one row: chatId and receiverId come from chatInfo, most other fields from the VO,
        // sender ids and session account are stored empty, status is "1", and sendTime is the
        // local time of saving.
        ContentValues cv = new ContentValues();
        cv.put("chatId", chatInfo.getChatId());
        cv.put("type", vo.getType());
        cv.put("senderId", "");
        cv.put("dev", vo.getDev());
        cv.put("receiverIds", "");
        cv.put("flag", vo.getFlag());
        cv.put("senderName", vo.getSenderName());
        cv.put("receiverId", chatInfo.getAccountNum());
        cv.put("receiverName", vo.getReceiverName());
        cv.put("msg", msg);
        cv.put("sendTime", Constant.TIME_FORMAT.format(new Date()));
        cv.put("clientId", vo.getClientId());
        cv.put("token", vo.getToken());
        cv.put("sessionAccount", "");
        cv.put("status", "1");
        cv.put("contentType", contentType);
        cv.put("timeout", vo.getTimeout());
        // For picture parts the URL is pulled out of the image tag into picURL.
        if ("4".equals(contentType) && MsgConvertHelper.isPic(msg)) {
            cv.put("picURL", MsgConvertHelper.extractImageTagUrl(msg));
        }
        // 评价消息默认标记为未评价
        if ("5".equals(contentType))
            cv.put("evaluateStatus", "0");
        // The row is inserted and read back by its new id so the listener gets the bean as stored;
        // the VO's full message is then attached as evaluation id.
        long id = getDB().insert(cv);
        MessageBean saveMsg = getDB().findById(String.valueOf(id));
        saveMsg.setEvaluatId(vo.getMsg());
        notifyListener(type, saveMsg, 0);
    }

    /**
     * 触发界面回调
     */
    protected void notifyListener(String type, MessageBean msgbean, int count) {
        // The login and queue tasks call this from worker threads, so the listener may run off the
        // main thread.
        if (null != receiveListener) {
            receiveListener.onReceive(type, msgbean, count);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 当启动后，自动重连
        if (null == chatClient || chatClient.isDisConnect()) {
            // Starting the service only connects, without queueing; START_NOT_STICKY means the
            // system does not recreate the service after killing it.
            connectServer(false);
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * @param listener 返回发送消息状态
     */
    public void sendMessage(final MessageStatusListener listener) {
        // syncSendMsg waits up to 15 seconds; a dropped client or an interrupt both give the
        // DISCONNECT tip and callback instead.
        try {
            if (null != chatClient && !chatClient.isDisConnect()) {
                chatClient.syncSendMsg(listener, 15L, TimeUnit.SECONDS);
            } else {
                setTips(getString(R.string.chat_has_disnnect), "DISCONNECT");
                notifyListener("DISCONNECT", null, 0);
            }
        } catch (InterruptedException e) {
            setTips(getString(R.string.chat_has_disnnect), "DISCONNECT");
            notifyListener("DISCONNECT", null, 0);
        }
    }

    @Override
    public void onDestroy() {
        // The shared listener is cleared first, so the teardown below sends no callbacks through
        // notifyListener.
        unregisterListener(null);
        if (receiver != null)
            unregisterReceiver(receiver);
        receiver = null;

        if (logOutReceiver != null)
            unregisterReceiver(logOutReceiver);
        logOutReceiver = null;

        // cancel(true) interrupts running tasks: the login task then sees isCancelled after login,
        // and the queue loop stops at its sleep.
        if (loginTask != null)
            loginTask.cancel(true);
        loginTask = null;

        if (queueTask != null) {
            queueTask.cancel(true);
            queueTask = null;
        }
        // Offline runs before the database and pool are closed; its server callback may arrive
        // after this method returns.
        setOffLine(chatClient, "0");
        NotifyUtils.cancelAll(getApplicationContext());//销毁服务时禁用通知
        // Closing and nulling the static db lets a later service instance reopen it through getDB.
        if (db != null) {
            db.close();
            db = null;
        }

        executorService.shutdownNow();// 清除线程
        super.onDestroy();
    }

    /**
     * @param url 上传图片地址
     * @param upfile 上传文件
     * @return 上传结果，无法上传时为null
     */
    public String uploadFile(String url, File upfile, long timeout, TimeUnit tunit) {
        // Uploads only while online (status "2") with a live client and a non-null file; otherwise
        // null is returned.
        String fileServerId = null;
        if (null != upfile && "2".equals(chatInfo.getChatStatus()) && null != chatClient
                && !chatClient.isDisConnect()) {
            if (Build.VERSION.SDK_INT < 21) {
                ChatClient.IS_SSL = false;
                fileServerId = chatClient.uploadFile(url, upfile, timeout, tunit);
            } else {
                ChatClient.IS_SSL = HttpsUtils.isSSL(true);
                fileServerId = chatClient.uploadFile(url, upfile, timeout, tunit);
            }
            // A first result of "HTTP_FAILED" triggers one retry against the configured upload
            // URL; if the client dropped meanwhile the result becomes null, and a failed retry
            // hands "HTTP_FAILED" back to the caller.
            if ("HTTP_FAILED".equals(fileServerId)) {//发图片失败
                if (null != chatClient && !chatClient.isDisConnect()) {
                    fileServerId = chatClient.uploadFile(BaseConfig.getUploadUrl(), upfile, timeout, tunit);
                    if (!"HTTP_FAILED".equals(fileServerId)) {
                        LogUtils.i(tag, "uploadFile success");
                    }
                } else {
                    fileServerId = null;
                }
            }
        }
        return fileServerId;
    }

    /**
     * 加入注册接口
     */
    public static void registerListener(OnReceiveMsgListener mlistener) {
        // The field is static, so the listener stays in place across service instances until
        // replaced or cleared.
        ChatService.receiveListener = mlistener;
    }

    /**
     * 加入取缔接口
     */
    public static void unregisterListener(OnReceiveMsgListener mlistener) {
        // Clears the listener whatever argument is passed.
        ChatService.receiveListener = null;
    }

    /**
     * 聊天客户端binder
     */
    public class ChatBinder extends Binder {
        /**
         * Binder methods forward unchanged, so a bound activity works on the same static state as
         * the service.
         */
        public void startQueue(String queueCode) {
            ChatService.this.startQueue(queueCode);
        }

        public void sendMessage(MessageStatusListener listener) {
            ChatService.this.sendMessage(listener);
        }

        public String uploadFile(String url, File upfile, long timeout, TimeUnit tunit) {
            return ChatService.this.uploadFile(url, upfile, timeout, tunit);
        }

        public void doTransfer() {
            ChatService.this.doTransfer();
        }
    }

    private void doTransfer() {
        // Transfer goes offline with reason "3"; the service keeps running unless
        // isConnectChatToExit is set.
        setOffLine(chatClient, "3");
    }

    // 断开连接监听器
    protected CloseListener closeListener = new CloseListener() {

        @Override
        public void onClose(String message) {
            // Only an OFFNOW close changes status, to "4", and shows the disconnect tip; other
            // close messages are ignored.
            if ("OFFNOW".equalsIgnoreCase(message)) {
                chatInfo.setChatStatus("4");
                setTips(getString(R.string.chat_has_disnnect), "OFFNOW");
            }
        }
    };

    /**
     * 接收到账号登出广播时下线
     */
    private class LogOutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Logout goes offline only during an online chat with a live client, or when
            // isConnectChatToExit is set; status "4" is set before setOffLine sends reason "0".
            if (("2".equals(chatInfo.getChatStatus()) && chatClient != null
                    && !chatClient.isDisConnect()) || isConnectChatToExit) {
                chatInfo.setChatStatus("4");
                setOffLine(chatClient, "0");// 主线程中调用
            }
        }
    }

    private class ChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //接收到手机解锁状态离开状态
            if ("2".equals(chatInfo.getChatStatus()) && null != chatClient
                    && !chatClient.isDisConnect()) {
                // While online, screen-on deletes the device token and screen-off creates one with
                // the device id, each with a 15000 ms timeout; in any other status nothing
                // happens.
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    //打开屏幕，解绑定设备token
                    if (Build.VERSION.SDK_INT < 21) {
                        ChatClient.IS_SSL = false;
                        chatClient.deleteDevToken(BaseConfig.getPushUrl(), 15000L, TimeUnit.MILLISECONDS);
                    } else {
                        ChatClient.IS_SSL = HttpsUtils.isSSL(true);
                        chatClient.deleteDevToken(BaseConfig.getPushUrl(), 15000L, TimeUnit.MILLISECONDS);
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    //关闭屏幕，绑定设备token
                    if (Build.VERSION.SDK_INT < 21) {
                        ChatClient.IS_SSL = false;
                        chatClient.createDevToken(BaseConfig.getPushUrl(), DevUtils.getDevId(getApplicationContext()), 15000L, TimeUnit.MILLISECONDS);
                    } else {
                        ChatClient.IS_SSL = HttpsUtils.isSSL(true);
                        chatClient.createDevToken(BaseConfig.getPushUrl(), DevUtils.getDevId(getApplicationContext()), 15000L, TimeUnit.MILLISECONDS);
                    }
                }
            }
        }
    }
}
