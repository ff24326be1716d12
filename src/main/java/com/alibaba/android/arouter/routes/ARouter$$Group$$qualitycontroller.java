/*
 * Registers the single "qualitycontroller" route, mapping its key to QualityControllerActivity
 * with no declared parameters.
 */
package com.alibaba.android.arouter.routes;

import cn.dalvotix.qualitycontroller.activity.QualityControllerActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$qualitycontroller implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // A lookup matches the upper-case key; the lower-case path is only stored in the
        // RouteMeta.
        atlas.put("/qualitycontroller/cn.dalvotix.qualitycontroller.QUALITY_CONTROLLER", RouteMeta.build(RouteType.ACTIVITY, QualityControllerActivity.class, "/qualitycontroller/cn.dalvotix.qualitycontroller.quality_controller", "qualitycontroller", null, -1, -2147483648));
    }
}
