/*
 * Wraps the list of target locations, toobjectlocationlist, in one object.
 */
package cn.dalvotix.store.fastmove.model

import cn.dalvotix.libbase.base.KeepAttr
import java.util.ArrayList

data class StoreFastMoveLocationList(var toobjectlocationlist: ArrayList<StoreFastMoveLocation>) : KeepAttr
