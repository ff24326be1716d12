/*
 * Gathers the query and extra keys and numeric type codes for the inbound receiving screens.
 * Several constants share one value: WAREHOUSEID and INBOUND_PUTAWAY_WARE_HOUSE_ID are both
 * "warehouseid", and INBOUND_BOXRECEIPT_NO, PDARECEIPTNO and RECEIPT_NUM are all "pdareceiptno".
 * Editing one of these does not change its twins.
 */
package cn.dalvotix.resource.constant

object QueryExtra {
    const val WAREHOUSEID = "warehouseid"

    const val RECEIPT_NO_S = "receiptnos"

    /**
     * Business type codes are not consecutive (0, 1, 10, 14), so they are matched by exact value
     * and not used as a range.
     */
    const val RECEIPT_BIZ_TYPE_HOUSE_DELIVERY = 1       //总仓配送
    const val RECEIPT_BIZ_TYPE_SHOP_DELIVERY = 10       //门店退货
    const val RECEIPT_BIZ_TYPE_WAREHOUSE_ALLOCATION = 14    //总仓调拨
    const val RECEIPT_BIZ_TYPE_OTHER = 0    //其它

    /**
     * Compare RECEIPT_NO_S, "receiptnos", which is a different key despite the similar name.
     */
    const val RECEIPT_NO = "receiptno"

    const val PDARECEIPT_ID = "receiptid"
    const val PDARECEIPT_DETAIL_ID = "receiptdetailid"
    /**
     * A key separate from PDARECEIPT_DETAIL_ID's "receiptdetailid".
     */
    const val RECEITE_DETAIL_ID = "receitedetailid"

    const val PDARECEIPT_IDS = "receiptids"
    const val PDARECEIPT_DETAIL_IDS = "receiptdetailids"
    const val PDARECEIPT_NO_S = "pdareceiptnos"
    const val VENDOR_CODE = "vendorcode"
    const val VENDOR_NAME = "vendorname"
    const val COMMENTS = "comments"
    const val QUERY_TYPE = "QUERY_TYPE"
    const val QUERY_TYPE_BEAN = "QUERY_TYPE_BEAN"
    const val RECEIPT_CODE = "receiptcode"
    const val PDARECEIPTNO = "pdareceiptno"
    const val DELIVERYHUBNO = "deliveryhubno" //送货终端仓
    const val INBOUNDTYPE = "inboundtype"//收货类型

    /** 托盘 */
    const val CONTAINER_NO: String = "lpncode"
    const val CONTAINER_ID: String = "lpnid"

    /**拼版入库*/
    const val INBOUND_BOARD_NUM: String = "code"

    /** 货物入库 */
    const val INBOUND_GOODS_NUMBER: String = "receiptnum"
    const val INBOUND_GOODS_UNIT: String = "INBOUND_GOODS_UNIT"
    const val PRODUCED_DATE: String = "PRODUCED_DATE"
    const val INBOUND_GOODS_BAR_CODE: String = "INBOUND_GOODS_BAR_CODE"
    /**
     * Same value "skucode" as DynamicConstant.SKU_CODE.
     */
    const val INBOUND_GOODS_NO: String = "skucode"
    const val INBOUND_GOODS_DATA: String = "INBOUND_GOODS_DATA"
    /**
     * A lowercase key, unlike the uppercase goods keys around it.
     */
    const val INBOUND_GOODS_START_DATA: String = "starttime"
    const val INBOUND_GOODS_NAME: String = "INBOUND_GOODS_NAME"

    /** 上架入库 */
    const val INBOUND_PUTAWAY_NO: String = "no"
    const val INBOUND_PUTAWAY_WARE_HOUSE_ID: String = "warehouseid"
    const val INBOUND_PUTAWAY_USER_NAME: String = "username"

    /** 收货详情中托盘删除时用*/
    const val INBOUND_IS_BOARD: String = "INBOUND_IS_BOARD"

    /** 收货记录列表搜索条件*/
    const val INBOUND_BOXRECEIPT_NO: String = "pdareceiptno"
    /**
     * Same key as RECEIPTTYPE at the end of this object.
     */
    const val RECEIPT_TYPE: String = "receiptbusinesstype"

    /** 收货类型*/
    const val INBOUNDTYPE_BOARD_NUM: String = "code" //拼版
    /**
     * The receipt kinds are numbered 1 to 5 in order; the String entry above it sits in this group
     * but is a key, not a type code.
     */
    const val INBOUNDTYPE_BOX_RECEIPT: Int = 1 //箱收货
    const val INBOUNDTYPE_GOODS_RECEIPT: Int = 2 //货收货
    const val INBOUNDTYPE_INTERMODAL_RECEIPT: Int = 3 //月台收货
    const val INBOUNDTYPE_WHOLE_RECEIPT: Int = 4   //整收货
    const val INBOUNDTYPE_PUTAWAY_RECEIPT: Int = 5   //上架回传

    /** 入库记录中收货记录传值*/
    const val INBOUND_RECORDER_GOODS_MODEL: String = "INBOUND_RECORDER_GOODS_MODEL"
    const val INBOUND_RECORDER_GOODS_BUNDLE: String = "INBOUND_RECORDER_GOODS_BUNDLE"

    const val FROM_VIRTUAL_WH_NO: String = "fromvirtualwhno"
    const val RECEIPT_MODEL: String = "RECEIPT_MODEL"
    const val RECEIPT_NUM: String = "pdareceiptno"
    const val PLATE_NUMBER = "platenumber"
    const val CARRIERID = "carrierid"
    const val CARMODEL = "carmodel"
    const val EXTERNNO = "externno"

    /**
     * Same value as DynamicConstant.PAGE_INDEX.
     */
    const val PAGEINDEX = "pageindex"

    const val MERGE_SKU_FLAG = "mergeskuflag" //商品码合一

    /**
     * RECEIPTTYPE below repeats the value of RECEIPT_TYPE, so either constant yields the same key.
     */
    const val RECEIPTFLAG = "receiptflag" //收货流程
    const val RECEIPTTYPE = "receiptbusinesstype"
}
