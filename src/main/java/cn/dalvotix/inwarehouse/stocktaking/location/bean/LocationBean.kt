/*
 * Carries location code, id and name; only stocktakeid may be null.
 */
package cn.dalvotix.inwarehouse.stocktaking.location.bean

import cn.dalvotix.libbase.base.KeepAttr

class LocationBean(
    var locationcode: String,
    var locationid: String,
    var locationname: String,
    var stocktakeid: String?
) : KeepAttr
