/*
 * Holds the relative request paths for the container receipt flow as compile-time string
 * constants. Each path appends a fixed suffix to one shared prefix, so changing that prefix moves
 * every endpoint at once.
 */
package cn.dalvotix.inbound.config

object ContainerReceiptRestfulMap {

    /**
     * Private, so callers see only the full paths. Because it is const, each concatenation below
     * is folded into one literal at compile time.
     */
    private const val BASE_API = "/api/wms-ibd-hub"

    /**
     * 校验容器是否存在
     */
    const val API_VALID_CONTAINER = BASE_API + "/receipt/container/existscontainer"

    /**
     * 校验sku是否匹配
     */
    const val API_VALID_SKU = BASE_API + "/receipt/container/existssku"

    /**
     * 容器商品清单&整车收货
     */
    const val API_CONTAINER_SKU_INVENTORY = BASE_API + "/receipt/container/receipt"

    /**
     * 取消收货（取消箱收货、取消整车收货）
     */
    const val API_CANCEL_RECEIPT = BASE_API + "/receipt/container/cancelcontainer"

    /**
     * 查询容器详情
     */
    const val API_CONTAINER_DETAIL = BASE_API + "/receipt/container/checkcontainer"

    /**
     * 查询整车订单下整板/箱列表
     */
    const val API_GET_CONTAINER_LIST = BASE_API + "/receipt/container/listcontainer"

    /**
     * 箱收货
     */
    const val API_BATCH_RECEIPT = BASE_API + "/receipt/container/batch/receipt"

    /**
     * 获取整板列表
     */
    const val API_GET_CAR_LIST = BASE_API + "/receipt/container/listwarehouse"

    /**
     * 容器收货提交
     */
    const val API_CONTAINER_CONFIRM = BASE_API + "/receipt/container/confirm"
}
