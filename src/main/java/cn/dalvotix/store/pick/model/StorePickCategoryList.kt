/*
 * Wraps the list of pick task sources in one data object.
 */
package cn.dalvotix.store.pick.model

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

data class StorePickCategoryList(var list: ArrayList<StorePickCategory>) : KeepAttr
