/*
 * Holds compile-time endpoint paths for the store screens. There are two service roots, one for
 * inventory and one for master data, and each API constant is built by appending a fixed route to
 * one of them. Every value is a const val made only from other constants, so each full path is
 * fixed at compile time and can be used wherever a constant is required.
 */
package cn.dalvotix.common.store.config

object StoreRestfulMap {
    /**
     * Root for the receiving, loss-report and BPM-submit routes below; changing it moves all of
     * them together.
     */
    const val PATH_WMS_INV_CENTER = "/api/wms-inv-center"
    /**
     * Root used only by the location-existence check, API_STORE_IS_EXIST.
     */
    const val PATH_WMS_MST_CENTER = "/api/wms-mst-center"

    //获取收货活动类型
    const val API_ACTIVITY_TYPES = PATH_WMS_INV_CENTER + "/adjustmentdetailpda/getdetailactivitytypes"
    //查询商品详情
    const val API_GET_SKU_INFO = PATH_WMS_INV_CENTER + "/adjustmentdetailpda/getskuinfo"
    //新增收货明细
    const val API_RECEIVE_ADD_SKU = PATH_WMS_INV_CENTER + "/adjustmentdetailpda/addreceivedetail"
    //执行整单收货
    const val API_RECEIVE_CONFIRM_ORDER = PATH_WMS_INV_CENTER + "/adjustmentdetailpda/execereceivedetails"
    //整单收货提交到BPM
    const val API_RECEIVE_CONFIRM_ORDER_BPM = PATH_WMS_INV_CENTER + "/adjustment/submittolbpm"
    //获取收货类型
    const val API_RECEIVE_TYPES = PATH_WMS_INV_CENTER + "/adjustmentdetailpda/getdetailreceivetypes"
    //查询收货任务商品所在的门店列表
    const val API_RECEIVE_GET_LOCATIONS = PATH_WMS_INV_CENTER + "/adjustmentdetailpda/queryreceivelocations"

    //查询库存报损上架任务商品所在的门店列表
    const val API_LOSS_GET_LOCATIONS = PATH_WMS_INV_CENTER + "/adjustmentreportlossdetailpda/queryreportlocations"
    //查询商品详情
    const val API_REPORT_GET_SKU_INFO = PATH_WMS_INV_CENTER + "/adjustmentreportlossdetailpda/getskuinfo"
    //新增报损明细
    const val API_LOSS_ADD_SKU = PATH_WMS_INV_CENTER + "/adjustmentreportlossdetailpda/addreportdetail"
    //执行整单上架
    const val API_LOSS_CONFIRM_ORDER = PATH_WMS_INV_CENTER + "/adjustmentreportlossdetailpda/execereportetails"
    //判断册门店是否存在
    const val API_STORE_IS_EXIST = PATH_WMS_MST_CENTER + "/location/pdafastmovelocationbycode"
    //库存报损上架提交到BPM
    const val API_LOSS_SUBMIT_ORDER=PATH_WMS_INV_CENTER+"/adjustmentreportloss/submittolbpm"

}
