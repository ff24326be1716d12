/*
 * Holds the pieces of the app's deep links: the scheme-and-authority host, route paths under it,
 * query-parameter keys, and the values those keys take. Full link prefixes are built by joining
 * the host, a route path and, for some, the start of a "?viewid=" query, so callers only append a
 * value. Several keys share one string under two names, so either name addresses the same
 * parameter. Every member is a compile-time constant, which lets earlier fields use route paths
 * declared further down.
 */
package cn.dalvotix.router;

public class SchemeConfig {

    /**
     * Separators for building query strings: "=" joins a key to its value and "&" joins pairs, as
     * in viewid=home&title=x.
     */
    public static final String SCHME_EQUAL_PATH = "=";
    public static final String SCHME_WITH_PATH = "&";



    /**
     * The full paths below spell this authority out again instead of referring to it, so changing
     * it here alone leaves them unchanged.
     */
    public static final String SCHME_AUTHROITY = "partner.example";

    public static final String SCHEMA_HOST = "myyh://partner.example";
    public static final String SCHME_BACK_PATH= "myyh://partner.example" + SchemeConfig.SCHEME_ROUTE_SHOW_BACK + "?viewid=";
    /**
     * Native route with no query; SCHME_NATIVE_PATH is the same route with "?viewid=" added, for
     * callers that append a view id.
     */
    public static final String SCHME_SHOW_NATIVE_PATH= "myyh://partner.example" + SchemeConfig.SCHEME_ROUTE_SHOW_NATIVE ;
    public static final String SCHME_WEB_PATH= "myyh://partner.example" + SchemeConfig.SCHEME_ROUTE_SHOW_WEB ;
    public static final String SCHME_NATIVE_PATH= "myyh://partner.example" + SchemeConfig.SCHEME_ROUTE_SHOW_NATIVE + "?viewid=";
    public static final String SCHME_RN_PATH= "myyh://partner.example"+SchemeConfig.SCHEME_ROUTE_SHOW_RN;
    public static final String SCHME_MODULE_NAME = "modulename";

    /**
     * 统一规定用以下参数进行处理
     */
    public static final String SCHEME_COMMON_BUNDLE = "extra_bundle";

    public static final String SCHEME_COMMON_URI = "extra_uri";

    /**
     * Same "needlogin" string as SCHEME_COMMON_LOGIN_PARAMS, so both names address one parameter.
     */
    public static final String SCHEME_COMMON_NEEDLOGIN_PARAMS = "needlogin";
    public static final String SCHEME_COMMON_TITLE_PARAMS = "title";
    public static final String SCHEME_COMMON_BACK_PARAMS = "enableback";
    public static final String SCHEME_COMMON_LOGIN_PARAMS ="needlogin";

    /**
     * Values for the needlogin parameter: 0 means login is needed and 1 means it is not. Any other
     * value matches neither.
     */
    public static final int SCHEME_COMMON_NEED_LOGIN = 0;
    public static final int SCHEME_COMMON_NOT_NEED_LOGIN = 1;

    /**
     * 路由Path规则
     */
    public static final String SCHEME_ROUTE_SHOW_RN = "/show/rn";
    /**
     * Keys of the RN route query. modulename, bundlename, viewid and weburl each also appear under
     * a second constant name with the same string.
     */
    public static final String SCHEME_RN_MODULE_NAME ="modulename";
    public static final String SCHEME_RNHOME_PARAMS = "home";
    public static final String SCHEME_RN_VIEW_ID ="viewid";
    public static final String SCHEME_RN_WEB_URL = "weburl";
    public static final String SCHEME_RN_BUNDLE_NAME = "bundlename";
    public static final String SCHEME_KEY_BUNDLE_NAME = "bundlename";
    public static final String SCHEME_KEY_VIEWID = "viewid";
    public static final String SCHEME_KEY_URL = "weburl";
    public static final String SCHEME_LOGIN_PARAMS = "login";

    /**
     * viewid values, one per screen. A constant's name does not always match its string (the
     * transport one holds "boxreceipt"), so match on the string.
     */
    public static final String SCHEME_RN_VIEW_ID_GOODS = "receipt";//收货
    public static final String SCHEME_RN_VIEW_ID_LPNDETAILS = "lpndetails";//LPN明细
    public static final String SCHEME_RN_VIEW_ID_RECIPIENTS = "receive";//整箱收货
    public static final String SCHEME_RN_VIEW_ID_PACKING = "packing";//整箱
    public static final String SCHEME_RN_VIEW_ID_PRINTLPN = "printlpn";//打印LPN
    public static final String SCHEME_RN_VIEW_ID_SHELVED = "shelved";//托盘上架
    public static final String SCHEME_RN_VIEW_ID_MOVE = "move";//托盘移库
    public static final String SCHEME_RN_VIEW_ID_LOCATIONSETTING = "locationsetting";//库位效期设置
    public static final String SCHEME_RN_VIEW_ID_SET_GOOD = "setgood";//商品上架
    public static final String SCHEME_RN_VIEW_ID_CONTAINER_RECEIPT = "containerreceipt";//非整箱收货
    public static final String SCHEME_RN_VIEW_ID_FAST_MOVE = "fastmove";//快速移库
    public static final String SCHEME_RN_VIEW_ID_LOGIN = "login";
    public static final String SCHEME_RN_VIEW_ID_HOME = "home";
    public static final String SCHEME_RN_VIEW_ID_PROCESS = "process";
    public static final String SCHEME_RN_VIEW_ID_DYNAMICSTOCK = "dynamicstock";//动态库存
    public static final String SCHEME_RN_VIEW_ID_REPICK = "repick";//复核
    /**
     * "pick" here and "storepick" below are both marked as picking but are distinct values, so
     * each selects its own view.
     */
    public static final String SCHEME_RN_VIEW_ID_STOREPICK = "pick";//拣货
    public static final String SCHEME_RN_VIEW_ID_RANDOMINVENTORY = "rollstock";//动碰
    public static final String SCHEME_RN_VIEW_ID_DELIVERY = "delivery";//发货
    public static final String SCHEME_RN_VIEW_ID_STORE_PICK = "storepick";//拣货
    public static final String SCHEME_RN_VIEW_ID_INVENTORYQUERY = "inventoryquery";//库存查询
    public static final String SCHEME_RN_VIEW_ID_RECYCLEDMATERIALS = "recyclable";
    public static final String SCHEME_RN_VIEW_ID_TRANSFER = "transfer";
    public static final String SCHEME_RN_VIEW_ID_QC = "qc";
    public static final String SCHEME_RN_VIEW_ID_REPLENISH = "replenish";
    public static final String SCHEME_RN_VIEW_ID_GOODSMOVING = "storemove";
    public static final String SCHEME_RN_VIEW_ID_TRANS_CODE = "transcode";
    public static final String SCHEME_RN_VIEW_ID_MERGE_BOX = "mergebox";
    public static final String SCHEME_RN_VIEW_ID_CLOSE_BOX = "closebox";
    public static final String SCHEME_RN_VIEW_ID_INVENTORY_PRODUCT = "inventoryproduct";//商品变更
    public static final String SCHEME_RN_VIEW_ID_SHOP_RECEIVE = "shopreceive";//门店收货 LPN收货
    public static final String SCHEME_RN_VIEW_ID_TRANSPORT = "boxreceipt";//箱码收货
    public static final String SCHEME_RN_VIEW_ID_REPORTEDLOSS = "reportloss";//报损

    /**
     * Route paths that follow the host: home and login extend /show/back, work, mine and address
     * extend /show/rn, and process and report extend /show/web.
     */
    public static final String SCHEME_GO_RN_HOME_PAGE = "/show/back/home";
    public static final String SCHEME_GO_LOGIN_PAGE = "/show/back/login";
    public static final String SCHEME_GO_RN_WORK_PAGE = "/show/rn/work";
    public static final String SCHEME_GO_RN_MINE_PAGE = "/show/rn/mine";
    public static final String SCHEME_GO_RN_ADDRESS_PAGE = "/show/rn/address";
    public static final String SCHEME_GO_DEBUG_PAGE = "/wms/debug";
    public static final String SCHEME_ROUTE_SHOW_WEB = "/show/web";
    public static final String SCHEME_GO_RN_PROCESS_PAGE ="/show/web/process";
    public static final String SCHEME_GO_RN_REPORT_PAGE = "/show/web/report";
    public static final String SCHEME_ROUTE_SHOW_BACK= "/show/back";
    public static final String SCHEME_PARTNER_GO_DEBUG_PAGE = "/parner/debug";
    public static final String SCHEME_ROUTE_SHOW_NATIVE = "/show/native";


    //------------------------------ RN常量模块 ------------------------------

    /**
     * Bottom模块tab对应的module name
     */
    public static final String BOTTOM_TAB_WORK_NAME = "work";
    /**
     * Tab module names; each matches the last segment of the /show/rn or /show/web path of the
     * same name.
     */
    public static final String BOTTOM_TAB_MINE_NAME = "mine";
    public static final String BOTTOM_TAB_ADDRESS_NAME = "address";
    public static final String BOTTOM_TAB_PROCESS_NAME = "process";
    public static final String BOTTOM_TAB_REPORT_NAME = "report";

    public static final String KEY_SCREEN_ORIENTATION = "screen_orientation";
}
