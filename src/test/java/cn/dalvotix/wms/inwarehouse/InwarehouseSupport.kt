package cn.dalvotix.wms.inwarehouse

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.wms.waitUntil
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Types (or scans) the text into the input and presses the keyboard's done key. */
fun WmsInputView.enter(text: String) {
    setText(text)
    editInputView.onEditorAction(EditorInfo.IME_ACTION_DONE)
}

/** Lets the main looper's clock run on, for the screens' short timers. */
fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * The WmsDialog the screen shows, once it is shown. The clock runs on a frame at a time while
 * waiting: a dialog shown right after a loading dialog closes waits for the next frame.
 */
fun wmsDialog(activity: Activity): WmsDialog {
    var dialog: WmsDialog? = null
    val end = System.currentTimeMillis() + 10_000
    while (dialog?.view == null) {
        check(System.currentTimeMillis() < end) { "no WmsDialog shown" }
        Thread.sleep(20)
        idleFor(16)
        dialog = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("WmsDialog") as WmsDialog?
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

/** The text shown on the right of a LeftRightTextView (its getRightText gives only the XML value). */
val LeftRightTextView.shown: String
    get() = findViewById<TextView>(cn.dalvotix.libbase.R.id.mRightText).text.toString()
