/*
 * Supplies an upload manager on BaseHttpManager whose base URL, headers and common params hooks
 * all return empty values. uploadFile passes the lifecycle owner, url, file and params to the
 * inherited upload, with null as the fourth argument, and returns its response manager.
 */
package cn.zenviro.android.corehttp.upload

import androidx.lifecycle.LifecycleOwner
import cn.zenviro.android.corehttp.entrance.BaseHttpManager
import cn.zenviro.android.corehttp.response.CoreUploadResponseManager
import java.io.File

object CoreUploadManager :  BaseHttpManager() {

    val mediaType = CoreMediaType.STEAM

    override fun dynamicBaseUrl(): String {
        return ""
    }

    override fun dynamicHeaders(): MutableMap<String, String> {

        return mutableMapOf()
    }

    override fun dynamicCommonParams(): MutableMap<String,String> {
        return mutableMapOf()
    }

   @Throws(Throwable::class)
   fun uploadFile(
            lifecycleOwner: LifecycleOwner?,
            url:String,
            file:File,
            params: Map<String,Any>?= mutableMapOf()
    ): CoreUploadResponseManager  {

        return upload(lifecycleOwner,url,file,null,params)
    }
}
