/*
 * Holds the outbound service endpoint paths as string constants, grouped by comment banners into
 * review, picking, sorting, container closing and merging, transport loading, and transfer
 * sections. Each value is a path fragment with no host, and because every member is a const val,
 * each is a compile-time constant usable wherever one is required, such as an annotation argument.
 * Most paths sit under the wms-obd-hub prefix, but API_LOAD_ROUTE_LIST targets wms-mst-center.
 * API_LOAD_ROUTE_LIST and API_LOAD_BATCH_INSTALL are written without a leading slash, unlike the
 * rest. Several names share a comment yet map to different paths, for example
 * API_CHECK_DELIVER_HUB and API_CHECK_LOAD, so pick a constant by its value rather than its
 * comment.
 */
package cn.dalvotix.outbound.config

/**
 * @describe 出库
 */
object OutBoundRestfulMap {
    /**
     * Private, so it is visible only inside this object, and no other constant here is built from
     * it: every path repeats its prefix as a literal string. Changing this value therefore moves
     * no endpoint. To move the service, each path below has to be edited one by one, and that
     * includes the route-list path, which uses a different service prefix altogether. Keep each
     * constant's section in mind when editing, because neighbouring names such as the closed-lpn
     * and load variants of the deliver-hub check point at different paths.
     */
    private const val API_BASE_OUT_BOUND = "/api/wms-obd-hub"

    //复审重选容器
    const val API_SCAN_OCCUPY_CONTAINER = "/api/wms-obd-hub/toreview/segment/occupylpn"

    //复审拣货
    const val API_RECHECK_START = "/api/wms-obd-hub/toreview/segment/starttoreview"

    //完成复审
    const val API_RECHECK_FINISH = "/api/wms-obd-hub/toreview/manualfinish"

    //扫描商品(复审包裹)
    const val API_RECHECK_REVIEW_SKU = "/api/wms-obd-hub/toreview/segment/toreviewsku"

    //复审任务-总览
    const val API_RECHECK_TASK_TOTAL = "/api/wms-obd-hub/toreview/segment/torevieworderpandect"

    //复审任务-详情
    const val API_RECHECK_TASK_DETAIL = "/api/wms-obd-hub/toreview/segment/torevieworderdetaillist"

    //待复审-订单列表
    const val API_WAIT_RECHECK_ORDER = "/api/wms-obd-hub/toreview/segment/torevieworderlist"

    //任务完成
    const val API_PICK_FINISH = "/api/wms-obd-hub/picking/finishtask"

    //扫描封装外箱
    const val API_PICK_FINISH_TASK = "/api/wms-obd-hub/picking/scandeliveryhub"

    //揽件扫描商品
    const val API_DIVIDE_PICK_GOODS = "/api/wms-obd-hub/sorting/2b/sortingsku"

    //申报异常
    const val API_REPORT_EXCEPTION = "/api/wms-obd-hub/sorting/2b/exceptionregister"

    //释放容器
    const val API_RELEASE_LPN = "/api/wms-obd-hub/sorting/2b/checkandreleaselpn"

    //扫描周转箱
    const val API_SCAN_SORTING_BOX = "/api/wms-obd-hub/sorting/2b/scansortingbox"

    //开始配承运商
    const val API_START_DIVIDE_TASK = "/api/wms-obd-hub/sorting/2b/startsorting"

    //扫描周转箱或集合后-配承运商
    const val API_DIVIDE_SCAN_CODE = "/api/wms-obd-hub/sorting/2b/querysortinggroupsku"

    //配承运商-整单配承运商
    const val API_ALL_DIVIDE_TASK = "/api/wms-obd-hub/sorting/2b/querysortingresult"

    //领取任务（扫描卡板）
    const val API_RECEIVE_TASK = "/api/wms-obd-hub/picking/receivetask"

    //拣货-行分配列表
    const val API_PICK_TASK_LIST = "/api/wms-obd-hub/picking/tasklist"

    //查询出库单对应的可执行路区号
    const val API_PICK_ROUTR_LIST = "/api/wms-obd-hub/picking/searchreceivetaskgrouproutesn"

    //占用卡板
    const val API_OCCUPY_LPN = "/api/wms-obd-hub/picking/occupylpn"

    //绑定容器-整装
    const val API_CHECK_LPN = "/api/wms-obd-hub/closed/lpn/checklpn"

    //关闭容器
    const val API_CLOSE_LPN = "/api/wms-obd-hub/closed/lpn/closelpn"

    //校验周转箱或集合
    const val API_CHECK_DELIVER_HUB = "/api/wms-obd-hub/closed/lpn/checkdeliverhub"

    //校验周转箱或集合
    const val API_CHECK_LOAD = "/api/wms-obd-hub/closed/lpn/checkload"

    //来源箱校验新小箱是否为空箱
    const val API_CHECK_SOURCE_TARGET = "/api/wms-obd-hub/join/lpn/checkpurposelpn"

    //扫描明细箱
    const val API_GET_PACKAGE_INFO = "/api/wms-obd-hub/join/lpn/querycartondetailinfo"

    //小箱商品合并到新小箱
    const val API_MERGE_BOX = "/api/wms-obd-hub/join/lpn/jointopurposelpn"

    /*--------运输功能----------*/
    //校验站点
    const val API_LOAD_STATION_LIST = "/api/wms-obd-hub/load/getdeliveryhubcodelist"

    //校验周转箱或集合
    const val API_LOAD_CHECK_DELIVER_HUB = "/api/wms-obd-hub/load/checkdeliverhub"

    //扫描车牌
    const val API_LOAD_JOIN_CAR = "/api/wms-obd-hub/load/joincar"

    //提交车次号
    const val API_LOAD_SUBMIT_CYC_NUMBER = "/api/wms-obd-hub/load/submitcycnumber"

    //生成配装计划
    const val API_LOAD_START_LOAD = "/api/wms-obd-hub/load/startload"

    //开始装车
    const val API_LOAD_EXECUTE_LOAD = "/api/wms-obd-hub/load/executeload"

    //继续配装
    const val API_LOAD_CONTINUE_LOAD = "/api/wms-obd-hub/load/continueload"

    //验证重拣箱
    const val API_LOAD_VERIFY_REPICK = "/api/wms-obd-hub/load/verifysecondpick"

    //分拨
    const val API_LOAD_DISTRIBUTION = "/api/wms-obd-hub/load/distribution"

    //分拨列表
    const val API_LOAD_DISTRIBUTION_LIST = "/api/wms-obd-hub/dispatch/dispatchinglist"

    //揽件运输配装计划
    const val API_LOAD_TOLOAD_CARTON_LIST = "/api/wms-obd-hub/load/toloadcartonlist"

    //揽件运输已装箱列表
    const val API_LOAD_LOADED_CARTON_LIST = "/api/wms-obd-hub/load/loadedcartonlist"

    //揽件卸载箱
    const val API_LOAD_UN_INSTALL_CARTON = "/api/wms-obd-hub/load/uninstallcarton"

    //确认发运
    const val API_LOAD_CONFIRMLOAD = "/api/wms-obd-hub/load/confirmload"

    //获取线路信息
    const val API_LOAD_ROUTE_LIST = "api/wms-mst-center/route/getroutelist"

    //批量装车
    const val API_LOAD_BATCH_INSTALL = "api/wms-obd-hub/load/batchexecuteload"

    /*-------------------运输功能（转运）------------*/
    //转运校验站点
    const val API_TRANSFER_CHECK_DELIVER_HUB = "/api/wms-obd-hub/transfer/checkdeliverhub"

    //转运校验周转箱或集合
    const val API_TRANSFER_CHECK_LOAD = "/api/wms-obd-hub/transfer/checkload"

    //转运装车
    const val API_TRANSFER_TRANSFERCARTON = "/api/wms-obd-hub/transfer/transfercarton"

    //转运装车列表
    const val API_TRANSFER_TO_TRANSFER_CARTON_LIST =
        "/api/wms-obd-hub/transfer/totransfercartonlist"
}
