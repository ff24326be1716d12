/*
 * Registers one "skusearch" route to SearchSkuNameActivity, declaring two extras for injection.
 */
package com.alibaba.android.arouter.routes;

import cn.dalvotix.store.reportedloss.ui.SearchSkuNameActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$skusearch implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The concatenation yields the literal key "/skusearch/ + cn.dalvotix.store.SEARCHSKU",
        // with spaces and a plus sign in it. Only that exact string matches, and companyid and
        // workshopcode are declared with the same type code.
        atlas.put("/skusearch/" + " + cn.dalvotix.store.SEARCHSKU", RouteMeta.build(RouteType.ACTIVITY, SearchSkuNameActivity.class, "/skusearch/" + " + cn.dalvotix.store.searchsku", "skusearch", new HashMap<String, Integer>() {{put("companyid", 8); put("workshopcode", 8);}}, -1, -2147483648));
    }
}
