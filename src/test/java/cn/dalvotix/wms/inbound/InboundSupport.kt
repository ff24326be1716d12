package cn.dalvotix.wms.inbound

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.viewWithText
import cn.dalvotix.wms.waitUntil
import cn.dalvotix.wms.wmsDialog
import org.robolectric.shadows.ShadowDialog

/** Picks the row at the position in the choice dialog the app showed last (BaseCheckDialog). */
fun chooseInDialog(position: Int) {
    val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(cn.dalvotix.libbase.R.id.mBottomSheetDialog)
    waitUntil { (list.adapter?.itemCount ?: 0) > position }
    clickRow(list, position)
}

/** Taps the view until the choice dialog shows (the screen opens it only once its list has come; a loading dialog is not it). */
fun clickForChoice(view: View) = waitUntil {
    view.performClick()
    ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(cn.dalvotix.libbase.R.id.mBottomSheetDialog) != null } == true
}

/** Whether the view or one of its descendants is a TextView showing exactly this text. */
fun shows(view: View, text: String): Boolean = viewWithText(view, text) != null

/** Taps the confirm button of the WmsDialog the screen shows. */
fun confirmDialog(activity: Activity) =
    wmsDialog(activity).requireView().findViewById<View>(cn.dalvotix.libbase.R.id.mWmsDialogConfirm).performClick()
