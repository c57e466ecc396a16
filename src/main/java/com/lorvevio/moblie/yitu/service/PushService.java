/*
 * Ties the JPush alias to the logged-in user: login queues the uid as the alias and logout queues
 * the empty alias. Queued aliases are sent to JPush one at a time from mHandler. mAliasCallback
 * removes the head of the queue on success and moves on to the next alias, or re-sends the head
 * after 10 seconds on timeout code 6002. init must run before any alias is sent, because the
 * handler reads the stored context.
 */
package com.lorvevio.moblie.yitu.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 *  功能说明：  推送用户登录
 */

public class PushService {
    private static String TAG = "PushService";

    /**
     * Set by init and read when the handler sends an alias.
     */
    private static Context context;

    public static void init(Context ctx){
        context = ctx;
        // Debug mode is switched on for JPush here, before initialization.
        JPushInterface.setDebugMode(true);
        //初始化JPush
        JPushInterface.init(context);

    }

    public static void login(@NonNull String uid) {
        setAlias(uid);
    }

    public static void logout(){
        // Logout queues the empty alias like any other, so it waits behind any login alias that is
        // still pending.
        setAlias("");
    }

    private static void setAlias(String alias) {
        if (alias == null)
            return;
        // Aliases are applied one at a time in order; a new message is sent only if none is
        // pending and no request is in flight, so one request is in flight per queue head.
        mAliasQueue.add(alias);
        if(!mHandler.hasMessages(MSG_SET_ALIAS) && !aliasInFlight) {
            mHandler.sendEmptyMessage(MSG_SET_ALIAS);
        }
    }

    private static final int MSG_SET_ALIAS = 1001;
    /**
     * A thread-safe queue: aliases are added by callers, peeked on the handler's thread and
     * removed in the JPush callback.
     */
    private static final Queue<String> mAliasQueue = new LinkedBlockingQueue<>();
    /** True from sending an alias to JPush until its result arrives. */
    private static volatile boolean aliasInFlight;

    /**
     * 处理设置别名 alias 的异步消息
     */
    public static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // peek leaves the alias at the head, so a timeout retry sends the same alias
                    // again. Only a successful result removes it.
                    String alias = mAliasQueue.peek();
                    aliasInFlight = true;
                    JPushInterface.setAlias(context.getApplicationContext(), alias, mAliasCallback);
                    break;
                default:
            }
        }
    };

    /**
     * 别名设置结果回调
     */
    public static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
                /*
                    错误码
                    0  ： 成功
                    6002 ： 设置超时，建议重试
                 */
            aliasInFlight = false;
            switch (code) {
                case 0:
                    System.out.println("-----------"+"Set tag and alias success");
                    //删除已经设置成功的 alias，继续设置下一个 alias
                    mAliasQueue.poll();
                    // Sends the next queued alias, if any, now that the head has been applied.
                    mHandler.sendEmptyMessage(MSG_SET_ALIAS);
                    break;

                case 6002:
                    System.out.println("-----------"+"Failed to set alias and tags due to timeout. Try again after 60s.");
                    // Retries after 1000 * 10 = 10,000 ms. The handler reads the queue head, not
                    // the alias attached to the message.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS,alias), 1000 * 10);
                    break;

                // Other codes keep the alias at the head and send no message. The next setAlias
                // call therefore finds nothing pending and re-sends this failed alias before the
                // new one.
                default:
                    String logs = "Failed with errorCode = " + code;
                    System.out.println("-----------"+logs);
            }
        }
    };
}
