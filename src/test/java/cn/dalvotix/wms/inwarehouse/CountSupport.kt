package cn.dalvotix.wms.inwarehouse

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.wms.waitUntil
import org.robolectric.Shadows.shadowOf
import standin.wms.WmsServer

/** Lays the list out and returns the view of the row at the position. */
fun RecyclerView.rowAt(position: Int): View {
    waitUntil {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 4000)
        findViewHolderForAdapterPosition(position) != null
    }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/**
 * Runs the block (a click) and what it posted to the main thread (e.g. removing a closed dialog) while
 * the stand-in server holds its answers back, as a real network would: the answer arrives after that.
 */
fun WmsServer.answerAfter(block: () -> Unit) = synchronized(state()) {
    block()
    shadowOf(Looper.getMainLooper()).idle()
}
