/*
 * Wraps a nullable list of distribution hub entries.
 */
package cn.dalvotix.outbound.deliverGoods.bean

import cn.dalvotix.libbase.base.KeepAttr
import java.util.ArrayList

class StationList(
        var deliveryhubnolist: ArrayList<StationBean>?//分拨站列表
) : KeepAttr
