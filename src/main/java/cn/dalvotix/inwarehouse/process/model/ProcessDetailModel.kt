/*
 * Groups a process detail's material and product lists with its quantity text and id.
 */
package cn.dalvotix.inwarehouse.process.model

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

data class ProcessDetailModel(var materialresponsevolist:ArrayList<MaterialResponse>,var productresponsevolist:ArrayList<ProductResponse>,var  quantitytext:String?,var  id:String?):KeepAttr{
}
