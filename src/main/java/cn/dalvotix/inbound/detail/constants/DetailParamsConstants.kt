/*
 * Shared keys and codes for the receipt detail screens. It holds string extra keys, numeric
 * request codes 95 to 99, the first page number, received and not-received flags, and the
 * entry-source types 1 and 2. Values within each group differ so that callers can tell them apart.
 */
package cn.dalvotix.inbound.detail.constants

/**
 *<pre>
 * @desc：收货单详情页面参数常量
</pre> *
 */

object DetailParamsConstants {

    val EXTRA_DATAILS_MODEL = "EXTRA_DATAILS_MODEL"
    const val EXTRA_DETAILS_SKUCODE = "EXTRA_DETAILS_SKUCODE"
    const val EXTRA_DETAILS_SKUNAME = "EXTRA_DETAILS_SKUNAME"
    const val EXTRA_DETAILS_UNIT = "EXTRA_DETAILS_UNIT"
    /**
     * Unlike the other keys, these two use the lowercase text "lpnid" and "lpncode", so any reader
     * must use exactly those strings.
     */
    const val EXTRA_CONTAINER_ID = "lpnid"
    const val EXTRA_CONTAINER_NO = "lpncode"
    const val EXTRA_RECEIPT_DETAIL_ID = "EXTRA_RECEIPT_DETAIL_ID" //收货单详情id
    const val EXTRA_RECEIPT_ID = "EXTRA_RECEIPT_ID" //收货单id
    const val EXTRA_DETAILS_BARCODE = "EXTRA_DETAILS_BARCODE"
    const val EXTRA_DETAILS_QUALITYNUM = "EXTRA_DETAILS_QUALITYNUM"
    const val EXTRA_DETAILS_ISQGP = "EXTRA_DETAILS_ISQGP"

    const val EXTRA_DETAILS_REQUESTCODE = 99
    const val EXTRA_DETAILS_REQUESTCODE_CONTAINER_TAKE = 95 //集货单详情--集货确认
    const val EXTRA_DETAILS_REQUESTCODE_CONTAINER_GOODS = 96 //集货单详情--点击商品条目
    const val EXTRA_DETAILS_REQUESTCODE_CONTAINER_BOARD = 97 //集货单详情--回退到容器面板
    const val EXTRA_DETAILS_REQUESTCODE_GOODS_SCAN = 98

    /**
     * Paging starts at 1, not 0.
     */
    const val DETAIL_START_PAGE = 1
    const val DETAIL_HAS_RECEIVED = 1
    const val DETAIL_NOT_RECEIVED = 0

    const val TYPE_FROM_INBOUND_CONTAINER = 0x001 //集货单
    const val TYPE_FROM_INBOUND_goods = 0x002  //收货单

    const val FROM_TYPE_PAGE = "FROM_TYPE_PAGE"//入库单页面入口
}
