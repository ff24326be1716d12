package cn.dalvotix.wms.inwarehouse

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.wms.waitUntil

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
