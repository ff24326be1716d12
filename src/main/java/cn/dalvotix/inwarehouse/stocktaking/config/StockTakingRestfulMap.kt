/*
 * Gathers the server paths for ordinary and rolling stocktaking as compile-time constants under
 * one base path. Each path is a const string template over API_BASE_API, so changing the base
 * moves every endpoint together. The rolling group covers creating, receiving, executing, second
 * counting, adding SKUs, validation, adjustment and quantity correction. The rest cover task
 * lookup, SKU and location checks, submission, location details and finishing a task.
 */
package cn.dalvotix.inwarehouse.stocktaking.config

/**
 * The rolling-stocktake paths mix the stocktake and stocktakedetail segments, so take the segment
 * from each constant rather than assuming it from the group.
 */
object StockTakingRestfulMap {

    /**
     * Private, so callers see only the full paths; being const lets every template below stay a
     * compile-time constant, and its leading slash carries into each path.
     */
    private const val API_BASE_API = "/api/wms-inv-center"

    // 盘点-商品信息
    const val API_PRODUCT_INFO_BY_CODE = "$API_BASE_API/stocktake/getskuinfo"

    // 盘点-获取盘点任务
    const val API_GET_STOCK_TASK_DETAIL = "$API_BASE_API/stocktake/gettaskdetails"

    // 盘点-接受任务
    const val API_RECEIVE_STOCK_TASK = "$API_BASE_API/stocktake/receivetasks"

    // 滚动盘点-创建任务
    const val API_CREATE_ROLL_STOCK_TASK = "$API_BASE_API/stocktake/addrollstocktake"

    // 滚动盘点-获取滚动任务单
    const val API_GET_ROLL_STOCK_ORDER = "$API_BASE_API/stocktake/getrollstocktakes"

    // 滚动盘点-获取滚动任务列表
    const val API_GET_ROLL_TASK_DETAIL = "$API_BASE_API/stocktakedetail/getrolldetails"

    // 滚动盘点-执行滚动盘点单
    const val API_EXECUTE_ROLL_STOCK_TASK = "$API_BASE_API/stocktakedetail/execrollstocktake"

    // 滚动盘点-接受滚动盘点任务
    const val API_RECEIVE_ROLL_STOCK_TASK = "$API_BASE_API/stocktake/receiverollstocktaketask"

    // 滚动盘点-提交复盘任务
    const val API_ROLL_TO_SECOND_TAKE = "$API_BASE_API/stocktakedetail/tosecondrollstocktake"

    // 滚动盘点-滚动任务一盘结束
    const val API_ROLL_FIRST_RELEASED_DETAILES = "$API_BASE_API/stocktakedetail/getrollfirstreleasedetails"

    // 滚动盘点-盘点调整
    const val API_ROLL_EXCUTE_ADJUSTMENT = "$API_BASE_API/stocktakedetail/pdabuildandexecadjustment"

    // 滚动盘点-滚动一盘添加商品
    const val API_ROLL_ADD_SKU = "$API_BASE_API/stocktakedetail/firststocktakeaddsku"

    // 滚动盘点-校验添加商品的库位
    const val API_VALID_LOCATION = "$API_BASE_API/stocktakedetail/validlocationforaddsku"

    // 滚动盘点-校验商品的盘点维度
    const val API_VALID_STOCK_SKU = "$API_BASE_API/stocktakedetail/skuscopecheck"

    // 滚动盘点-校正库存数
    const val API_CORRECT_STOCK_QTY = "$API_BASE_API/stocktakedetail/padsetqtyactual"

    // 滚动盘点-获取商品及现有库存
    const val API_GET_SKU_EXIST_QTY = "$API_BASE_API/stocktakedetail/getskuandexistqty"

    // 滚动盘点-检测库位可否选择商品
    const val API_ROLL_STOCK_CHECK_LOCATION = "$API_BASE_API/stocktake/checkrolllocationtype"

    // 检查商品
    const val API_STOCK_VALID_SKU = "$API_BASE_API/stocktake/getskubycode"

    // 根据名称查询商品列表
    const val API_STOCK_SEARCH_SKU = "$API_BASE_API/stocktake/getskubyname"

    // 检查库位
    const val API_STOCK_VALID_LOCATION = "$API_BASE_API/stocktake/pdawarehouselocations"

    // 根据库位或事业部获取库位列表
    const val API_GET_LOCATION_FROM_WAREHOUSE = "$API_BASE_API/stocktake/getwarehouselocations"

    // 获取推荐库位
    const val API_GET_RECOMMEND_LOCATIONS = "$API_BASE_API/stocktake/getrecommendlocations"

    // 加入盘点商品
    const val API_STOCK_ADD_SKU = "$API_BASE_API/stocktakedetail/addsku"

    // 商品库位确认
    const val API_STOCK_LOCATION_STOCK = "$API_BASE_API/stocktake/pdastocktakefinish"

    // 提交库位下所有商品
    const val API_STOCK_LOCATION_SKU_STOCK = "$API_BASE_API/stocktake/pdastocktake"

    // 结束盘点
    const val API_FINISH_STOCK_TASK = "$API_BASE_API/stocktake/finishtask"

    // 获取库位详情
    const val API_STOCK_LOCATION_DETAILS = "$API_BASE_API/stocktake/locationdetails"
}
