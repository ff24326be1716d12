/*
 * Wraps a list of storage locations as one payload object.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

data class DynamicStorageList(
        var list: ArrayList<DynamicStorage>
): KeepAttr
