package cn.dalvotix.outbound.config

/**
 * @describe 入库
 */
object InBoundRestfulMap {
    // 入库服务根路径
    const val API_BASE_IN_BOUND = "/api/wms-ibd-hub"

    // PDA整单-开始收货
    const val API_WHOLE_ORDER_START_ORDER = "/api/wms-ibd-hub/fastreceipt/pdafastreceipt"

    // PDA整单-商品属性查询(按单)
    const val API_WHOLE_ORDER_DETAIL = "/api/wms-ibd-hub/receiptdetail/pdalist"

    // PDA整单-商品属性查询(多单)
    const val API_WHOLE_ORDERS_DETAIL = "/api/wms-ibd-hub/receiptdetail/pdareceiptslist"

    // PDA整单-商品属性查询(多单合并)
    const val API_WHOLE_ORDERS_MERGE_DETAIL = "/api/wms-ibd-hub/receiptdetail/pdamergeskulist"

    //验证新商品并查询商品属性
    const val API_VERIFI_GOODS_ATTRIBUTES = "/api/wms-ibd-hub/commonlyreceipt/pdachecksku"

    // PDA拆分收货-卡板校验
    const val API_SCAN_BOARD_NUMBER = "/api/wms-ibd-hub/commonlyreceipt/padchecklpn"

    // PDA拆分收货-商品属性查询(多单)
    const val API_VALID_GOODS = "/api/wms-ibd-hub/commonlyreceipt/pdareceiptschecksku"

    //PDA拆分收货-合并收货-校验合并收货商品
    const val API_VALID_MERGE_GOODS = "/api/wms-ibd-hub/commonlyreceipt/pdacheckmergesku"

    //PDA已开箱收货
    const val API_CONTAINER_RECEIPT = "/api/wms-ibd-hub/commonlyreceipt/padreceipt"

    //PDA已开箱收货(自动或开始收货)
    const val API_GOODS_RECEIPT = "/api/wms-ibd-hub/fastreceipt/padreceipt"

    //PDA拆分收货-申报异常
    const val API_REPORT_EXCEPTION = "/api/wms-ibd-hub/commonlyreceipt/diffregister"

    //PDA拆分收货-无钉卡板-关闭卡板 / 释放卡板 / 关板
    const val API_RECEIPT_RELEASE_LPN = "/api/wms-ibd-hub/commonlyreceipt/pdachecklpnorclose"

    //PDA拆分收货-无钉卡板-关闭卡板
    const val API_CONTAINER_RECEIPT_SEALING_PLATE =
        "/api/wms-ibd-hub/commonlyreceipt/pdareceiptandsealingplate"

    //PDA拆分收货-无钉卡板-关板校验是否有多余在途箱
    const val API_CLOSE_BOARD = "/api/wms-ibd-hub/commonlyreceipt/sealingplate"

    //SKU是否为新品
    const val API_CHECK_SKU_NEW = "/api/wms-ibd-hub/receipt/checkskuisnew"

    //校验生产日期
    const val API_CHECK_SKU_START_TIME = "/api/wms-ibd-hub/receipt/checkstarttime"

    //PDA拆分收货取消收货
    const val API_COMMONLY_CANCEL_RECEIPT = "/api/wms-ibd-hub/commonlyreceipt/pdacancelreceiptrecord"


    //快速收货-取消收货
    const val API_PRODUCT_CANCEL_RECEIPT = "/api/wms-ibd-hub/fastreceipt/pdacancelreceiptrecord"

    //整箱商品属性查询
    const val API_RECEIPT_BOX_ITEM_DETAIL =
        "/api/wms-ibd-hub/boxreceipt/getcartondetailbycartonid"

    //箱收货初始化，查询单据
    const val API_RECEIPT_WHOLE_BOX = "/api/wms-ibd-hub/boxreceipt/fullboxreceipt"

    //整箱-取消收货
    const val API_RECEIPT_CANCEL_BOX = "/api/wms-ibd-hub/boxreceipt/cancelreceiptrecord"

    //整箱-已收货列表
    const val API_RECEIPT_BOX_LIST = "/api/wms-ibd-hub/boxreceipt/boxlist"

    //整箱-收货申请
    const val API_RECEIPT_TRANSPORT_BY_BOX = "/api/wms-ibd-hub/boxreceipt/receipt"

    //整箱-按箱查询获取单据
    const val API_RECEIPT_TRANSPORT_HERDER = "/api/wms-ibd-hub/boxreceipt/getreceiptheadbyid"

    //整箱-按供应商查询单据
    const val API_RECEIPT_QUERY_BY_TYPE_RESULT =
        "/api/wms-ibd-hub/receipt/receiptbybusinesstype"

    //整箱-按箱查询获取单据
    const val API_BOXRECEIPT_QUERY_BY_TYPE = "/api/wms-ibd-hub/receipt/boxreceiptlist"

    //整箱-按箱查询获取单据(扫箱号)
    const val API_BOXRECEIPT_QUERY_BY_NUM = "/api/wms-ibd-hub/boxreceipt/boxreceiptbyno"

    //整箱收货-按单据类型获取供应商信息
    const val API_RECEIPT_QUERY_TYPE_LIST = "/api/wms-ibd-hub/receipt/getreceiptbusinesstype"

    //无单收货-无单收货SKU列表
    const val API_NONE_RECEIPT_INVENTORY_SKU = "/api/wms-ibd-hub/none/receipt/detail/receipt"

    //无单收货-取消收货
    const val API_CANCEL_RECEIPT_LIST = "/api/wms-ibd-hub/receiptrecord/pdalist"

    //无单收货-完成订单列表
    const val API_CANCEL_RECEIPT_LIST_BY_IDS = "/api/wms-ibd-hub/receiptrecord/pdareceiptslist"

    //无单收货-关闭订单
    const val API_CLOSE_RECEIPT = "/api/wms-ibd-hub/receipt/pdaclose"

    //无单收货-关闭订单
    const val API_CLOSE_RECEIPTS = "/api/wms-ibd-hub/receipt/pdacloselist"

    //无单收货-获取收货原因
    const val API_EXCEPTION_REASONS = "/api/wms-ibd-hub/receipt/getreceiptdetaildiffreason"

    //无单收货-收货详情
    const val API_COMMON_HEADER_INFO = "/api/wms-ibd-hub/receipt/getreceiptheadbyid"

    //无单收货-补货详情
    const val API_COMMON_HEADER_INFOS = "/api/wms-ibd-hub/receipt/getreceiptsheadbyids"

    //无单收货-商品属性查询
    const val API_NEW_GOODS_ATTRIBUTES = "/api/wms-ibd-hub/receipt/getnewskulist"

    //招商货主
    const val API_GET_VENDOR_LIST = "/api/wms-ibd-hub/receipt/getreceiptvendorlist"

    //原虚拟仓
    const val API_GET_FROM_VIRTUAL_WH_LIST =
        "/api/wms-ibd-hub/receipt/getreceiptfromvirtualwhnolist"

    //收货人员信息
    const val API_GET_OPERATOR = "/api/wms-mst-center/userwarehouse/getuserlistpda"

    //无单收货-自动创建LPN
    const val API_AUTO_CREATE_LPN = "/api/wms-ibd-hub/commonlyreceipt/autocreatelpn"

    //无单收货-校验有效的SKU
    const val API_NONE_RECEIPT_VALID_SKU = "/api/wms-ibd-hub/none/receipt/detail/checksku"

    //无单收货-无单收货创建
    const val API_NONE_RECEIPT_CREATE = "/api/wms-ibd-hub/none/receipt/insert"

    //无单收货-无单收货SKU列表
    const val API_NONE_RECEIPT_DETAILS = "/api/wms-ibd-hub/none/receipt/detail/pda/list"

    //无单收货-无单收货清单列表
    const val API_NONE_RECEIPT_ORDERS = "/api/wms-ibd-hub/none/receipt/pda/list"

    //无单收货-无单收货PO单列表
    const val API_NONE_RECEIPT_PO_LIST = "/api/wms-ibd-hub/none/receipt/po/list"

    //无单收货-更新收货详情
    const val API_NONE_RECEIPT_UPDATE_SKU = "/api/wms-ibd-hub/none/receipt/detail/receipt/update"

    //无单收货-获取货主
    const val API_NONE_RECEIPT_VENDOR_LIST = "/api/wms-ibd-hub/none/receipt/warehouse/vendor/list"

    //容器集合
    const val API_GET_TO_SHELVED_LIST = "/api/wms-ibd-hub/shelved/gettoshelvedlist"

    //上架任务列表
    const val API_PUT_AWAY_TASK_LIST = "/api/wms-ibd-hub/shelved/receivetask"

    //上架明细列表
    const val API_PUT_AWAY_TASK_DETAIL = "/api/wms-ibd-hub/shelved/shelveddetails"

    //完成上架任务
    const val API_PUT_AWAY_TASK_COMPLETE = "/api/wms-ibd-hub/shelved/finishtask"

    //上架校验上架库位
    const val API_PUT_AWAY_CHECK_STORE = "/api/wms-ibd-hub/shelved/checkLocation"

    //指定用户任务
    const val API_ASSIGN_TASK = "/api/wms-task-center/taskgrouppda/assign"

    //领取上架任务
    const val API_PUTAWAY_QUERY_BY_NUM = "/api/wms-ibd-hub/shelved/receivetask"

    //根据单号查找收货单据
    const val API_RECEIPT_QUERY_BY_NUM = "/api/wms-ibd-hub/receipt/receiptbyno"

    //根据单号查找收货单据
    const val API_RECEIPT_QUERY_LIST_BY_NUM = "/api/wms-ibd-hub/receipt/receiptlistbyno"

    //是否允许修改表面商品
    const val API_PRE_VALID_SURFACE_BY_CODE = "/api/wms-mst-hub/warehouseskuhub/pdavalidateallocsku"

    //执行表面商品移动
    const val API_PRE_UPDATE_SURFACE = "/api/wms-mst-hub/warehouseskuhub/executeallocskumove"

}
