/*
 * Holds a nullable list of products, and equality is by identity only.
 */
package cn.dalvotix.inwarehouse.process.model

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class ProductList(var list: ArrayList<ProductResponse>?) : KeepAttr {
}
