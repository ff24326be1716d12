/*
 * Holds the relative REST paths used by the move screens, each built by prefixing an endpoint with
 * one of two roots. Every path sits under API_BASE, except the PDA location values path, which
 * uses API_BASE_DATA.
 */
package cn.dalvotix.inwarehouse.move.config

object MoveRestfulMap {
    /**
     * The vals below are built once, when the object is initialised, so reassigning these vars
     * later would not change the paths already built.
     */
    private var API_BASE = "/api/wms-inv-center"
    private var API_BASE_DATA = "/api/wms-mst-center"
    //验证移入库所库位信息
    val API_VALID_LOCATION: String = "$API_BASE/move/checklocationtype"
    //验证移入移出商品数据
    val API_VALID_PRODUCT: String = "$API_BASE/move/validsku"
    //执行移库
    val API_EXECUTE_MOVE_TASK:String = "$API_BASE/move/finishtask"
    //占用LPN
    val API_OCCUPY_LPN:String = "$API_BASE/move/occupylpn"
    //获取可用移库任务列表
    val API_GET_MOVE_TASK_LIST:String = "$API_BASE/move/receivetaskdetails"
    //领取移库任务
    val API_RECEIVE_MOVE_TASK:String = "$API_BASE/move/receivetasks"
    //按商品执行移库
    val API_EXECUTE_MOVE_BY_PRODUCT:String = "$API_BASE/move/skumove/executemove"
    //获取可用商品数量
    val API_GET_SKU_QUANTITY_AVAILABLE:String = "$API_BASE/move/skumove/skuavailabletotal"
    //按库位执行移库
    val API_EXECUTE_MOVE_BY_LOCATION:String = "$API_BASE/move/wholemove/executewholemove"
    //获取库位上库存列表
    val API_GET_INVENTORY_LIST:String = "$API_BASE/move/wholemove/inventorylist"
    //获取可用移库类型数量
    val API_MOVE_TASK_CATEGORY_LIST:String = "$API_BASE/move/receivetasksurvey"
    //获取移库任务列表
    val API_MOVE_TASK_LIST:String = "$API_BASE/move/showenablereceivetaskgroups"
    //获取移库类型
    val API_BASE_DATA_PDA_LOCATION:String = "$API_BASE_DATA/location/pdavalues"
    //获取移库任务 通过商品bdLot
    val API_MOVE_TASK_VALID_SKU:String = "$API_BASE/move/queryskuinfo"
}
