/*
 * Data class event with a code and a name, so equality compares both fields.
 */
package cn.dalvotix.libbase.bus.event

import cn.dalvotix.libbase.base.KeepAttr

data class SearchSkuEvent(var skucode: String, var skuname: String) : KeepAttr
