/*
 * Registers the four move-task activity routes of the "move" group. Three of them pass a one-entry
 * parameter map so ARouter can inject the named extra into the target activity. Here each key is
 * identical to the stored path, unlike the groups that keep an upper-case key beside a lower-case
 * path.
 */
package com.alibaba.android.arouter.routes;

import cn.dalvotix.inwarehouse.move.normal.ui.MoveTaskDetailListActivity;
import cn.dalvotix.inwarehouse.move.normal.ui.MoveTaskExecuteActivity;
import cn.dalvotix.inwarehouse.move.normal.ui.MoveTaskListActivity;
import cn.dalvotix.inwarehouse.move.normal.ui.MoveTaskSearchActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$move implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The double-brace initializer creates an anonymous HashMap subclass for this entry. The
        // integer next to the extra name is ARouter's type code for reading that extra, and the
        // same name and code must be used when the extra is supplied.
        atlas.put("/move/task/detaillist", RouteMeta.build(RouteType.ACTIVITY, MoveTaskDetailListActivity.class, "/move/task/detaillist", "move", new HashMap<String, Integer>() {{put("move_task_group_id", 8);}}, -1, -2147483648));
        // Lookup is by exact string, so callers must use the segment spelled "excute" exactly as
        // written here.
        atlas.put("/move/task/excute", RouteMeta.build(RouteType.ACTIVITY, MoveTaskExecuteActivity.class, "/move/task/excute", "move", new HashMap<String, Integer>() {{put("move_task_info", 10);}}, -1, -2147483648));
        atlas.put("/move/task/list", RouteMeta.build(RouteType.ACTIVITY, MoveTaskListActivity.class, "/move/task/list", "move", new HashMap<String, Integer>() {{put("move_task_type", 3);}}, -1, -2147483648));
        // The search route passes null, so no extras are declared for injection into
        // MoveTaskSearchActivity.
        atlas.put("/move/task/search", RouteMeta.build(RouteType.ACTIVITY, MoveTaskSearchActivity.class, "/move/task/search", "move", null, -1, -2147483648));
    }
}
