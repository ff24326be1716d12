/*
 * Application base that installs MultiDex before startup, sets up LeakCanary and the X5 web kernel
 * in onCreate, and exposes itself through a static instance. getRefWatcher lets activities and
 * fragments hand destroyed objects to LeakCanary.
 */
package cn.dalvotix.libbase;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.dalvotix.libbase.base.BaseActivityManager;
import cn.dalvotix.libbase.util.YHLog;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 基类Application
 */
public class YHWMSApplication extends MultiDexApplication {
    private final String TAG = getClass().getSimpleName();
    private RefWatcher refWatcher;
    private static YHWMSApplication sInstance;

    public YHWMSApplication() {
        super();
        // Set in the constructor, so getInstance works even before onCreate runs.
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /** Leakcanary */
        if (LeakCanary.isInAnalyzerProcess(this)) return;
        refWatcher = LeakCanary.install(this);

        /** 初始化x5内核 */
        initX5WebView();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so secondary dex classes are available by the
        // time onCreate starts.
        MultiDex.install(this);
    }

    /**
     * 初始化x5内核
     */
    private void initX5WebView() {
        // Kernel setup is asynchronous; both callbacks only log, and x5Loaded false means the
        // system web kernel is used.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                //x5内核初始化完成
                YHLog.e(TAG, "x5内核初始化完成回调接口:");
            }

            @Override
            public void onViewInitFinished(boolean x5Loaded) {
                //x5内核是否加载成功   如果x5Loaded为false,加载系统内核
                YHLog.e(TAG, "加载X5内核是否成功:" + x5Loaded);
            }
        });
    }

    protected BaseActivityManager mActivityManager;

    public BaseActivityManager getActivityManager() {
        return this.mActivityManager;
    }

    public static YHWMSApplication getInstance() {
        return sInstance;
    }

    public static RefWatcher getRefWatcher(Context context) {
        // Casts the application context, so the app's Application must be this class or a
        // subclass.
        YHWMSApplication leakApplication = (YHWMSApplication) context.getApplicationContext();
        return leakApplication.refWatcher;
    }

}
