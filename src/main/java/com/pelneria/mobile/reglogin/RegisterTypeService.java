/*
 * Background Service that fetches the server's registration settings on a worker thread once it is
 * created, then stores them for other screens. The thread sends one message to mHandler, carrying
 * the first RegisterType entry on success and no payload otherwise. The handler writes
 * registerStyle and invoiceType to preferences, passes the low-power switch to OptWebviewHelper,
 * saves each payment type's image URL, and in every case stops the service. RegisterActivity reads
 * the stored registerStyle on each resume.
 */
package com.pelneria.mobile.reglogin;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.pelneria.mobile.commons.data.BasicRequest;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.reglogin.RegLoginConstant;
import com.pelneria.mobile.commons.reglogin.RegisterTypeResponse;
import com.pelneria.mobile.commons.reglogin.RegisterTypeResponse.PayTypes;
import com.pelneria.mobile.commons.reglogin.RegisterTypeResponse.RegisterType;
import com.pelneria.mobile.commons.utils.CListUtil;
import com.pelneria.mobile.commons.utils.PaymentImageUtil;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.html5.OptWebviewHelper;

import java.util.ArrayList;

public class RegisterTypeService extends Service {

    /**
     * Action used to build the intent that stops this service, limited to this app's package.
     */
    public static final String REGISTER_TYPE_INTENT = "com.pelneria.mobile.REGISTER_TYPE";

    /**
     * Static, so the latest payment type list outlives the service instance. It is replaced
     * whenever a message carries a RegisterType.
     */
    private static ArrayList<PayTypes> mPayTypes;

    /**
     * Binding is not supported; the service stops itself after one fetch.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * onCreate runs once per service lifetime, so one fetch thread is started per creation.
     * onStart adds nothing, so repeated start requests while the service is alive do not fetch
     * again.
     */
    @Override
    public void onCreate() {
        RegisterTypeThread registerTypeThread = new RegisterTypeThread(mHandler);
        registerTypeThread.start();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the blocking request off the main thread and hands the result to the handler, which
     * does all preference writes.
     */
    class RegisterTypeThread extends Thread {
        private Handler _handler;

        public RegisterTypeThread(Handler handler) {
            _handler = handler;
        }

        @Override
        public void run() {
            LFLog.log("devlog", "get register type service is starting...");

            BasicRequest request = new BasicRequest(
                    RegLoginConstant.REQUEST_URL_REGISTER_TYPE);
            RegisterTypeResponse mData = DataServer.getData(request,
                    RegisterTypeResponse.class);

            Message msg = new Message();
            // The message is always sent. obj is set only for a code-0 response with at least one
            // entry, so the handler still stops the service after a failure or an empty list.
            msg.what = STOP_CURRENT_SERVICE;
            if (mData != null && mData.code == 0) {
                ArrayList<RegisterType> registerType = mData.data;
                if(registerType != null && registerType.size()>0) {
                    msg.obj = registerType.get(0);
                }
            } else {
                LFLog.log("devlog", "RegisterType return error !");
            }
            _handler.sendMessage(msg);
        }
    }

    private static final int STOP_CURRENT_SERVICE = 1;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * service. handleMessage therefore runs there, not on the fetch thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STOP_CURRENT_SERVICE:
                    if (msg.obj != null && msg.obj instanceof RegisterType) {
                        RegisterType registerType = (RegisterType) msg.obj;
                        // regType is turned into a String and parsed back into an int before
                        // storing. A value of 1, for example, stores 1, which RegisterActivity
                        // treats as phone-only.
                        PreferUtils.putInt("registerStyle", Integer.valueOf(String.valueOf(registerType.regType)));
                        PreferUtils.putString("invoiceType", registerType.invoiceType);
                        OptWebviewHelper.setLowPowerSwitchStatus(registerType.lowPowerSwitch);
                        mPayTypes = registerType.payTypes;
                        if (!CListUtil.isEmpty(mPayTypes)) {
                            for (int i = 0; i < mPayTypes.size(); i++) {
                                PayTypes mPayment = mPayTypes.get(i);
                                PaymentImageUtil.saveImageUrl(mPayment);
                            }
                        }
                    }
                    LFLog.log("devlog", "stop register type service");
                    // Stops the service with a package-limited REGISTER_TYPE_INTENT, only after
                    // the settings have been saved.
                    stopService(new Intent(REGISTER_TYPE_INTENT).setPackage(getPackageName()));
                    break;
                default:
                    break;
            }
        }
    };
}
