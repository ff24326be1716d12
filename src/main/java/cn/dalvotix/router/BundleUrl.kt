package cn.dalvotix.router

/**
 * 目前所有的路由跳转都用BundleUrl  暂时不要用ARouter
 * 路由跳转常量
 * url命名规则 ：  直接写类名，不要写Activity
 */
@Suppress("MemberVisibilityCanBePrivate")
object BundleUrl {

    // 出入库
    const val PRINT_PACKAGE_NAME = "cn.dalvotix.printmoudle"
    /**
     * These are the prefixes MenuPermission.packageName returns. Changing one moves every menu
     * route built under it away from the matching ACTIVITY_ value here.
     */
    const val INBOUND_PACKAGE_NAME = "cn.dalvotix.inbound"
    const val OUTBOUND_PACKAGE_NAME = "cn.dalvotix.outbound"
    const val IN_WAREHOUSE_PACKAGE_NAME = "cn.dalvotix.inwarehouse"
    const val STORE_PACKAGE_NAME = "cn.dalvotix.store"
    const val PRODUCT_PACKAGE_NAME = "cn.dalvotix.product"
    const val QUALITY_CONTROLLER_PACKAGE_NAME = "cn.dalvotix.qualitycontroller"

    // 收货
    const val ACTIVITY_SEARCH_SKU = "/skusearch/ + $STORE_PACKAGE_NAME.SEARCHSKU"//"商品查询
    /**
     * Most values follow the "package.NAME" form that getMenuRouterUrl produces. Renaming a
     * MenuPermission constant, or its menuName, breaks the match with the string here.
     */
    const val ACTIVITY_INBOUND_QUERY = "$INBOUND_PACKAGE_NAME.RECEIPT"//正常收货
    const val ACTIVITY_INBOUND_CONTAINER_RECEIPT = "$INBOUND_PACKAGE_NAME.CONTAINER_RECEIPT"//整箱收货
    /**
     * This is the same route MenuPermission.SHOP_RECEIVE builds. Its operation() only warns and
     * returns null, so this page opens without extras.
     */
    const val ACTIVITY_SHOP_RECEIVE = "$STORE_PACKAGE_NAME.SHOP_RECEIVE"//门店收货

    // 补货
    const val ACTIVITY_IN_WARE_HOUSE_REPLENISH = "$IN_WAREHOUSE_PACKAGE_NAME.REPLENISH"//补货
    const val ACTIVITY_IN_WARE_HOUSE_ROLL = "$IN_WAREHOUSE_PACKAGE_NAME.ROLL_STOCK"//旧货下架动态
    const val ACTIVITY_IN_WARE_HOUSE_QC = "$IN_WAREHOUSE_PACKAGE_NAME.QC"//QC
    const val ACTIVITY_IN_WARE_HOUSE_PICK_SURFACE = "$IN_WAREHOUSE_PACKAGE_NAME.LOCATION_SETTING"//拣货面设置
    const val ACTIVITY_IN_WARE_HOUSE_OLD_STOCK_SEARCH = "$IN_WAREHOUSE_PACKAGE_NAME.INVENTORY_QUERY"//常规库存查询
    const val ACTIVITY_IN_WARE_HOUSE_NORMAL_MOVE_CATEGORY = "$IN_WAREHOUSE_PACKAGE_NAME.MOVE"//通用移库(原普通移库)
    const val ACTIVITY_IN_WARE_HOUSE_FAST_MOVE = "$IN_WAREHOUSE_PACKAGE_NAME.FAST_MOVE"//快消移库
    const val ACTIVITY_IN_WARE_HOUSE_PROCESS = "$IN_WAREHOUSE_PACKAGE_NAME.PROCESS"//加工单
    const val ACTIVITY_IN_WARE_HOUSE_NEW_STOCK_SEARCH = "$IN_WAREHOUSE_PACKAGE_NAME.PRE_STOCK_QUERY"//前台库存查询
    const val ACTIVITY_IN_WARE_HOUSE_DYNAMIC = "$IN_WAREHOUSE_PACKAGE_NAME.DYNAMIC_STOCK"//动态
    const val ACTIVITY_IN_WARE_HOUSE_RETURN_SHELF = "$IN_WAREHOUSE_PACKAGE_NAME.REVERT_SHELF"//退货单上架
    const val ACTIVITY_IN_WARE_HOUSE_LOCATION_STOCK = "$IN_WAREHOUSE_PACKAGE_NAME.LOCATION_STOCK"//库位库存
    const val ACTIVITY_RECYCLED_MATERIAL = "$IN_WAREHOUSE_PACKAGE_NAME.RECYCLABLE"//可循环物料回收
    //收货
    const val ACTIVITY_INBOUND_NONE_RECEIPT = "$INBOUND_PACKAGE_NAME.NONE_ORDER_RECEIPT"//无单收货
    //店发
    const val ACTIVITY_STORE_RECEIVE_ORDERS = "$STORE_PACKAGE_NAME.STORE_RECEIVE"//门店收货
    const val ACTIVITY_STORE_REPORT_ORDERS = "$STORE_PACKAGE_NAME.STORE_REPORT_LOSS"//门店报损
    const val ACTIVITY_STORE_PICK = "$STORE_PACKAGE_NAME.STORE_PICK"//取货单拣货
    const val ACTIVITY_STORE_PRICE_TAG = "$STORE_PACKAGE_NAME.PRICE_TAG"//改价调价
    const val ACTIVITY_STORE_PRODUCT_MOVE = "$STORE_PACKAGE_NAME.STORE_MOVE"//门店移库
    //出库
    const val ACTIVITY_OUTBOUND_PICK_GOODS = "$OUTBOUND_PACKAGE_NAME.PICK"//拣货
    const val ACTIVITY_OUTBOUND_MERGE_FLOW = "$OUTBOUND_PACKAGE_NAME.MERGE_FLOW"//多订单流程
    const val ACTIVITY_OUTBOUND_DIVIDE_PICK = "$OUTBOUND_PACKAGE_NAME.TRANSFER"//拆集分拣
    const val ACTIVITY_OUTBOUND_ALLOCATE = "$OUTBOUND_PACKAGE_NAME.SET_GOOD"//定货组
    const val ACTIVITY_OUTBOUND_MERGE_BOX = "$OUTBOUND_PACKAGE_NAME.MERGE_BOX"//合箱拼箱
    const val ACTIVITY_OUTBOUND_CLOSE_BOX = "$OUTBOUND_PACKAGE_NAME.CLOSE_BOX"//出库组板
    const val ACTIVITY_OUTBOUND_DELIVER_GOODS = "$OUTBOUND_PACKAGE_NAME.DELIVERY"//发货
    const val ACTIVITY_OUTBOUND_RECHECK_MERGE = "$OUTBOUND_PACKAGE_NAME.PACKING"//复核
    const val ACTIVITY_OUTBOUND_NO_QC = "$OUTBOUND_PACKAGE_NAME.FRESH_QC"//免复核
    const val ACTIVITY_OUTBOUND_FRESH_PICK = "$OUTBOUND_PACKAGE_NAME.FRESH_PICK"//生鲜分拣
    const val ACTIVITY_OUTBOUND_NO_PICK = "$OUTBOUND_PACKAGE_NAME.OLD_FRESH_PICK"//货单分拣
    //打印
    const val ACTIVITY_PRINT_CONTAINER = "$PRINT_PACKAGE_NAME.PRINT_LPN"//打印容器标签
    const val ACTIVITY_PRINT_SETTING = "$PRINT_PACKAGE_NAME.printSetting.PrinterSettingActivity"//打印设置
    const val ACTIVITY_CONTAINER_DETAIL = "$PRINT_PACKAGE_NAME.LPN_DETAILS"//容器明细

    //质检
    const val ACTIVITY_QUALITY_CONTROLLER = "$QUALITY_CONTROLLER_PACKAGE_NAME.QUALITY_CONTROLLER"

    // 货品
    const val ACTIVITY_PRODUCT_INVENTORY = "$PRODUCT_PACKAGE_NAME.INVENTORY_PRODUCT"//商品库存
    const val ACTIVITY_PRODUCT_TRANS_CODE = "$PRODUCT_PACKAGE_NAME.PRODUCT_TRANS_CODE"//货品转码

    // home
    const val ACTIVITY_HOME = "cn.dalvotix.wms.MainActivity"

    /**
     * 完成页面
     */
    const val COMMON_COMPLETE_ACTIVITY = "/resource/cn.dalvotix.resource.common.CommonCompleteActivity"

    /**
     * 根据权限名称路由到对应页面
     */
    fun getMenuRouterUrl(menuName: String): String {
        // Builds packageName + "." + menuName of the constant with that name. For example,
        // "RE_PICK" gives "cn.dalvotix.outbound.PICK", because RE_PICK borrows PICK's menuName.
        // valueOf throws IllegalArgumentException for any name that is not a MenuPermission
        // constant, and the lookup runs twice.
        return "${MenuPermission.valueOf(menuName).packageName}.${MenuPermission.valueOf(menuName).menuName}"
    }
}
