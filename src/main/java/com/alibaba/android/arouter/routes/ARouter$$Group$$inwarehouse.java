/*
 * Fills the "inwarehouse" route group with thirteen activity routes covering stock query, moves,
 * pre-warehouse, processing, QC, recycling, replenishment, return-to-shelf and stock-taking
 * screens. ARouter hands in its shared route table and calls loadInto when a path under
 * "/inwarehouse/" is first resolved, so every key starts with that prefix and every entry names
 * "inwarehouse" as its group. No route here declares injectable parameters, and each uses priority
 * -1 and Integer.MIN_VALUE as the extra value.
 */
package com.alibaba.android.arouter.routes;

import cn.dalvotix.inwarehouse.move.fast.ui.ActivityFastMoveChoose;
import cn.dalvotix.inwarehouse.move.normal.ui.MoveTaskCategoryActivity;
import cn.dalvotix.inwarehouse.prewarehouse.picksurface.ui.PreWarehousePickActivity;
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.ui.ActivityPreStockQuery;
import cn.dalvotix.inwarehouse.process.processproject.ProcessProjectActivity;
import cn.dalvotix.inwarehouse.qc.ui.ActivityQcScanContainer;
import cn.dalvotix.inwarehouse.recycled.ui.RecycledMaterialActivity;
import cn.dalvotix.inwarehouse.replenish.activity.ReplenishReceiverTaskActivity;
import cn.dalvotix.inwarehouse.returnshelf.ui.ActivityReturnShelfScan;
import cn.dalvotix.inwarehouse.stock.activity.StockSearchActivity;
import cn.dalvotix.inwarehouse.stocktaking.dynamic.ui.ActivityDynamicReceiveTask;
import cn.dalvotix.inwarehouse.stocktaking.location.ui.ActivityLocationStockExecute;
import cn.dalvotix.inwarehouse.stocktaking.roll.activity.RollingStockTakeListActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Has no fields or constructor logic, so creating an instance does nothing until loadInto runs.
 */
public class ARouter$$Group$$inwarehouse implements IRouteGroup {
    /**
     * Each put replaces any existing entry with the same key, so if another group wrote an
     * identical key, the table keeps the value from whichever loadInto ran last.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Keys appear in alphabetical order, which has no effect on lookup because the table is a
        // map keyed by the exact string.
        atlas.put("/inwarehouse/cn.dalvotix.inwarehouse.DYNAMIC_STOCK", RouteMeta.build(RouteType.ACTIVITY, ActivityDynamicReceiveTask.class, "/inwarehouse/cn.dalvotix.inwarehouse.dynamic_stock", "inwarehouse", null, -1, -2147483648));
        atlas.put("/inwarehouse/cn.dalvotix.inwarehouse.FAST_MOVE", RouteMeta.build(RouteType.ACTIVITY, ActivityFastMoveChoose.class, "/inwarehouse/cn.dalvotix.inwarehouse.fast_move", "inwarehouse", null, -1, -2147483648));
        atlas.put("/inwarehouse/cn.dalvotix.inwarehouse.INVENTORY_QUERY", RouteMeta.build(RouteType.ACTIVITY, StockSearchActivity.class, "/inwarehouse/cn.dalvotix.inwarehouse.inventory_query", "inwarehouse", null, -1, -2147483648));
        // LOCATION_SETTING starts PreWarehousePickActivity from the prewarehouse picksurface
        // package, so the key text and the class name do not match; trace this route by the class,
        // not by the key.
        atlas.put("/inwarehouse/cn.dalvotix.inwarehouse.LOCATION_SETTING", RouteMeta.build(RouteType.ACTIVITY, PreWarehousePickActivity.class, "/inwarehouse/cn.dalvotix.inwarehouse.location_setting", "inwarehouse", null, -1, -2147483648));
        atlas.put("/inwarehouse/cn.dalvotix.inwarehouse.LOCATION_STOCK", RouteMeta.build(RouteType.ACTIVITY, ActivityLocationStockExecute.class, "/inwarehouse/cn.dalvotix.inwarehouse.location_stock", "inwarehouse", null, -1, -2147483648));
        // MOVE opens MoveTaskCategoryActivity. The other move-task activities from the same
        // package are registered in the separate "move" group under short paths such as
        // "/move/task/list".
        atlas.put("/inwarehouse/cn.dalvotix.inwarehouse.MOVE", RouteMeta.build(RouteType.ACTIVITY, MoveTaskCategoryActivity.class, "/inwarehouse/cn.dalvotix.inwarehouse.move", "inwarehouse", null, -1, -2147483648));
        // PRE_STOCK_QUERY and INVENTORY_QUERY lead to two different classes, ActivityPreStockQuery
        // and StockSearchActivity, from separate packages.
        atlas.put("/inwarehouse/cn.dalvotix.inwarehouse.PRE_STOCK_QUERY", RouteMeta.build(RouteType.ACTIVITY, ActivityPreStockQuery.class, "/inwarehouse/cn.dalvotix.inwarehouse.pre_stock_query", "inwarehouse", null, -1, -2147483648));
        atlas.put("/inwarehouse/cn.dalvotix.inwarehouse.PROCESS", RouteMeta.build(RouteType.ACTIVITY, ProcessProjectActivity.class, "/inwarehouse/cn.dalvotix.inwarehouse.process", "inwarehouse", null, -1, -2147483648));
        atlas.put("/inwarehouse/cn.dalvotix.inwarehouse.QC", RouteMeta.build(RouteType.ACTIVITY, ActivityQcScanContainer.class, "/inwarehouse/cn.dalvotix.inwarehouse.qc", "inwarehouse", null, -1, -2147483648));
        atlas.put("/inwarehouse/cn.dalvotix.inwarehouse.RECYCLABLE", RouteMeta.build(RouteType.ACTIVITY, RecycledMaterialActivity.class, "/inwarehouse/cn.dalvotix.inwarehouse.recyclable", "inwarehouse", null, -1, -2147483648));
        atlas.put("/inwarehouse/cn.dalvotix.inwarehouse.REPLENISH", RouteMeta.build(RouteType.ACTIVITY, ReplenishReceiverTaskActivity.class, "/inwarehouse/cn.dalvotix.inwarehouse.replenish", "inwarehouse", null, -1, -2147483648));
        atlas.put("/inwarehouse/cn.dalvotix.inwarehouse.REVERT_SHELF", RouteMeta.build(RouteType.ACTIVITY, ActivityReturnShelfScan.class, "/inwarehouse/cn.dalvotix.inwarehouse.revert_shelf", "inwarehouse", null, -1, -2147483648));
        // ROLL_STOCK opens RollingStockTakeListActivity. Its sibling activities in the
        // stocktaking.roll package are registered under the "stocktaking" group, where they carry
        // parameter maps.
        atlas.put("/inwarehouse/cn.dalvotix.inwarehouse.ROLL_STOCK", RouteMeta.build(RouteType.ACTIVITY, RollingStockTakeListActivity.class, "/inwarehouse/cn.dalvotix.inwarehouse.roll_stock", "inwarehouse", null, -1, -2147483648));
    }
}
