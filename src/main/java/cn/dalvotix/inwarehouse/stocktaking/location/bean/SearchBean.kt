/*
 * One SKU-name search result entry: a non-null code and name.
 */
package cn.dalvotix.inwarehouse.stocktaking.location.bean

import cn.dalvotix.libbase.base.KeepAttr

class SearchBean(
    var skucode: String,
    var skuname: String
) : KeepAttr
