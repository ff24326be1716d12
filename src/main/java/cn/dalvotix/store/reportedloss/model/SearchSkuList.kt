package cn.dalvotix.store.reportedloss.model

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 搜索数据实体
 */
class SearchSkuList(var list: java.util.ArrayList<SearchSkuModel>) : KeepAttr {

}
