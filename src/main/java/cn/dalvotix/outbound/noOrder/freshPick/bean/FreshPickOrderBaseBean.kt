/*
 * Abstract contract for an order entry. Subclasses supply four display strings, one for each
 * corner position.
 */
package cn.dalvotix.outbound.noOrder.freshPick.bean

import cn.dalvotix.libbase.base.KeepAttr

abstract class FreshPickOrderBaseBean : KeepAttr {
    public abstract fun getTopLeft(): String
    public abstract fun getTopRight(): String
    public abstract fun getBottomLeft(): String
    public abstract fun getBottomRight(): String
}
