package cn.dalvotix.wms.store

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.waitUntil
import org.robolectric.shadows.ShadowDialog

/**
 * Taps the chooser (again while its choices are still loading, as a user would) until its choice
 * dialog (BaseCheckDialog) shows, then picks the row at the position.
 */
fun choose(chooser: View, position: Int) {
    waitUntil {
        val shown = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            ?.findViewById<RecyclerView>(cn.dalvotix.libbase.R.id.mBottomSheetDialog)
        if (shown == null) chooser.performClick()
        shown != null
    }
    val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(cn.dalvotix.libbase.R.id.mBottomSheetDialog)
    waitUntil { (list.adapter?.itemCount ?: 0) > position }
    clickRow(list, position)
}

/** The content of the dialog fragment of the class once the activity shows it. */
fun dialogView(activity: FragmentActivity, type: Class<out DialogFragment>): View {
    var found: DialogFragment? = null
    waitUntil {
        found = activity.supportFragmentManager.fragments.filterIsInstance(type).firstOrNull { it.dialog?.isShowing == true }
        found != null
    }
    return found!!.dialog!!.window!!.decorView
}

/** Types the text into the input (an EditText or a view holding one) and presses the scanner's Enter. */
fun scan(input: View, text: String) {
    val edit = editTextIn(input)
    edit.setText(text)
    edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
}

/** Types the text into the input (an EditText or a view holding one). */
fun type(input: View, text: String) = editTextIn(input).setText(text)

private fun editTextIn(view: View): EditText = when (view) {
    is EditText -> view
    is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { i ->
        runCatching { editTextIn(view.getChildAt(i)) }.getOrNull()
    }.first()
    else -> throw NoSuchElementException("no EditText in $view")
}
