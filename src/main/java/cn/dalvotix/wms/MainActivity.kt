/*
 * Hosts the Flutter UI as a routed activity and bridges it to native code. configureFlutterEngine
 * registers the preference, router, toast, update and notification plugins and opens the native
 * method channel. EventBus events arrive while the activity is registered and are forwarded to
 * Dart, either over that channel or through the native router plugin. Startup runs a permission
 * chain: storage is requested first, then phone state, and the app-install analytics event fires
 * only after that. The EventBus registration made in onCreate is released in onDestroy.
 */
package cn.dalvotix.wms

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.bus.event.FlutterRefreshEvent
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.qualitycontroller.activity.QualityControllerActivity
import cn.dalvotix.qualitycontroller.eventbus.QualityControllerProcessedEvent
import cn.dalvotix.wms.plugin.FlutterNotificationPlugin
import cn.dalvotix.wms.plugin.FlutterRouterPlugin
import cn.dalvotix.wms.plugin.FlutterSpPlugin
import cn.dalvotix.wms.plugin.FlutterToastPlugin
import cn.dalvotix.wms.plugin.FlutterUpdatePlugin
import cn.dalvotix.wms.plugin.NativeFlutterRouterPlugin
import cn.dalvotix.wms.plugin.YHPluginRegistry
import com.alibaba.android.arouter.facade.annotation.Route
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

@Route(path = "/wms/cn.dalvotix.wms.MainActivity")
class MainActivity : FlutterActivity() {
    /**
     * Stays null until configureFlutterEngine runs, so the refresh handler uses a safe call and
     * silently drops events that arrive earlier.
     */
    var methodChannel: MethodChannel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the permission chain; if storage is missing, the rest continues from
        // onRequestPermissionsResult.
        verifyStoragePermissions()

        // 注册eventbus
        BusUtil.register(this)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // Each registrar name below is the channel name that the Dart side must use to reach that
        // plugin.
        val shimPluginRegistry = YHPluginRegistry(flutterEngine)
        val sharedPlugin = shimPluginRegistry.registrarFor("flutter.yhwms/sp")
        FlutterSpPlugin.registerWith(sharedPlugin)
        val routerPlugin = shimPluginRegistry.registrarFor("flutter.yhwms/router")
        FlutterRouterPlugin.registerWith(routerPlugin)
        val toastPlugin = shimPluginRegistry.registrarFor("flutter.yhwms/toast")
        FlutterToastPlugin.registerWith(toastPlugin)
        val updatePlugin = shimPluginRegistry.registrarFor("flutter.yhwms/update")
        FlutterUpdatePlugin.registerWith(updatePlugin, this)
        //通知插件
        val notificationPlugin = shimPluginRegistry.registrarFor("flutter.yhwms/notification")
        FlutterNotificationPlugin.registerWith(notificationPlugin, this)

        // Same engine messenger as the plugins; only the refresh handler below sends on it.
        methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "flutter.yhwms/native")

        NativeFlutterRouterPlugin.registerWith(flutterEngine.dartExecutor.binaryMessenger)
    }

    /**
     * 刷新flutter网络数据
     */
    @Subscribe
    fun onEvent(event: FlutterRefreshEvent) {
        // Sends an empty-string argument, and every callback is empty, so Dart's reply or failure
        // has no effect here.
        methodChannel?.invokeMethod("refreshCoreHttpData", "", object : MethodChannel.Result {
            override fun notImplemented() {
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            }

            override fun success(result: Any?) {
            }

        })
    }

    /**
     * 质量管控处理完成
     */
    @Subscribe
    fun onEvent(event: QualityControllerProcessedEvent) {
        println("devtest QualityControllerProcessedEvent start")
        // Brings the existing Flutter screen forward first, so the Dart call below runs while it
        // is visible.
        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        startActivity(mainIntent) // 返回flutter
        // Passes the event's method name and bean through to Dart unchanged; the quality-control
        // screen is brought back only if Dart reports success.
        NativeFlutterRouterPlugin.invokeMethod(event.method, event.bean, object : MethodChannel.Result{
            override fun success(result: Any?) {
                println("devtest QualityControllerProcessedEvent success result=${result}")
                val intent = Intent(this@MainActivity, QualityControllerActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                startActivity(intent) // 返回质量管控界面
            }

            // Errors and a missing Dart handler are only printed, which leaves the user on the
            // Flutter screen.
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                println("devtest QualityControllerProcessedEvent error errorCode=${errorCode} errorMessage=${errorMessage} errorDetails=${errorDetails}")
            }

            override fun notImplemented() {
                println("devtest QualityControllerProcessedEvent notImplemented")

            }
        })
    }

    companion object {
        // Storage Permissions
        private const val REQUEST_EXTERNAL_STORAGE = 1
        /**
         * Lazy, so the array is built on first use inside verifyStoragePermissions and reused
         * after that.
         */
        private val PERMISSIONS_STORAGE by lazy {
            val permissions = arrayListOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                    Manifest.permission.WRITE_SETTINGS,
                    Manifest.permission.KILL_BACKGROUND_PROCESSES,
                    Manifest.permission.RECEIVE_BOOT_COMPLETED,
                    Manifest.permission.DISABLE_KEYGUARD)
            // On API 23 and above the request also includes REQUEST_INSTALL_PACKAGES.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissions.add(Manifest.permission.REQUEST_INSTALL_PACKAGES)
            }
            permissions.toTypedArray()
        }
    }

    /**
     * Checks if the app has permission to write to device storage.
     *
     * If the app does not has permission then the user will be prompted to grant permissions.
     */
    private fun verifyStoragePermissions() {
        // Check if we have write permission
        val storagePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Only WRITE_EXTERNAL_STORAGE is checked; if it is already granted, none of the other
        // permissions in the array are requested here.
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            )
            // Stops here so that the phone-state step waits for the user's answer, which arrives
            // with request code 1.
            return
        }
        verifyPhoneStatePermission()
    }

    private fun verifyPhoneStatePermission() {
        // Below API 23, permissions are granted at install, so tracking runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val readPhoneStatePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
            // Uses request code 100, which onRequestPermissionsResult handles by tracking whether
            // or not the user granted it.
            if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.READ_PHONE_STATE), 100)
            } else {
                trackAppInstall()
            }
        } else {
            trackAppInstall()
        }

    }

    /**
     * The end of the permission chain, reached once per path through it.
     */
    private fun trackAppInstall() {
        try {
            val properties = JSONObject()
            // Sends an empty property set; any exception is printed instead of crashing startup.
            SensorsDataAPI.sharedInstance().trackAppInstall(properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first result entry decides the outcome; an empty array, as when the request is
        // interrupted, counts as denied.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {       // Received permission result for storage
            // permission.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 请同意必要权限
                UiUtil.showToast("权限被拒绝，无法使用该程序")
                // Closes the activity, so the user gets no further in the app without storage
                // permission.
                finish()
            } else {
                // Storage was granted, so the chain continues to the phone-state check.
                verifyPhoneStatePermission()
            }
        } else if (requestCode == 100) {
            // Tracks whatever the user chose for phone state.
            trackAppInstall()
        }
    }


    override fun onDestroy() {
        // The check keeps unregister from running for a subscriber that was never registered.
        if (BusUtil.isregister(this)) {
            BusUtil.unregister(this)
        }
        super.onDestroy()
    }
}
