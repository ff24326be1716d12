/*
 * Registers the seven activity routes of the roll stock-taking flow in the "stocktaking" group.
 * Six of them declare parameter maps built from the names stocktakeid, isfirst and order_info,
 * which ARouter uses to inject those extras into the target activities. Each key equals its stored
 * path, and loadInto runs when a "/stocktaking/" path is first resolved.
 */
package com.alibaba.android.arouter.routes;

import cn.dalvotix.inwarehouse.stocktaking.roll.activity.RollStockTakeFirstActivity;
import cn.dalvotix.inwarehouse.stocktaking.roll.activity.RollingStockFirstlyTakeDetailActivity;
import cn.dalvotix.inwarehouse.stocktaking.roll.activity.RollingStockSecondlyTakeDetailActivity;
import cn.dalvotix.inwarehouse.stocktaking.roll.activity.RollingStockTakeCreateOrderActivity;
import cn.dalvotix.inwarehouse.stocktaking.roll.activity.RollingStockTakeDetailListActivity;
import cn.dalvotix.inwarehouse.stocktaking.roll.activity.RollingStockTakeHouseFirstlyTakeActivity;
import cn.dalvotix.inwarehouse.stocktaking.roll.activity.RollingStockTakeSecondlyTakeActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$stocktaking implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The firstly-detail screen declares all three extras. Their type codes are the same ones
        // the other routes below use for the same names, so callers should supply each name with
        // one consistent value type.
        atlas.put("/stocktaking/firstly/detail", RouteMeta.build(RouteType.ACTIVITY, RollingStockFirstlyTakeDetailActivity.class, "/stocktaking/firstly/detail", "stocktaking", new HashMap<String, Integer>() {{put("stocktakeid", 8); put("isfirst", 0); put("order_info", 10);}}, -1, -2147483648));
        atlas.put("/stocktaking/house/take/first", RouteMeta.build(RouteType.ACTIVITY, RollingStockTakeHouseFirstlyTakeActivity.class, "/stocktaking/house/take/first", "stocktaking", new HashMap<String, Integer>() {{put("order_info", 10);}}, -1, -2147483648));
        // The order-creation route passes null, so it is the only route in this group with no
        // declared extras.
        atlas.put("/stocktaking/order/create", RouteMeta.build(RouteType.ACTIVITY, RollingStockTakeCreateOrderActivity.class, "/stocktaking/order/create", "stocktaking", null, -1, -2147483648));
        atlas.put("/stocktaking/secondly/detail", RouteMeta.build(RouteType.ACTIVITY, RollingStockSecondlyTakeDetailActivity.class, "/stocktaking/secondly/detail", "stocktaking", new HashMap<String, Integer>() {{put("stocktakeid", 8); put("order_info", 10);}}, -1, -2147483648));
        atlas.put("/stocktaking/take/first", RouteMeta.build(RouteType.ACTIVITY, RollStockTakeFirstActivity.class, "/stocktaking/take/first", "stocktaking", new HashMap<String, Integer>() {{put("order_info", 10);}}, -1, -2147483648));
        // The take/first and take/second routes, and the house variant above, each declare only
        // order_info.
        atlas.put("/stocktaking/take/second", RouteMeta.build(RouteType.ACTIVITY, RollingStockTakeSecondlyTakeActivity.class, "/stocktaking/take/second", "stocktaking", new HashMap<String, Integer>() {{put("order_info", 10);}}, -1, -2147483648));
        // The task-detail route declares stocktakeid and isfirst but not order_info, so order_info
        // supplied by a caller is not declared for injection here.
        atlas.put("/stocktaking/task/detail", RouteMeta.build(RouteType.ACTIVITY, RollingStockTakeDetailListActivity.class, "/stocktaking/task/detail", "stocktaking", new HashMap<String, Integer>() {{put("stocktakeid", 8); put("isfirst", 0);}}, -1, -2147483648));
    }
}
