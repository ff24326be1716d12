/*
 * Carries carton counts for refreshing a page after loading, held as strings that default to "0".
 * The two-argument constructor sets only the loaded and total counts, and stores null arguments as
 * given.
 */
package cn.dalvotix.outbound.deliverGoods.event

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 装车后更新页面数据
 */
class InstallCartonSuccessEvent : KeepAttr {
    constructor()

    constructor (loadedcount:String?,totalcartoncount:String?){
        this.loadedcount=loadedcount
        this.totalcartoncount=totalcartoncount
    }
    var totalcartoncount: String? = "0" //总箱数
    var loadedcount: String? = "0" //已装柜数
    var toloadcount: String? = "0" //待装数
    var deliveryhubnoset: String? = null //分拨站编号
}
