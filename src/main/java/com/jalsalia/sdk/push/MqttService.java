/*
 * An Android service that keeps an MQTT connection open to receive push messages and passes each
 * payload to NotificationManage. onCreate reads the device token used as client id, prepares the
 * storage directory, registers a shutdown receiver and starts a handler loop that re-registers
 * every two hours. onStartCommand connects on a background thread when no connection is up.
 * connectionLost retries after random waits that connect or disconnect can wake through
 * connLostWait, and onDestroy disconnects and ends the process.
 */
package com.jalsalia.sdk.push;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttService extends Service implements MqttCallback {

	public static final String ACTION_SHOW_RIGHTNOW = "show_right_noew";
	private static final String FILE_PERSISTENCE = Environment.getExternalStorageDirectory() + "/jalsalia/mqtt";
	/**
	 * Set true only after a connect succeeds, and false at the start of connect and in disconnect;
	 * connectionLost keeps retrying only while it is true.
	 */
	private boolean connected = false;
	private MqttClient mqtt;
	private MqttClientPersistence persistence;
	private String deviceToken;
	/**
	 * Monitor that connectionLost waits on between reconnect attempts; connect and disconnect
	 * notify it to end a pending wait early.
	 */
	private Object connLostWait = new Object();
	private Random random;

	/**
	 * 应用退出时关闭服务。
	 */
	private BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			stopSelf();
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service only runs when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A null or empty token makes connect fall back to a random temporary client id.
		deviceToken = NotificationManage.getToken(this);
		random = new Random();
		File file = new File(FILE_PERSISTENCE);
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			// Registration errors are caught, so service creation still goes on.
			IntentFilter filter = new IntentFilter("com.achievo.jalsalia.push.shutdown");
			registerReceiver(shutdownReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		log("create push service, deviceToken is : " + deviceToken);
		// Message 0 starts the periodic registration loop in handler.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@Override
	@SuppressLint("NewApi")
    public int onStartCommand(Intent intent, int flags, int startId) {
	    // The check without a lock skips work when already connected, and the thread re-checks
	    // under the service lock so that two start commands do not open two connections this way.
	    if(mqtt!= null && mqtt.isConnected()){
	        log("已存在一个连接，无需再次连接");
	    }else{
	        new Thread(){
	            public void run(){
	                try {
	                    synchronized (MqttService.this) {
	                        if (mqtt == null || !mqtt.isConnected()) {
	                            connect(PushConfig.NOTIFICATION_MQTT_HOST, deviceToken, persistence);
	                        }
	                    }
	                } catch (MqttException e) {
	                    log("连接失败:"+e.getMessage());
	                }
	              }
	        }.start();
	        // Runs on the calling thread while the connection is made on the new thread.
	        NotificationManage.readStore(this);
	    }
		// The value returned is Service.onStartCommand's default, which for current targets is
		// START_STICKY, so the system restarts the service after killing it.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	/**
	 * Clears connected and wakes any reconnect wait, then closes the old client and opens a new
	 * one. connected becomes true only if connect does not throw; MqttException propagates to the
	 * caller.
	 */
	public void connect(String connStr, String clientId, MqttClientPersistence persistence) throws MqttException {
		connected = false;
		synchronized (connLostWait) {
			connLostWait.notify();
		}
		if (clientId == null || clientId.length() < 1) {
			// Example: a null token gives an id like jalsalia_temp0.42..., which differs on every
			// call.
			clientId = "jalsalia_temp" + Math.random();
		}
		if (mqtt != null) {
			try {
				mqtt.close();
			} catch (MqttException e) {
			}
		}
		mqtt = new MqttClient(connStr, clientId, persistence);
		MqttConnectOptions options = new MqttConnectOptions();
		options.setKeepAliveInterval(300);
		// A non-clean session asks the broker to keep this client id's subscriptions and queued
		// messages between connections.
		options.setCleanSession(false);
		options.setConnectionTimeout(5);
		// The callback is set before connect so that connectionLost and messageArrived reach this
		// service.
		mqtt.setCallback(this);
		mqtt.connect(options);
		connected = true;
		log("连接成功！");
	}

	/**
	 * Clearing connected and notifying connLostWait stops a running connectionLost loop after its
	 * current wait; errors from disconnect are ignored.
	 */
	public void disconnect() {
		if (mqtt != null) {
			connected = false;
			synchronized (connLostWait) {
				connLostWait.notify();
			}
			try {
				mqtt.disconnect();
				log("成功断开连接！！");
			} catch (MqttException e) {
			}
		}
	}

	@Override
	public void connectionLost(Throwable cause) {
		log("Connection Lost!....Reconnecting");
		int rc = -1;
		int i = 0;
		while (rc == -1 && connected && i < 20) {
			i++;
			/* Wait */
			synchronized (connLostWait) {
				try {
					// nextInt gives 0 to 179999 ms; for example, 95000 is logged as 95s.
					long wait = random.nextInt(180000);
					log("Reconnecting wait : " + wait/1000 +  "s");
					connLostWait.wait(wait);
				} catch (InterruptedException ie) {
				}
			}
			/* reconnect */
			if (connected) {
				log("start to Reconnecting! try times : " + i);
				try {
					connect(PushConfig.NOTIFICATION_MQTT_HOST, deviceToken, persistence);
					rc = 0; // success!
				} catch (MqttException mqe) {
					log("重连接失败！");
					rc = -1;
					// connect cleared connected before throwing, so it is set back to true to keep
					// the loop going.
					connected = true;
				}
			}
		}
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception {
		// Payload bytes are decoded as UTF-8 before being handed on.
		String messageString = new String(message.getPayload(), "UTF-8");
		log("receviced message :" + messageString);
		NotificationManage.messageArrived(this, messageString);
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
		log("delivery complete!!");
	}

	public static void log(String message) {
	}

	/**
	 * Appends one line, a timestamp followed by the message, to log.txt under FILE_PERSISTENCE,
	 * creating the directory and file when absent.
	 */
	private static void saveLog(String message) {
		File log = new File(FILE_PERSISTENCE);
		if (!log.exists()) {
			log.mkdirs();
		}
		File logFile = new File(FILE_PERSISTENCE + "/log.txt");
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8"));
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			bw.write(format.format(new Date()));
			bw.write(" " + message + "\n");
			bw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		disconnect();
		unregisterReceiver(shutdownReceiver);
		log("service destroy");
		super.onDestroy();
		// Ends the whole process after the disconnect and unregistering above have run.
		System.exit(0);
	}

	/**
	 * Created while the service is constructed, so register runs on that thread's looper. Each
	 * message 0 schedules the next one 7,200,000 ms, or 120 minutes, later, so the loop lasts
	 * until the process exits.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				NotificationManage.register(MqttService.this);
				handler.sendEmptyMessageDelayed(0, 1000 * 60 * 120);
				break;
			}
		}
	};
}
