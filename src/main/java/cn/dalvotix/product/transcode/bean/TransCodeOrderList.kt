/*
 * One page of transcode orders with paging counters; rows may be null.
 */
package cn.dalvotix.product.transcode.bean

import cn.dalvotix.libbase.base.KeepAttr

class TransCodeOrderList(
      var pageindex: Int,
     var pagesize: Int,
    var rows:ArrayList<TransCodeOrderBean>?,
     var total: Int,
     var totalpage: Int

) : KeepAttr{

}
