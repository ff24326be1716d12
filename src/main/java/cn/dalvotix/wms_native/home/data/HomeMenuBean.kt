/*
 * One home menu entry: a permission key paired with its display title.
 */
package cn.dalvotix.wms_native.home.data

import cn.dalvotix.libbase.base.KeepAttr

data class HomeMenuBean(var permission: String, var title: String) : KeepAttr
