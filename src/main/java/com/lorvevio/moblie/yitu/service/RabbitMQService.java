package com.lorvevio.moblie.yitu.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.data.bean.warningdetail.RabbitAlarm;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives the user's alarms from RabbitMQ, with the broker settings that config/param saved in
 * Preferences, and turns each into the same flags and events as a pushed alarm (JPushReceiver)
 * plus a notification whose click and delete go to NotificationReceiver. A plain singleton, not
 * an Android Service; the connection is made on its own thread.
 */
public class RabbitMQService {
    private static final String TAG = "RabbitMQService";
    /**
     * Created lazily in get(), under the class lock.
     */
    private static RabbitMQService instance;

    /**
     * Deliveries arrive on the client's consumer thread; this handler moves each one to the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String mobile;
    /**
     * The thread of the latest start. consume() compares itself with it to learn whether a newer
     * start replaced it.
     */
    private Thread thread;
    /**
     * Set only after a connect succeeds and its thread is still the current one; null while
     * connecting.
     */
    private Connection connection;
    /**
     * Rises by one per notification, so each alarm keeps its own notification and PendingIntent
     * request code.
     */
    private int notificationId;

    public static synchronized RabbitMQService get() {
        if (instance == null) {
            instance = new RabbitMQService();
        }
        return instance;
    }

    /**
     * Consumes the alarms routed to this mobile. A second call for the same mobile keeps the
     * connection it has; a call for another mobile drops the old one.
     */
    public synchronized void startRabbitMQ(final String mobile) {
        // mobile must not be null. For the same mobile, skip while the last connect is still
        // running or its connection is open; a dead thread with no open connection is started
        // again.
        if (mobile.equals(this.mobile) && (thread.isAlive() || connection != null && connection.isOpen())) {
            return;
        }
        // The old connection is aborted on the new thread, so this synchronized method never waits
        // on network I/O.
        final Connection old = connection;
        connection = null;
        this.mobile = mobile;
        // Broker settings are read here, so the new thread uses the values saved at the time of
        // this call.
        final ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(Preferences.getMQHost());
        factory.setPort(Preferences.getMQPort());
        factory.setUsername(Preferences.getMQUsername());
        factory.setPassword(Preferences.getMQPassword());
        final String exchange = Preferences.getMQExchangeName();
        final int expired = Preferences.getMQExpired();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (old != null) {
                    old.abort();
                }
                consume(factory, exchange, expired, mobile);
            }
        }, TAG);
        thread.start();
    }

    private void consume(ConnectionFactory factory, String exchange, int expired, String mobile) {
        try {
            // Blocking connect, made outside the lock so startRabbitMQ calls are not held up
            // meanwhile.
            Connection conn = factory.newConnection(TAG);
            synchronized (this) {
                // A later start for another mobile replaced this thread while it connected.
                if (thread != Thread.currentThread()) {
                    conn.abort();
                    return;
                }
                connection = conn;
            }
            Channel channel = conn.createChannel();
            // Durable direct exchange: a message reaches the queue whose binding key equals its
            // routing key, here the mobile.
            channel.exchangeDeclare(exchange, "direct", true);
            // The queue outlives a disconnect for "expired" ms, so alarms raised meanwhile wait in it.
            Map<String, Object> args = new HashMap<>();
            if (expired > 0) {
                args.put("x-expires", expired);
            }
            // One queue per exchange and mobile, e.g. exchange "ex" and mobile "123" give
            // "ex.123".
            String queue = exchange + "." + mobile;
            // Not durable, not exclusive, not auto-deleted; with x-expires the broker removes it
            // once unused for that long.
            channel.queueDeclare(queue, false, false, false, args);
            channel.queueBind(queue, exchange, mobile);
            // Auto-ack: a message counts as handled as soon as it is delivered, so it is never
            // redelivered.
            channel.basicConsume(queue, true, new DefaultConsumer(channel) {
                @Override
                public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
                    // The body is UTF-8 JSON for RabbitAlarm.
                    final RabbitAlarm alarm = new Gson().fromJson(new String(body, Charset.forName("UTF-8")), RabbitAlarm.class);
                    // Handled on the main thread, as a pushed alarm is in JPushReceiver.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onAlarm(alarm);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any failure to connect or declare ends this thread; nothing reconnects until
            // startRabbitMQ runs again.
            e.printStackTrace();
        }
    }

    private void onAlarm(RabbitAlarm alarm) {
        // Same entry point as a pushed alarm, so both sources set the same flags and send the same
        // events.
        JPushReceiver.alarmArrived(String.valueOf(alarm.getEquipment_id()), alarm.getAlarm_unique_id(), alarm.getAlarm_start_time());
        showNotification(alarm);
    }

    private void showNotification(RabbitAlarm alarm) {
        // Application context, since no Activity is at hand here.
        Context context = Utils.getApp();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean voice = Preferences.isNoticeVoiceOpen();
        boolean shake = Preferences.isNoticeShakeOpen();
        // From API 26 sound and vibration belong to the channel, so each combination has its own.
        String channelId = "alarm" + (voice ? "_voice" : "") + (shake ? "_shake" : "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not change its sound or
            // vibration, so those settings live in the id.
            NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            if (!voice) {
                channel.setSound(null, null);
            }
            channel.enableVibration(shake);
            manager.createNotificationChannel(channel);
        }
        int id = ++notificationId;
        // Below API 26 the defaults set sound and vibration per notification instead of per
        // channel.
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(alarm.getTitle())
                .setContentText(alarm.getContent())
                .setDefaults((voice ? Notification.DEFAULT_SOUND : 0) | (shake ? Notification.DEFAULT_VIBRATE : 0))
                .setAutoCancel(true)
                .setContentIntent(broadcast(context, "notification_clicked", id, alarm))
                .setDeleteIntent(broadcast(context, "notification_cancelled", id, alarm))
                .build();
        // A new id each time, so earlier alarm notifications stay shown.
        manager.notify(id, notification);
    }

    private PendingIntent broadcast(Context context, String action, int id, RabbitAlarm alarm) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(action);
        intent.putExtra(NotificationReceiver.TYPE, id);
        intent.putExtra(NotificationReceiver.DATA, alarm);
        // The request code is the notification id; a shared code with FLAG_UPDATE_CURRENT would
        // overwrite the extras of earlier alarms.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
