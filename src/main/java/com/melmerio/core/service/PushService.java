/*
 * Keeps an MQTT connection alive from a started Android service. The static init stores the broker
 * address, credentials, client id, topic list and callback, and initData reads them on every
 * start, so init is expected to run before actionStart. Each onStartCommand hands the previous
 * client and reconnect task to an RxJava IO worker for disconnection, builds a new client, and
 * schedules a check every 10 seconds that connects when disconnected. A successful connect posts
 * message 2 to the handler, which subscribes every stored topic. onDestroy releases the wake lock,
 * disconnects, and restarts the service unless actionStop set the stop flag.
 */
package com.melmerio.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.calralia.quicklibrary.comm.util.DateUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 推送服务
 */
public class PushService extends Service {
    /**
     * These settings are static so init can store them before any service instance exists.
     */
    private static String mHost;
    private static String mUserName;
    private static String mPassWord;
    private static String mClientId;
    private static MqttCallback mMqttCallBack;
    /**
     * init replaces the whole list, and the handler iterates it after each successful connect.
     */
    private static List<String> mTopicFilterList = new ArrayList<>();
    /**
     * Set by actionStart and actionStop, and read in onDestroy to decide whether the service
     * restarts itself.
     */
    private static boolean mStopped;
    /**
     * One IO worker runs each disconnect job off the calling thread, one after another in the
     * order they were scheduled.
     */
    Scheduler.Worker mWorker = Schedulers.io().createWorker();
    /**
     * Holds weak references to pending disconnect jobs so that onDestroy can cancel any job that
     * has not run yet.
     */
    ArrayList<WeakReference<Subscription>> mSubscriptions = new ArrayList<>();
    private static final String TAG = PushService.class.getSimpleName();
    /**
     * A new client replaces this one on every onStartCommand, and the reconnect task and handler
     * always read the current field.
     */
    private MqttClient client;
    private MqttConnectOptions options;
    private ScheduledExecutorService scheduler;
    private PushHandler handler;
    private PowerManager.WakeLock mWakeLock;

    public static void init(String host, String userName, String passWord, String clientId, List<String> topicFilterList, MqttCallback mqttCallBack) {
        mHost = host;
        mUserName = userName;
        mPassWord = passWord;
        mClientId = clientId;
        mMqttCallBack = mqttCallBack;
        mTopicFilterList = topicFilterList;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Clears the stop flag first, so that a later onDestroy restarts the service.
     */
    public static void actionStart(Context ctx) {
        mStopped = false;
        Intent i = new Intent(ctx, PushService.class);
        ctx.startService(i);
    }


    /**
     * Sets the flag before stopService, so the onDestroy that stopService triggers does not start
     * the service again.
     */
    public static void actionStop(Context ctx) {
        mStopped = true;
        Intent i = new Intent(ctx, PushService.class);
        ctx.stopService(i);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The handler must exist before startReconnect because connect posts to it, and the client
        // must exist because the first check runs with no delay.
        init();
        initData();
        startReconnect();
        try {
            // The wake lock is taken once per instance and held until onDestroy; a partial lock
            // keeps the CPU running while the screen is off.
            if (mWakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(this.POWER_SERVICE);
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
                mWakeLock.acquire();
            }
        } catch (Exception e) {
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }



    private void initData() {
        // Passes the current scheduler and client as arguments, so the job on the worker closes
        // those old objects even after the fields below are replaced.
        disConnectMain(this.scheduler, this.client);
        try {
            LogUtil.w(TAG, "host---->" + mHost);
            LogUtil.w(TAG, "mClientId---->" + mClientId);
            LogUtil.w(TAG, "userName---->" + mUserName);
            if (mPassWord != null) {
                LogUtil.w(TAG, "passWord---->" + mPassWord.toCharArray());
            }
            // Memory persistence keeps in-flight message state only for the life of the process.
            client = new MqttClient(mHost, mClientId, new MemoryPersistence());
            options = new MqttConnectOptions();
            // With a session that is not clean, the broker can keep subscriptions and queued QoS 1
            // messages for this client id across reconnects.
            options.setCleanSession(false);
            options.setUserName(mUserName);
            if (mPassWord != null) {
                options.setPassword(mPassWord.toCharArray());
            }
            // 设置超时时间
            options.setConnectionTimeout(10);
            // 设置会话心跳时间
            options.setKeepAliveInterval(4);
            // The callback is set before any connect, so the first messages that arrive reach it.
            client.setCallback(mMqttCallBack);
        } catch (Exception e) {
            LogUtil.e(TAG, "init---->" + e.toString());
        }
    }


    @Override
    public void onCreate() {
    }

    private void init() {
        if (handler == null)
            handler = new PushHandler(this);
    }

    /**
     * The handler is static and holds only a weak reference, so queued messages do not keep a
     * destroyed service alive.
     */
    private static class PushHandler extends Handler {

        WeakReference<PushService> weak;

        public PushHandler(PushService service) {
            this.weak = new WeakReference<PushService>(service);
        }


        @Override
        public void handleMessage(Message msg) {
            if (weak.get() != null) {
                switch (msg.what) {
                    // The handler is created on the thread that runs onStartCommand, so
                    // subscriptions run there rather than on the scheduler thread.
                    case 2://连接成功后订阅
                        try {
                            for (String topicId : mTopicFilterList) {
                                // QoS 1 requests at-least-once delivery for each topic.
                                weak.get().client.subscribe(topicId, 1);
                            }
                            LogUtil.e(TAG, "handleMessage 连接服务器成功......" + DateUtil.formatDate(new java.util.Date(), "yyyy年MM月dd日 HH时mm分ss秒"));
                        } catch (Exception e) {
                            LogUtil.e(TAG, "handleMessage subscribe---->" + e.toString());
                        }
                        break;
                }
            }
        }
    }

    /**
     * 简介：开始重连
     */
    public void startReconnect() {
        // 单线程定时任务，每10秒检查一次连接
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // With one thread and a fixed rate, the first check runs at once and later checks run
        // every 10 seconds, and connect attempts never overlap.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (!client.isConnected()) {
                    Log.e(TAG, "!!!isConnected");
                    connect();
                }
            }
        }, 0 * 1000, 10 * 1000, TimeUnit.MILLISECONDS);
    }


    /**
     * 简介：连接服务器
     */
    private void connect() {
        try {
            // Blocks the scheduler thread for up to the 10 second connection timeout, which can
            // delay the next check.
            client.connect(options);
            LogUtil.e(TAG, "正在连接服务器......." + DateUtil.formatDate(new java.util.Date(), "yyyy年MM月dd日 HH时mm分ss秒"));
            // 成功
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        } catch (Exception e) {
            try {
                // A failed connect is followed by a disconnect; if that also throws, the error is
                // only logged.
                client.disconnect();
            } catch (MqttException e1) {
                LogUtil.e(TAG, "连接服务器异常......." + DateUtil.formatDate(new java.util.Date(), "yyyy年MM月dd日 HH时mm分ss秒") + "---" + e.toString());
            }
            LogUtil.e(TAG, "连接服务器异常......." + DateUtil.formatDate(new java.util.Date(), "yyyy年MM月dd日 HH时mm分ss秒") + "---" + e.toString());
            // 否则连接失败
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (mWakeLock != null) {
                mWakeLock.release();
                mWakeLock = null;
            }
        } catch (Exception e) {
        }
        // 取消尚未完成的订阅
        Iterator<WeakReference<Subscription>> iterator = mSubscriptions.iterator();
        while (iterator.hasNext()) {
            WeakReference<Subscription> weakReference = iterator.next();
            if (weakReference != null) {
                Subscription subscription = weakReference.get();
                if (subscription != null) {
                    if (!subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                }
            }
        }
        mSubscriptions.clear();
        // 断开连接并停止重连任务，之后释放工作线程
        disConnectMain(scheduler, client);
        // The worker runs its actions in order, so it unsubscribes itself only after the
        // disconnect job queued just before this one.
        mWorker.schedule(new Action0() {
            @Override
            public void call() {
                mWorker.unsubscribe();
            }
        });
        // 重新启动服务，除非由 actionStop 停止
        if (!mStopped) {
            Intent intent = new Intent(this, PushService.class);
            startService(intent);
        }
        super.onDestroy();
    }

    /**
     * 简介：断开连接
     */
    public void disConnectMain(ScheduledExecutorService scheduler, MqttClient client) {
        // Shutdown stops later checks but lets a check that is already running finish.
        Subscription subscription = mWorker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    // 停止重连任务
                    if (scheduler != null) {
                        scheduler.shutdown();
                    }
                    if (client != null) {
                        client.disconnect();
                    }
                } catch (MqttException e) {
                    LogUtil.e(TAG, "Push server onDestroy---->" + e.toString());
                }
                LogUtil.e(TAG, "Push server onDestroy---->");
            }
        });
        // Only a weak reference is kept, so a finished job can be collected while onDestroy can
        // still cancel one that is pending.
        mSubscriptions.add(new WeakReference<>(subscription));
    }
}
