/*
 * Registers the two activity routes of the "product" group, one for inventory orders and one for
 * trans-code orders, into the table ARouter supplies.
 */
package com.alibaba.android.arouter.routes;

import cn.dalvotix.product.inventory.ui.ActivityInventoryOrders;
import cn.dalvotix.product.transcode.ui.TransCodeOrdersActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$product implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Neither route declares parameters. The key's upper-case segment, such as
        // INVENTORY_PRODUCT, is what lookups match, not the lower-case stored path.
        atlas.put("/product/cn.dalvotix.product.INVENTORY_PRODUCT", RouteMeta.build(RouteType.ACTIVITY, ActivityInventoryOrders.class, "/product/cn.dalvotix.product.inventory_product", "product", null, -1, -2147483648));
        atlas.put("/product/cn.dalvotix.product.PRODUCT_TRANS_CODE", RouteMeta.build(RouteType.ACTIVITY, TransCodeOrdersActivity.class, "/product/cn.dalvotix.product.product_trans_code", "product", null, -1, -2147483648));
    }
}
