/*
 * Extends the shared loading and error callbacks for the receipt query screen, which supplies the
 * entered receiving note and receives one of three results: receipt lines, a box receipt result or
 * a put-away task group.
 */
package cn.dalvotix.inbound.query.view

import cn.dalvotix.inbound.putaway.bean.PutAwayTaskGroupModel
import cn.dalvotix.inbound.query.bean.BoxReceiptNoQueryBean
import cn.dalvotix.inbound.query.bean.ReceiptBodyBean
import cn.dalvotix.libbase.base.BaseBtnPermissionView
import cn.dalvotix.libbase.widget.BaseBottomSheetView

interface IReceiptQueryView : IQueryBaseView, BaseBottomSheetView,BaseBtnPermissionView {
    fun getReceivingNote(): String

    /**
     * The list is nullable, so implementations must handle null as well as empty.
     */
    fun querySuccess(list: MutableList<ReceiptBodyBean>?)

    fun showSuccessForBoxReceipt(mBoxReceiptNoQueryBean: BoxReceiptNoQueryBean)

    fun showSuccessForPutAway(putAwayTaskGroupBean: PutAwayTaskGroupModel)

}
