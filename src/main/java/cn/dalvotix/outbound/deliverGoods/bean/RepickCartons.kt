/*
 * Pairs a second-pick flag with an optional carton number list.
 */
package cn.dalvotix.outbound.deliverGoods.bean

import cn.dalvotix.libbase.base.KeepAttr

class RepickCartons constructor(var hassecondpicktask: Boolean, var cartonnolist: ArrayList<String>?) : KeepAttr
