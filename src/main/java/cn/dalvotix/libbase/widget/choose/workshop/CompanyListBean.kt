/*
 * Response payload that carries the company list.
 */
package cn.dalvotix.libbase.widget.choose.workshop

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class CompanyListBean(
    val companys: ArrayList<CompanyBean>
) : KeepAttr
