/*
 * Collects the string keys shared by the store screens: mostly lowercase parameter names, plus
 * Intent extra keys such as TASK and INTENT_DATA. Each constant's value is the literal key that
 * gets written or read. Changing a value therefore changes the key on both the writing and reading
 * side, while renaming a constant only changes Kotlin references.
 */
package cn.dalvotix.store.config

/**
 * 描述：通用参数
 */
object CommonRequestParams {
    //是否异常
    const val IS_EXCEPTION = "isexception"
    //任务类型
    const val TASK = "TASK"
    //内部移动调整明细ID
    const val ADJUSTMENT_DETAIL_ID = "adjustmentdetailid"
    //内部移动任务Id
    const val TASK_ID = "taskid"
    //内部移动任务组Id
    const val TASK_GROUP_ID = "taskgroupid"
    //Id
    const val ID = "id"
    //报损类型
    const val REPORT_TYPE = "reporttype"
    //价格标签调整单ID
    const val PARAM_PRICE_TAG_ID = "pricetagid"
    //分页大小
    const val PARAM_PAGE_SIZE = "pagesize"
    //当前页
    const val PARAM_PAGE_INDEX = "pageindex"
    //扫描自定义分类关键字
    const val PARAM_SKU_CODE_OR_BAR = "skucodeorbar"
    //仓库Id
    const val PARAM_WAREHOUSE_ID = "warehouseid"
    //SKU交易码或促销码
    const val PARAM_SKU_CODE = "skucode"
    //SKU名称
    const val PARAM_SKU_NAME = "skuname"
    //是否修改
    const val PARAM_IS_UPDATE = "isupdate"
    /**
     * 企业Id
     */
    const val COMPANY_ID = "companyid"

    /**
     * 价格标签单号
     */
    const val PARAM_PRICE_TAG_NO = "pricetagno"

    const val NEW_RECEIVE_QTY = "newreceiveqty"
    const val NEW_ADJUST_QTY = "newadjustqty"

    /**
     * 领用来源类型
     */
    const val SOURCE_TYPE = "sourcetype"
    const val SOURCE_TYPE_NAME = "sourcetypename"
    /**
     * 领用类型
     */
    const val RECEIVE_TYPE = "receivetype"
    const val RECEIVE_TYPE_NAME = "receivetypename"
    /**
     * 活动类型
     */
    const val ACTIVITY_TYPE = "activitytype"
    const val ACTIVITY_TYPE_NAME = "activitytypename"
    /**
     * 部门名称
     */
    const val DEPARTMENT_NAME = "departmentname"
    const val DEPARTMENT_CODE = "departmentcode"
    //商品码或条码
    val PARAM_SKU_CODE_OR_BARCODE = "skuorbarcode"

    /**
     * 领用单号
     */
    const val ORDER_NO = "orderno"

    /**
     * 完成数量
     */
    const val FINISH_NUM = "finishnum"
    //位置ID
    val PARAM_LOCATION_ID = "locationid"
    //调入调出类型
    val PARAM_MOVE_TYPE = "movetasktype"
    //生鲜原商品码
    const val PARAM_ORIGIN_SKU_CODE = "originskucode"
    //比分页大小小的索引
    const val PARAM_INDEX_SIZE = "indexsize"

    /**
     * SKU备注信息
     */
    const val PARAM_COMMENTS = "comments"

    const val PARAM_INDEX = "index"
    /**
     * Uppercase value, unlike most keys here; Bundle keys match case-sensitively.
     */
    const val INTENT_DATA = "INTENT_DATA"

    const val RECEIVE_ORDER_DETAIL = "receive_order_detail"
}
