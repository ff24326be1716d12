/*
 * Holds the REST paths for recycled-material requests; each path joins the shared base path with a
 * sub-path for creating records, querying recycle types or listing destinations.
 */
package cn.dalvotix.inwarehouse.recycled.config

object RecycledMaterialRestfulMap {

    // 接口基础路径
    val API_BASE_RECYCLED_MATERIAL = "/api/wms-mst-center"
    //回收物创建
    val API_RECYCLED_CREATE = API_BASE_RECYCLED_MATERIAL+"/recyclelpnhistory/pdacreate"
    //查询回收类型
    val API_QUERY_RECYCLED_TYPE = API_BASE_RECYCLED_MATERIAL+"/recyclelpnhistory/queryrecycletype"
    //查询目的地
    val API_QUERY_RECYCLED_LISTSELECTOR = API_BASE_RECYCLED_MATERIAL+"/deliveryhub/listselectorpda"

}
