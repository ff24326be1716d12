/*
 * Fetches the public key from the auth service on an intent worker thread. It stores the key in
 * WmsPreference when the response's data field is a non-empty string.
 */
package cn.dalvotix.wms_native.service

import android.app.IntentService
import android.content.Intent
import android.text.TextUtils
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference
import com.google.gson.JsonParser

class PublicKeyService:IntentService(PublicKeyService::class.java.toString()) {
    override fun onHandleIntent(intent: Intent?) {
        HttpManager
            .post(PublicKeyRestfulMap.API_GET_PUBLIC_KEY)
            .subscribe(object : Subscriber<String>() {
                override fun onNext(response: String?) {
                    val root = JsonParser().parse(response).asJsonObject
                    root.run {
                        // A missing or empty data value leaves the stored key unchanged, and
                        // errors are ignored as well, so a failed fetch keeps any earlier key.
                        if (has("data") && !TextUtils.isEmpty(get("data").asString)) {
                            WmsPreference.instance().setPublicKey(get("data").asString)
                        }
                    }
                }
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {

                }

                override fun onComplete() {

                }

            })
    }

}
