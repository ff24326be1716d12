/*
 * Wraps a nullable list of MaterialResponse items in one KeepAttr object.
 */
package cn.dalvotix.inwarehouse.process.model

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class MaterialList(var list:ArrayList<MaterialResponse>?) :KeepAttr{

}
