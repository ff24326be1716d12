/*
 * Registers the two activity routes of the "printmoudle" group: one for the vessel-detail screen
 * and one for the vessel-code printing screen. ARouter calls loadInto when a "/printmoudle/" path
 * is first resolved.
 */
package com.alibaba.android.arouter.routes;

import cn.dalvotix.printmoudle.printvessel.detail.ui.ActivityPrintVesselDetail;
import cn.dalvotix.printmoudle.printvessel.printVesselCode.PrintVesselCodeActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$printmoudle implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The group name is spelled "printmoudle" in the key prefix, the stored path and the group
        // argument alike, and a caller must use that same spelling to reach either route.
        atlas.put("/printmoudle/cn.dalvotix.printmoudle.LPN_DETAILS", RouteMeta.build(RouteType.ACTIVITY, ActivityPrintVesselDetail.class, "/printmoudle/cn.dalvotix.printmoudle.lpn_details", "printmoudle", null, -1, -2147483648));
        atlas.put("/printmoudle/cn.dalvotix.printmoudle.PRINT_LPN", RouteMeta.build(RouteType.ACTIVITY, PrintVesselCodeActivity.class, "/printmoudle/cn.dalvotix.printmoudle.print_lpn", "printmoudle", null, -1, -2147483648));
    }
}
