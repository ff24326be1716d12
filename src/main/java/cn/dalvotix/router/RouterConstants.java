/*
 * Route path strings for the move-task and stocktaking screens, grouped by their first path
 * segment. Each is matched as an exact string, so a value must be kept exactly as written.
 */
package cn.dalvotix.router;

public class RouterConstants {

    public static final String MOVE_TASK_LIST = "/move/task/list";
    public static final String MOVE_TASK_CATEGORY = "/move/task/category";
    public static final String MOVE_TASK_DETAIL_LIST = "/move/task/detaillist";
    public static final String MOVE_TASK_EXECUTE = "/move/task/excute";
    public static final String MOVE_TASK_SEARCH = "/move/task/search";

    public static final String STOCKTAKING_ORDER_CREATE = "/stocktaking/order/create";
    public static final String STOCKTAKING_TASK_DETAIL = "/stocktaking/task/detail";
    /**
     * The two first-count paths differ only by the extra /house segment; the second count and each
     * detail view have their own path.
     */
    public static final String STOCKTAKING_FIRST_TIME = "/stocktaking/take/first";
    public static final String STOCKTAKING_HOUSE_FIRST_TIME = "/stocktaking/house/take/first";
    public static final String STOCKTAKING_SECOND_TIME = "/stocktaking/take/second";
    public static final String STOCKTAKING_FIRSTLY_DETAIL = "/stocktaking/firstly/detail";
    public static final String STOCKTAKING_SECONDLY_DETAIL = "/stocktaking/secondly/detail";

}
