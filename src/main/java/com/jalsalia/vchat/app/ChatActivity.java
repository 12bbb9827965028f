/*
 * Runs the customer-service chat screen on top of ChatService: it loads stored messages from
 * ChatMessageDB into the shared static datas list shown by ChatAdapter, and sends and receives
 * messages through the bound ChatService.ChatBinder. An outgoing message takes this path:
 * sendMessage inserts a row, updateAdapter posts it into the list, and pushMsg hands a MessageVo
 * to the binder. ChatSendListener then writes the send outcome back to the row. Incoming events
 * arrive through onReceive, which ChatService calls once the activity has registered itself, and
 * every UI change is posted to the main-thread handler. Background work runs as AsyncTasks on a
 * cached executor, and each task is tracked in taskList so that the exit path can cancel it.
 * Leaving the screen goes from the back key through exitDirectly or popExit, then the optional
 * evaluation dialogs, then onConfirm and evaluate, and ends in cancelService.
 */
package com.jalsalia.vchat.app;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seakun.photopicker.activity.GalleryActivity;
import com.seakun.photopicker.activity.PhotoPickerActivity;
import com.jalsalia.csc.chat.callback.MessageStatusListener;
import com.jalsalia.csc.chat.vo.MessageVo;
import com.jalsalia.vchat.R;
import com.jalsalia.vchat.adapter.ChatAdapter;
import com.jalsalia.vchat.adapter.ExtendAdapter;
import com.jalsalia.vchat.adapter.FacesPagerAdapter;
import com.jalsalia.vchat.bean.ChatInfoBean;
import com.jalsalia.vchat.bean.MessageBean;
import com.jalsalia.vchat.bean.OrderBean;
import com.jalsalia.vchat.callback.ConfirmDialogCallback;
import com.jalsalia.vchat.callback.EvaluateCallback;
import com.jalsalia.vchat.callback.MsgClickedListener;
import com.jalsalia.vchat.callback.OnReceiveMsgListener;
import com.jalsalia.vchat.callback.OnUserActionListener;
import com.jalsalia.vchat.callback.OptionsCallback;
import com.jalsalia.vchat.dao.ChatMessageDB;
import com.jalsalia.vchat.fragment.FacesFragment;
import com.jalsalia.vchat.helper.MsgConvertHelper;
import com.jalsalia.vchat.service.ChatService;
import com.jalsalia.vchat.utils.ActivityUtils;
import com.jalsalia.vchat.utils.BaseConfig;
import com.jalsalia.vchat.utils.ClipboardUtils;
import com.jalsalia.vchat.utils.Constant;
import com.jalsalia.vchat.utils.FileUtils;
import com.jalsalia.vchat.utils.LogUtils;
import com.jalsalia.vchat.utils.NotifyUtils;
import com.jalsalia.vchat.utils.OkHttpUtil;
import com.jalsalia.vchat.utils.ServiceUtils;
import com.jalsalia.vchat.utils.SoftInputMethodUtils;
import com.jalsalia.vchat.utils.ToastUtil;
import com.jalsalia.vchat.view.ConfirmDialog;
import com.jalsalia.vchat.view.LoadingDialog;
import com.jalsalia.vchat.view.OptionsDialog;
import com.jalsalia.vchat.widget.chatrow.OptionChatRow;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, touches, the extend grid, emoji picks,
 * pull-to-refresh, service events, evaluation rows, dialog choices and the service binding, so all
 * of these callbacks share the fields below.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener,
        FacesFragment.OnFragmentInteractionListener,
        SwipeRefreshLayout.OnRefreshListener, OnReceiveMsgListener, EvaluateCallback, MsgClickedListener, OptionsCallback, ConfirmDialogCallback, ServiceConnection {

    /**
     * Used as the log tag and also as the fragment tag for every dialog this screen shows.
     */
    private final static String TAG = "ChatActivity";

    /**
     * Static so the loaded history survives a recreation of the activity; it is cleared only when
     * the activity is really finishing. The list is changed from main-thread posts and read by
     * ChatAdapter.
     */
    public static List<MessageBean> datas = Collections.synchronizedList(new ArrayList<MessageBean>());

    /**
     * Passed to ServiceUtils.isServiceWorked to decide whether the chat service is still running;
     * if it is not, the screen finishes on resume or on back.
     */
    private final static String serviceClassName = "com.jalsalia.vchat.service.ChatService";

    /**
     * Each AsyncTask started here is added to this list and removes itself in onPostExecute, so
     * onConfirm can cancel whatever is still pending before the screen ends.
     */
    public static List<AsyncTask> taskList = Collections.synchronizedList(new ArrayList<AsyncTask>());

    //主线程Handler
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set by doTransfer and cleared by ReleaseReceiver, which restarts the queue only while this
     * flag is set.
     */
    public static Boolean isTransfer = false;

    // 聊天状态
    private ChatInfoBean chatInfo;

    /**
     * Kept in a field so onDestroy can detach the same watcher instance from the input box.
     */
    private ChatTextChangeListener textChangeListener;

    /**
     * Used both as the permission request code and as the activity request code for the photo
     * picker. The GalleryActivity viewer opened from onMessageClicked also uses it, so that
     * viewer's result is handled like a picker result.
     */
    private final int REQUEST_GALLERY = 0;
    private final int REQUEST_CAPTURE_CAMERA = 1;
    private final int REQUEST_ORDERS = 2;

    /**
     * Tags passed to OptionsDialog.initData and handed back to onOptionSelected, so one callback
     * can tell which dialog produced the choice; FLAG_PRESS, the long-press menu, is handled by
     * the final else branch there.
     */
    private final static int FLAG_PRESS = 0;
    private final static int FLAG_EVALUATE = 1;
    private final static int FLAG_UNSATISFY_REASON = 2;
    private final static int FLAG_EXIT_DIALOG = 3;

    /**
     * Static so the target path of a camera shot is still known if the activity is recreated while
     * the camera app is in front; onActivityResult uploads it only if the file exists.
     */
    private static File captureFile;

    /**
     * Shows the queue or connecting text; initData makes it visible unless the chat status is "2",
     * and setOperatable or onReceive hide it again.
     */
    protected TextView loginMsg;
    protected EditText input;
    protected ListView content;
    protected SwipeRefreshLayout swipeLayout;

    protected RelativeLayout faceBtnContainer;
    protected ImageView faceBtnEnable;
    protected ImageView faceBtnNormal;
    protected Button moreButton;
    protected Button sendButton;

    /**
     * Holds both the extend grid and the emoji pager; the toggles keep only one of the two visible
     * inside it.
     */
    protected FrameLayout extendContainer;
    protected GridView extendMenu;
    protected ViewPager facesMenu;

    /**
     * Gates the input buttons in onClick; it changes only through setOperatable.
     */
    private boolean isOperatable;

    /**
     * Restored from saved state when a loading dialog was up at save time; in that case onResume
     * finishes the screen and initData does not start the service.
     */
    private boolean isLoadShowing;

    /**
     * Null until onServiceConnected; pushMsg finishes the activity if it is still null when a
     * message must go out.
     */
    private ChatService.ChatBinder chatBinder;

    private ConfirmDialog confirmDialog;

    /**
     * Number of rows fetched per db.find page, both on first load and on each pull-to-refresh.
     */
    private final int pageSize = 20;

    /**
     * Parallel arrays for the extend grid; onItemClick dispatches on the icon id rather than the
     * position, because the orders entry is present only for a named account.
     */
    private int[] functionNames;
    private int[] functionIcons;

    /**
     * Created in initData's onPostExecute, so it stays null until the first page of history has
     * loaded; cancelService checks it for null.
     */
    private Intent serviceIntent;

    /**
     * When false, cancelService leaves the service running. onSaveInstanceState and the
     * exit-and-keep-online choice set it false, and onResume, onConfirm and the failure paths set
     * it back to true.
     */
    private boolean canDestoryService = true;

    /**
     * Set by cancelService so onDestroy does not repeat the stop. While it is set, onConfirm only
     * finishes and the Observer stops sending drafts. Restarting a chat from a "6" row clears it.
     */
    private boolean hasKillService = false;

    /**
     * Id of the oldest message currently loaded and the paging cursor for db.find; -1 means
     * nothing has been loaded yet, and then the first received CHAT message sets it.
     */
    private int lastId = -1;

    /**
     * Index of the long-pressed message, kept across recreation so the FLAG_PRESS branch of
     * onOptionSelected can find the row again.
     */
    private int currentPosition = -1;

    private ChatAdapter contentAdapter;

    private ChatMessageDB db;

    /**
     * Last input text sent as a draft by the Observer; a draft is sent only when the box differs
     * from this value.
     */
    private String inputTxt = "";

    private Observer observer;

    /**
     * True once the binding has been released for a state save, or when the activity is rebuilt
     * from saved state. It stops later unbindService calls, keeps userActionListener on destroy
     * and stops initData from resetting stored statuses.
     */
    private boolean isSaved = false;

    private OptionsDialog actionDialog;

    private LoadingDialog loadingDialog;

    private BroadcastReceiver receiver;

    /**
     * Filled from the server config in checkKeepOnline; when true and
     * HistoryActivity.onOpenAcsListener is set, the exit dialog offers to leave while keeping the
     * chat online.
     */
    private boolean keep_online_switch = false;

    /**
     * Static hook set through setActionListener and called by onDoAction for every panel action;
     * onDestroy drops it unless the activity is only being recreated.
     */
    private static OnUserActionListener userActionListener;
    // 退出前的评价对话框，满意，不满意等
    private OptionsDialog firstEvaluateDialog;
    // 用户选择不满意后第二次选择对话框
    private OptionsDialog secondEvaluateDialog;

    /**
     * Built once on first use, so its option list reflects keep_online_switch as it was at that
     * moment.
     */
    private OptionsDialog popExitDialog;

    /**
     * Created in initData and shut down with shutdownNow in onDestroy; every AsyncTask on API 11
     * and above runs on it.
     */
    private ExecutorService executorService;

    /**
     * Grade chosen in the exit evaluation dialog; it is saved in the instance state and consumed
     * by onConfirm through evaluate, and when it is null no evaluation is sent.
     */
    private String evaluation_grade;

    private String evaluation_reason;


    /**
     * The flag lives in a ChatService static so it outlives this activity; it turns true when the
     * user exits and keeps the chat online.
     */
    public static boolean getIsConnectChatToExit() {
        return ChatService.isConnectChatToExit;
    }

    public static void setIsConnectChatToExit(boolean isConnectChatToExit) {
        ChatService.isConnectChatToExit = isConnectChatToExit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate and init so that the state-dependent branches in initData
        // and onResume already see the saved values.
        if (savedInstanceState != null) {
            isSaved = true;
            isLoadShowing = savedInstanceState.getBoolean("isLoadShowing");
            lastId = savedInstanceState.getInt("lastId");
            currentPosition = savedInstanceState.getInt("currentPosition");
            evaluation_grade = savedInstanceState.getString("evaluation_grade");
            evaluation_reason = savedInstanceState.getString("evaluation_reason");
        }
        super.onCreate(savedInstanceState);
        init(R.layout.activity_chat, savedInstanceState);
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        canDestoryService = true;
        NotifyUtils.cancelAll(getApplicationContext());
        scrollIfBottom();
        if (isLoadShowing ||
                (loadingDialog != null
                        && loadingDialog.isVisible()
                        && !"2".equals(chatInfo.
                        getChatStatus()))
                || !ServiceUtils.isServiceWorked(getApplicationContext(), serviceClassName)) {
            finish();
        }
        // When the chat was left online, coming back reports operType 0 to the server, and onPause
        // reports operType 1; without an account the screen simply closes.
        if (getIsConnectChatToExit()) {
            if (ChatService.uaAccount != null) {
                advise(ChatService.uaAccount.getUa_account_num(), 0);
            } else {
                canDestoryService = true;
                finish();
            }
        }
    }

    /**
     * Sends the senderId and operType pair to the UMC flag URL only while the keep-online flag is
     * set; the response is only logged. The first httpGet argument differs by API level, 21 and
     * above versus below, as in every request here.
     */
    public void advise(final String senderId, final int operType) {
        final Map<String, String> params = new HashMap<>();
        params.put("senderId", senderId);
        params.put("operType", "" + operType);
        if (getIsConnectChatToExit()) {
            AsyncTask<Void, Void, Void> adviceTask = new AsyncTask<Void, Void, Void>() {
                String result = "";

                @Override
                protected Void doInBackground(Void... ps) {
                    if (Build.VERSION.SDK_INT < 21) {
                        result = OkHttpUtil.httpGet(false,
                                BaseConfig.getUpdateUmcFlagUrl(), params,
                                10000, null, ChatActivity.this);
                    } else {
                        result = OkHttpUtil.httpGet(true, BaseConfig.getUpdateUmcFlagUrl(), params,
                                10000, null, ChatActivity.this);
                    }
                    LogUtils.i("UpdateUmcFlag result=" + result);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    taskList.remove(this);
                }
            };
            // Before API 11 execute() is the only choice; from API 11 the task runs on this
            // activity's executor. The same pattern appears for every task in this class.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                adviceTask.execute();
            } else {
                adviceTask.executeOnExecutor(executorService);
            }
            taskList.add(adviceTask);
        }

    }

    @Override
    protected void onPause() {
        LogUtils.i("通知后台Activity即将离开");
        if (getIsConnectChatToExit()) {
            if (ChatService.uaAccount != null) {
                advise(ChatService.uaAccount.getUa_account_num(), 1);
            } else {
                canDestoryService = true;
                finish();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Order matters here. The executor is interrupted first, the list is emptied only on a
        // real finish so a recreation keeps the history, and the service is stopped unless
        // cancelService already ran. All pending posts on the shared static handler are removed
        // before the database is closed, so no posted runnable touches a closed database.
        if (!isSaved) {
            userActionListener = null;
        }
        if (executorService != null) {
            executorService.shutdownNow();
        }
        input.removeTextChangedListener(textChangeListener);
        if (isFinishing()) {
            datas.clear();
        }
        ChatAdapter.showBoardRows.clear();
        ChatService.unregisterListener(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (!hasKillService) {
            cancelService();
        }
        observer.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        db.close();
        super.onDestroy();
    }

    protected void cancelService() {
        // Unbinds only when onSaveInstanceState has not already done so, and stops the service
        // only when stopping is allowed; stopping also clears the keep-online flag and the stored
        // window title.
        if (!isSaved) {
            unbindService(this);
        }
        if (serviceIntent != null && canDestoryService) {
            stopService(serviceIntent);
            setIsConnectChatToExit(false);
            ChatService.winDowTitle = ""; // 清空聊天title
        }
        hasKillService = true;
    }

    /**
     * Wires the widgets created in initViews, so it must run after init has set them up; it also
     * starts the 5-second draft loop.
     */
    private void initListener() {
        textChangeListener = new ChatTextChangeListener(this);
        input.addTextChangedListener(textChangeListener); //文本框改变监听器

        moreButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        content.setOnTouchListener(this);
        extendMenu.setOnItemClickListener(this);

        faceBtnContainer.setOnClickListener(this);

        // Opening the keyboard closes the extend panel and scrolls to the newest message 100 ms
        // later. Returning false leaves the event unconsumed, so the EditText still takes focus.
        input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideExtendContainer();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToLastMessage();
                    }
                }, 100);
                return false;
            }
        });

        //定时把输入框内容作为暂存消息发送
        observer = new Observer(this);
        // The Observer is a Handler created here on the main thread, so its periodic draft sends
        // run on the main looper.
        observer.start();

    }

    @Override
    protected void initData() {
        executorService = Executors.newCachedThreadPool();
        chatInfo = ChatService.chatInfo;
        //首先显示排队信息，之后再隐藏
        loginMsg.setVisibility("2".equals(chatInfo.getChatStatus()) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(ChatService.winDowTitle)) {
            modifyTitle(ChatService.winDowTitle);
        }

        db = new ChatMessageDB(this);
        checkKeepOnline();

        AsyncTask<Void, Void, Void> initTask = new AsyncTask<Void, Void, Void>() {
            List<MessageBean> messageBeans;

            protected Void doInBackground(Void... params) {
                // On a fresh start outside status "2", stored rows still at send status "0" are
                // marked failed ("2"). Evaluation rows left at "0" or "-2" are closed to "-1",
                // which takes them out of the ">-1 and <100" count in onItemClick and out of
                // deleteEvaluationsNotEvaluated.
                if (!isSaved && !"2".equals(chatInfo.getChatStatus())) {
                    ContentValues values = new ContentValues();
                    values.put("status", "2");
                    db.update(values, "status=?", new String[]{"0"});
                    ContentValues evaluateValues = new ContentValues();
                    evaluateValues.put("evaluateStatus", "-1");
                    db.update(evaluateValues, "evaluateStatus=? or evaluateStatus=?", new String[]{"0", "-2"});
                }
                // History is read only when an account number is known, the chat status is "2", or
                // the chat was kept online; otherwise the page is empty.
                if (!TextUtils.isEmpty(chatInfo.getAccountNum()) ||
                        "2".equals(chatInfo.getChatStatus()) ||
                        getIsConnectChatToExit()) {
                    messageBeans = db.find(chatInfo.getAccountNum(), lastId, pageSize);
                } else {
                    messageBeans = new ArrayList<>();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                modifyTitle(chatInfo.getWindowTitle());
                // The adapter reads the static datas list directly, so any change to it must be
                // followed by a notify call on the main thread.
                contentAdapter = new ChatAdapter(ChatActivity.this, datas, ChatActivity.this);

                content.setAdapter(contentAdapter);

                contentAdapter.setClickedListener(ChatActivity.this);
                //点击选项的监听
                contentAdapter.setTransferListener(transferListener);

                // Precedence reads as (fresh start and status not "2") or kept online. Only then
                // is the list replaced by the freshly loaded page; a recreation during a live chat
                // keeps the in-memory list.
                if (!isSaved && !"2".equals(chatInfo.getChatStatus()) || getIsConnectChatToExit()) {
                    datas.clear();
                    if (messageBeans.size() > 0) {
                        // The first row of the page becomes the paging cursor, the same rule
                        // onRefresh follows.
                        lastId = Integer.parseInt(messageBeans.get(0).getId());
                    }
                    datas.addAll(messageBeans);
                }

                contentAdapter.notifyDataSetChanged();
                scrollToLastMessage();

                ChatService.registerListener(ChatActivity.this);
                serviceIntent = new Intent(getApplicationContext(), ChatService.class);

                // Reads as: no saved loading dialog, and either a fresh start or a status other
                // than "4" and "5". For example, recreating with status "4" skips starting the
                // service and only hides the queue text.
                if (!isLoadShowing && (!isSaved || !"4".equals(chatInfo.getChatStatus()) && !"5".equals(chatInfo.getChatStatus()))) {
                    startService(serviceIntent);
                    bindService(serviceIntent, ChatActivity.this, Context.BIND_AUTO_CREATE);
                    taskList.remove(this);
                } else {
                    loginMsg.setVisibility(View.GONE);
                }
            }
        };

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            initTask.execute();
        } else {
            initTask.executeOnExecutor(executorService);
        }
        taskList.add(initTask);

        // The orders entry is added only when the account has a name; both arrays stay the same
        // length so the grid adapter and onItemClick agree.
        if (TextUtils.isEmpty(chatInfo.getAccountName())) {
            functionNames = new int[]{R.string.chat_extend_photo,
                    R.string.chat_extend_camera,
                    R.string.chat_extend_evaluate};

            functionIcons = new int[]{R.drawable.icon_bottom_pic,
                    R.drawable.icon_bottom_camera,
                    R.drawable.icon_bottom_valuation};
        } else {
            functionNames = new int[]{R.string.chat_extend_photo,
                    R.string.chat_extend_camera,
                    R.string.chat_extend_orders,
                    R.string.chat_extend_evaluate};

            functionIcons = new int[]{R.drawable.icon_bottom_pic,
                    R.drawable.icon_bottom_camera,
                    R.drawable.icon_bottom_orderlist,
                    R.drawable.icon_bottom_valuation};
        }
        extendMenu.setAdapter(new ExtendAdapter(this, functionNames, functionIcons));
        FacesPagerAdapter facesPagerAdapter = new FacesPagerAdapter(getSupportFragmentManager());
        facesMenu.setAdapter(facesPagerAdapter);
        // Listens for the local "release" broadcast, which closes the loading dialog (and with it
        // the screen) and restarts the queue after a transfer.
        receiver = new ReleaseReceiver(this);
        IntentFilter filter = new IntentFilter("com.jalsalia.vchat.release");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Loads the keep-online switch from the server. Below API 21 the URL is switched from https to
     * http. The switch turns on only for a JSON body whose "result" is "true"; an empty body,
     * "HTTP_FAILED" or a parse error leaves it off.
     */
    public void checkKeepOnline() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            String result = "";

            @Override
            protected Void doInBackground(Void... params) {
                if (Build.VERSION.SDK_INT < 21) {
                    result = OkHttpUtil.httpGet(false,
                            BaseConfig.getGetMemberKeepDialogueConfig().replace("https", "http"),
                            null, 10000, null, ChatActivity.this);

                } else {
                    result = OkHttpUtil.httpGet(true,
                            BaseConfig.getGetMemberKeepDialogueConfig(),
                            null, 10000, null, ChatActivity.this);
                }
                LogUtils.i("checkKeepOnline result=" + result);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                try {
                    if (!TextUtils.isEmpty(result) && !"HTTP_FAILED".equals(result)) {
                        JSONObject response = new JSONObject(result);
                        String flag = response.getString("result");
                        if ("true".equals(flag)) {
                            keep_online_switch = true;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("checkKeepOnline异常", e.getMessage());
                }
                taskList.remove(this);
            }
        };
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            task.execute();
        } else {
            task.executeOnExecutor(executorService);
        }
        taskList.add(task);
    }

    /**
     * False closes the panel, hides the queue text and scrolls down unless the status is "1". True
     * restores the send or more button to match the current input text.
     */
    private void setOperatable(boolean isDoing) {
        isOperatable = isDoing;
        if (!isOperatable) {
            hideExtendContainer();
            loginMsg.setVisibility(View.GONE);
            if (chatInfo != null && !"1".equals(chatInfo.getChatStatus()))
                scrollToLastMessage();
        } else {
            if (!TextUtils.isEmpty(input.getText().toString())) {
                moreButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
            }
            scrollIfBottom();
        }
    }

    @Override
    protected void initViews() {
        loginMsg = (TextView) findViewById(R.id.item_login_msg);
        input = (EditText) findViewById(R.id.chat_input);
        content = (ListView) findViewById(R.id.chat_content);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipelayout);
        faceBtnContainer = (RelativeLayout) findViewById(R.id.chat_face_btn_container);
        faceBtnEnable = (ImageView) findViewById(R.id.chat_face_btn_enable);
        faceBtnNormal = (ImageView) findViewById(R.id.chat_face_btn_normal);

        moreButton = (Button) findViewById(R.id.chat_more_btn);
        sendButton = (Button) findViewById(R.id.chat_send_btn);

        extendMenu = (GridView) findViewById(R.id.chat_extend_gv);
        extendContainer = (FrameLayout) findViewById(R.id.chat_extend_container);
        facesMenu = (ViewPager) findViewById(R.id.chat_faces_vp);
        // The screen starts with input disabled. chatInfo may still be null at this point, which
        // is why setOperatable checks it for null.
        setOperatable(false);
        // 设置刷新动画颜色
        swipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_light);
    }

    //处理输入栏按钮点击
    @Override
    public void onClick(View v) {
        // While input is disabled the taps are ignored; the "cannot send while queuing" toast
        // appears only when the status is not "2".
        if (isOperatable) {
            if (v.getId() == R.id.chat_more_btn) {
                toggleExtendMenu();
                scrollToLastMessage();
            } else if (v.getId() == R.id.chat_send_btn) {
                // Clearing the box fires the text watcher, which swaps the send button back to the
                // more button.
                sendMessage(input.getText().toString(), null, "0");
                input.setText("");
            } else if (v.getId() == R.id.chat_face_btn_container) {
                rotate(moreButton, 0, 0, 0);
                toggleEmoji();
                scrollToLastMessage();
            }
        } else if (!"2".equals(chatInfo.getChatStatus()))
            ToastUtil.showShortToast(this, getString(R.string.chat_cannot_send_inqueue));
    }

    //发送
    private synchronized MessageBean sendMessage(String message, String picPath, String contentType) {
        // Synchronized because uploadPic calls it from a background thread while taps call it on
        // the main thread. Content type "8" drafts are built only in memory with no id. Every
        // other type is inserted first and then posted to the list by updateAdapter, which returns
        // the stored row.
        String timestamp = Constant.TIME_FORMAT.format(new Date());
        ContentValues values = new ContentValues();
        values.put("chatId", chatInfo.getChatId());
        values.put("senderId", chatInfo.getAccountNum());
        values.put("senderName", chatInfo.getAccountName());
        values.put("dev", "mb");
        values.put("flag", "0");
        values.put("receiverId", "");
        values.put("receiverName", "");
        values.put("msg", message);
        values.put("picURL", picPath);
        values.put("sendTime", timestamp);
        // Without a logged-in account the token is stored as an empty string.
        if (ChatService.uaAccount != null)
            values.put("token", ChatService.uaAccount.getUa_token());
        else
            values.put("token", "");
        values.put("sessionAccount", "");
        //设置消息的发送状态为发送
        values.put("status", "0");
        values.put("contentType", contentType);

        MessageBean bean;

        // Drafts are never stored, so ChatSendListener skips them by their TMPCHAT type.
        if ("8".equals(contentType)) {
            // TMPCHAT暂存消息不入库
            bean = new MessageBean();
            bean.setType("TMPCHAT");
            bean.setMsg(message);
        } else {
            // Evaluation requests ("2") are stored with sender and receiver swapped, so the row is
            // addressed to the user, and they start with evaluateStatus "0", which onItemClick
            // treats as an unanswered request.
            if ("2".equals(contentType)) {
                //评价请求
                values.put("senderId", "");
                values.put("senderName", "");
                values.put("receiverId", chatInfo.getAccountNum());
                values.put("receiverName", chatInfo.getAccountName());
                values.put("evaluateStatus", "0");
                values.put("type", "EVALUATION");
            } else {
                //自己发送
                values.put("type", "CHAT");
            }
            //插入
            String newURI = String.valueOf(db.insert(values));
            //添加到列表
            bean = updateAdapter(newURI);
        }

        // Types "2" and "7" are stored but never pushed. Type "1" is pushed here only when
        // MsgConvertHelper.isEmoji accepts the text; picture rows are pushed later by doUpload
        // once the upload returns an image URL.
        if (!"2".equals(contentType) &&
                !"7".equals(contentType) &&
                (!"1".equals(contentType) ||
                        MsgConvertHelper.isEmoji(message))) {
            //发送表情或者文本消息
            pushMsg(bean);
        }
        return bean;
    }

    /**
     * Builds the wire message on the executor and hands it to the binder together with a
     * ChatSendListener that records the outcome. The sender id and token are read from
     * ChatService.uaAccount, and the receiver comes from the current service agent in chatInfo.
     */
    private void pushMsg(final MessageBean bean) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                MessageVo vo = new MessageVo();
                //消息内容
                vo.setMsg(bean.getMsg());
                //聊天标记,DEV
                vo.setFlag("0");
                vo.setDev("mb");
                vo.setChatId(chatInfo.getChatId());
                vo.setReceiverId(chatInfo.getCurrentCSId());
                vo.setReceiverName(chatInfo.getCurrentCSName());
                vo.setSenderId(ChatService.uaAccount.getUa_account_num());
                vo.setSenderName(chatInfo.getAccountName());
                vo.setToken(ChatService.uaAccount.getUa_token());
                // Keeps TMPCHAT for drafts so the listener can skip them; rows with no type go out
                // as CHAT.
                vo.setType(bean.getType() == null ? "CHAT" : bean.getType());
                vo.setSendTime(bean.getSendTime());
                ChatSendListener chatSendListener = new ChatSendListener(vo, bean);
                chatSendListener.setZip(true);
                // If the binding is not up yet the message cannot be sent, so the screen is closed
                // with the service allowed to stop.
                if (chatBinder != null) {
                    chatBinder.sendMessage(chatSendListener);
                } else {
                    canDestoryService = true;
                    finish();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                taskList.remove(this);
            }
        };
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            asyncTask.execute();
        } else {
            asyncTask.executeOnExecutor(executorService);
        }
        taskList.add(asyncTask);
    }

    /**
     * Three cases: a closed panel opens on the grid, a panel showing emoji switches to the grid,
     * and a panel showing the grid closes. The 45-degree rotation of the more button marks the
     * grid as open.
     */
    protected void toggleExtendMenu() {
        SoftInputMethodUtils.hideSoftInputMethod(ChatActivity.this, input);
        faceBtnNormal.setVisibility(View.VISIBLE);
        faceBtnEnable.setVisibility(View.INVISIBLE);

        if (extendContainer.getVisibility() == View.GONE) {
            facesMenu.setVisibility(View.GONE);
            extendMenu.setVisibility(View.VISIBLE);
            extendContainer.setVisibility(View.VISIBLE);
            rotate(moreButton, 0, 45, 100);
        } else if (extendMenu.getVisibility() == View.GONE) {
            facesMenu.setVisibility(View.GONE);
            extendMenu.setVisibility(View.VISIBLE);
            rotate(moreButton, 0, 45, 100);
        } else {
            extendContainer.setVisibility(View.GONE);
            rotate(moreButton, 45, 0, 100);
        }
    }

    /**
     * A zero-length rotation snaps the more button back to its resting angle.
     */
    protected void hideExtendContainer() {
        faceBtnNormal.setVisibility(View.VISIBLE);
        faceBtnEnable.setVisibility(View.INVISIBLE);
        extendContainer.setVisibility(View.GONE);
        rotate(moreButton, 0, 0, 0);
    }

    /**
     * Same three cases as toggleExtendMenu, but for the emoji pager; closing an open emoji pager
     * brings the keyboard back.
     */
    protected void toggleEmoji() {
        SoftInputMethodUtils.hideSoftInputMethod(ChatActivity.this, input);
        if (extendContainer.getVisibility() == View.GONE) {
            ChatActivity.onDoAction(OnUserActionListener.UserAction.FACE);
            faceBtnEnable.setVisibility(View.VISIBLE);
            faceBtnNormal.setVisibility(View.INVISIBLE);

            extendMenu.setVisibility(View.GONE);
            facesMenu.setVisibility(View.VISIBLE);
            extendContainer.setVisibility(View.VISIBLE);

        } else if (facesMenu.getVisibility() == View.GONE) {
            ChatActivity.onDoAction(OnUserActionListener.UserAction.FACE);
            faceBtnEnable.setVisibility(View.VISIBLE);
            faceBtnNormal.setVisibility(View.INVISIBLE);

            extendMenu.setVisibility(View.GONE);
            facesMenu.setVisibility(View.VISIBLE);
        } else {
            faceBtnNormal.setVisibility(View.VISIBLE);
            faceBtnEnable.setVisibility(View.INVISIBLE);
            extendContainer.setVisibility(View.GONE);
            SoftInputMethodUtils.showSoftInputMethod(ChatActivity.this, input);
        }
    }

    /**
     * Trims the text before checking, so input of only spaces, such as "  ", still shows the more
     * button instead of send.
     */
    private void doOnTextChange(CharSequence s) {
        if (TextUtils.isEmpty(s.toString().trim())) {
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }


    //输入框改变监听器
    static class ChatTextChangeListener implements TextWatcher {
        /**
         * Weak reference so the watcher held by the EditText does not keep a destroyed activity
         * alive; events after collection are dropped.
         */
        private WeakReference<ChatActivity> chatActivityWeakReference;

        public ChatTextChangeListener(ChatActivity chatActivity) {
            chatActivityWeakReference = new WeakReference<>(chatActivity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ChatActivity chatActivity = chatActivityWeakReference.get();
            if (chatActivity != null)
                chatActivity.doOnTextChange(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the message list closes the keyboard and the panel; returning false lets the
        // list still scroll.
        SoftInputMethodUtils.hideSoftInputMethod(ChatActivity.this, input);
        hideExtendContainer();
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the icon id so that positions shift safely when the orders entry is
        // absent.
        if (functionIcons[position] == R.drawable.icon_bottom_pic) {
            ChatActivity.onDoAction(OnUserActionListener.UserAction.PHOTO);
            checkPermission(REQUEST_GALLERY);
        } else if (functionIcons[position] == R.drawable.icon_bottom_camera) {
            ChatActivity.onDoAction(OnUserActionListener.UserAction.CAMERA);
            checkPermission(REQUEST_CAPTURE_CAMERA);
        } else if (functionIcons[position] == R.drawable.icon_bottom_orderlist) {
            ChatActivity.onDoAction(OnUserActionListener.UserAction.ORDER);
            //打开订单列表选择订单
            Intent ordersIntent = new Intent(this, OrdersActivity.class);
            startActivityForResult(ordersIntent, REQUEST_ORDERS);
        } else if (functionIcons[position] == R.drawable.icon_bottom_valuation) {
            ChatActivity.onDoAction(OnUserActionListener.UserAction.EVALUATE);
            // A request still at evaluateStatus "0" blocks a new one. Otherwise rows of type "5"
            // or "2" scored 0 to 99 are counted; since "0" rows were already refused, this counts
            // answered ones. With three such rows the limit toast shows, and with two a new
            // request row is inserted.
            List<MessageBean> messageBeans = db.find("token=? and evaluateStatus=? ",
                    new String[]{ChatService.uaAccount.getUa_token(), "0"});
            if (messageBeans.size() > 0) {
                ToastUtil.showShortToast(this, getString(R.string.chat_has_no_evaluate_before));
            } else {
                List<MessageBean> beans = db.find("token=? and (contentType=? or contentType=?) and cast(evaluateStatus as int)<100 and cast(evaluateStatus as int)>-1",
                        new String[]{ChatService.uaAccount.getUa_token(), "5", "2"});
                if (beans.size() > 2) {
                    ToastUtil.showShortToast(this, getString(R.string.chat_evaluate_limit));
                } else {
                    sendMessage(null, null, "2");
                }
            }
        }
    }

    private void pickPhotos() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    private void checkPermission(int code) {
        // Runtime permissions are checked only when both the target SDK and the device are at API
        // 23 or higher; on older setups the action starts at once.
        if (ActivityUtils.getTargetSdkVersion(this) >= 23 && Build.VERSION.SDK_INT >= 23) {

            if (code == REQUEST_GALLERY) {
                int hasWriteContactsPermission = ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            code);
                    return;
                }

            } else {
                int writePermission = ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int cameraPermission = ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA);

                // Only the missing permissions are requested, so the result array has one or two
                // entries. onRequestPermissionsResult relies on that count.
                if (writePermission != PackageManager.PERMISSION_GRANTED ||
                        cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    String[] array;
                    if (writePermission != PackageManager.PERMISSION_GRANTED &&
                            cameraPermission != PackageManager.PERMISSION_GRANTED) {
                        array = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

                    } else if (writePermission != PackageManager.PERMISSION_GRANTED) {
                        array = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

                    } else {
                        array = new String[]{Manifest.permission.CAMERA};
                    }
                    ActivityCompat.requestPermissions(this, array, code);
                    return;
                }
            }
        }
        if (code == REQUEST_GALLERY) {
            pickPhotos();
        } else {
            getImageFromCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, such as a cancelled request, does nothing.
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickPhotos();
            } else {
                goToSetting(R.string.chat_need_permission_gallery);
            }
        } else {
            // Two entries means both storage and camera were asked for, and both must be granted;
            // one entry means only the missing one was asked for, and it decides alone.
            if (grantResults.length == 2) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    getImageFromCamera();
                } else {
                    goToSetting(R.string.chat_need_permission_camera);
                }
            } else {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getImageFromCamera();
                } else {
                    goToSetting(R.string.chat_need_permission_camera);
                }
            }

        }
    }

    /**
     * Offers to open this app's system settings page through a package: URI; the negative button
     * only closes the dialog.
     */
    private void goToSetting(int msg) {
        AlertDialog dialog = new AlertDialog.Builder(this,
                R.style.Theme_AppCompat_Light_Dialog)
                .setMessage(msg)
                .setPositiveButton(R.string.chat_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.chat_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.show();
    }

    protected void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // The photo is written to a time-stamped .jpg in the app storage directory, and that
            // same path is read back in onActivityResult.
            File dir = new File(FileUtils.getStorageDirectory(getApplicationContext()));
            dir.mkdirs();
            captureFile = new File(dir, System.currentTimeMillis() + ".jpg");
            final Uri photoURI;
            if (Build.VERSION.SDK_INT >= 24) {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, captureFile.getAbsolutePath());
                photoURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                photoURI = Uri.fromFile(captureFile);
            }
            final Intent getImageByCamera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(getImageByCamera, REQUEST_CAPTURE_CAMERA);
        } else {
            ToastUtil.showShortToast(getApplicationContext(), getString(R.string.chat_sdcard_not_exist));
        }
    }

    //处理选图、拍照、选订单的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery result needs RESULT_OK and the "result" path list; gallery files are copied
        // before upload.
        if (requestCode == REQUEST_GALLERY) {
            if (data != null && resultCode == RESULT_OK) {
                ArrayList<String> photos = data.getStringArrayListExtra("result");
                uploadPic(photos, true);
            }
        } else if (requestCode == REQUEST_CAPTURE_CAMERA) {
            // The camera case is decided by whether the file exists rather than by resultCode;
            // camera files are uploaded in place.
            if (captureFile != null && captureFile.exists()) {
                ArrayList<String> filePaths = new ArrayList<>();
                filePaths.add(captureFile.getAbsolutePath());
                uploadPic(filePaths, false);
            }
        } else if (requestCode == REQUEST_ORDERS && resultCode == RESULT_OK) {
            // The chosen order is formatted as four labelled lines and sent as an ordinary text
            // message.
            OrderBean bean = data.getParcelableExtra("ORDERBEAN");

            String msg = getString(R.string.chat_item_orders_num) + bean.getOrderNum() + "\n" +
                    getString(R.string.chat_item_orders_price) + bean.getOrderPrice() + "\n" +
                    getString(R.string.chat_item_orders_time) + bean.getOrderTime() + "\n" +
                    getString(R.string.chat_item_orders_status) + bean.getOrderStatus();
            sendMessage(msg, null, "0");

        }
    }

    /**
     * The first pass inserts one pending picture row per file, so the rows appear together and in
     * order. The second pass checks, copies and uploads each file one after another on the same
     * background thread. The LinkedHashMaps keep the input order and link each source file to its
     * copy and its row.
     */
    private void uploadPic(final ArrayList<String> filePaths, final boolean formGallery) {
        AsyncTask<Void, Void, Void> uploadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Map<File, File> fileMap = new LinkedHashMap<>();
                Map<File, MessageBean> msgMap = new LinkedHashMap<>();
                File dir = new File(FileUtils.getStorageDirectory(getApplicationContext()));
                dir.mkdirs();
                for (String s : filePaths) {
                    String path = s.replace("file://", "");
                    File file = new File(path);
                    File newFile;
                    if (formGallery) {
                        // The extension is whatever follows the last dot. "a.png" keeps "png",
                        // "b.JPEG" is not in the list and becomes "jpg", and a name without a dot
                        // yields the whole name, which also becomes "jpg".
                        String hz = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                        if (!"jpg".equalsIgnoreCase(hz) && !"png".equalsIgnoreCase(hz)
                                && !"bmp".equalsIgnoreCase(hz) && !"gif".equalsIgnoreCase(hz)) {
                            hz = "jpg";
                        }
                        newFile = new File(dir, System.currentTimeMillis() + "." + hz);

                    } else {
                        newFile = file;
                    }
                    fileMap.put(file, newFile);
                    // The row stores the source file's URI in picURL and has no text; sendMessage
                    // does not push it.
                    MessageBean message = sendMessage(null, Uri.fromFile(file).toString(), "1");
                    msgMap.put(file, message);
                }
                Set<File> files = fileMap.keySet();
                for (final File file : files) {
                    File newFile = fileMap.get(file);
                    MessageBean message = msgMap.get(file);
                    try {
                        // A missing file only raises a toast and leaves its row as inserted.
                        if (!file.exists()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShortToast(ChatActivity.this,
                                            file.getName() + " " + getString(R.string.chat_file_not_exist));
                                }
                            });
                            continue;
                        }
                        // Files under 10 bytes, or files that fail to copy, are reported as not a
                        // photo and skipped.
                        if (FileUtils.file2Byte(file).length < 10 || !FileUtils.copyImage(file, newFile)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShortToast(ChatActivity.this,
                                            file.getName() + " " + getString(R.string.chat_not_a_photo));
                                }
                            });
                            continue;
                        }
                    } catch (IOException e) {
                        // An I/O error while reading or copying marks the row failed ("2") in the
                        // database and, on the main thread, in the list.
                        ContentValues values = new ContentValues();
                        values.put("status", "2");
                        db.update(values, "_id=?", new String[]{message.getId()});
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                message.setStatus("2");
                                contentAdapter.notifyDataSetChanged();
                            }
                        });
                        LogUtils.e(TAG, "copy file error: " + e.getMessage());
                        continue;
                    }
                    doUpload(message, newFile.getPath());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                taskList.remove(this);
            }
        };
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            uploadTask.execute();
        } else {
            uploadTask.executeOnExecutor(executorService);
        }
        taskList.add(uploadTask);
    }

    /**
     * Blocks on the binder's upload with a 15-second timeout, so callers must already be off the
     * main thread. The response is applied on the main thread. On success the picture is stored as
     * an img tag built from the download base URL and the returned pic_url, and then pushed; on
     * failure the row is marked failed and keeps the local path for a retry.
     */
    private void doUpload(final MessageBean message, String path) {
        final File file = new File(path);
        final String responseString = chatBinder.uploadFile(BaseConfig.getUploadUrl(), file, 15000L, TimeUnit.MILLISECONDS);
        //处理返回的数据
        handler.post(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                if (!TextUtils.isEmpty(responseString) && !"HTTP_FAILED".equals(responseString)) {
                    String msg;
                    try {
                        JSONObject jo = new JSONObject(responseString);
                        // Below API 21 the image URL uses http instead of https, as the request
                        // URLs do.
                        if (Build.VERSION.SDK_INT < 21) {
                            msg = "<img src='" + BaseConfig.getDownloadUrl().replace("https", "http") + jo.getString("pic_url") + "'>";
                        } else {
                            msg = "<img src='" + BaseConfig.getDownloadUrl() + jo.getString("pic_url") + "'>";
                        }
                    } catch (JSONException e) {
                        LogUtils.e(TAG, e.getMessage());
                        // An unparsable response leaves the row unchanged.
                        return;
                    }
                    values.put("msg", msg);
                    values.put("picURL", Uri.fromFile(file).toString());
                    db.update(values, "_id=?", new String[]{message.getId()});
                    message.setMsg(msg);
                    // The row shows as sent at once; ChatSendListener overwrites the status when
                    // the push completes or fails.
                    message.setStatus("1");
                    contentAdapter.notifyDataSetChanged();
                    pushMsg(message);
                } else {
                    values.put("picURL", Uri.fromFile(file).toString());
                    values.put("status", "2");
                    db.update(values, "_id=?", new String[]{message.getId()});
                    message.setStatus("2");
                    contentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private MessageBean updateAdapter(String id) {
        // The stored row is returned at once, while its addition to the list is posted to the main
        // thread. Later posts, such as scrollToLastMessage, therefore run after it.
        final MessageBean bean = db.findById(id);
        handler.post(new Runnable() {
            @Override
            public void run() {
                datas.add(bean);
                contentAdapter.notifyDataSetChanged();
                scrollIfBottom();
            }
        });
        return bean;
    }

    //点击表情图标
    @Override
    public void onFacesClicked(int faceIndex) {
        // Emoji are sent as type "1" text; sendMessage pushes them because isEmoji accepts the
        // text.
        sendMessage(MsgConvertHelper.getEmojiText(faceIndex), null, "1");
    }


    private void scrollToLastMessage() {
        //滚动到底部
        if (datas.size() > 0)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (content != null)
                        content.setSelection(datas.size());
                }
            });
    }

    private void scrollIfBottom() {
        if (content != null && contentAdapter != null) {
            // Follows new messages only when the user is near the end. With 30 rows, a last
            // visible position of 26 (above 25) scrolls; 25 does not.
            if (datas.size() > 0 &&
                    content.getLastVisiblePosition() > datas.size() - 5) {
                scrollToLastMessage();
            }
        }
    }

    @Override
    protected void onBackClick() {
        // If the service has already died the screen just closes; otherwise ended or idle chats
        // close at once and the rest get an exit dialog.
        if (!ServiceUtils.isServiceWorked(getApplicationContext(), serviceClassName)) {
            finish();
        } else if (!exitDirectly()) {
            popExit();
        }
    }

    private void evaluateBeforeExit() {
        // Built once; its five entries match positions 0 to 4 of the FLAG_EVALUATE branch in
        // onOptionSelected. A dialog that is already shown or still leaving is not shown again.
        if (firstEvaluateDialog == null) {
            ArrayList<String> list = new ArrayList<>();
            firstEvaluateDialog = new OptionsDialog();
            list.add(getString(R.string.chat_item_evaluate_satisfy));
            list.add(getString(R.string.chat_item_evaluate_common));
            list.add(getString(R.string.chat_item_evaluate_unsatify));
            firstEvaluateDialog.setTitleText(getString(R.string.chat_evaluate_before_exit));
            list.add(getString(R.string.chat_continue_chat));
            list.add(getString(R.string.chat_exit_without_evaluate));
            firstEvaluateDialog.initData(list, FLAG_EVALUATE);
        } else if (firstEvaluateDialog.isAdded() || firstEvaluateDialog.isVisible() || firstEvaluateDialog.isRemoving()) {
            return;
        }

        if (!firstEvaluateDialog.isAdded() && !firstEvaluateDialog.isVisible() && !firstEvaluateDialog.isRemoving()) {
            firstEvaluateDialog.show(getSupportFragmentManager(), TAG);
        }
    }

    private void secondEvaluateBeforeExit() {
        // Four entries, matching positions 0 to 3 of the FLAG_UNSATISFY_REASON branch: unresolved,
        // bad attitude, continue, exit.
        if (secondEvaluateDialog == null) {
            ArrayList<String> list = new ArrayList<>();
            secondEvaluateDialog = new OptionsDialog();
            list.add(getString(R.string.chat_item_evaluate_unresolved));
            list.add(getString(R.string.chat_item_evaluate_badattitude));
            secondEvaluateDialog.setTitleText(getString(R.string.chat_why_not_satisfy));
            list.add(getString(R.string.chat_continue_chat));
            list.add(getString(R.string.chat_exit_without_evaluate));
            secondEvaluateDialog.initData(list, FLAG_UNSATISFY_REASON);
        } else if (secondEvaluateDialog.isAdded()
                || secondEvaluateDialog.isVisible()
                || secondEvaluateDialog.isRemoving()) {
            return;
        }

        if (!secondEvaluateDialog.isAdded() && !secondEvaluateDialog.isVisible() && !secondEvaluateDialog.isRemoving()) {
            secondEvaluateDialog.show(getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel; only a second back starts the exit flow.
        if (extendContainer.getVisibility() == View.VISIBLE) {
            extendContainer.setVisibility(View.GONE);
            rotate(moreButton, 0, 0, 0);
            faceBtnNormal.setVisibility(View.VISIBLE);
            faceBtnEnable.setVisibility(View.INVISIBLE);
        } else {
            onBackClick();
        }
    }

    /**
     * 检查是否有已评价的记录
     */
    private boolean checkEvaluated() {
        // Counts as evaluated whenever the status is not "2", so the exit evaluation dialog can
        // only appear during a live chat; during one, any row of this chat with evaluateStatus
        // above 0 counts.
        List<MessageBean> list = db.find("chatId=? and evaluateStatus > 0", new String[]{chatInfo.getChatId()});
        return !"2".equals(chatInfo.getChatStatus()) || list.size() != 0;
    }

    @Override
    public void onConfirm() {
        onCancel();
        if (hasKillService) {
            finish();
        } else {
            showLoading();
            canDestoryService = true;
            // 取消所有任务
            for (AsyncTask task : taskList) {
                if (task != null && !task.isCancelled()) {
                    task.cancel(true);
                }
            }
            // With a grade, cancelService runs from evaluate's onPostExecute once the request has
            // returned. The screen itself closes when dismissLoading runs from ReleaseReceiver.
            taskList.clear();
            // 执行评价
            if (!evaluate(evaluation_grade, evaluation_reason)) {
                cancelService();
            }
        }
    }

    /**
     * The checks stop the same dialog fragment from being added twice.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        if (!loadingDialog.isAdded() && !loadingDialog.isVisible() && !loadingDialog.isRemoving()) {
            loadingDialog.show(getSupportFragmentManager(), TAG);
        }
    }

    public void dismissLoading() {
        // Closing the loading dialog also ends the screen, and nothing happens when the dialog is
        // not showing.
        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.dismissAllowingStateLoss();
            finish();
        }
    }

    /**
     * Cancelling a dialog changes no state; onConfirm calls this first.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onRefresh() {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            List<MessageBean> messageBeans = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... params) {
                if (!TextUtils.isEmpty(chatInfo.getAccountNum())) {
                    messageBeans = db.find(chatInfo.getAccountNum(), lastId, pageSize);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (messageBeans.size() > 0) {
                    lastId = Integer.parseInt(messageBeans.get(0).getId());
                    datas.addAll(0, messageBeans);
                    contentAdapter.notifyDataSetInvalidated();
                    swipeLayout.setRefreshing(false);
                    content.setSelection(messageBeans.size());
                } else {
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setEnabled(false);
                }
                taskList.remove(this);
            }
        };
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            asyncTask.execute();
        } else {
            asyncTask.executeOnExecutor(executorService);
        }
        taskList.add(asyncTask);
    }

    @Override
    public void onEvaluated(int position, final String evaluation) {
        final MessageBean bean = datas.get(position);

        bean.setClickable(false);
        String firstEvaluate;
        String secondEvaluate = null;
        //如果为第一次评价
        if ("0".equals(bean.getEvaluatStatus()) || "0".equals(bean.getContentType())) {
            if ("2".equals(evaluation)) {
                firstEvaluate = getString(R.string.chat_item_evaluate_common);
            } else if ("3".equals(evaluation)) {
                //不满意，进入到第二次评价
                firstEvaluate = getString(R.string.chat_item_evaluate_unsatify);
            } else {
                //满意
                firstEvaluate = getString(R.string.chat_item_evaluate_satisfy);
            }
            chatInfo.setFirstEvaluate(firstEvaluate);
        } else {
            //第二次评价
            firstEvaluate = chatInfo.getFirstEvaluate();
            // Second round: "100" is bad attitude and "101" is unresolved; any other value sends
            // no reason.
            if ("100".equals(evaluation)) {
                secondEvaluate = getString(R.string.chat_item_evaluate_badattitude);
            } else if ("101".equals(evaluation)) {
                secondEvaluate = getString(R.string.chat_item_evaluate_unresolved);
            }
        }

        final Map<String, String> params = new HashMap<>();
        params.put("senderId", ChatService.uaAccount.getUa_account_num());
        params.put("token", ChatService.uaAccount.getUa_token());
        params.put("dev", "mb");
        params.put("cih_id", chatInfo.getChatId());
        params.put("cih_grade", firstEvaluate);
        // A reason always goes with the unsatisfied grade, replacing the first-round label stored
        // in chatInfo.
        if (secondEvaluate != null) {
            params.put("cih_grade", getString(R.string.chat_item_evaluate_unsatify));
            params.put("cih_sat_reason", secondEvaluate);
        }
        params.put("receiverId", chatInfo.getCurrentCSId());
        params.put("app_flag", "1");
        // Links a second-round answer to the id the server returned for the first round.
        if (bean.getEvaluatId() != null) {
            params.put("evaluation_id", bean.getEvaluatId());
        }

        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            String result;

            @Override
            protected Void doInBackground(Void... ps) {
                if (Build.VERSION.SDK_INT < 21) {
                    result = OkHttpUtil.httpGet(false,
                            BaseConfig.getEvaluateUrl(), params,
                            10000, null, ChatActivity.this);

                } else {
                    result = OkHttpUtil.httpGet(true, BaseConfig.getEvaluateUrl(), params, 10000, null, ChatActivity.this);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if ("HTTP_FAILED".equals(result)) {
                    ToastUtil.showShortToast(ChatActivity.this, getString(R.string.chat_evaluate_fail));
                    bean.setClickable(true);
                } else {
                    bean.setEvaluatStatus(evaluation);
                    // Any body other than "true" is kept as the evaluation id, which the follow-up
                    // row copies.
                    if (!"true".equals(result)) {
                        bean.setEvaluatId(result);
                    }
                    contentAdapter.notifyDataSetChanged();

                    ContentValues values = new ContentValues();
                    values.put("evaluateStatus", evaluation);
                    db.update(values, "_id=?", new String[]{bean.getId()});
                    scrollIfBottom();
                    ToastUtil.showShortToast(ChatActivity.this, getString(R.string.chat_evaluate_success));

                    // An unsatisfied answer adds a follow-up reason row at evaluateStatus "-2".
                    // Rows of type "5" get a received-style follow-up and rows of type "2" a
                    // sent-style one, through the isSend flag of saveSecondEvaluate.
                    if ("5".equals(bean.getContentType())) {
                        if ("3".equals(bean.getEvaluatStatus())) {
                            // 评价不满意，追加原因评价
                            MessageBean resultBean = saveSecondEvaluate("-2", false);
                            resultBean.setEvaluatId(bean.getEvaluatId());
                            datas.add(resultBean);
                            contentAdapter.notifyDataSetChanged();
                            scrollIfBottom();
                        }
                    } else if ("2".equals(bean.getContentType())) {
                        if ("3".equals(bean.getEvaluatStatus())) {
                            MessageBean resultBean = saveSecondEvaluate("-2", true);
                            resultBean.setEvaluatId(bean.getEvaluatId());
                            datas.add(resultBean);
                            contentAdapter.notifyDataSetChanged();
                            scrollIfBottom();
                        }
                    }
                }
                taskList.remove(this);
            }
        };
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            asyncTask.execute();
        } else {
            asyncTask.executeOnExecutor(executorService);
        }
        taskList.add(asyncTask);
    }

    /**
     * Sends the grade chosen in the exit dialogs. It returns false and sends nothing when no grade
     * was chosen. The response is ignored, and the service is cancelled once the request ends.
     */
    private boolean evaluate(String evaluate, String reason) {
        boolean isRequestEvaluate = false;
        if (!TextUtils.isEmpty(evaluate)) {
            final Map<String, String> params = new HashMap<>();
            params.put("senderId", ChatService.uaAccount.getUa_account_num());
            params.put("token", ChatService.uaAccount.getUa_token());
            params.put("dev", "mb");
            params.put("cih_id", chatInfo.getChatId());
            params.put("cih_grade", evaluate);
            if (reason != null) {
                params.put("cih_sat_reason", reason);
            }
            params.put("receiverId", chatInfo.getCurrentCSId());
            params.put("app_flag", "1");
            AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... ps) {
                    if (Build.VERSION.SDK_INT < 21) {
                        OkHttpUtil.httpGet(false,
                                BaseConfig.getEvaluateUrl(), params,
                                10000, null, ChatActivity.this);

                    } else {
                        OkHttpUtil.httpGet(true, BaseConfig.getEvaluateUrl(), params,
                                10000, null, ChatActivity.this);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    cancelService();
                    taskList.remove(this);
                }
            };
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                asyncTask.execute();
            } else {
                asyncTask.executeOnExecutor(executorService);
            }
            taskList.add(asyncTask);
            isRequestEvaluate = true;
        }
        return isRequestEvaluate;
    }


    /**
     * Inserts an evaluation row and reads it back. isSend true gives type "2" addressed from the
     * user, and false gives type "5" addressed to the user.
     */
    public MessageBean saveSecondEvaluate(String evaluateStatus, boolean isSend) {
        String timestamp = Constant.TIME_FORMAT.format(new Date());
        ContentValues values = new ContentValues();
        values.put("chatId", chatInfo.getChatId());
        values.put("senderId", isSend ? chatInfo.getAccountNum() : "");
        values.put("senderName", isSend ? chatInfo.getAccountName() : "");
        values.put("dev", "mb");
        values.put("flag", "0");
        values.put("receiverId", isSend ? "" : chatInfo.getAccountNum());
        values.put("receiverName", isSend ? "" : chatInfo.getAccountName());
        values.put("sendTime", timestamp);
        values.put("token", ChatService.uaAccount.getUa_token());

        values.put("sessionAccount", "");
        //设置消息的发送状态为发送
        values.put("status", "0");
        values.put("contentType", isSend ? "2" : "5");
        values.put("evaluateStatus", evaluateStatus);
        values.put("type", "EVALUATION");
        String newURI = String.valueOf(db.insert(values));
        return db.findById(newURI);
    }

    @Override
    public void onReceive(final String contentType, final MessageBean bean, final int queueIndex) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                contentAdapter.notifyDataSetChanged();

                switch (contentType) {
                    //普通消息
                    case "CHAT":
                        // The first CHAT event after the status turns "2" switches the screen on,
                        // unless it carries flag "4". It then asks for product info 100 ms later.
                        // This branch does not append the bean; only the else branch below adds
                        // received messages.
                        if (!isOperatable && "2".equals(chatInfo.getChatStatus()) && (bean == null || !"4".equals(bean.getFlag()))) {
                            modifyTitle(chatInfo.getWindowTitle());
                            setOperatable(true);
                            input.setEnabled(true);
                            loginMsg.setVisibility(View.GONE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestProductInfo();
                                }
                            }, 100L);
                            scrollToLastMessage();
                        } else if (bean != null) {
                            // Flag "4" turns input off; flags "1" and "2" make the sender's name
                            // the title and keep it in ChatService for later screens.
                            if ("4".equals(bean.getFlag())) {
                                setOperatable(false);
                            } else if ("1".equals(bean.getFlag()) || "2".equals(bean.getFlag())) {
                                modifyTitle(bean.getSenderName());
                                ChatService.winDowTitle = bean.getSenderName();

                            }
                            datas.add(bean);
                            contentAdapter.notifyDataSetChanged();
                            // When no history was loaded, the first received row becomes the
                            // paging cursor.
                            if (lastId == -1) {
                                lastId = Integer.parseInt(bean.getId());
                            }

                            scrollIfBottom();
                        }
                        break;

                    case "OFFLINE":
                        //离开
                        setOperatable(false);
                        break;

                    case "OFFNOW":
                        setOperatable(false);
                        break;

                    // A negative index hides the queue text and disables input. Index 0 or 1 shows
                    // the connecting text. A higher index shows one less waiting member: 3 shows 2
                    // and stores 2 in chatInfo for the exit dialog.
                    case "INQUEUE":
                        //排队
                        setOperatable(false);
                        if (queueIndex < 0) {
                            loginMsg.setVisibility(View.GONE);
                            input.setEnabled(false);
                        } else if (queueIndex < 2) {
                            loginMsg.setVisibility(View.VISIBLE);
                            chatInfo.setQueueIndex(0);
                            loginMsg.setText(Html.fromHtml(getString(R.string.chat_build_connecting)));
                        } else {
                            loginMsg.setVisibility(View.VISIBLE);
                            chatInfo.setQueueIndex(queueIndex - 1);
                            loginMsg.setText(Html.fromHtml(getString(R.string.chat_have_members_waiting).replace("#1", "" + (queueIndex - 1))));
                        }
                        break;

                    // A server evaluation request becomes a stored type "2" row addressed to the
                    // user; it is not pushed back.
                    case "EVALUATION":
                        //评价请求
                        sendMessage(null, null, "2");
                        break;

                    case "DISCONNECT":
                        //挂断
                        setOperatable(false);
                        break;

                    // Type "9" rows are appended as they are.
                    case "9":
                        //加到UI集合
                        datas.add(bean);
                        scrollToLastMessage();
                        contentAdapter.notifyDataSetChanged();
                        break;

                    // A "6" row replaces the text of a "6" row that is already last instead of
                    // adding another, so two in a row show as one. Input is switched off either
                    // way.
                    case "6":
                        //系统消息只保留最后一条
                        boolean hasSysMsg = false;
                        MessageBean lastBean = null;
                        if (datas.size() > 0) {
                            lastBean = datas.get(datas.size() - 1);
                            if ("6".equals(lastBean.getContentType())) {
                                hasSysMsg = true;
                            }
                        }
                        if (hasSysMsg) {
                            lastBean.setMsg(bean.getMsg());
                        } else {
                            datas.add(bean);
                        }
                        contentAdapter.notifyDataSetChanged();
                        scrollToLastMessage();
                        setOperatable(false);
                        break;

                    case "VENDOR_TRANSFER_VIP":
                        datas.add(bean);
                        contentAdapter.notifyDataSetChanged();
                        scrollToLastMessage();
                        break;
                }
            }
        });
    }

    /**
     * Empty titles are ignored, so an earlier title stays; titleTv is a field of the base
     * activity.
     */
    private void modifyTitle(final String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            chatInfo.setWindowTitle(title);
        }
    }

    /**
     * Asks for product details only when both the product id and the schedule id are set; any
     * error is ignored.
     */
    private void requestProductInfo() {
        AsyncTask<Void, Void, Void> productTask = new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... ps) {
                if (!TextUtils.isEmpty(chatInfo.getpId()) && !TextUtils.isEmpty(chatInfo.getsId())) {
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("productid", chatInfo.getpId());
                        params.put("scheduleid", chatInfo.getsId());
                        getProductInfo(params);
                    } catch (Exception e) {
                        // 忽略商品信息获取异常
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                taskList.remove(this);
            }
        };
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            productTask.execute();
        } else {
            productTask.executeOnExecutor(executorService);
        }
        taskList.add(productTask);
    }

    /**
     * Runs on a background thread; a non-empty, non-failed body is stored as a type "7" row on the
     * UI thread, which is shown but never pushed.
     */
    private boolean getProductInfo(Map<String, String> params) {
        boolean isSuccess = false;
        String result;
        if (Build.VERSION.SDK_INT < 21) {
            result = OkHttpUtil.httpGet(false, BaseConfig.getProductUrl().replace("https", "http"), params, 10000, null, this);
        } else {
            result = OkHttpUtil.httpGet(true, BaseConfig.getProductUrl(), params, 10000, null, this);
        }
        final String results = result;
        if (!"HTTP_FAILED".equals(results) && !TextUtils.isEmpty(results)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendMessage(results, null, "7");
                }
            });
            isSuccess = true;
        }
        return isSuccess;
    }

    public void deleteEvaluationsNotEvaluated() {
        // Removes unanswered ("0") and pending-reason ("-2") evaluation rows from the list only;
        // the database rows stay.
        for (Iterator<MessageBean> messageBeans = datas.iterator(); messageBeans.hasNext(); ) {
            MessageBean msg = messageBeans.next();
            if ("0".equals(msg.getEvaluatStatus()) ||
                    "-2".equals(msg.getEvaluatStatus())) {
                messageBeans.remove();
                contentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onMessageClicked(int position) {
        final MessageBean bean = datas.get(position);
        if ("6".equals(bean.getContentType())) {
            loginMsg.setVisibility(View.VISIBLE);
            hasKillService = false;

            datas.remove(position);
            deleteEvaluationsNotEvaluated();
            contentAdapter.notifyDataSetChanged();

            startService(serviceIntent);
            if (!isSaved) {
                unbindService(this);
            }
            bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
            isSaved = false;
        } else if (!"7".equals(bean.getContentType()) && MsgConvertHelper.getEmojiResourceId(bean.getMsg()) == -1) {
            //此条方法是点击图片后进入的图库
            int index = db.findPictureIndex("_id < ? and picURL is not null ", new String[]{bean.getId()});
            // Other rows that are neither product info nor emoji open the gallery. The start index
            // is the number of picture rows whose _id is below this row's, and the list holds all
            // stored picture URLs.
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putStringArrayListExtra("PHOTO_LIST", db.findPictures("picURL is not null ", null));
            intent.putExtra("CURR_PHOTO", index);
            startActivityForResult(intent, REQUEST_GALLERY);
        }
    }


    @Override
    public void onMessageLongClicked(int position) {
        // Types "3" and "0" get Copy. Other types get a menu only while the status is "2", and "2"
        // adds Send. A text row in a live chat gives Copy at 0 and Send at 1, while a picture row
        // gives Send alone at 0.
        currentPosition = position;
        MessageBean bean = datas.get(position);
        String contentType = bean.getContentType();

        ArrayList<String> options = new ArrayList<>();
        if ("3".equals(contentType) || "0".equals(contentType)) {
            options.add(getString(R.string.chat_copy));
        } else if (!"2".equals(chatInfo.getChatStatus())) {
            return;
        }
        if ("2".equals(chatInfo.getChatStatus())) {
            options.add(getString(R.string.chat_send));
        }
        actionDialog = new OptionsDialog();
        actionDialog.initData(options, FLAG_PRESS);
        if (!actionDialog.isAdded() && !actionDialog.isVisible() && !actionDialog.isRemoving()) {
            actionDialog.show(getSupportFragmentManager(), TAG);
        }
    }

    //点击重试
    @Override
    public void onRetry(int position) {
        // Retries work only in a live chat. The row goes back to "0"; text and emoji rows are
        // pushed again.
        if (!"2".equals(chatInfo.getChatStatus())) {
            ToastUtil.showShortToast(this, getString(R.string.chat_cannot_send_inqueue));
        } else {
            final MessageBean bean = datas.get(position);
            bean.setStatus("0");
            //文字图片
            if (!"1".equals(bean.getContentType()) || MsgConvertHelper.isEmoji(bean.getMsg())) {
                pushMsg(bean);
            } else {
                AsyncTask<Void, Void, Void> uploadTask = new AsyncTask<Void, Void, Void>() {
                    protected Void doInBackground(Void... params) {
                        MessageBean storedBean = db.findById(bean.getId());
                        if (storedBean != null && storedBean.getPicUrl() != null) {
                            doUpload(storedBean, storedBean.getPicUrl().replace("file://", ""));
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        taskList.remove(this);
                    }
                };
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    uploadTask.execute();
                } else {
                    uploadTask.executeOnExecutor(executorService);
                }
                taskList.add(uploadTask);

            }
            contentAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Every 5 seconds while a chat is live and the service is still up, sends the input box as an
     * unstored draft whenever it changed. Typing "hi" sends "hi" at the next tick, an unchanged
     * box sends nothing, and clearing the box after a send sends "". The loop ends when the
     * activity is collected or onDestroy removes its callbacks.
     */
    static class Observer extends Handler implements Runnable {
        private WeakReference<ChatActivity> activity;

        public Observer(ChatActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        public void start() {
            post(this);
        }

        @Override
        public void run() {
            ChatActivity chatActivity = activity.get();
            if (chatActivity != null) {
                if (!chatActivity.hasKillService &&
                        "2".equals(chatActivity.chatInfo.getChatStatus()) &&
                        chatActivity.input != null) {
                    if (!chatActivity.inputTxt.equals(chatActivity.input.getText().toString())) {
                        chatActivity.inputTxt = chatActivity.input.getText().toString();
                        chatActivity.sendMessage(chatActivity.inputTxt, null, "8");
                    }
                }
                // Rescheduled inside the null check, so the loop stops by itself once the activity
                // is gone.
                postDelayed(this, 5000);
            }
        }
    }

    @Override
    public void onOptionSelected(int position, int flag) {
        // Satisfied and common end the chat at once, unsatisfied asks for a reason, continue
        // clears the grade and keeps chatting, and the last entry ends without a grade.
        if (flag == FLAG_EVALUATE) {
            switch (position) {
                case 0:
                    //满意
                    evaluation_grade = getString(R.string.chat_item_evaluate_satisfy);
                    onConfirm();
                    break;
                case 1:
                    //一般
                    evaluation_grade = getString(R.string.chat_item_evaluate_common);
                    onConfirm();
                    break;
                case 2:
                    //不满意
                    evaluation_grade = getString(R.string.chat_item_evaluate_unsatify);
                    secondEvaluateBeforeExit();
                    break;
                case 3:
                    evaluation_grade = null;
                    break;
                case 4:
                    evaluation_grade = null;
                    onConfirm();
                    break;
            }
        } else if (flag == FLAG_UNSATISFY_REASON) {
            // A reason ends the chat with the unsatisfied grade set earlier; continue or exit
            // clears both grade and reason first.
            switch (position) {
                case 0:
                    //不满意原因为没有解决
                    evaluation_reason = getString(R.string.chat_item_evaluate_unresolved);
                    onConfirm();
                    break;
                case 1:
                    //不满意原因为服务态度不好
                    evaluation_reason = getString(R.string.chat_item_evaluate_badattitude);
                    onConfirm();
                    break;
                case 2:
                    //继续对话
                    evaluation_grade = null;
                    evaluation_reason = null;
                    break;
                case 3:
                    //退出聊天
                    evaluation_grade = null;
                    evaluation_reason = null;
                    onConfirm();
                    break;
            }
        } else if (flag == FLAG_EXIT_DIALOG) {
            if (!keep_online_switch || HistoryActivity.onOpenAcsListener == null) {
                // Mirrors the condition used to build the exit list. Without keep-online, position
                // 1 ends the chat. With it, 1 keeps the chat online and closes only the screen,
                // and 2 ends the chat. Position 0, continue, does nothing in either case.
                switch (position) {
                    case 1:
                        if (!checkEvaluated()) {
                            evaluateBeforeExit();
                        } else {
                            onConfirm();
                        }
                        break;
                }
            } else {
                // Keeping online sets the shared flag and forbids stopping the service, so
                // onDestroy leaves it running.
                switch (position) {
                    case 1:
                        // 退出并保持在线
                        setIsConnectChatToExit(true);
                        canDestoryService = false;
                        finish();
                        break;
                    case 2:
                        //评价 or exit and end
                        if (!checkEvaluated()) {
                            evaluateBeforeExit();
                        } else {
                            onConfirm();
                        }
                        break;
                }
            }
        } else {
            // FLAG_PRESS menu for the long-pressed row remembered in currentPosition; for text
            // rows, 0 copies and 1 sends the same text again.
            MessageBean bean = datas.get(currentPosition);
            String contentType = bean.getContentType();

            if ("3".equals(contentType) || "0".equals(contentType)) {
                //复制所有信息
                switch (position) {
                    case 0:
                        ClipboardUtils.copyToClipboard(this, bean.getMsg());
                        break;
                    case 1:
                        sendMessage(bean.getMsg(), null, "0");
                        break;
                }
            } else {
                if (position == 0) {
                    // For other rows position 0 is Send. Emoji are resent, a row without text
                    // re-uploads its picURL as a gallery file, and anything else is resent as a
                    // picture row.
                    if (!TextUtils.isEmpty(bean.getMsg()) && MsgConvertHelper.isEmoji(bean.getMsg())) {
                        sendMessage(bean.getMsg(), null, "1");
                    } else if (TextUtils.isEmpty(bean.getMsg())) {
                        ArrayList<String> filePaths = new ArrayList<>();
                        filePaths.add(bean.getPicUrl());
                        uploadPic(filePaths, true);
                    } else {
                        MessageBean message;
                        // sendMessage does not push type "1" text that is not emoji, so the
                        // explicit pushMsg below sends it.
                        if ("1".equals(contentType)) {
                            // 本地上传图片，直接发送
                            message = sendMessage(bean.getMsg(), bean.getPicUrl(), "1");
                        } else {
                            // 用图片地址组成图片消息
                            String msg = "<img src='" + bean.getPicUrl() + "'>";
                            message = sendMessage(msg, bean.getPicUrl(), "1");
                        }
                        pushMsg(message);
                    }
                }
            }
        }
    }


    /**
     * 实现图片慢速旋转效果。
     *
     * @param fromDegrees 旋转的开始角度；
     *                    toDegrees 旋转的结束角度；
     *                    duration 动画周期
     */

    private void rotate(View view, float fromDegrees, float toDegrees, long duration) {
        // Rotates around the view's centre, and fill-after keeps the end angle after the animation
        // finishes.
        RotateAnimation ra = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(duration);
        ra.setFillAfter(true);
        view.startAnimation(ra);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Releases the binding once, while the service runs, and marks it with isSaved so later
        // unbinds are skipped. Keeping the service alive covers the recreation, and the database
        // closed here is reopened by initData.
        if (!isSaved) {
            if (ServiceUtils.isServiceWorked(ChatActivity.this.getApplicationContext(), serviceClassName)) {
                unbindService(this);
            }
            isSaved = true;
        }
        if (loadingDialog != null && loadingDialog.isVisible()) {
            outState.putBoolean("isLoadShowing", true);
        }
        outState.putInt("lastId", lastId);
        outState.putInt("currentPosition", currentPosition);
        outState.putString("queueCode", ChatService.queueCode);
        outState.putString("evaluation_grade", evaluation_grade);
        outState.putString("evaluation_reason", evaluation_reason);
        canDestoryService = false;
        db.close();
        super.onSaveInstanceState(outState);
    }

    private boolean exitDirectly() {
        // Statuses "6", "3", "5", "4" and "0" end straight away through onConfirm; "1", "2" and
        // anything else go to popExit.
        boolean isExit = false;
        //既不在排队也不在对话中时直接退出
        if ("6".equals(chatInfo.getChatStatus()) || "3".equals(chatInfo.getChatStatus()) || "5".equals(chatInfo.getChatStatus()) || "4".equals(chatInfo.getChatStatus()) || "0".equals(chatInfo.getChatStatus())) {
            onConfirm();
            isExit = true;
        }
        return isExit;
    }

    private void popExit() {
        // While queuing, queue index 0 shows the connecting warning and any other index shows the
        // number waiting. The confirm dialog's positive answer reaches onConfirm through
        // ConfirmDialogCallback.
        if ("1".equals(chatInfo.getChatStatus())) {
            if (confirmDialog == null || (!confirmDialog.isAdded() && !confirmDialog.isVisible() && !confirmDialog.isRemoving())) {
                confirmDialog = new ConfirmDialog();
                confirmDialog.setPositiveMsg(getString(R.string.chat_confirm_exit));
                if (chatInfo.getQueueIndex() == 0) {
                    confirmDialog.setMessage(getString(R.string.chat_connecting_exit_tips));
                } else {
                    confirmDialog.setMessage(Html.fromHtml(getString(R.string.chat_inqueue_tips).replace("#1", "" + chatInfo.getQueueIndex())));
                }
                confirmDialog.setNegativeMsg(getString(R.string.chat_continue_inqueue));
                if (!confirmDialog.isAdded() && !confirmDialog.isVisible() && !confirmDialog.isRemoving()) {
                    confirmDialog.show(getSupportFragmentManager(), TAG);
                }
            }
        } else if ("2".equals(chatInfo.getChatStatus())) {
            //chat doing
            if (popExitDialog == null ||
                    (!popExitDialog.isAdded() && !popExitDialog.isVisible() && !popExitDialog.isRemoving())) {
                // During a live chat an options dialog is used instead; its list is built only the
                // first time.
                if (popExitDialog == null) {
                    popExitDialog = new OptionsDialog();
                    ArrayList<String> exitOptions = new ArrayList<>();
                    exitOptions.add(getString(R.string.chat_continue_chat));
                    if (keep_online_switch && HistoryActivity.onOpenAcsListener != null) {
                        exitOptions.add(getString(R.string.chat_exit_and_keep_online));
                    }
                    exitOptions.add(getString(R.string.chat_end));
                    popExitDialog.initData(exitOptions, FLAG_EXIT_DIALOG);
                }
                if (!popExitDialog.isAdded() && !popExitDialog.isVisible() && !popExitDialog.isRemoving()) {
                    popExitDialog.show(getSupportFragmentManager(), TAG);
                }
            }
        } else {
            // Other statuses get a plain confirm-exit dialog.
            if (confirmDialog == null || (!confirmDialog.isAdded() && !confirmDialog.isVisible() && !confirmDialog.isRemoving())) {
                confirmDialog = new ConfirmDialog();
                confirmDialog.setPositiveMsg(getString(R.string.chat_confirm_exit));
                confirmDialog.setMessage(getString(R.string.chat_make_sure_to_exit));
                confirmDialog.setNegativeMsg(getString(R.string.chat_continue_chat));
                if (!confirmDialog.isAdded() && !confirmDialog.isVisible() && !confirmDialog.isRemoving()) {
                    confirmDialog.show(getSupportFragmentManager(), TAG);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-opening the running screen jumps to the newest message.
        scrollToLastMessage();
    }

    public static void setActionListener(OnUserActionListener listener) {
        userActionListener = listener;
    }

    /**
     * Forwards panel actions to the external listener, or does nothing when none is set.
     */
    public static void onDoAction(OnUserActionListener.UserAction action) {
        if (userActionListener != null)
            userActionListener.onDoAction(action);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A live chat enables input as soon as the binder arrives; otherwise the binder starts
        // queuing with ChatService.queueCode.
        chatBinder = (ChatService.ChatBinder) service;
        if ("2".equals(chatInfo.getChatStatus())) {
            setOperatable(true);
        } else {
            chatBinder.startQueue(ChatService.queueCode);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    private void doTransfer() {
        // Only with a binding: input is switched off and the transfer flag is set, so the next
        // release broadcast restarts the queue with "1".
        if (chatBinder != null) {
            setOperatable(false);
            isTransfer = true;
            chatBinder.doTransfer();
        }
    }

    /**
     * Tapping transfer on an option row starts the transfer, switches the row to transfer mode and
     * stores isvalid "0" for it. Any exception returns false.
     */
    private OptionChatRow.ChooseListener transferListener = new OptionChatRow.ChooseListener() {
        @Override
        public boolean btnClick(OptionChatRow optionChatRow) {
            try {
                doTransfer();
                optionChatRow.setMode(OptionChatRow.MODE_TRANSFER);
                ContentValues values = new ContentValues();
                values.put("isvalid", "0");
                db.update(values, "_id=?", new String[]{optionChatRow.getBean().getId()});
            } catch (Exception e) {
                Log.e("ChatActivity", "doTransfer exception", e);
                return false;
            }
            return true;
        }
    };

    /**
     * Weakly holds the activity. On each release broadcast it closes the loading dialog, and after
     * a pending transfer it restarts the queue with "1" and clears the flag.
     */
    static class ReleaseReceiver extends BroadcastReceiver {
        private WeakReference<ChatActivity> activity;

        public ReleaseReceiver(ChatActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ChatActivity chatActivity = activity.get();
            if (chatActivity != null) {
                chatActivity.dismissLoading();
            }
            synchronized (isTransfer) {
                if (isTransfer && chatActivity != null && chatActivity.chatBinder != null) {
                    chatActivity.chatBinder.startQueue("1");
                    isTransfer = false;
                }
            }
        }
    }

    /**
     * Inner class so it can reach the handler, adapter and database. It records a send as "1" on
     * success and "2" on failure or error, in both the bean and its row; drafts have no row and
     * are skipped.
     */
    public class ChatSendListener extends MessageStatusListener {
        private MessageBean bean;

        public ChatSendListener(MessageVo vo, MessageBean bean) {
            setMessageVo(vo);
            this.bean = bean;
        }

        @Override
        public void sendStatus(final boolean isSendSucc) {
            if (!"TMPCHAT".equals(bean.getType())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ContentValues values = new ContentValues();
                        if (isSendSucc) {
                            values.put("status", "1");
                            bean.setStatus("1");
                        } else {
                            values.put("status", "2");
                            bean.setStatus("2");
                        }
                        contentAdapter.notifyDataSetChanged();
                        db.update(values, "_id=?", new String[]{bean.getId()});
                        scrollIfBottom();
                    }
                });
            }
        }

        @Override
        public void onError(Exception e) {
            if (!"TMPCHAT".equals(bean.getType())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ContentValues values = new ContentValues();
                        values.put("status", "2");
                        bean.setStatus("2");
                        contentAdapter.notifyDataSetChanged();
                        db.update(values, "_id=?", new String[]{bean.getId()});
                        scrollIfBottom();
                    }
                });
            }
        }
    }

}
