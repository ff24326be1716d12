/*
 * Holds the SKU name, location and stock text for a stock header.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.model

import cn.dalvotix.libbase.base.KeepAttr

data class StockHeaderInfo(var skuname: String, var location: String, var stock: String) : KeepAttr
