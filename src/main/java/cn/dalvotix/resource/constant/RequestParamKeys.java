/*
 * Shared string constants used as keys for request parameters and passed extras, so callers name
 * each key once instead of typing raw text. Several constants share one value, making them aliases
 * for the same key. Most values are lowercase field names, while a few upper-case ones match their
 * constant names.
 */
package cn.dalvotix.resource.constant;

public class RequestParamKeys {

    /**
     * These four values equal their own constant names, unlike the lowercase keys below.
     */
    public static final String EXTRA_CONTAINER_CODE = "EXTRA_CONTAINER_CODE";
    public static final String EXTRA_NO_PICK_ORDER = "EXTRA_NO_PICK_ORDER";
    public static final String CONSTANT_PLATE_NO = "CONSTANT_PLATE_NO";
    public static final String PARAM_PROCESS_TYPE = "PARAM_PROCESS_TYPE";

    public static final String PARAM_AREA_MESSAGE = "areamessage";
    public static final String PARAM_WORK_SHOP_CODE = "workshopcode";
    public static final String PARAM_FROM_WORK_SHOP_CODE = "fromworkshopcode";
    public static final String PARAM_TO_WORK_SHOP_CODE = "toworkshopcode";
    /**
     * The warehouse code is sent under the bare key "code".
     */
    public static final String PARAM_WAREHOUSECODE = "code";
    public static final String PARAM_WAREHOUSEID = "warehouseid";
    public static final String PARAM_FIRST_CONTAINER="firstlevelcontainer";
    public static final String PARAM_PLATE_NUMBER="platenumber";
    public static final String PARAM_SOURCE_TYPE="sourcetype";
    public static final String PARAM_LICENSE_PLATE="licenseplate";
    public static final String EXPECTED_ARRIVED_DATE="expectedarriveddate";
    public static final String EXTERNAL_NO="externno";

    public static final String PRODUCT_CODE="productcode";
    public static final String PARAM_BOM_CODE="bomcode";
    public static final String PARAM_LOGIN_USER = "loginuser";
    public static final String PARAM_COMPANY_NAME = "companyname";
    public static final String PARAM_COMPANY_ID = "companyid";
    public static final String PARAM_TRANS_CODE_ID = "transcodeid";
    public static final String PARAM_ATTRIBUTE_TRANS_ID = "attributetransid";
    /**
     * Same value as PARAM_COMPANY_ID, so either constant gives the key "companyid". They are
     * separate constants, though, so editing one string does not change the other.
     */
    public static final String PARAM_COMPANYID = "companyid";
    public static final String PARAM_IS_FROM_LOCATION = "isfromlocation";
    public static final String PARAM_LOCATIONCODE = "locationcode";
    public static final String PARAM_LOCATION_ID = "locationid";
    /**
     * Differs from PARAM_SKU_DATE by one letter ("produced" versus "produce"), so the two are
     * separate keys and cannot be swapped.
     */
    public static final String PARAM_NEW_SKU_DATE = "newproduceddate";

    public static final String PARAM_SKU_DATE = "newproducedate";

    public static final String PARAM_LOT_NOS = "lotnos";

    /**
     * Shares "isfirst" with PARAM_IS_FIRST further down.
     */
    public static final String PARAM_IS_FIRST_TAKE = "isfirst";

    public static final String PARAM_SKU_CODE = "skucode";
    public static final String PARAM_FROM_LOCATION_CODE = "fromlocationcode";
    public static final String PARAM_TO_LOCATION_CODE = "tolocationcode";
    public static final String PARAM_ALLOC_LOCATION_CODE = "alloclocationcode";
    public static final String PARAM_ALLOC_LOCATION_ID = "alloclocationid";

    public static final String PARAM_TO_LOCATION_ID = "tolocationid";
    public static final String PARAM_FROM_LOCATION_ID = "fromlocationid";
    /**
     * Same value as PARAM_WAREHOUSEID.
     */
    public static final String PARAM_WAREHOUSE_ID = "warehouseid";
    public static final String PARAM_LOCATION_NAME = "locationname";
    public static final String PARAM_WAREHOUSE_SKU_ID = "warehouseskuid";
    /**
     * Shares "skuorbarcode" with PARAM_SKU_CODE_OR_BARCODE, so both constants spell one key.
     */
    public static final String PARAM_QC_SKU_OR_BARCODE = "skuorbarcode";
    public static final String PARAM_QC_FINISH_QTY = "qcfinishqty";

    public static final String PARAM_SECOND_STOCKTAKE = "secondstocktake";
    /**
     * The stocktake status goes under the generic key "status".
     */
    public static final String PARAM_STOCKTAKE_STATUS = "status";
    public static final String PARAM_INVENTORY_ID = "inventoryid";
    public static final String PARAM_SKU_NAME = "skuname";
    public static final String PARAM_SKU_SPEC = "skuspec";
    public static final String PARAM_INVENTORY_LIST = "inventoryslist";
    public static final String PARAM_VERIFY_SPEC = "isverifyspec";
    public static final String PARAM_SKU_CODE_OR_BARCODE = "skuorbarcode";
    public static final String PARAM_NEW_LOT_NO_INVENTORYS = "newlotnoinventorys";
    public static final String PARAM_QTY = "qty";
    public static final String PARAM_ADJUST_QTY = "adjustqty";
    public static final String PARAM_ADJUST_REASON="adjustreason";

    public static final String INTENT_DATA = "INTENT_DATA";
    public static final String PARAM_ID = "id";
    public static final String PARAM_PAGE_INDEX = "pageindex";
    public static final String PARAM_PAGE_SIZE = "pagesize";
    public static final String PARAM_SKU_UNIT = "skuunit";
    public static final String PARAM_PO_NO = "pono";
    public static final String PARAM_RECEIPT_DETAIL_ID = "receiptdetailid";
    public static final String PARAM_RECEIPT_ID = "receiptid";
    public static final String PARAM_QTY_ACTUAL = "qtyactual";
    public static final String PARAM_RECEIVED_QTY = "receivedqty";
    /**
     * Same value as PARAM_RECEIVED_QTY, not a distinct "receiptqty" key.
     */
    public static final String PARAM_RECEIPT_QTY = "receivedqty";
    public static final String PARAM_VENDOR_NAME = "vendorname";
    public static final String PARAM_VENDOR_CODE = "vendorcode";
    public static final String PARAM_BAR_CODE = "barcode";
    public static final String PARAM_STOCKTAKE_ID = "stocktakeid";
    /**
     * Upper-case value, unlike the other PARAM_ keys around it, so it has to be matched in exactly
     * that case.
     */
    public static final String PARAM_LOCATION_TYPE = "LOCATION_TYPE";
    /**
     * The values differ from the constant names; for example, PARAM_PROCESS_METAL_LIST maps to
     * "materialrequestvolist".
     */
    public static final String PARAM_PROCESS_PRODUCT_LIST = "productrequestvolist";
    public static final String PARAM_PROCESS_METAL_LIST = "materialrequestvolist";

    /**
     * These receipt-container keys drop the PARAM_ prefix but keep the same lowercase style.
     */
    public static final String RECEIPT_CONTAINER_ID = "receiptcontainerid";
    public static final String RECEIPT_CONTAINER_DETAIL_ID = "receiptcontainerdetailid";
    public static final String RECEIPT_CONTAINER_IDS = "receiptcontainerids";
    public static final String PARAM_OUT_NUM = "outnum";

    public static final String PARAM_MOVE_TYPE = "movetasktype";
    public static final String PARAM_IN_NUM = "innum";
    public static final String PARAM_COMMENTS = "comments";

    public static final String PARAM_IN_SKU_CODE = "inskucode";
    public static final String PARAM_OUT_SKU_CODE = "outskucode";
    public static final String PARAM_MOVE_QTY = "qtymove";


    public static final String PARAM_QTY_PROCESS = "qtyprocess";
    public static final String PARAM_REPORT_TYPE = "reporttype";

    public static final String PARAM_LOTNO = "lotno";
    /**
     * Same value as PARAM_IS_FIRST_TAKE. The two spell one key, but as separate constants a change
     * to one string leaves the other as it was.
     */
    public static final String PARAM_IS_FIRST = "isfirst";
    public static final String PARAM_IS_ADD_SKU="isaddsku";

    //pc端的枚举
    public static final String AUTH_MENUS_WMS_PDA = "WMS_PDA";
    /**
     * Unlike WMS_PDA above, this value is lowercase.
     */
    public static final String AUTH_MENUS_APP = "app";
}
