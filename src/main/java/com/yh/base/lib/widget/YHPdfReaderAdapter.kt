/*
 * Shows PDF pages in a RecyclerView, with one zoomable PhotoView per row. getItemCount returns
 * count, and each bind asks the block callback for the bitmap of that position.
 */
package com.yh.base.lib.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.photoview.PhotoView

class YHPdfReaderAdapter(
    val context: Context,
    var count: Int = 0,
    private var block: ((position: Int) -> Bitmap?)? = null
) : RecyclerView.Adapter<YHPdfReaderAdapter.YHViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YHViewHolder {
        return YHViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.yh_pdf_reader_item, parent, false)
        )
    }

    /**
     * Changing count does not notify the RecyclerView by itself.
     */
    override fun getItemCount() = count

    override fun onBindViewHolder(holder: YHViewHolder, position: Int) {
        val bitmap = block?.invoke(position)
        // A missing callback, a null bitmap or a recycled bitmap all show transparency instead, so
        // a recycled bitmap is never drawn.
        if (bitmap == null || bitmap.isRecycled) {
            holder.mImage.setImageResource(R.color.transparent)
        } else {
            // Wraps the bitmap in a new drawable on each bind, scaled with the context's
            // resources.
            holder.mImage.setImageDrawable(BitmapDrawable(context.resources, bitmap))
        }
    }

    class YHViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mImage: PhotoView = itemView.findViewById(R.id.iv_pdf_reader)
    }
}
