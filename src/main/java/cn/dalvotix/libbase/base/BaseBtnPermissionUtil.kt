/*
 * Asks the auth endpoint whether a permission is granted for an app and reports yes or no to the
 * given view. Each answer carries the permission string, so one view can track several checks. A
 * null view makes every callback a no-op.
 */
package cn.dalvotix.libbase.base

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber

object BaseBtnPermissionUtil {

    fun checkBtnPermission(permission: String, app: String, view: BaseBtnPermissionView?) {
        val params = ArrayMap<String, Any>()
        params["app"] = app
        params["auth"] = permission
        val url = "/api/auth-hub/auth/checkauthpda"
        HttpManager.post(url, RequestBodyWrapper(params)).subscribe(object : Subscriber<ResBaseModel<BaseBtnPermissionBean>>() {
            override fun onNext(t: ResBaseModel<BaseBtnPermissionBean>?) {
                // Permission is granted only when the response, its data and authdecision are all
                // present and true. Null data or a false flag both count as denied.
                if (t != null && t.data != null && t.data.authdecision) {
                    view?.hasPermission(true, permission)
                } else {
                    view?.hasPermission(false, permission)
                }
            }

            // Transport or server errors are reported as denied, so the view gets an answer on
            // failure too.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.hasPermission(false, permission)
            }

            override fun onComplete() {

            }
        }, BaseBtnPermissionBean::class.java, ResBaseModel::class.java)

    }

}
