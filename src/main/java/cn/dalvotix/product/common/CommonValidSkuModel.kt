package cn.dalvotix.product.common

import cn.dalvotix.libbase.base.KeepAttr

/**
 *
 * @Description: 查询sku信息返回
 */
data class CommonValidSkuModel(var basicmeasurementunit: String, var brandcode: String, var isshelflifemanagement: String, var numberperpiece: String,
                               var shelflife: String, var skucode: String, var skuname: String) : KeepAttr
