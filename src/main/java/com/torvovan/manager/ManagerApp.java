/*
 * Application subclass that, only in the main process, sets the app up at startup. It initializes
 * the preference store, reads config from assets, opens the database and DAO handles, and loads
 * cached orders and settings into AppState. It then sets up the storage directories and starts
 * socket sync, crash reporting and push. A static list of registered activities lets
 * finishAllActivities, exitApp and saveAndExit close them. A background sync of pending orders and
 * a once-only daily log cleaner thread are also started.
 */
package com.torvovan.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.database.DatabaseProvider;
import app.database.LoginAccountDao;
import app.database.OrderDao;
import app.database.ProductTable;
import app.database.SdkLogDao;
import app.kitchen.adapter.KdsLocalLogWriter;
import app.log.AppLifecycleRegistry;
import app.log.Logger2;
import app.net.ServiceUrls;
import app.socket.TvCaller;
import app.util.DateUtil;
import app.util.DeviceInfo2;
import app.util.InstallationId;
import app.util.ListUtil;
import app.util.StringUtil;

import com.igexin.sdk.PushManager;
import com.torvovan.R;
import com.torvovan.mo.GetUiAppConfig;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.sync.SocketSyncManager;
import com.torvovan.view.activity.WelcomeActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class ManagerApp extends Application {
    public static String appName = "valririo-kds";
    private static ManagerApp instance;
    private static Context appContext;
    /**
     * Registered activities stay in this list until a later registration removes those already
     * finishing or destroyed.
     */
    private static List<Activity> activities = new LinkedList<>();
    private static boolean logCleanerStarted = false;
    //注册代码
    public static void registerActivity(Activity activity){
        // Before adding, entries that are null, finishing or destroyed are dropped, so the list
        // does not grow across screen changes. The same activity registered twice is added twice.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity a = iterator.next();
            if (a == null || a.isFinishing() || a.isDestroyed()) {
                iterator.remove();
            }
        }
        activities.add(activity);
    }

    /**
     * 如果不是电子菜牌模式，清除配置
     */
    public static void clearSessionIfNotElectronic(){
        String runType = KitchenSettings.getRunType();
        if(!runType.equals("电子菜牌")){
            KitchenSettings.clearDispatchConfigs();
        }
    }

    /**
     *   清除全局数据
     */
    public static void clearProductItems(){
        if(AppState.productItemCombines != null) {
            // The shared list is set to null rather than emptied, so later readers of
            // AppState.productItemCombines must handle null.
            AppState.productItemCombines = null;
        }
    }
    /**
     *  完全退出应用程序,
     */
    public static void exitApp(){
        //关闭所有Activity
        for (Activity a: activities){
            if(a != null && !a.isFinishing()){
                a.finish();
            }
        }
        // The process ends right after finish is requested, so activities may not get their normal
        // lifecycle callbacks.
        System.exit(0);
    }
    /**
     *  结束所有Activity，重启应用的时候调用。
     */
    public static void finishAllActivities(){
        //关闭所有Activity
        for (Activity a: activities){
            if(a != null && !a.isFinishing()){
                a.finish();
            }
        }
    }

    /**
     * Order matters here: orders and products are saved from AppState before the state is cleared.
     * exitApp ends the process, so nothing after it runs.
     */
    public static void saveAndExit(){
        //保存订单数据
        KitchenSettings.setHistoryKitchenOrderInfo(AppState.orders);
        //保存菜品信息
        KitchenSettings.setHistoryKitchenProductInfo(AppState.sdkProductItems);
        clearSessionIfNotElectronic();
        //清除套餐信息
       clearProductItems();
        //关闭所有的activity
        exitApp();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static ManagerApp getInstance(){
        return instance;
    }

    private void syncPendingOrders() {
        // Pending orders stored in settings are inserted and synced one by one. The stored list is
        // then set to null so they are not inserted again on the next start.
        if (ListUtil.isNotEmpty(KitchenSettings.getKitchenOrderInfo())) {
            for (KitchenOrder order : KitchenSettings.getKitchenOrderInfo()) {
                AppState.dataService.insertAndSync(order);
            }

            KitchenSettings.setKitchenOrderInfo(null);
        }

        //删除没有菜品的订单
        List<KitchenOrder> list = AppState.dataService.query(null, null);
        for (KitchenOrder kitchenOrder : list) {
            if(!ListUtil.isNotEmpty(kitchenOrder.getProductItems())){
                AppState.dataService.delete(kitchenOrder);
            }
        }

        SdkLogDao.INSTANCE.deleteOldLogs();
        KdsLocalLogWriter.deleteOldLogs();
    }
    public static void restartToWelcome(Context context) {

        //完成所有的Activity。重启到欢迎界面。
        finishAllActivities();

        // Started after the registered activities are asked to finish, so the welcome screen is
        // left as the visible entry point.
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }


    /**
     * Reads option.properties from assets for the push app id, key and secret, and sets the
     * service base URLs. The URLs, log tag, mode index and app id are set only when the asset
     * opens and loads. An IOException skips the rest of the block and is just logged.
     */
    private void loadAppConfig() {
        try {
            InputStream rawFile = getAssets().open("option.properties");

            Properties properties = new Properties();
            properties.load(rawFile);
            ServiceUrls.dispatchBase = ServiceUrls.cloudHost("https://dispatch.vendor.example/");
            ServiceUrls.apiBase = ServiceUrls.cloudHost("https://service.vendor.example/vendor-api/api/");
            ServiceUrls.storeBase = ServiceUrls.cloudHost("http://storeapi.vendor.example/");
            ServiceUrls.cloudBase = ServiceUrls.apiBase.replace("vendor-api/api", "vendor-api2");
            ServiceUrls.wsBase = ServiceUrls.cloudHost("http://storeimg.vendor.example/");

            Logger2.tag = DatabaseProvider.logTag;

            String android_appId = properties.getProperty("android_appId");
            String android_appKey = properties.getProperty("android_appKey");
            String android_masterSecret = properties.getProperty("android_masterSecret");

            // The push config is created only when all three values are present; otherwise
            // AppState.pushConfig keeps its previous value.
            if (StringUtil.hasValue(android_appId)
                    && StringUtil.hasValue(android_appKey)
                    && StringUtil.hasValue(android_masterSecret)) {
                AppState.pushConfig = new GetUiAppConfig(android_appId, android_appKey, android_masterSecret);
                Logger2.info("getui:" + AppState.pushConfig.toString());
            }

            AppState.modeIndex = 0;
            AppState.appId = "android_kitchen_valririo";

        } catch (IOException ex) {
            Logger2.error(ex);
        }
    }

    /**
     * Synchronized together with the flag, so at most one cleaner thread is started per process
     * even if this is called more than once.
     */
    private static synchronized void startLogCleaner() {
        if (logCleanerStarted) {
            return;
        }
        logCleanerStarted = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Sleeps 86400000 ms (24 hours) before each cleanup, so the first cleanup
                        // from this thread happens a day after start. The startup cleanup is done
                        // by syncPendingOrders.
                        Thread.sleep(86400000L);
                        SdkLogDao.INSTANCE.deleteOldLogs();
                        KdsLocalLogWriter.deleteOldLogs();
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                        break;
                    } catch (Exception exception) {
                        Logger2.error(exception);
                    }
                }
            }
        });
        thread.setName("kds-log-clean");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void onCreate() {
        String procName = DeviceInfo2.getProcessName(this, android.os.Process.myPid());
        // Initialization runs only when the current process name equals the package name. Any
        // other process skips all of it, including super.onCreate.
        if (!TextUtils.isEmpty(procName) && procName.equals(getPackageName())) {
            appContext = this;
            instance = this;
            super.onCreate();

            Logger2.info("app init");

            Logger2.info(DateUtil.currentDateTimeChinese());

            // Must run before any other OptionStore method is used, because its preferences field
            // is null until init.
            OptionStore.init(getAppContext());

            loadAppConfig();
            if (!StringUtil.hasValue(KitchenSettings.getUniqueAppId())) {
                KitchenSettings.setUniqueAppId(InstallationId.getInstallationId(appContext));
            }

            // The database is opened and upgraded before the DAO singletons below are taken and
            // queried.
            DatabaseProvider.openDatabase(getApplicationContext());
            DatabaseProvider.upgradeDatabase();

            AppState.dataService = OrderDao.getInstance();
            //基本信息
            AppState.orderDataService = ProductTable.getInstance();
            //账户信息
            AppState.storeService = LoginAccountDao.getInstance();
            //账户信息
            AppState.loginAccount = AppState.storeService.getLatestAccount();

            ServiceUrls.applyDomainConfigs(KitchenSettings.getDispatchConfigs());
            //订单信息
            AppState.orders = KitchenSettings.getHistoryKitchenOrderInfo();
            //菜品信息
            AppState.sdkProductItems = KitchenSettings.getHistoryKitchenProductInfo();

            // The stored ring choice is split on commas and the second field is parsed as the
            // number; for example, a value of name,3 gives 3. A value with no comma, or a
            // non-number in that field, throws during startup.
            AppState.followSystemValue = Integer.parseInt(KitchenSettings.getRingSelectWithDefault(
                    appContext.getString(R.string.text_follow_system)).split(",")[1]);
            AppState.warningToneValue = Integer.parseInt(KitchenSettings.getRingSelectOrderChangeWithDefault(
                    appContext.getString(R.string.text_warning_tone_one)).split(",")[1]);
            AppState.defaultAnnouncement = KitchenSettings.getCallMsgWithDefault(
                    appContext.getString(R.string.text_announcement_default_str));

            AppState.shareKdsList = KitchenSettings.getKdsShare();
            StoragePaths.checkStorage(getAppContext());

            SocketSyncManager.getInstance().start();
            AppLifecycleRegistry.getInstance().register(this);
            TvCaller.setContext(this);

            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

            PushManager.getInstance().initialize(getApplicationContext());

            Logger2.info(DateUtil.currentDateTimeChinese());

            // Pending orders are synced on a separate thread so database work does not block
            // onCreate. The thread starts only after the DAOs above are set.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    syncPendingOrders();
                }
            });
            thread.start();
            startLogCleaner();

        }else{
            Logger2.info("不是主进程不做初始化");
        }
    }
}
