/*
 * Shared values for inbound screens: request and result codes for the PO and vendor pickers,
 * Intent extra keys, and container receipt mode values.
 */
package cn.dalvotix.inbound.config

object InboundConstants {
    /** PO单选择页面 CODE  */
    const val PO_REQUEST_CODE = 2001
    /**
     * Pairs with PO_REQUEST_CODE. The vendor codes below follow the same pattern.
     */
    const val PO_RESULT_CODE = 2002

    /**
     * 供应商选择页面 CODE
     */
    const val VENDOR_REQUEST_CODE = 3001
    const val VENDOR_RESULT_CODE = 3002

    const val EXTRA_COMPANY_ID = "EXTRA_COMPANY_ID"
    const val EXTRA_VENDOR = "EXTRA_VENDOR"
    const val EXTRA_VENDOR_CODE = "EXTRA_VENDOR_CODE"
    const val EXTRA_VENDOR_NAME = "EXTRA_VENDOR_NAME"
    const val EXTRA_PO_NO = "EXTRA_PO_NO"
    const val EXTRA_RECEIPT_ID = "EXTRA_RECEIPT_ID"
    const val EXTRA_RECEIPT_BIZ_TYPE = "EXTRA_RECEIPT_BIZ_TYPE"
    const val EXTRA_HAS_PO = "EXTRA_HAS_PO"
    /**
     * Unlike the other keys, the stored string lacks the EXTRA_ prefix, so use this constant
     * rather than its spelled-out name.
     */
    const val EXTRA_NONE_RECEIPT_ORDER = "NONE_RECEIPT_ORDER"

    // CONTAINER 收货模式  0-逐箱收货 1-合箱（多）收货
    const val CONTAINER_RECEIPT_MODE_ONE = 0L
    /**
     * Modes are Long, so compare them against 0L and 1L, not Int literals.
     */
    const val CONTAINER_RECEIPT_MODE_MULTI = 1L
}
