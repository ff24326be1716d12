/*
 * Turns each backend menu permission string into a page route and optional launch extras.
 * MenuOperationFactory indexes these constants by permission; when a menu opens, it first calls
 * operation() for side effects and extras, then passes the constant's name to
 * BundleUrl.getMenuRouterUrl. That method finds the constant again with valueOf and joins its
 * packageName and menuName. The three pick and receipt variants override menuName so that several
 * permissions reach one page, and only their extras or stored flags tell them apart.
 */
package cn.dalvotix.router

import androidx.collection.ArrayMap
import androidx.collection.arrayMapOf
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference

/**
 * 操作权限
 */
enum class MenuPermission(var permission: String) {

    /**
     * 拣货
     */
    PICK("wms:pda:menu:pick") {

        // Writes false on every normal pick entry, so a true value left by an earlier RE_PICK
        // entry is overwritten before the shared page opens.
        override fun operation(): ArrayMap<String, Any>? {
            // 一拣
            WmsPreference.instance().setIsPickSecond(false)

            // A non-null map sends the factory down its extras branch, so the page receives
            // FROM_TYPE = TYPE_PICK_NORMAL (1).
            return arrayMapOf(BundleExtraConstant.FROM_TYPE to BundleExtraConstant.TYPE_PICK_NORMAL)
        }

        // PICK keeps the default menuName, giving "cn.dalvotix.outbound.PICK", which RE_PICK also
        // targets.
        override val packageName: String
            get() = BundleUrl.OUTBOUND_PACKAGE_NAME

    },
    /**
     * 二拣
     */
    RE_PICK("wms:pda:menu:repick") {

        // Runs before navigation, so the flag is already true when the shared pick page starts.
        override fun operation(): ArrayMap<String, Any>? {
            // 二拣
            WmsPreference.instance().setIsPickSecond(true)

            // The page receives FROM_TYPE = 2 through the factory's extras branch.
            return arrayMapOf(BundleExtraConstant.FROM_TYPE to BundleExtraConstant.TYPE_PICK_SECOND)
        }

        // Has to match PICK's package as well as its menuName; otherwise the two routes would
        // differ even with the shared menuName.
        override val packageName: String
            get() = BundleUrl.OUTBOUND_PACKAGE_NAME

        // Reuses PICK's menuName, so both entries open "cn.dalvotix.outbound.PICK". Only the stored
        // pick-second flag and FROM_TYPE = TYPE_PICK_SECOND (2) tell them apart.
        override val menuName: String
            get() = PICK.name
    },
    /**
     * 拆集分拣
     */
    TRANSFER("wms:pda:menu:transfer") {

        // The route is "cn.dalvotix.outbound.TRANSFER", the same string as
        // ACTIVITY_OUTBOUND_DIVIDE_PICK even though that constant has a different name.
        override val packageName: String
            get() = BundleUrl.OUTBOUND_PACKAGE_NAME

    },
    /**
     * 定货组
     */
    SET_GOOD("wms:pda:menu:setgood") {

        // The route is "cn.dalvotix.outbound.SET_GOOD", which equals ACTIVITY_OUTBOUND_ALLOCATE.
        override val packageName: String
            get() = BundleUrl.OUTBOUND_PACKAGE_NAME

    },
    /**
     * 合箱拼箱
     */
    MERGE_BOX("wms:pda:menu:mergebox") {

        override val packageName: String
            get() = BundleUrl.OUTBOUND_PACKAGE_NAME

    },
    /**
     * 出库关板
     */
    CLOSE_BOX("wms:pda:menu:closebox") {

        // The route is "cn.dalvotix.outbound.CLOSE_BOX", which equals ACTIVITY_OUTBOUND_CLOSE_BOX.
        override val packageName: String
            get() = BundleUrl.OUTBOUND_PACKAGE_NAME

    },
    /**
     * 出库发货
     */
    DELIVERY("wms:pda:menu:delivery") {

        override val packageName: String
            get() = BundleUrl.OUTBOUND_PACKAGE_NAME

    },
    /**
     * 复核
     */
    PACKING("wms:pda:menu:packing") {

        // The route is "cn.dalvotix.outbound.PACKING", which equals
        // ACTIVITY_OUTBOUND_RECHECK_MERGE.
        override val packageName: String
            get() = BundleUrl.OUTBOUND_PACKAGE_NAME

    },
    /**
     * 采购入库
     */
    RECEIPT("wms:pda:menu:receipt") {
        // The "inboundtype" key is a bare string, not a BundleExtraConstant. RECEIPT, BOX_RECEIPT
        // and SHELVED all open "cn.dalvotix.inbound.RECEIPT" and differ only in this value (1, 3,
        // 5).
        override fun operation(): ArrayMap<String, Any>? {
            return arrayMapOf("inboundtype" to 1)
        }

        // Combined with the default menuName, this gives "cn.dalvotix.inbound.RECEIPT", which
        // equals ACTIVITY_INBOUND_QUERY.
        override val packageName: String
            get() = BundleUrl.INBOUND_PACKAGE_NAME

    },

    /**
     * 箱单收货
     */
    BOX_RECEIPT("wms:pda:menu:boxreceipt") {

        override fun operation(): ArrayMap<String, Any>? {
            return arrayMapOf("inboundtype" to 3)
        }

        // The factory still passes "BOX_RECEIPT" to getMenuRouterUrl. valueOf finds this constant
        // there, and only this getter redirects the route's last segment to "RECEIPT".
        override val menuName: String
            get() = RECEIPT.name

        override val packageName: String
            get() = BundleUrl.INBOUND_PACKAGE_NAME
    },
    /**
     * 上架
     */
    SHELVED("wms:pda:menu:shelved") {

        override fun operation(): ArrayMap<String, Any>? {
            return arrayMapOf("inboundtype" to 5)
        }

        // Works the same way as BOX_RECEIPT: valueOf("SHELVED") is resolved first, then this
        // override supplies "RECEIPT".
        override val menuName: String
            get() = RECEIPT.name

        override val packageName: String
            get() = BundleUrl.INBOUND_PACKAGE_NAME
    },
    /**
     * 补货
     */
    REPLENISH("wms:pda:menu:replenish") {

        // The route is "cn.dalvotix.inwarehouse.REPLENISH", which equals
        // ACTIVITY_IN_WARE_HOUSE_REPLENISH.
        override val packageName: String
            get() = BundleUrl.IN_WAREHOUSE_PACKAGE_NAME

    },
    /**
     * 库存查询
     */
    INVENTORY_QUERY("wms:pda:menu:inventoryquery") {

        override val packageName: String
            get() = BundleUrl.IN_WAREHOUSE_PACKAGE_NAME

    },
    /**
     * 动态库存查询
     */
    DYNAMIC_STOCK("wms:pda:menu:dynamicstock") {

        override val packageName: String
            get() = BundleUrl.IN_WAREHOUSE_PACKAGE_NAME

    },
    /**
     * 滚动盘点
     */
    ROLL_STOCK("wms:pda:menu:rollstock") {

        // The route is "cn.dalvotix.inwarehouse.ROLL_STOCK", the string held by
        // ACTIVITY_IN_WARE_HOUSE_ROLL.
        override val packageName: String
            get() = BundleUrl.IN_WAREHOUSE_PACKAGE_NAME

    },
    /**
     * 移库
     */
    MOVE("wms:pda:menu:move") {

        // The route is "cn.dalvotix.inwarehouse.MOVE", which equals
        // ACTIVITY_IN_WARE_HOUSE_NORMAL_MOVE_CATEGORY.
        override val packageName: String
            get() = BundleUrl.IN_WAREHOUSE_PACKAGE_NAME

    },
    /**
     * 快消品移库
     */
    FAST_MOVE("wms:pda:menu:fastmove") {

        override val packageName: String
            get() = BundleUrl.IN_WAREHOUSE_PACKAGE_NAME

    },
    /**
     * 加工
     */
    PROCESS("wms:pda:menu:process") {

        override val packageName: String
            get() = BundleUrl.IN_WAREHOUSE_PACKAGE_NAME

    },
    /**
     * 可循环物料回收
     */
    RECYCLABLE("wms:pda:menu:recyclable") {

        override val packageName: String
            get() = BundleUrl.IN_WAREHOUSE_PACKAGE_NAME

    },
    /**
     * 打印容器标签
     */
    PRINT_LPN("wms:pda:menu:printlpn") {

        // Uses the print package as spelled in BundleUrl, giving
        // "cn.dalvotix.printmoudle.PRINT_LPN".
        override val packageName: String
            get() = BundleUrl.PRINT_PACKAGE_NAME

    },
    /**
     * 容器明细
     */
    LPN_DETAILS("wms:pda:menu:lpndetails") {

        override val packageName: String
            get() = BundleUrl.PRINT_PACKAGE_NAME

    },
    /**
     * QC
     */
    QC("wms:pda:menu:qc") {

        // QC sits under the in-warehouse package, giving "cn.dalvotix.inwarehouse.QC", the same
        // string as ACTIVITY_IN_WARE_HOUSE_QC.
        override val packageName: String
            get() = BundleUrl.IN_WAREHOUSE_PACKAGE_NAME

    },
    /**
     * 门店取货
     */
    STORE_PICK("wms:pda:menu:storepick") {

        override val packageName: String
            get() = BundleUrl.STORE_PACKAGE_NAME

    },
    /**
     * 门店收货
     */
    STORE_RECEIVE("wms:pda:menu:receive") {

        // The permission string ends in "receive", but the route comes from the enum name:
        // "cn.dalvotix.store.STORE_RECEIVE".
        override val packageName: String
            get() = BundleUrl.STORE_PACKAGE_NAME

    },
    /**
     * 门店报损
     */
    STORE_REPORT_LOSS("wms:pda:menu:reportloss") {

        override val packageName: String
            get() = BundleUrl.STORE_PACKAGE_NAME

    },
    /**
     * 门店移库
     */
    STORE_MOVE("wms:pda:menu:storemove") {

        override val packageName: String
            get() = BundleUrl.STORE_PACKAGE_NAME

    },
    /**
     * 拣货面设置
     */
    LOCATION_SETTING("wms:pda:menu:locationsetting") {

        override val packageName: String
            get() = BundleUrl.IN_WAREHOUSE_PACKAGE_NAME

    },
    /**
     * 前台库存查询
     */
    PRE_STOCK_QUERY("wms:pda:menu:frontinventoryquery") {

        // The route is "cn.dalvotix.inwarehouse.PRE_STOCK_QUERY", while the permission string ends
        // in "frontinventoryquery".
        override val packageName: String
            get() = BundleUrl.IN_WAREHOUSE_PACKAGE_NAME

    },
    /**
     * 商品库存
     */
    INVENTORY_PRODUCT("wms:pda:menu:inventoryproduct") {

        override val packageName: String
            get() = BundleUrl.PRODUCT_PACKAGE_NAME

    },
    /**
     * 整箱收货
     */
    CONTAINER_RECEIPT("wms:pda:menu:containerreceipt") {

        override val packageName: String
            get() = BundleUrl.INBOUND_PACKAGE_NAME

    },
    /**
     * 商品改价
     */
    PRICE_TAG("wms:pda:menu:pricetag") {

        override val packageName: String
            get() = BundleUrl.STORE_PACKAGE_NAME

    },
    /**
     * 无单收货
     */
    NONE_ORDER_RECEIPT("wms:pda:menu:nonereceipt") {

        override val packageName: String
            get() = BundleUrl.INBOUND_PACKAGE_NAME

    },
    /**
     * 门店货品转换/ 商品转码
     */
    SHOP_RECEIVE("wms:pda:menu:attributeTrans") {

        /**
         * 门店仓是否开工
         */
        override fun operation(): ArrayMap<String, Any>? {
            // Only shows a toast when the warehouse has not started work. Nothing here stops the
            // factory from navigating afterwards.
            if (!WmsPreference.instance().wareHouseStartWork) {
                UiUtil.showToast(R.string.wms_not_start_work_shop)
            }
            // Returns null whether or not the toast was shown, so the factory always opens the
            // page without extras.
            return null
        }

        // The route is "cn.dalvotix.store.SHOP_RECEIVE", which equals ACTIVITY_SHOP_RECEIVE. The
        // permission string ends in "attributeTrans".
        override val packageName: String
            get() = BundleUrl.STORE_PACKAGE_NAME

    },
    /**
     * 货品转码
     */
    PRODUCT_TRANS_CODE("wms:pda:menu:skuTranscode") {

        override val packageName: String
            get() = BundleUrl.PRODUCT_PACKAGE_NAME

    },
    /**
     * 生鲜分拣
     */
    FRESH_PICK("wms:pda:menu:freshpick") {

        override val packageName: String
            get() = BundleUrl.OUTBOUND_PACKAGE_NAME

    },
    /**
     * 免复核
     */
    FRESH_QC("wms:pda:menu:freshqc") {

        override val packageName: String
            get() = BundleUrl.OUTBOUND_PACKAGE_NAME

    },
    /**
     * 流程模式
     */
    MERGE_FLOW("wms:pda:menu:merge_flow") {

        // The permission string uses an underscore, unlike its neighbours. The factory matches it
        // exactly as written.
        override val packageName: String
            get() = BundleUrl.OUTBOUND_PACKAGE_NAME

    },
    /**
     * 货单分拣
     */
    OLD_FRESH_PICK("wms:pda:menu:oldfreshpick") {

        override val packageName: String
            get() = BundleUrl.OUTBOUND_PACKAGE_NAME

    },
    /**
     * 库位库存查询
     */
    LOCATION_STOCK("wms:pda:menu:locationstock") {

        override val packageName: String
            get() = BundleUrl.IN_WAREHOUSE_PACKAGE_NAME

    },
    /**
     * 退货单上架
     */
    REVERT_SHELF("wms:pda:menu:revertshelf") {

        override val packageName: String
            get() = BundleUrl.IN_WAREHOUSE_PACKAGE_NAME

    },
    /**
     * 质检
     */
    QUALITY_CONTROLLER("wms:pda:menu:qualitytask") {

        // The route is "cn.dalvotix.qualitycontroller.QUALITY_CONTROLLER", which equals
        // ACTIVITY_QUALITY_CONTROLLER.
        override val packageName: String
            get() = BundleUrl.QUALITY_CONTROLLER_PACKAGE_NAME

    };

    /**
     * Every constant must supply this prefix; it becomes the part before the dot in
     * getMenuRouterUrl. For example, PRICE_TAG gives "cn.dalvotix.store.PRICE_TAG".
     */
    abstract val packageName: String

    /**
     * 目标menuName
     * 主要用在跳转页面相同，但是主页面缺不同的场景
     *
     */
    open val menuName: String
        get() = name

    /**
     * 定制化的操作逻辑
     */
    open fun operation(): ArrayMap<String, Any>? {
        // Only six constants override this (PICK, RE_PICK, RECEIPT, BOX_RECEIPT, SHELVED,
        // SHOP_RECEIVE). For all the others, this null makes the factory call the navigation
        // overload that takes no extras.
        return null
    }
}
