/*
 * Wraps a list of companies under the companys property.
 */
package cn.dalvotix.wms_native.basebean

import cn.dalvotix.libbase.base.KeepAttr

class CompanyListModel(val companys: ArrayList<CompanyModel>) : KeepAttr
