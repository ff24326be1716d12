/*
 * Data class holding the ArrayList of ReceiveTypeItem choices, marked KeepAttr.
 */
package cn.dalvotix.common.store.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

data class ReceiveTypeList(var list: ArrayList<ReceiveTypeItem>) : KeepAttr
