/*
 * Holds one line of a transcode order: the outgoing SKU with its price, unit, quantity and
 * available inventory, and the incoming SKU with matching fields.
 */
package cn.dalvotix.product.transcode.bean

import cn.dalvotix.libbase.base.KeepAttr

class TransCodeOrderDetail(
     var id:String,
     var transcodeid:String,
     var transcodeno:String,
     var outskuname:String?,
     var outskucode:String?,
     var outpricetax:String?,
     var outskuunit:String?,
     var outnum:String?,
     var availableinventory:String?,
     var inskuname:String?,
     var inskucode:String?,
     var inpricetax:String?,
     var inskuunit:String?,
     var innum:String?,
     var comments:String?
) :KeepAttr{
}
