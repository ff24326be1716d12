/*
 * Holds REST paths for master-data requests, each built by appending a route to API_BASE_API; the
 * private setters leave them readable but not reassignable from outside.
 */
package cn.dalvotix.resource.constant

object BaseDataRestfulMap {
    /**
     * The paths below are built from this once, when the object is first initialised.
     */
    var API_BASE_API = "/api/wms-mst-center"
        private set

    //公司集合
    var API_BASE_DATA_PDA_COMPANY = API_BASE_API + "/company/pdacompanylist"
        private set

    //车辆校验车牌号是否存在
    var API_CAR_VALIDITY_PLATE_NUMBER = API_BASE_API + "/car/validityplatenumber"
        private set

    //创建车辆信息
    var API_CREATE_CAR_PLATE = API_BASE_API + "/car/createcarinfo"
        private set

    var API_CARRIER_LIST_SELECT = API_BASE_API + "/carrier/listselectorpda"
        private set

    /**
     * 商品信息校验
     */
    const val API_VALID_SKU: String = "/api/wms-mst-center/skushop/judeskuvalidity"
}
