package cn.dalvotix.wms.outbound

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.activity.ActivityPickTaskStart
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.waitUntil
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Types (or scans) the text into the input and presses the keyboard's done key. */
fun WmsInputView.enter(text: String) {
    setText(text)
    editInputView.onEditorAction(EditorInfo.IME_ACTION_DONE)
}

/** Scans the text into the input: the scanner types it and ends with the enter key. */
fun WmsMultiInputView.scan(text: String) {
    setInputText(text)
    mEtInputContent.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
    mEtInputContent.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
}

/** The WmsDialog the screen shows, once it is shown. */
fun wmsDialog(activity: Activity): WmsDialog {
    var dialog: WmsDialog? = null
    waitUntil {
        dialog = (activity as FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<WmsDialog>().lastOrNull { it.view != null }
        dialog != null
    }
    return dialog!!
}

/** A view of the dialog's layout, by its id in the libbase R. */
fun WmsDialog.find(id: Int): View = requireView().findViewById(id)

/** Lays the list out and returns the view of the row at the position. */
fun rowView(list: RecyclerView, position: Int): View {
    waitUntil {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 4000)
        list.findViewHolderForAdapterPosition(position) != null
    }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** The value a LeftRightTextView shows on its right (its getRightText gives only the layout's value). */
val LeftRightTextView.shownRight: String
    get() = findViewById<TextView>(cn.dalvotix.libbase.R.id.mRightText).text.toString()

/** Lets the main looper's clock run on, for the screens' short delays. */
fun idleFor(ms: Long) = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
    .idleFor(java.time.Duration.ofMillis(ms))

/** The first view under the root (depth first) showing exactly this text. */
fun viewWithText(root: View, text: String): TextView? {
    if (root is TextView && root.text.toString() == text) return root
    if (root is ViewGroup) {
        for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
    }
    return null
}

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
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    if (barcode != null) execute.findViewById<WmsInputView>(R.id.mEditBarcodeNum).enter(barcode)
    val confirm = execute.findViewById<View>(R.id.mBtnPickConfirm)
    waitUntil { confirm.isClickable }
    confirm.performClick()
}
