/*
 * Bridges a Flutter method channel to a face-verification SDK on Android. A Dart call
 * "openFaceVerify" becomes a FaceRequest built from the call's arguments. That request sets up the
 * SDK with a Bundle of options and starts verification once the SDK login succeeds. The original
 * call is answered with null at once, and the outcome reaches Dart later as an "onResult" call on
 * the same channel. The plugin tracks the current activity through the ActivityAware callbacks,
 * and openFaceVerify needs one to be attached.
 */
package com.example.yh_flutter_faceverify

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.annotation.NonNull
import com.webank.facelight.api.FaceVerifyConfig
import com.webank.facelight.api.WbCloudFaceVerifySdk
import com.webank.facelight.api.WbCloudFaceVerifySdk.InputData
import com.webank.facelight.api.listeners.WbCloudFaceVerifyLoginListener
import com.webank.facelight.api.listeners.WbCloudFaceVerifyResultListener
import com.webank.facelight.api.result.WbFaceError
import com.webank.facelight.api.result.WbFaceVerifyResult
import com.webank.facelight.process.FaceVerifyStatus
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

/** YH_Flutter_FaceVerifyPlugin */
class YHFlutterFaceVerifyPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {

  /**
   * Set by registerWith or the activity callbacks, and null between detach and reattach;
   * openFaceVerify dereferences it with !!, so a call with no attached activity throws.
   */
  var activity: Activity? = null
  var context: Context? = null
  /**
   * Assigned in onAttachedToEngine or registerWith. FaceRequest.onResult sends through it, so
   * reading it before either has run throws UninitializedPropertyAccessException.
   */
  lateinit var channel : MethodChannel

  init {
    Log.d(TAG, "create YHFlutterFaceVerifyPlugin")
  }

  companion object {

    val TAG: String = "FlutterFacePlugin"
    @Suppress("unused", "deprecation")
    @JvmStatic
    fun registerWith(registrar: Registrar) {
      Log.d(TAG, "registerWith")
      val channel = MethodChannel(registrar.messenger(), CHANNEL)
      val instance = YHFlutterFaceVerifyPlugin()
      instance.activity = registrar.activity()
      instance.channel = channel
      channel.setMethodCallHandler(instance)
    }

    const val CHANNEL = "flutter_faceverify/method"
  }

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPluginBinding) {
    Log.d(TAG, "onDetachedFromonAttachedToEngine")
    // Same channel name as registerWith, so the Dart side talks to one channel whichever
    // registration path ran.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL)
    channel.setMethodCallHandler(this)
    context = flutterPluginBinding.applicationContext
  }

  override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
    Log.d(TAG, "onDetachedFromEngine")
    // Only the handler is cleared; activity and context keep their values.
    channel.setMethodCallHandler(null)
  }

  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    Log.d(TAG, "call.method=" + call.method)
    when (call.method) {
      "openFaceVerify" -> {
        // A missing or null argument falls back to a default: empty strings for the credentials,
        // "black" for color, "idCard" for compareType, video recording and voice on, and the other
        // flags off.
        val request = FaceRequest(activity!!).apply {
          userId = call.argument<String>("userId") ?: ""
          appId = call.argument<String>("appId") ?: ""
          keyLicence = call.argument<String>("keyLicence") ?: ""
          version = call.argument<String>("version") ?: ""
          orderNo = call.argument<String>("orderNo") ?: ""
          sign = call.argument<String>("sign") ?: ""
          faceId = call.argument<String>("faceId") ?: ""
          nonce = call.argument<String>("nonce") ?: ""
          color = call.argument<String>("color") ?: "black"
          isShowSuccess = call.argument<Boolean>("isShowSuccess") ?: false
          isShowFail = call.argument<Boolean>("isShowFail") ?: false
          isRecordVideo = call.argument<Boolean>("isRecordVideo") ?: true
          isPlayVoice = call.argument<Boolean>("isPlayVoice") ?: true
          isEnableCloseEyes = call.argument<Boolean>("isEnableCloseEyes") ?: false
          isEnableBeauty = call.argument<Boolean>("isEnableBeauty") ?: false
          isIpv6 = call.argument<Boolean>("isIpv6") ?: false
          compareType = call.argument<String>("compareType") ?: "idCard"
        }

        // The mode is fixed to GRADE; keyLicence is not passed here because openCloudFaceService
        // reads it from the request's own field.
        request.openCloudFaceService(FaceVerifyStatus.Mode.GRADE, request.appId, request.userId, request.orderNo, request.sign,
                request.faceId,request.version, request.nonce)
        // Replies before the SDK has done anything, so success here only means the request was
        // started; Dart must listen for the "onResult" channel call to learn the outcome.
        result.success(null)
      }

      else -> {
        result.notImplemented()
      }
    }
  }

  /**
   * An inner class, so its callbacks can reach the plugin's channel and TAG; each openFaceVerify
   * call builds a fresh instance holding that call's options.
   */
  inner class FaceRequest(val activity: Context) {

    var name: String? = null
    var id: String? = null

    var userId: String? = null
    var color: String = "black"
    var compareType: String = "idCard"
    var isShowSuccess: Boolean = false
    var isShowFail: Boolean = false
    var isRecordVideo: Boolean = true
    var isPlayVoice: Boolean = true
    var isEnableCloseEyes: Boolean = false
    var isEnableBeauty: Boolean = false
    var isIpv6: Boolean = false

    var appId: String = ""
    var keyLicence: String = ""
    var orderNo: String = ""
    var sign: String = ""
    var faceId: String = ""
    var nonce: String = ""
    var version: String = ""

    /**
     * Codes used by the callers: 0 success, -1 verification failure, -100 failure without an error
     * object, -101 no result, -103 login failure. Replies from Dart go to the empty Result below
     * and are ignored.
     */
    fun onResult(code: Int, msg: String, map: Map<String, Any>? = null) {
      Log.d(TAG, "onResult $code $msg")

      val param = mutableMapOf<String, Any>(
              "state" to code,
              "msn" to msg)
      // "faceverifyResult" is added only on success, the one caller that passes a map.
      if (map != null) {
        param["faceverifyResult"] = map
      }
      channel.invokeMethod("onResult", param, object : Result {
        override fun notImplemented() {
        }

        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
        }

        override fun success(result: Any?) {
        }

      })
    }


    fun hideLoading() {
    }

    /**
     * 进入sdk
     */
    fun openCloudFaceService(mode: FaceVerifyStatus.Mode?, appId: String?, userId: String?, order: String?, sign: String?,
                             faceId: String?, version: String?, nonce: String? = null) {

      // The arguments take precedence over the request's fields when building InputData, except
      // for the licence, which always comes from this request's keyLicence.
      Log.d(TAG, ("openCloudFaceService: appId=" + appId + " userId=" + userId + " order=" + order
              + " faceId=" + faceId
              + " nonce=" + nonce))
      val data = Bundle()
      // InputData takes its values by position (faceId, order, appId, version, nonce, userId,
      // sign, mode, licence), so reordering these arguments silently swaps the values.
      val inputData = InputData(
              faceId,
              order,
              appId,
              version, //版本号
              nonce,
              userId,
              sign,
              mode,
              this@FaceRequest.keyLicence //传参方式传入licence
      )
      // The SDK reads the options from this Bundle by key, so each key string must be kept exactly
      // as written.
      data.putSerializable("inputData", inputData)
      // -------------------------可选设置-------------------------------
      // 是否显示刷脸成功或者失败界面
      data.putBoolean("showSuccessPage", isShowSuccess)
      data.putBoolean("showFailPage", isShowFail)
      // 设置背景颜色
      data.putString("colorMode", color)
      // 是否录制视频
      data.putBoolean("videoUpload", isRecordVideo)
      // 是否使用ipv6请求
      data.putBoolean("isIpv6", isIpv6)
      // 通过设置此参数决定是否开启闭眼功能。
      data.putBoolean("enableCloseEyes", isEnableCloseEyes)
      //是否播放提示音，默认播放
      data.putBoolean("playVoice", isPlayVoice)
      //人脸比对类型
      data.putString("compareType", compareType)

      // ---------------------------------------------------------------------
      //打开美颜设置true证明美颜，false则不美颜
      FaceVerifyConfig.getInstance().enableFaceBeauty(this@FaceRequest.isEnableBeauty)
      //打开log开关
      data.putBoolean("isEnableLog", true)

      //初始化sdk
      Log.d(TAG, "WbCloudFaceVerifySdk initSdk")
      // The beauty flag set just above goes on the shared FaceVerifyConfig instance, not on this
      // Bundle. initSdk logs in asynchronously, and verification is started only from
      // onLoginSuccess, after login has completed.
      WbCloudFaceVerifySdk.getInstance().initSdk(this@FaceRequest.activity, data, object : WbCloudFaceVerifyLoginListener {
        override fun onLoginSuccess() {
          Log.i(TAG, "onLoginSuccess")
          //拉起sdk
          WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(activity,
                  object : WbCloudFaceVerifyResultListener {
                    // Sorts the outcome into the codes sent to Dart: a null result gives -101,
                    // success gives 0 with the result values, and a failure gives -1, or -100 when
                    // the error object is null.
                    override fun onFinish(result: WbFaceVerifyResult?) {
                      if (result != null) {
                        if (result.isSuccess) {
                          Log.d(TAG, "刷脸成功! liveRate=" + result.liveRate + "; similarity="
                                  + result.similarity)
                          if (isShowSuccess) {

                          }
                          // These fields go into "faceverifyResult" unchanged; the isShowSuccess
                          // check above has an empty body and does not affect what is sent.
                          onResult(0, "刷脸成功", mapOf(
                                  "sign" to result.sign,
                                  "liveRate" to result.liveRate,
                                  "similarity" to result.similarity,
                                  "userImageString" to result.userImageString))
                        } else {
                          val error = result.error
                          if (error != null) {
                            Log.d(TAG, "刷脸失败！domain=" + error.domain
                                    + " ;code= " + error.code + " ;desc=" + error.desc
                                    + ";reason=" + error.reason)
                            // Failures from the compare server report liveRate and similarity in
                            // the message; any other domain reports the error's desc. Both use
                            // code -1 and send no result map.
                            if (error.domain == "WBFaceErrorDomainCompareServer") {
                              onResult(-1, "对比失败，liveRate=" + result.liveRate + "; similarity=" + result.similarity)
                            } else {
                              onResult(-1, "刷脸失败!" + error.desc)
                            }
                            if (isShowSuccess) {

                            }
                          } else {
                            onResult(-100, "sdk返回error为空")
                          }
                        }
                      } else {
                        onResult(-101, "sdk返回结果为空")
                      }
                    }
                  })

        }

        override fun onLoginFailed(error: WbFaceError) {
          Log.i(TAG, "onLoginFailed!")
          Log.d(TAG, "登录失败！domain=" + error.domain + " ;code= " + error.code + " ;desc=" + error.desc
                  + ";reason=" + error.reason)
          // Both branches send -103, so Dart can tell a parameter error from another login failure
          // only by the message prefix.
          if (error.domain == "WBFaceErrorDomainParams") {
            //参数错误
            onResult(-103, "传入参数有误！" + error.desc)
          } else {
            onResult(-103, "登录刷脸sdk失败！" + error.desc)
          }
        }
      })
    }

  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    this.activity = binding.activity
  }

  /**
   * A method call that arrives while the activity is being recreated finds activity null and
   * throws at the !! in onMethodCall.
   */
  override fun onDetachedFromActivityForConfigChanges() {
    this.activity = null
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    // Restores the activity after recreation so later openFaceVerify calls can run again.
    this.activity = binding.activity
  }

  override fun onDetachedFromActivity() {
    this.activity = null
  }
}
