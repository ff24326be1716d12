/*
 * Registers the three activity routes of the "inbound" group into the route table ARouter passes
 * in. ARouter calls loadInto when a path under "/inbound/" is first resolved, and each entry maps
 * a lookup key to the activity class that navigation starts.
 */
package com.alibaba.android.arouter.routes;

import cn.dalvotix.inbound.newcontainerreceipt.ui.ActivityContainerReceiptSearch;
import cn.dalvotix.inbound.noOrderReceipt.ui.NoneReceiptOrdersActivity;
import cn.dalvotix.inbound.query.ui.ReceiptQueryActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$inbound implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key keeps an upper-case last segment while the stored path is all lower-case, so a
        // navigation has to use the key's exact spelling. The null argument declares no injectable
        // extras, -1 is the priority, and -2147483648 is Integer.MIN_VALUE in the extra field.
        atlas.put("/inbound/cn.dalvotix.inbound.CONTAINER_RECEIPT", RouteMeta.build(RouteType.ACTIVITY, ActivityContainerReceiptSearch.class, "/inbound/cn.dalvotix.inbound.container_receipt", "inbound", null, -1, -2147483648));
        atlas.put("/inbound/cn.dalvotix.inbound.NONE_ORDER_RECEIPT", RouteMeta.build(RouteType.ACTIVITY, NoneReceiptOrdersActivity.class, "/inbound/cn.dalvotix.inbound.none_order_receipt", "inbound", null, -1, -2147483648));
        atlas.put("/inbound/cn.dalvotix.inbound.RECEIPT", RouteMeta.build(RouteType.ACTIVITY, ReceiptQueryActivity.class, "/inbound/cn.dalvotix.inbound.receipt", "inbound", null, -1, -2147483648));
    }
}
