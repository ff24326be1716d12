/*
 * Carries a mutable list of locations inside a single object.
 */
package cn.dalvotix.inwarehouse.move.fast.data

import cn.dalvotix.libbase.base.KeepAttr
import java.util.ArrayList

data class LocationListBean(var toobjectlocationlist: ArrayList<LocationBean>) : KeepAttr
