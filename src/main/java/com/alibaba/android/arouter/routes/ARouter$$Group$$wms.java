package com.alibaba.android.arouter.routes;

import cn.dalvotix.wms.DebugActivity;
import cn.dalvotix.wms.MainActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Two routes for group "wms": the Flutter host and the debug screen. Keys are the @Route paths as
 * written.
 */
public class ARouter$$Group$$wms implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/wms/cn.dalvotix.wms.MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/wms/cn.dalvotix.wms.mainactivity", "wms", null, -1, -2147483648));
        atlas.put("/wms/debug", RouteMeta.build(RouteType.ACTIVITY, DebugActivity.class, "/wms/debug", "wms", null, -1, -2147483648));
    }
}
