/*
 * Fetches the user's warehouse list and copies the settings of the currently selected warehouse
 * into WmsPreference. The response is parsed twice: first as raw JSON to confirm that data is an
 * array, then into WarehouseBean objects. Errors and completion do nothing, so stored settings
 * stay as they were.
 */
package cn.dalvotix.libbase.base

import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference

import com.google.gson.JsonParser

object WareHouseProxy {
    private const val API_WAREHOUSE_LIST = "/api/wms-mst-center/warehouse/userwarehouselist"
    /**
     * The function returns true on every path; the preference writes happen inside onNext.
     */
    suspend fun getWareHouseListInfo():Boolean{
        HttpManager.post(API_WAREHOUSE_LIST).subscribe(object : Subscriber<String>() {
            override fun onNext(response: String?) {
                val element = JsonParser().parse(response)
                val jsonObj = element.asJsonObject
                // A response with no data field, or whose data is not an array, leaves all
                // preferences unchanged.
                if (jsonObj.has("data")) {
                    val element = jsonObj.get("data")
                    if (element.isJsonArray) {
                        val list = HttpResponseParser.toJsonListModel(response, WarehouseBean::class.java)
                        if (list != null && list.size > 0) {
                            val id =WmsPreference.instance().wareHouseId
                            // Each entry whose id equals the stored wareHouseId writes its flags,
                            // so if several entries matched, the last one's values would remain.
                            list.map {
                                if (id == (it.id)){
                                    // A null isrequiredpo counts as false.
                                    if (it.isrequiredpo != null && it.isrequiredpo == true){
                                        WmsPreference.instance().setWareHouseNeedPo(true)
                                    }else{
                                        WmsPreference.instance().setWareHouseNeedPo(false)
                                    }
                                    // Null fields fall back to defaults: businessmodel 0,
                                    // startworkshop false, freshobddefaultwrite false,
                                    // isseeddeliveryhubaffirm true, and isopenstorelpnreceive
                                    // false, stored under the WAREHOUSE_LPN_RECEIVE key.
                                    WmsPreference.instance().setWareHouseModel(it.businessmodel ?: 0)
                                    WmsPreference.instance().setWareHouseStartWork(it.startworkshop ?: false)
                                    WmsPreference.instance().setWareHouseFreshPick(it.freshobddefaultwrite ?: false)
                                    WmsPreference.instance().setWareHouseAffirm(it.isseeddeliveryhubaffirm ?: true)
                                    WmsPreference.instance().setBool("WAREHOUSE_LPN_RECEIVE", it.isopenstorelpnreceive ?: false)
                                }
                            }
                        }
                    }
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                return
            }

            override fun onComplete() {
                return

            }

        })
        return true
    }

}
