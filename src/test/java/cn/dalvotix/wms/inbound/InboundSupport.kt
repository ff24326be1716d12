package cn.dalvotix.wms.inbound

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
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

/** The first EditText under the view (the view itself if it is one). */
fun editIn(view: View): EditText? = when (view) {
    is EditText -> view
    is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { editIn(view.getChildAt(it)) }.firstOrNull()
    else -> null
}

/** Whether the view or one of its descendants is a TextView showing exactly this text. */
fun shows(view: View, text: String): Boolean = when (view) {
    is android.widget.TextView -> view.text.toString() == text
    is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
    else -> false
}

/** The WmsDialog the screen shows, once it is shown. */
fun wmsDialog(activity: android.app.Activity): cn.dalvotix.libbase.widget.view.WmsDialog {
    var dialog: cn.dalvotix.libbase.widget.view.WmsDialog? = null
    waitUntil {
        dialog = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<cn.dalvotix.libbase.widget.view.WmsDialog>().lastOrNull { it.view != null }
        dialog != null
    }
    return dialog!!
}

/** Taps the confirm button of the WmsDialog the screen shows. */
fun confirmDialog(activity: android.app.Activity) =
    wmsDialog(activity).requireView().findViewById<View>(cn.dalvotix.libbase.R.id.mWmsDialogConfirm).performClick()
