/*
 * Holds one warehouse record as mutable properties. All of them are nullable except code, so a
 * record with only some fields filled can still be built. It also serves as an item for a check
 * dialog, showing code and name joined. Its companion object lists numbered model codes.
 */
package cn.dalvotix.libbase.base

class WarehouseBean(
    var address: String?,
    var area: Long?,
    var businessmodel: Int?,
    var code: String,
    var contact: String?,
    var fpisputaway: Boolean?,
    var id: String?,
    var isautolpn: Boolean?,
    var isccloc: Boolean?,
    var isputawaytask: Boolean?,
    var locabnormal: String?,
    var locback: String?,
    var loccross: String?,
    var locdock: String?,
    var locfrozen: String?,
    var locreceipt: String?,
    var name: String?,
    var phone: String?,
    /**
     * 省代码
     */
    var provincecode: String?,//省代码
    var rcfinishflag: String?,
    var regions: ArrayList<String>?,
    var volume: String?,
    var warehousetype: Int?,
    /**是否店配收货**/
    var isrequiredpo: Boolean?,
    /**是否超市大仓下单后自动生成待拣货出库单**/
    var startworkshop: Boolean?,
    /**生鲜订单补录时，批号默认录入or手工录入**/
    var freshobddefaultwrite: Boolean?,
    /**spu大仓是否启用批号**/
    var batch: Boolean?,
    /**仓库是否开启到货通知**/
    var isseeddeliveryhubaffirm: Boolean?,
    /**是否启用门店LPN收货**/
    var isopenstorelpnreceive: Boolean?
) : BaseCheckDialogData(),KeepAttr {
    /**
     * Joins code and name with a dash, so code "W01" and name "Main" give "W01-Main". Because name
     * is nullable, a null name shows as "W01-null".
     */
    override fun getShowContent(): String {
        return code + "-" + name
    }

    /**
     * Plain Int constants from 1 through 13 with no gaps. Nothing in this class reads them.
     */
    companion object {
        //门店
        const val MODEL_STORE = 1;

        //门店星店
        const val MODEL_STORE_STAR = 2;

        //百货
        const val MODEL_SUPER_SPECIES = 3;

        const val MODEL_BRAVO_GREEN = 4;

        //星餐厅
        const val MODEL_BRAVO_STAR = 5;

        const val MODEL_YH_HOME = 6;

        //大仓物流中心
        const val MODEL_DC = 7;

        const val MODEL_RED_START = 8;

        //门店联营
        const val MODEL_STORE_JOIN = 9;

        //百货联营
        const val MODEL_SUPER_SPECIES_JOIN = 10;

        //生鲜
        const val MODEL_FRESH_MARKET = 11;

        //超市
        const val MODEL_YH_SUPERMARKET = 12;

        //超市半店
        const val MODEL_YH_SUPERMARKET_HALF_STORE = 13;
    }
}
