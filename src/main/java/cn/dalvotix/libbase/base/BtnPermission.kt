/*
 * Names the button-level permissions as constants, each carrying its colon-separated key string.
 * Eight of the keys start with wms:pda:btn, and the three pick-task keys start with
 * wms:btn:obd:pick.
 */
package cn.dalvotix.libbase.base

/**
 * permission is a var, so reassigning it on one constant changes that key everywhere the constant
 * is used.
 */
enum class BtnPermission(var permission: String){
    BTN_INVENTORY_STOCK("wms:pda:btn:inventorystock"),//库存拣货拣货
    BTN_INVENTORY_REPORT_LOSS("wms:pda:btn:inventoryreportloss"),//库存报损按钮
    BTN_INVENTORY_CLEARANCE("wms:pda:btn:inventoryclearance"),//库存清零按钮
    BTN_INVENTORY_TRANSFER("wms:pda:btn:inventorytransfer"),//库存过户按钮
    BTN_INVENTORY_EXIT("wms:pda:btn:inventorytransferout"), // 库存出库按钮
    BTN_RECEIPT_CLOSE_ORDER("wms:pda:btn:closereceiptorder"),//入库关闭按钮
    BTN_PUT_AWAY_ABNORMAL("wms:pda:btn:shelveabnormal"),//上架异常件按钮
    BTN_PICK_TASK_ROUTE("wms:btn:obd:pick:route:receive:exec"),// 配送车长领取拣货任务
    BTN_PICK_TASK_RECEIVE("wms:btn:obd:pick:random:receive:exec"),// 车长领取顾自溶拣货任务
    BTN_PICK_TASK_INPUT("wms:btn:obd:pick:input:receive:exec"),// 车长手动输入单号领取

    BTN_RECEIPT_TYPE("wms:pda:btn:receiptbusinesstype")//入库类型变更按钮






}
