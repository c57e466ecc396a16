/*
 * Sets up process-wide services once at startup and exposes the few shared objects other code
 * reads through static access. onCreate stores the singleton before any initializer that is handed
 * it. It then wires up, in order, network broadcasts, push, HTTP and download clients, analytics
 * and social sharing, the local database session, the WeChat API handle and crash logging. A
 * lifecycle callback counts started activities in a static counter. That counter answers the
 * foreground/background queries and fires an immediate scheduled send whenever the app comes back
 * to the foreground.
 */
package com.lorvevio.moblie.yitu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.czm.library.LogUtil;
import com.czm.library.save.imp.CrashWriter;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.OkDownload;
import com.lorvevio.moblie.yitu.greendao.DaoMaster;
import com.lorvevio.moblie.yitu.greendao.DaoSession;
import com.lorvevio.moblie.yitu.service.NetworkReceiver;
import com.lorvevio.moblie.yitu.service.PushService;
import com.lorvevio.moblie.yitu.service.ScheduledTask;
import com.lorvevio.moblie.yitu.utils.MyFileUtils;
import com.tencent.bugly.Bugly;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.Database;

public class XApplication extends MultiDexApplication {

    /**
     * Counts activities between onStart and onStop. Android starts the incoming activity before
     * stopping the outgoing one, so going from A to B moves the count 1 to 2 to 1 and never
     * reaches zero; only leaving the app brings it to 0.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A start seen at count 0 means nothing was visible, which covers both cold launch and
            // return from background. For example, Home drops the count to 0, and reopening takes
            // it from 0 to 1 with isBackToFore true.
            if(activeActivityCount == 0) {
                isBackToFore = true;
            }else {
                isBackToFore = false;
            }

            activeActivityCount++;
            if(isBackToFore) {
                // Fires only on that 0-to-1 transition, so moving between screens inside the app
                // triggers no extra send.
                ScheduledTask.getInstance().sendImmediately();
            }
            LogUtils.e("lifeCycle start activity count is : [ " + activeActivityCount + " ]");
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activeActivityCount--;
            LogUtils.e("lifeCycle stop activity count is : [ " + activeActivityCount + " ]");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    // 全局实例对象
    private static XApplication instance;

    //greenDao
    private DaoSession daoSession;
    private IWXAPI iwxapi;
    /**
     * Static so that the static isAppBackground and isAppForeground can read it without an
     * instance; only the lifecycle callbacks change it.
     */
    private static int activeActivityCount = 0;
    private boolean isBackToFore = false;

    /**
     * Returns null until onCreate has assigned the field.
     */
    public static XApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate, so classes outside the main dex resolve
        // during initialization.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered from the application context, so it lives as long as the process and hears
        // connectivity and both Wi-Fi state broadcasts.
        NetworkReceiver networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, filter);

        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // 初始化操作、依赖
        instance = this;
        // instance must already be set here: Utils, PushService and OkGo all receive it, and OkGo
        // gets it through getInstance(), which would return null if the assignment moved below.
        Utils.init(instance);
        initNetEnvirment();

        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        PushService.init(instance);
        EventBus.builder().build();
        OkGo.getInstance().init(getInstance());//必须调用初始化
        // The folder and pool size are set on the shared OkDownload singleton before any task is
        // queued; a core pool size of 5 lets at most that many downloads run in parallel.
        okDownload = OkDownload.getInstance();
        //设置文件保存的文件夹
        okDownload.setFolder(MyFileUtils.getDiskCacheDir(getInstance().getApplicationContext()) + "/");
        okDownload.getThreadPool().setCorePoolSize(5);//设置并行下载个数
        try {
            // Only a NullPointerException is caught, so startup continues if share or analytics
            // init fails that way; any other exception still propagates out of onCreate.
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
            UMShareAPI.get(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        UMConfigure.setLogEnabled(true);
        //微信
        PlatformConfig.setWeixin(getString(R.string.wx_app_id), getString(R.string.wx_app_key));
        //QQ
        PlatformConfig.setQQZone(getString(R.string.qq_app_id), getString(R.string.qq_app_key));


        // Installs a VM policy built with no detections or penalties, replacing whatever VM policy
        // the process had.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
        // A schema upgrade keeps the stored rows: tables the old schema lacks are created, none is
        // dropped.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(getApplicationContext(), "starshine.db", null) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                DaoMaster.createAllTables(db, true);
            }
        };
        // Opens the writable database synchronously during startup, which runs the helper's create
        // or upgrade step; the resulting session is shared through getDaoSession.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();

        //微信
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        initCrashReport();
    }


    public IWXAPI getWxApi() {
        return iwxapi;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        instance = this;
    }

    /**
     * 第三方统计
     *
     * @param eventName 统计事件名称
     */
    public static void onEvent(String eventName) {
        // Any Exception from the analytics call is printed and swallowed, so event tracking does
        // not propagate failures to the caller; it uses the singleton set in onCreate.
        try {
            MobclickAgent.onEvent(XApplication.getInstance(), eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while the count is 0, including before the first activity starts; isAppForeground is
     * its exact complement.
     */
    public static boolean isAppBackground() {
        return activeActivityCount <= 0;
    }

    public static boolean isAppForeground(){
        return activeActivityCount > 0;
    }

    private OkDownload okDownload;

    /**
     * 初始化网络环境
     */
    private void initNetEnvirment() {

    }

    private void initCrashReport() {
        // Configures the crash-log library in one chain and calls init last, so every setting is
        // in place before it starts. Logs go under a relative "sdcard/" path into a folder named
        // after the app label, and upload is not limited to Wi-Fi.
        LogUtil.getInstance().setCacheSize(20971520L).setLogDir(getApplicationContext(), "sdcard/" + getString(getApplicationInfo().labelRes) + "/").setWifiOnly(false).setLogSaver(new CrashWriter(getApplicationContext())).setLogLeve(1).init(getApplicationContext());
    }
}
