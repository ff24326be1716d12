/*
 * Adds itself to the engine's plugins at construction and then stores the engine and activity
 * bindings it is given. Registrars read those fields on every call instead of holding copies. As a
 * result they answer null before attach or after detach, and follow the activity across
 * configuration changes. View-destroy listeners from every registrar go into one shared list that
 * runs when the engine detaches the registry.
 */
package cn.dalvotix.wms.plugin

import android.app.Activity
import android.content.Context

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.PluginRegistry.Registrar
import io.flutter.plugin.common.PluginRegistry.ViewDestroyListener

/**
 * Runs v1 plugins (registerWith(Registrar)) on a v2 FlutterEngine: the registry adds itself to the
 * engine's plugins, and every registrar it gives out answers with the engine's messenger, the
 * application context and the attached activity; view-destroy listeners run when the engine
 * detaches the registry.
 */
class YHPluginRegistry(flutterEngine: FlutterEngine) : FlutterPlugin, ActivityAware {
    private var pluginBinding: FlutterPlugin.FlutterPluginBinding? = null
    private var activityBinding: ActivityPluginBinding? = null
    private val viewDestroyListeners = mutableListOf<ViewDestroyListener>()

    init {
        // Adding the plugin makes the engine attach it, which sets pluginBinding through
        // onAttachedToEngine.
        flutterEngine.plugins.add(this)
    }

    /**
     * Each call returns a new registrar, but all of them share this registry's bindings and
     * listener list.
     */
    fun registrarFor(pluginKey: String): Registrar {
        return object : Registrar {
            override fun activity(): Activity? = activityBinding?.activity

            override fun context(): Context? = pluginBinding?.applicationContext

            override fun messenger(): BinaryMessenger? = pluginBinding?.binaryMessenger

            /**
             * The return of this allows chained registration calls.
             */
            override fun addViewDestroyListener(listener: ViewDestroyListener): Registrar {
                viewDestroyListeners.add(listener)
                return this
            }
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        pluginBinding = binding
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Each listener is called with a null view, since the registry has none, and then the
        // binding is dropped.
        viewDestroyListeners.forEach { it.onViewDestroy(null) }
        pluginBinding = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
    }

    /**
     * Until onReattachedToActivityForConfigChanges runs, activity() answers null.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activityBinding = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityBinding = binding
    }

    override fun onDetachedFromActivity() {
        activityBinding = null
    }
}
