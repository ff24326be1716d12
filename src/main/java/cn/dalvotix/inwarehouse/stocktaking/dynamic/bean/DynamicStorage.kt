/*
 * Pairs a storage location's code with its id.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.bean

import cn.dalvotix.libbase.base.KeepAttr

data class DynamicStorage(
        var locationcode: String,
        var locationid: String
): KeepAttr
