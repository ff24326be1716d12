/*
 * Collects endpoint paths for stock query, clearance, lot and adjustment requests, each joined at
 * compile time from a base prefix and a resource path; the adjust, reason and report-type paths
 * write the inventory-center prefix out literally instead of using the private base.
 */
package cn.dalvotix.inwarehouse.prewarehouse.config

object PreStockQueryRestfulMap {
    /**
     *  库存查询
     */
    private const val API_HUB_BASE = "api/wms-inventory-hub"

    /**
     * Base used by the stocktake-period check and the clearance query only.
     */
    private const val API_INV_BASE = "api/wms-inv-center"
    const val API_STOCK_QUERY = "$API_HUB_BASE/pdainventoryquery/pdasearchinventory" //查询库存

    const val API_CHECK_IS_DURING_INVENTORY = "$API_INV_BASE/stocktakebatchweb/isstocktakeperiod" //判断是否盘点中
    const val API_STOCK_QUERY_CLEARANCE = "$API_INV_BASE/adjustmentpda/pdainventoryclearance" //查询出清库存

    const val API_STOCK_ADJUSTMENT_CLEAR = "$API_HUB_BASE/pdainventoryquery/searchclearinventory" //出清库存的接口

    /**
     * Lot detail lookup and lot number update share the inventory hub base.
     */
    const val API_LOT_DETAIL = "$API_HUB_BASE/pdainventoryquery/searchinventorydetail"

    const val API_UPDATE_LOT_NO = "$API_HUB_BASE/pdainventoryquery/updateinventorylotno"

    const val API_STOCK_ADJUSTMENT = "$API_HUB_BASE/pdainventoryquery/searchinventoryproduceddate" //库存调整查询接口

    /**
     * Same prefix as API_INV_BASE but typed inline, so changing that constant does not change this
     * path or the two below.
     */
    const val API_ADJUST = "api/wms-inv-center/adjustmentpda/pdainventoryadjust"// 库存调整接口

    const val API_ADJUST_REASONS = "api/wms-inv-center/adjustmentpda/pdagetinventoryadjustreason"// 库存调整原因接口

    const val API_QUERY_REPORT_TYPE_LIST = "api/wms-inv-center/adjustmentreportlosspda/getreporttypes"// 查询报损类型接口
}
