/*
 * Holds the relative endpoint paths for LPN printing, each built by appending a route to one of
 * two service base paths.
 */
package cn.dalvotix.printmoudle.printvessel

object PrintVesselRestfulMap {

        val API_BASE_API = "/api/wms-mst-center"

        val API_BASE_LPN_DETAIL = "/api/wms-ibd-hub"

        val API_SELECT_BY_PRINTER_LPN = API_BASE_API + "/lpn/selectbyprinterlpn"


        val API_LPN_PDA_BATCH_CREATE = API_BASE_API + "/lpn/pdabatchcreate"

        val API_LPN_DETAIL =  API_BASE_LPN_DETAIL +"/boxreceipt/selectcartonbyexternno"

}
