/*
 * Registers eleven activity routes of the "outbound" group, covering box closing, delivery,
 * picking, QC, box and flow merging, packing, allocation and transfer screens. ARouter calls
 * loadInto with its route table when a path under "/outbound/" is first resolved. Each key keeps
 * an upper-case last segment beside a lower-case stored path, and no route declares parameters.
 */
package com.alibaba.android.arouter.routes;

import cn.dalvotix.outbound.allot.activity.AllocateStepOneActivity;
import cn.dalvotix.outbound.closeBox.ui.ScanSubstationActivity;
import cn.dalvotix.outbound.deliverGoods.LicensePlateActivity;
import cn.dalvotix.outbound.dividePick.ActivityDividePickScanBox;
import cn.dalvotix.outbound.mergeBox.ui.ActivityMergeBoxTask;
import cn.dalvotix.outbound.mergeFlow.ActivityMergeFlow;
import cn.dalvotix.outbound.noOrder.freshPick.ui.FreshPickGroupActivity;
import cn.dalvotix.outbound.noOrder.pick.ui.NoOrderPickActivity;
import cn.dalvotix.outbound.noOrder.qc.ui.NoOrderQcActivity;
import cn.dalvotix.outbound.pickGoods.activity.ActivityPickGoodsTask;
import cn.dalvotix.outbound.recheckMerge.ActivityRecheckTaskGet;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The class holds no state, so loading the group is only a series of puts into the caller's map.
 */
public class ARouter$$Group$$outbound implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // CLOSE_BOX opens ScanSubstationActivity, so the screen reached first is the one that
        // class implements.
        atlas.put("/outbound/cn.dalvotix.outbound.CLOSE_BOX", RouteMeta.build(RouteType.ACTIVITY, ScanSubstationActivity.class, "/outbound/cn.dalvotix.outbound.close_box", "outbound", null, -1, -2147483648));
        // DELIVERY leads to LicensePlateActivity in the deliverGoods package.
        atlas.put("/outbound/cn.dalvotix.outbound.DELIVERY", RouteMeta.build(RouteType.ACTIVITY, LicensePlateActivity.class, "/outbound/cn.dalvotix.outbound.delivery", "outbound", null, -1, -2147483648));
        // FRESH_PICK opens FreshPickGroupActivity, while OLD_FRESH_PICK below opens
        // NoOrderPickActivity. Both classes sit under the noOrder package, so changing either key
        // affects a different screen of the same area.
        atlas.put("/outbound/cn.dalvotix.outbound.FRESH_PICK", RouteMeta.build(RouteType.ACTIVITY, FreshPickGroupActivity.class, "/outbound/cn.dalvotix.outbound.fresh_pick", "outbound", null, -1, -2147483648));
        // FRESH_QC opens NoOrderQcActivity from the noOrder.qc package.
        atlas.put("/outbound/cn.dalvotix.outbound.FRESH_QC", RouteMeta.build(RouteType.ACTIVITY, NoOrderQcActivity.class, "/outbound/cn.dalvotix.outbound.fresh_qc", "outbound", null, -1, -2147483648));
        atlas.put("/outbound/cn.dalvotix.outbound.MERGE_BOX", RouteMeta.build(RouteType.ACTIVITY, ActivityMergeBoxTask.class, "/outbound/cn.dalvotix.outbound.merge_box", "outbound", null, -1, -2147483648));
        atlas.put("/outbound/cn.dalvotix.outbound.MERGE_FLOW", RouteMeta.build(RouteType.ACTIVITY, ActivityMergeFlow.class, "/outbound/cn.dalvotix.outbound.merge_flow", "outbound", null, -1, -2147483648));
        atlas.put("/outbound/cn.dalvotix.outbound.OLD_FRESH_PICK", RouteMeta.build(RouteType.ACTIVITY, NoOrderPickActivity.class, "/outbound/cn.dalvotix.outbound.old_fresh_pick", "outbound", null, -1, -2147483648));
        // PACKING opens ActivityRecheckTaskGet from the recheckMerge package, so the key and the
        // class name do not line up.
        atlas.put("/outbound/cn.dalvotix.outbound.PACKING", RouteMeta.build(RouteType.ACTIVITY, ActivityRecheckTaskGet.class, "/outbound/cn.dalvotix.outbound.packing", "outbound", null, -1, -2147483648));
        atlas.put("/outbound/cn.dalvotix.outbound.PICK", RouteMeta.build(RouteType.ACTIVITY, ActivityPickGoodsTask.class, "/outbound/cn.dalvotix.outbound.pick", "outbound", null, -1, -2147483648));
        // SET_GOOD starts AllocateStepOneActivity from the allot package, and TRANSFER on the next
        // line starts ActivityDividePickScanBox.
        atlas.put("/outbound/cn.dalvotix.outbound.SET_GOOD", RouteMeta.build(RouteType.ACTIVITY, AllocateStepOneActivity.class, "/outbound/cn.dalvotix.outbound.set_good", "outbound", null, -1, -2147483648));
        atlas.put("/outbound/cn.dalvotix.outbound.TRANSFER", RouteMeta.build(RouteType.ACTIVITY, ActivityDividePickScanBox.class, "/outbound/cn.dalvotix.outbound.transfer", "outbound", null, -1, -2147483648));
    }
}
