/*
 * One page of query results: the rows, plus the page position, page size and overall totals.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.model

import cn.dalvotix.libbase.base.KeepAttr

data class QueryResultModel(var pageindex: Int, var pagesize: Int, var rows: ArrayList<QueryItemModel>?, var total: Int, var totalpage: Int) : KeepAttr
