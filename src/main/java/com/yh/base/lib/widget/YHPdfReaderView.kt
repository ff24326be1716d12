/*
 * Displays a local PDF as a vertical pager with one page per item, and renders each page into a
 * bitmap on an IO coroutine only when it is the current page. Loading a file closes any previous
 * document, opens a read-only descriptor and a PdfRenderer, sets the adapter count to the page
 * count and requests the first pages. The adapter's bitmap lookup and page selection both lead
 * into renderPage. Rendered bitmaps are held only through weak references, so a page that was
 * collected or recycled is rendered again on its next request. loadLock keeps rendering and
 * close() from running at the same time.
 */
package com.yh.base.lib.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class YHPdfReaderView : FrameLayout {
    var pdfRenderer: PdfRenderer? = null
    var parcelFileDescriptor: ParcelFileDescriptor? = null

    var tvNum: TextView? = null
    var viewPager: ViewPager2? = null

    internal var filePath: String? = null

    internal var layoutId = 0

    var onPdfLoadingListener: OnPdfLoadingListener? = null

    /**
     * Supplies the bitmap for a position. If the reference is gone or the bitmap was recycled, it
     * starts a render and still returns that null or recycled value; the finished render later
     * refreshes the item through notifyItemChanged.
     */
    private val mAdapter: YHPdfReaderAdapter by lazy {
        YHPdfReaderAdapter(context, 0) { position ->
            val bitmap: Bitmap? = hashMap[position]?.get()
            if (bitmap == null || bitmap.isRecycled) {
                renderPage(position)
            }
            bitmap
        }
    }

    /**
     * Keyed by page index. The weak values let the garbage collector drop pages, so any lookup may
     * come back empty.
     */
    @Volatile
    var hashMap: ConcurrentHashMap<Int, WeakReference<Bitmap>> = ConcurrentHashMap()

    /**
     * Held for the whole of each render and while the renderer is closed, so close() cannot
     * release the renderer in the middle of openPage or render.
     */
    var loadLock: ReentrantLock = ReentrantLock()

    /**
     * Set by showUploadHandOut and cleared after the first successful render, so onEnd is reported
     * once per document.
     */
    private var isFirstLoad = true

    constructor(context: Context) : super(context) {
        initPdfReader(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPdfReader(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPdfReader(context)
    }

    /**
     * 初始化视图
     */
    private fun initPdfReader(context: Context) {
        // Inflated without attaching, so the child is added explicitly only after the pager is
        // configured.
        val mView = LayoutInflater.from(context).inflate(R.layout.yh_pdf_reader_layout, this, false)
        mView ?: return

        tvNum = mView.findViewById(R.id.tvNum)
        viewPager = mView.findViewById(R.id.rv_pdf_reader)
        viewPager?.apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            adapter = mAdapter
        }
        addView(mView)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Tied to window attachment, so a detached view stops receiving page selections.
        viewPager?.registerOnPageChangeCallback(mOnPageChangeCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewPager?.unregisterOnPageChangeCallback(mOnPageChangeCallback)
    }

    /**
     * 打开pdf并渲染前两页
     */
    fun showUploadHandOut(activity: Context, uri: String) {
        this.onPdfLoadingListener?.onStart()
        isFirstLoad = true
        close()
        try {
            // The string is opened as a filesystem path and is not parsed as a content URI.
            this.parcelFileDescriptor = ParcelFileDescriptor.open(
                File(uri), ParcelFileDescriptor.MODE_READ_ONLY
            )
            pdfRenderer = PdfRenderer(parcelFileDescriptor!!)
            val pdfTotal = pdfRenderer!!.pageCount
            mAdapter?.let {
                it.count = pdfTotal
                it.notifyDataSetChanged()
            }
            // Shows 1/N for a non-empty document; for zero pages, min gives 0/0.
            tvNum?.text = "${min(pdfTotal, 1)}/${pdfTotal}"
            val showNum = min(2, pdfTotal)
            // renderPage skips any index that is not the pager's current item when it takes the
            // lock.
            for (i in 0 until showNum) {
                renderPage(i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure, the partly opened resources are released and onEnd is still called, so a
            // loading state begun by onStart does not stay open.
            close()
            this.onPdfLoadingListener?.onEnd()
        }
    }

    /**
     * 释放已渲染的页面
     */
    private fun recyclePdf() {
        mAdapter?.let {
            // Setting the count to zero first stops the pager from asking for bitmaps that are
            // about to be recycled.
            it.count = 0
            it.notifyDataSetChanged()
        }
        if (hashMap.size > 0) {
            val hashSize = hashMap.size
            // Looks up indices 0 until the map size, recycles any bitmap that is still reachable,
            // then clears every entry.
            for (i in 0 until hashSize) {
                val bitmap = hashMap[i]?.get()
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
            hashMap.clear()
        }
    }

    /**
     * 渲染pdf
     */
    fun renderPage(index: Int) {
        //开协程
        GlobalScope.launch(Dispatchers.IO) {
            loadLock.lock()
            // A page that is no longer current by the time the lock is taken is skipped, so stale
            // requests from scrolling do no rendering work.
            if ((viewPager?.currentItem ?: -1) != index) {
                loadLock.unlock()
                return@launch
            }
            if (index >= 0) {
                var currentPage: PdfRenderer.Page? = null
                try {
                    // Checked again under the lock, because another coroutine may have rendered
                    // this page while this one waited.
                    var bitmap = hashMap[index]?.get()
                    if (bitmap == null || bitmap.isRecycled) {
                        currentPage = pdfRenderer!!.openPage(index)
                        val screenWidth = context.resources.displayMetrics.widthPixels
                        val screenHeight = context.resources.displayMetrics.heightPixels
                        val screenRatio = screenWidth.toFloat() / screenHeight
                        val pageRatio = currentPage.width.toFloat() / currentPage.height
                        val targetWidth: Int
                        val targetHeight: Int
                        // Example: a 1080x2400 screen (ratio 0.45) with a 612x792 page (ratio
                        // about 0.77) takes the else branch. That gives a height of 2400 and a
                        // width of 2400*612/792 = 1854 after integer division.
                        if (screenRatio > pageRatio) {//显示框更宽，图片更高
                            targetWidth = screenWidth
                            targetHeight = (targetWidth * currentPage.height) / currentPage.width
                        } else {//显示框更高，图片更宽
                            targetHeight = screenHeight
                            targetWidth = (targetHeight * currentPage.width) / currentPage.height
                        }
                        bitmap = Bitmap.createBitmap(
                            targetWidth,
                            targetHeight,
                            Bitmap.Config.ARGB_8888
                        )
                        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        hashMap[index] = WeakReference(bitmap)
                    }
                    // UI work is posted to the main thread, and the item is refreshed only if it
                    // is still the selected page.
                    GlobalScope.launch(Dispatchers.Main) {
                        if ((viewPager?.currentItem ?: -1) == index) {
                            mAdapter?.notifyItemChanged(index)
                        }
                        // onEnd fires once per document (showUploadHandOut resets the flag),
                        // after its first page renders without an exception; this flag is only
                        // touched on the main thread.
                        if (isFirstLoad) {
                            isFirstLoad = false
                            onPdfLoadingListener?.onEnd()
                            mAdapter?.notifyDataSetChanged()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Runs even when rendering throws, because PdfRenderer allows only one open
                    // page at a time and a held lock would block every later render and close().
                    currentPage?.close()
                    loadLock.unlock()
                }
                return@launch
            }
            // Negative indices reach this point and only release the lock.
            loadLock.unlock()
        }
    }

    /**
     * Works with nothing open, since each resource is null-checked. It also empties the adapter
     * and the bitmap cache.
     */
    fun close() {
        loadLock.lock()
        try {
            // The renderer is closed before the descriptor it reads from; each step runs even if
            // an earlier one fails.
            pdfRenderer?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Set to null while the lock is still held, before any waiting render can go on.
            pdfRenderer = null
            loadLock.unlock()
        }
        try {
            parcelFileDescriptor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        parcelFileDescriptor = null
        try {
            recyclePdf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    /**
     * 加载pdf
     */
    fun setFilePath(filePath: String?) {
        // Null or empty paths are ignored, and the current document stays open.
        if (filePath.isNullOrEmpty()) {
            return
        }
        this.filePath = filePath
        showUploadHandOut(context, filePath)
    }

    /**
     * onStart fires when loading begins; onEnd fires after the first page renders or when opening
     * fails.
     */
    interface OnPdfLoadingListener {
        fun onStart()

        fun onEnd()
    }

    private val mOnPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                //修改指示器进度
                tvNum?.let {
                    // Positions are zero-based, so the indicator shows position + 1 over the
                    // adapter's page count.
                    it.text = "${position + 1}/${mAdapter.count}"
                }

                // Selecting a page is what renders it after the initial load.
                renderPage(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        }
    }
}
