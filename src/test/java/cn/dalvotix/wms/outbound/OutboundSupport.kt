package cn.dalvotix.wms.outbound

import android.app.Activity
import android.content.Intent
import android.view.View
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.activity.ActivityPickTaskStart
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.idleFor
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.waitUntil
import org.robolectric.Shadows.shadowOf

/** Pick execution: binds the container on the container screen the execute screen opened, and returns its result. */
fun bindPickContainer(execute: Activity, lpnno: String) {
    val start = startNext() as ActivityPickTaskStart<*>
    start.findViewById<WmsInputView>(R.id.mPickTaskContainer).enter(lpnno)
    waitUntil { start.isFinishing }
    shadowOf(execute).receiveResult(Intent(execute, start.javaClass),
        shadowOf(start).resultCode, shadowOf(start).resultIntent)
}

/** Pick execution: scans the location (and the barcode of a standard SKU) and confirms the task. */
fun pickTask(execute: Activity, location: String, barcode: String?) {
    execute.findViewById<WmsInputView>(R.id.mEditStorageNum).enter(location)
    // the code checks the location on a 500 ms timer
    idleFor(600)
    if (barcode != null) execute.findViewById<WmsInputView>(R.id.mEditBarcodeNum).enter(barcode)
    val confirm = execute.findViewById<View>(R.id.mBtnPickConfirm)
    waitUntil { confirm.isClickable }
    confirm.performClick()
}
