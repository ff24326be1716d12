/*
 * Holds the product fields returned by the SKU validity endpoint. Every field is a non-null
 * string, and the validation code reads only skucode.
 */
package cn.dalvotix.libbase.validsku

import cn.dalvotix.libbase.base.KeepAttr

data class ValidProductResponse(
        // 产品基本计量 单位
         var basicmeasurementunit: String,
        // 产品品牌编码
         var brandcode: String,
        // 是否有保质期
         var isshelflifemanagement: String,
        // 每提装数
         var numberperpiece: String,
        // 默认保质期
         var shelflife: String,
        // 产品编码
         var skucode: String,
        // 产品名称
         var skuname: String
) : KeepAttr
