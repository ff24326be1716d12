/*
 * A singleton that drives one ProgressDownloader and turns its byte counts into percentage
 * callbacks on the UI thread. Call initDownload first, then subscribe, which stores the listener
 * and starts from byte zero. pause records the bytes reached and cancels the call, and resume
 * requests from that offset. All state lives in the object, so a second initDownload replaces the
 * previous downloader.
 */
package cn.zenviro.android.corehttp.download

import cn.zenviro.android.corehttp.util.CoreHttpUtil
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

object CoreDownloadManager : ProgressResponseBody.ProgressListener {

    var listener: CoreDownloadListener? = null
    internal var progressDownloader: ProgressDownloader? = null
    internal var currentBytes: Long = 0
    /**
     * Absolute offset the current request started from; byte totals reported by the downloader are
     * added to it.
     */
    internal var breakPoints: Long = 0
    /**
     * Full file length, taken only from a request that started at offset zero.
     */
    internal var contentLength: Long = 0
    var mStarted: Boolean = false


    fun downloadStarted() = mStarted

    fun initDownload(targetFile: File, downloadUrl: String): CoreDownloadManager {
        progressDownloader = ProgressDownloader(targetFile, downloadUrl, this)
        return this
    }

    fun subscribe(listener: CoreDownloadListener) {
        this.listener = listener
        startDownLoad()
    }

    private fun startDownLoad() {
        // The check runs only once a context is set. The download below does not start after a
        // failure report.
        if (CoreHttpUtil.getContext() != null && !CoreHttpUtil.isNetWorkActive()) {
            listener?.onDownLoadFailed("network connection exception")
            return
        }
        breakPoints = 0
        progressDownloader?.download(breakPoints)
    }

    fun pause() {
        listener?.onDownloadPause()
        // currentBytes already includes the earlier offset, so resume continues from the absolute
        // position reached.
        breakPoints = currentBytes
        progressDownloader?.pause()
    }


    fun resume() {
        progressDownloader?.download(breakPoints)

    }

    override fun onPreExecute(contentLength: Long) {
        // 文件总长只需记录一次，要注意断点续传后的contentLength只是剩余部分的长度
        if (breakPoints == 0L) {
            this.contentLength = contentLength
            // Reported in kilobytes, for example 2048000 bytes gives 2000.0.
            listener?.wholeFileSize(contentLength / 1024f)
        }

    }

    override fun onFailure(msg: String) {
        doAsync {
            uiThread {
                mStarted = false
                listener?.onDownLoadFailed(msg)
            }
        }
    }

    override fun update(totalBytes: Long, done: Boolean) {
        currentBytes = breakPoints + totalBytes
        // For example, breakPoints 4000, totalBytes 1000 and contentLength 10000 give 50. If
        // contentLength is still 0, the division yields a non-finite value before the cast.
        val progress = ((currentBytes.toDouble() / contentLength) * 100).toInt()
        doAsync {
            uiThread {
                // Several early updates can round to 0, so onDownLoadStarted may fire more than
                // once.
                if (progress == 0) {
                    mStarted = true
                    listener?.onDownLoadStarted()
                }
                // Success is reported before the final onProgress call for the same update.
                if (done) {
                    mStarted = false
                    listener?.downloadSuccess(progressDownloader!!.file)
                }
                listener?.onProgress(progress)
            }
        }
    }

}
