/*
 * Shared string keys for request parameters and search extras, plus one int request code, 99, kept
 * as public constants.
 */
package cn.dalvotix.inwarehouse.recycled.config;

public class RecycledRequestParamKeys {
    public static final String PARAMS_NAME = "name";

    public static final String PARAMS_DELIVERY_HUB_ID = "deliveryhubid";

    public static final String PARAMS_PDA_TYPE_QTY = "pdatypeqty";

    public static final int EXTRA_RECYCLED_REQUESTCODE = 99;

    public static final String SEARCH_KEY_ID = "SEARCH_KEY_ID";

    public static final String SEARCH_KEY_WORD = "SEARCH_KEY_WORD";
}
