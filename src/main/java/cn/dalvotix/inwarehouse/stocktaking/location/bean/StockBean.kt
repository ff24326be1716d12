/*
 * Wraps a single non-null stocktakeid string; nothing else is carried.
 */
package cn.dalvotix.inwarehouse.stocktaking.location.bean

import cn.dalvotix.libbase.base.KeepAttr

class StockBean(
    var stocktakeid: String
) : KeepAttr
