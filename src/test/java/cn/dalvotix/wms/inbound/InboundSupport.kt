package cn.dalvotix.wms.inbound

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.waitUntil
import org.robolectric.shadows.ShadowDialog

/** Types (or scans) the text into the input and presses the keyboard's done key. */
fun WmsInputView.enter(text: String) {
    setText(text)
    editInputView.onEditorAction(EditorInfo.IME_ACTION_DONE)
}

/** Types (or scans) the text into the input and presses the scanner's Enter. */
fun WmsMultiInputView.scan(text: String) {
    setInputText(text)
    getEditText().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
}

/** Picks the row at the position in the choice dialog the app showed last (BaseCheckDialog). */
fun chooseInDialog(position: Int) {
    val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(cn.dalvotix.libbase.R.id.mBottomSheetDialog)
    waitUntil { (list.adapter?.itemCount ?: 0) > position }
    clickRow(list, position)
}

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

/** The first TextView under the root (depth first) showing exactly this text. */
fun viewWithText(root: View, text: String): TextView? {
    if (root is TextView && root.text.toString() == text) return root
    if (root is ViewGroup) {
        for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
    }
    return null
}

/** Whether the view or one of its descendants is a TextView showing exactly this text. */
fun shows(view: View, text: String): Boolean = viewWithText(view, text) != null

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

/** Taps the confirm button of the WmsDialog the screen shows. */
fun confirmDialog(activity: Activity) =
    wmsDialog(activity).requireView().findViewById<View>(cn.dalvotix.libbase.R.id.mWmsDialogConfirm).performClick()
