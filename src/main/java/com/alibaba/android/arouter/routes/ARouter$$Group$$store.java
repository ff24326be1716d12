/*
 * Fills ARouter's route map when group "store" is loaded, with one activity per store menu. Each
 * entry maps a path key to a RouteMeta made by RouteMeta.build with type ACTIVITY, the target
 * class, the path in lower case, group "store", no parameter map, priority -1 and extra
 * -2147483648.
 */
package com.alibaba.android.arouter.routes;

import cn.dalvotix.store.fastmove.ui.StoreFastMoveSelectActivity;
import cn.dalvotix.store.pick.ui.StorePickCategoryActivity;
import cn.dalvotix.store.pricetag.ui.StoreActivityPriceTagOrders;
import cn.dalvotix.store.reportedloss.ui.ActivityStoreReportOrders;
import cn.dalvotix.store.reportreceive.ui.ActivityStoreReceiveOrders;
import cn.dalvotix.store.shopreceive.ui.ShopReceiveOrdersActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Six routes for group "store", one per store menu. Keys are the @Route paths as written.
 */
public class ARouter$$Group$$store implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The map key keeps the upper-case spelling while the RouteMeta path is lower-case.
        // Callers must use the key's spelling, because entries are found by key.
        atlas.put("/store/cn.dalvotix.store.PRICE_TAG", RouteMeta.build(RouteType.ACTIVITY, StoreActivityPriceTagOrders.class, "/store/cn.dalvotix.store.price_tag", "store", null, -1, -2147483648));
        atlas.put("/store/cn.dalvotix.store.SHOP_RECEIVE", RouteMeta.build(RouteType.ACTIVITY, ShopReceiveOrdersActivity.class, "/store/cn.dalvotix.store.shop_receive", "store", null, -1, -2147483648));
        // Opens StoreFastMoveSelectActivity, the fast-move selection screen.
        atlas.put("/store/cn.dalvotix.store.STORE_MOVE", RouteMeta.build(RouteType.ACTIVITY, StoreFastMoveSelectActivity.class, "/store/cn.dalvotix.store.store_move", "store", null, -1, -2147483648));
        atlas.put("/store/cn.dalvotix.store.STORE_PICK", RouteMeta.build(RouteType.ACTIVITY, StorePickCategoryActivity.class, "/store/cn.dalvotix.store.store_pick", "store", null, -1, -2147483648));
        atlas.put("/store/cn.dalvotix.store.STORE_RECEIVE", RouteMeta.build(RouteType.ACTIVITY, ActivityStoreReceiveOrders.class, "/store/cn.dalvotix.store.store_receive", "store", null, -1, -2147483648));
        // Keys must stay distinct, since putting an existing key again replaces the earlier route.
        atlas.put("/store/cn.dalvotix.store.STORE_REPORT_LOSS", RouteMeta.build(RouteType.ACTIVITY, ActivityStoreReportOrders.class, "/store/cn.dalvotix.store.store_report_loss", "store", null, -1, -2147483648));
    }
}
