/*
 * Application entry that sets up shared services before any screen starts: utility context,
 * ARouter route groups, the background listener, tracking, the activity manager, logging, and then
 * login restoration. Debug mode comes from the env value in the bundled Flutter config asset. It
 * is read once, cached, and then drives ARouter debugging, tracking, logging and the choice of
 * analytics server. The class also holds a current-activity reference for whoever sets it.
 */
package cn.dalvotix.wms

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import android.text.TextUtils
import android.util.Log
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BaseActivityManager
import cn.dalvotix.libbase.member.utils.AuthManager
import cn.dalvotix.libbase.track.TrackerProxy
import cn.dalvotix.libbase.util.ForegroundCallbacks
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.logger.YLog
import cn.dalvotix.logger.config.YHLogConfig
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.yh.base.lib.UtilsConfig
import java.io.BufferedReader
import java.io.InputStreamReader
import org.json.JSONObject

class WmsFlutterApplication : YHWMSApplication() {

    /**
     * Used by initSensorsDataSDK when isDebugMode() is true; the release URL is used otherwise.
     */
    val SA_SERVER_URL_DEBUG = "https://sa-test.example/sa?project=default"
    //正式环境，作为分析数据的接受方
    val SA_SERVER_URL_RELEASE = "https://sa.example/sa?project=YHWMS_APP"

    override fun onCreate() {
        super.onCreate()
        initConfig()
    }


    /**
     * Null until setCurrentActivity is first called; it keeps whatever activity was set last.
     */
    private var mCurrentActivity: Activity? = null

    fun getCurrentActivity(): Activity? {
        return mCurrentActivity
    }

    fun setCurrentActivity(mCurrentActivity: Activity) {
        this.mCurrentActivity = mCurrentActivity
    }

    /**
     * Order matters: UtilsConfig gets the context first, and AuthManager starts last, after
     * logging and the preferences are ready.
     */
    private fun initConfig() {
        UtilsConfig.setContext(this)
        initARouter()
        initFresco()
        initForegroundCallbacks()// 后台返回监听
        TrackerProxy.init(this,isDebugMode())// 神策收集

        //初始化activity管理
        mActivityManager = BaseActivityManager.getInstance()
        // Stored area data is cleared on every process start.
        WmsPreference.instance().removeAreaMessage()
        val channel = ""
        val userId = WmsPreference.instance().userId
        val logConfig = YHLogConfig()
                .channel(channel)
                .userId(userId)
                .isRc(false)
        // The log config carries an empty channel and the stored user id, and isRc is fixed to
        // false.
        YLog.init(this, logConfig,isDebugMode())
        // 恢复登录信息并刷新token，之后定时刷新
        AuthManager.instance().init()
    }



    /** 初始化ARouter */
    private fun initARouter() {
        // Logging and debug mode must be switched on before ARouter.init to take effect.
        if (isDebugMode()) {
            // print log
            ARouter.openLog()
            // Turn on debug mode
            ARouter.openDebug()
        }
        // The route groups are committed classes with no generated roots for ARouter.init to find,
        // so each group in the build is registered before init (ARouter's own group first: init
        // fetches its interceptor service from it).
        for (group in routeGroups) {
            // The class name is built from the group, so "store" looks up ARouter$$Group$$store.
            val groupClass = try {
                Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Group\$\$$group")
            } catch (e: ClassNotFoundException) {
                continue // this group's screens are not in the build
            }
            // Only ClassNotFoundException is skipped; a group class without a public no-arg
            // constructor throws here and fails onCreate.
            LogisticsCenter.addRouteGroupDynamic(group, groupClass.getConstructor().newInstance() as IRouteGroup)
        }
        ARouter.init(this)
    }

    /**
     * Property initializers run at construction, so this array is ready before onCreate calls
     * initARouter; its order is the registration order.
     */
    private val routeGroups = arrayOf("arouter", "wms", "resource", "inbound", "outbound", "inwarehouse", "move",
            "stocktaking", "store", "skusearch", "product", "printmoudle", "qualitycontroller")

    private fun initFresco() {
    }

    /**
     * Must run before the listener is added, because get() returns the instance that init creates.
     */
    private fun initForegroundCallbacks() {
        ForegroundCallbacks.init(this);
        ForegroundCallbacks.get().addListener(object : ForegroundCallbacks.Listener {
            override fun onBecameForeground() {
                // do nothing
            }

            // Only going to the background acts; coming back to the foreground does nothing.
            override fun onBecameBackground() {
                // 应用切换后台，关闭 xlog appender
                com.tencent.mars.xlog.Log.appenderClose()
            }
        })
    }

    private fun initSensorsDataSDK() {
        try {
            //初始化SensorsData
            val sa_server_url = if (isDebugMode()) SA_SERVER_URL_DEBUG else SA_SERVER_URL_RELEASE
            val saConfigOptions = SAConfigOptions(sa_server_url)
            // Logging follows debug mode, and app crashes are tracked as well.
            saConfigOptions.setAutoTrackEventType(3)
                .enableLog(isDebugMode())
                .enableTrackAppCrash()
            SensorsDataAPI.startWithConfigOptions(this, saConfigOptions)
        } catch (e: Exception) {
            // A failure here is printed and leaves analytics unstarted instead of crashing the
            // app.
            e.printStackTrace()
        }
    }

    private fun isDebugMode(context: Context): Boolean {
        return try {
            val stringBuilder = StringBuilder()
            val assetManager: AssetManager = context.assets
            // Lines are concatenated without newlines, which is harmless for JSON.
            BufferedReader(
                InputStreamReader(
                    assetManager.open("flutter_assets/config.json")
                )
            ).use { bf ->
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
            val result = JSONObject(stringBuilder.toString())
            val env = result.getString("env")
            // Only env equal to "prod" gives false; for example, "test" or "" gives true.
            val debug = !TextUtils.equals("prod", env)
            Log.v("Sensors", "isDebugMode $debug")
            debug
        } catch (e: Exception) {
            // A missing asset, unreadable JSON or a missing env key all fall back to debug mode.
            Log.v("Sensors", "isDebugMode true")
            true
        }
    }

    /**
     * The asset is read once, on the first isDebugMode() call, and every later call returns the
     * cached value.
     */
    private val debugMode: Boolean by lazy { isDebugMode(this) }

    fun isDebugMode(): Boolean {
        return debugMode
    }

}
