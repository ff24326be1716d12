/*
 * String constants shared across screens: extra keys, status codes and a route template.
 * URL_SHOW_WEB is assembled from the route pieces above it and is meant for String.format with a
 * string then an int; format(URL_SHOW_WEB, url, 1) fills weburl with url and needlogin with 1. The
 * status codes are strings, so compare them with equals rather than as numbers, and keys used in
 * one hand-off must stay distinct or their values collide.
 */
package cn.dalvotix.libbase.constans;

/**
 * Every field is a static final compile-time constant, so classes that reference them get the
 * values inlined when compiled and must be rebuilt if a value here changes.
 */
public class ExtraConstans {


    //一级路由
    public static final String SCHEMA_HOST = "myapp://partner.example";

    //一级路由与二级路由分隔符
    public static final String SCHEME_ROUTE_SHOW_WEB = "/show/web";
    //url & 参数分隔符
    public static final String SCHEME_RN_WEB_URL = "weburl";
    //登录标志
    public static final String SCHEME_COMMON_LOGIN_PARAMS = "needlogin";

    //组合二级路由
    public static final String URL_SHOW_WEB =
            SCHEMA_HOST + SCHEME_ROUTE_SHOW_WEB + "?" + SCHEME_RN_WEB_URL + "=%s" + "&" + SCHEME_COMMON_LOGIN_PARAMS + "=%d";

    //公司id
    public static final String EXTRA_COMPANY_ID = "companyid";
    //公司名称
    public static final String EXTRA_COMPANY_NAME = "companyname";
    //仓库id
    public static final String EXTRA_WORK_SHOP_CODE = "workshopcode";
    //仓库名称
    public static final String EXTRA_WORK_SHOP_NAME = "workshopname";
    //分货单详情，部分数据标识（用来区分是否来自分装页面,展示不同的布局)）
    public static final String EXTRA_DETAILS_ARG_PORISTION = "extra_detail_position";

    //已收货
    public static final String EXTRA_ARG_IN_SHELF = "3";
    //待收货
    public static final String EXTRA_ARG_TO_RECEIVE = "2";
    //全部
    public static final String EXTRA_RECEIPT_ALL = "";
    //未完成
    public static final String EXTRA_RECEIPT_UNFINISHED = "0";
    //完成
    public static final String EXTRA_RECEIPT_HAS_COMPLETED = "1";
    //收货详情中需要传入收货模式
    public static final String EXTRA_RECEIPT_MODE = "extra_receipt_mode";

    //Lpn下一步是否需要自动生成
    public static final String EXTRA_AUTO_CREATE_LPN = "extra_auto_create_lpn";

    //额外的请求参数
    public static final String EXTRA_BUNDLE_LOAD_START_ARGS = "EXTRA_BUNDLE_LOAD_START_ARGS";

    //复核单总数
    public static final String EXTRA_RECHECK_TASK_TOTAL = "EXTRA_RECHECK_TASK_TOTAL";
    //主订单号
    public static final String EXTRA_RECHECK_ORDER_NOMBER = "EXTRA_RECHECK_ORDER_NOMBER";
    //复核任务详情需要的outid
    public static final String EXTRA_RECHECK_TASK_DETAI_ORDERID = "EXTRA_RECHECK_TASK_DETAI_ORDERID";
    //复核扫描容器标识
    public static final String EXTRA_RECHECK_SCAN_CONTAINER = "EXTRA_RECHECK_SCAN_CONTAINER";
    //复核扫描容器内容标识
    public static final String EXTRA_RECHECK_SCAN_CONTAINER_BUNDLE = "EXTRA_RECHECK_SCAN_CONTAINER_BUNDLE";

    /*****************装车页面相关常量 start*******************/
    //装车车次号
    public static final String EXTRA_DISTRIBUTION_ID = "EXTRA_DISTRIBUTION_ID";
    //装车权限判断
    public static final String EXTRA_DISTRIBUTION_NO = "EXTRA_DISTRIBUTION_NO";
    //装车箱号
    public static final String EXTRA_BOX_NUMBER = "EXTRA_BOX_NUMBER";
    //预配Id
    public static final String EXTRA_CARRIERTD = "EXTRA_CARRIERTD";
    /*****************装车页面相关常量 end*******************/


    /*****************辅助入库相关常量 start*******************/
    //任务组状态
    public static final String EXTRA_TASK_GROUP_STATUS = "extra_taskgroupstatus";
    //收货完成标志
    public static final String EXTRA_IS_RECEIPT_FINISH = "extra_isreceiptfinish";
    /*****************辅助入库相关常量 end*******************/


    /*****************补货上架相关常量 start*******************/
    //补货上架任务类型
    public static final String EXTRA_MOVE_TASK_TYPE = "move_task_type";
    //补货上架任务信息
    public static final String EXTRA_MOVE_TASK_INFO = "move_task_info";
    //补货上架任务组id
    public static final String EXTRA_MOVE_TASK_GROUP_ID = "move_task_group_id";
    //补货上架一次性获取所有任务任务信息（层标签页面）
    public static final String EXTRA_DIVIDE_PICK_ALL_TASK = "extra_divide_pick_all_task";
    /*****************补货上架相关常量 end*******************/


    /*****************(删除商品、分货复核、空框拣货)相关常量 start*******************/
    public static final String EXTRA_ORDER_INFO = "order_info"; //单据信息
    /*****************(删除商品、分货复核、空框拣货)相关常量 end*******************/

    /*****************公共完成页面相关常量 start*******************/
    public static final String EXTRA_COMMON_COMPLETE_TIPS = "extra_common_complete_tips";
    /**
     * Key for the icon id of the shared completion screen, alongside its tips, jump and title
     * keys.
     */
    public static final String EXTRA_COMMON_COMPLETE_ICON_ID = "extra_common_complete_icon_id";
    /**
     * Key for the follow-up intent; like the other completion keys its value is its own name in
     * lowercase.
     */
    public static final String EXTRA_COMMON_COMPLETE_JUMP_INTENT = "extra_common_complete_jump_intent";
    public static final String EXTRA_COMMON_COMPLETE_PAGE_TITLE = "extra_common_complete_page_title";
    /*****************公共完成页面相关常量 end*******************/


    public static final String EXTRA_PATCH_NO = "EXTRA_PATCH_NO"; //补货上架 调整信息页面传递使用
    /**
     * Pairs with EXTRA_PATCH_NO, so the number and the id travel under separate keys.
     */
    public static final String EXTRA_PATCH_ID = "EXTRA_PATCH_ID";

    /**
     * Delivery hub id and number use separate keys whose values equal their own constant names.
     */
    public static final String EXTRA_DELIVERY_HUB_ID = "EXTRA_DELIVERY_HUB_ID";
    public static final String EXTRA_DELIVERY_HUB_NO = "EXTRA_DELIVERY_HUB_NO";

    /**
     * Start and end bounds travel under two separate keys, each value equal to its constant name.
     */
    public static final String EXTRA_CREATE_TIME_START = "EXTRA_CREATE_TIME_START"; //统计通用 搜索信息页面使用
    public static final String EXTRA_CREATE_TIME_END = "EXTRA_CREATE_TIME_END";


    /**
     * Unlike the EXTRA_ keys, this uses the PARAM_ prefix and a lowercase value.
     */
    public static final String  PARAM_WAREHOUSE_ID = "warehouseid";

}
