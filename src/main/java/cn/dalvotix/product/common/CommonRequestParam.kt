/*
 * Holds shared request parameter key strings as compile-time constants, all lowercase, grouped as
 * paging keys, order and warehouse keys, then SKU, barcode, company and quantity keys.
 */
package cn.dalvotix.product.common

object CommonRequestParam {


    const val PARAM_PAGE_INDEX = "pageindex"
    const val PARAM_PAGE_SIZE = "pagesize"
    const val PARAM_INDEX = "index"

    const val PARAM_ID = "id"
    const val PARAM_WAREHOUSE_ID = "warehouseid"
    const val PARAM_SKU_ORDER_ID = "skuorderid"
    const val PARAM_COMMENTS = "comments"

    const val PARAM_BAR_CODE = "barcode"
    const val PARAM_SKU_OR_BAR_CODE = "skuorbarcode"
    const val PARAM_SKU_CODE = "skucode"
    const val PARAM_COMPANY_ID = "companyid"
    const val PARAM_SKU_QTY = "skuqty"


}
