/*
 * Generic holder for a list payload; the list is null until set.
 */
package cn.dalvotix.wms_native.basebean

import cn.dalvotix.libbase.base.KeepAttr

class BaseListModel<T> : KeepAttr {
    var list: ArrayList<T> ?=null
}
