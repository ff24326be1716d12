/*
 * Response payload that carries the user's workshop list.
 */
package cn.dalvotix.libbase.widget.choose.workshop

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class WorkShopListBean(
    var userworkshoplist: ArrayList<WorkShopBean>
) : KeepAttr
