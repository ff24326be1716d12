/*
 * Registers one activity route in the "resource" group for CommonCompleteActivity, declaring four
 * extras that ARouter can inject into it.
 */
package com.alibaba.android.arouter.routes;

import cn.dalvotix.resource.common.CommonCompleteActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$resource implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Here the key carries the class name in its original case while the stored path is fully
        // lower-cased. The parameter map names the tips, title, icon id and jump intent extras,
        // each with the library's type code.
        atlas.put("/resource/cn.dalvotix.resource.common.CommonCompleteActivity", RouteMeta.build(RouteType.ACTIVITY, CommonCompleteActivity.class, "/resource/cn.dalvotix.resource.common.commoncompleteactivity", "resource", new HashMap<String, Integer>() {{put("extra_common_complete_tips", 8); put("extra_common_complete_page_title", 8); put("extra_common_complete_icon_id", 3); put("extra_common_complete_jump_intent", 10);}}, -1, -2147483648));
    }
}
