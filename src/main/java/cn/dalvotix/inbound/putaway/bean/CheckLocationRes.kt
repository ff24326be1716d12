package cn.dalvotix.inbound.putaway.bean

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 检查货位合法性返回结果
 */
class CheckLocationRes : KeepAttr {
    /**
     * 上架结果：
     *          bizsuccess:成功（扫描货位是可以上架）
     *          noreceive：收货未完成（货位上架前，请先让基层主管去门店扫描收货）
     *          warehouseerror：货物所在仓内的码头和越库待发区（越库不用上架）
     *          pallet:全托盘位（关联货位是全托符合的位置）
     *          morethanonesku：货位已有商品且与扫描的商品不一致
     */
    var result: String? = null
}
