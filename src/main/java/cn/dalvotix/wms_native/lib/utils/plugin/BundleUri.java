/*
 * Collects fully qualified Activity class names used as navigation targets, as string constants.
 * Names in the store and inwarehouse modules are built by prefixing a package constant, so
 * ACTIVITY_STORE_PICK becomes "cn.dalvotix.store" + ".pick.ui.StorePickCategoryActivity"; the rest
 * are written out whole. Nothing here starts an Activity; callers pass these names on.
 */
package cn.dalvotix.wms_native.lib.utils.plugin;

/**
 * 集中管理安卓跳转路由
 * 外部module跳转本module页面加上包名 e.g.
 * 库存门店需要跳转主module页面，不需要拼接包名
 * 收货入库module需要跳转门店的页面，需要拼接包名
 */
public class BundleUri {

    /**
     * Prefix for every ACTIVITY_STORE_* constant and ACTIVITY_REPROTED_LOSS_LIST, so changing it
     * moves all of them together.
     */
    public static final String STORE_PACKAGE_NAME = "cn.dalvotix.store";
    /**
     * Prefix used only by ACTIVITY_RECYCLED_MATERIAL.
     */
    public static final String INWAREHOUSE_PACKAGE_NAME = "cn.dalvotix.inwarehouse";

    /**
     * Written in full, with no package constant in front.
     */
    public static final String ACTIVITY_HOME = "cn.dalvotix.wms.home.activity.HomeActivity";

    /**
     * Lives in a separate package, so it also carries no prefix constant.
     */
    public static final String ACTIVITY_COMMONDIALOG="cn.dalvotix.hyd.common.dialog.CommonDialogActivity";
    /**
     * <p>
     * 库存门店价签
     */
    public static final String ACTIVITY_STORE_PRICE_TAG = STORE_PACKAGE_NAME + ".pricetag.ui.StoreActivityPriceTagOrders";

    /**
     * <p>
     * 库存门店上架
     */
    public static final String ACTIVITY_STORE_PICK = STORE_PACKAGE_NAME + ".pick.ui.StorePickCategoryActivity";

    /**
     * <p>
     * 库存门店上报
     */
    public static final String ACTIVITY_STORE_RECEIVE = STORE_PACKAGE_NAME + ".reportreceive.ui.ActivityStoreReceiveOrders";

    /**
     * <p>
     * 库存门店快速移动
     */
    public static final String ACTIVITY_STORE_FASTMOVE = STORE_PACKAGE_NAME + ".fastmove.ui.StoreFastMoveSelectActivity";

    /**
     * <p>
     * 收货入库,虚假耗损代办任务
     */
    public static final String ACTIVITY_REPROTED_LOSS_LIST = STORE_PACKAGE_NAME + ".reportedloss.ui.ActivityStoreReportOrders";


    /**
     * 再造料Activity
     */
    public static final String ACTIVITY_RECYCLED_MATERIAL = INWAREHOUSE_PACKAGE_NAME + ".recycled.ui.RecycledMaterialActivity";

    /**
     * RN bussiness模块
     */
    public static final String ACTIVITY_RN_BUSINESS_HOME = "cn.dalvotix.superpartner.home.RNHomeActivity";

    /**
     *  saas模块,RN Base
     */
    public static final String ACTIVITY_RN_BASE_BUSINESS_HOME = "cn.dalvotix.librn.RNBaseBusinessActivity";

    /**
     * RN common模块
     */
    public static final String ACTIVITY_RN_LOGIN = "cn.dalvotix.superpartner.login.LoginActivity";

    /**
     * RN > 通用webview   跳转url
     */
    public static final String ACTIVITY_COMMON_WEB_PAGE = "cn.dalvotix.superpartner.CommonWebActivity";

    /**
     * 打印设置页面
     */
    public static final String ACTIVITY_PRINT_SETTING = "cn.dalvotix.printmoudle.printSetting.PrinterSettingActivity";

    /**
     * RN
     */
    public static final String ACTIVITY_RN_HOME = "cn.dalvotix.superpartner.MainActivity";

    /**
     * RN
     */
    public static final String ACTIVITY_RN_TAB_REPORT = "cn.dalvotix.superpartner.tabhome.RNReportActivity";

    /**
     * RN
     */
    public static final String ACTIVITY_RN_TAB_MINE = "cn.dalvotix.superpartner.tabhome.RNMineActivity";

    /**
     * RN
     */
    public static final String ACTIVITY_RN_TAB_PROCESS = "cn.dalvotix.superpartner.tabhome.RNProcessActivity";

    /**
     * RN
     */
    public static final String ACTIVITY_RN_TAB_ADDRESS = "cn.dalvotix.superpartner.tabhome.RNAddressActivity";

    /**
     * RN
     */
    public static final String ACTIVITY_RN_TAB_WORK = "cn.dalvotix.superpartner.tabhome.RNWorkActivity";




}
