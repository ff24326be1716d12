/*
 * Keeps a single shared download and turns ProgressDownloader's byte callbacks into a kilobyte
 * maximum and percentage progress for one listener. initDownload must run first to create the
 * downloader. startDownLoad resets the offset and counters. pause stores the bytes reached so that
 * resume asks for the download from that offset. onPreExecute and update receive the downloader's
 * callbacks and add the saved offset to the running total.
 */
package cn.dalvotix.libbase.download

import java.io.File
import cn.zenviro.android.corehttp.download.ProgressDownloader
import cn.zenviro.android.corehttp.download.ProgressResponseBody

object DownloadUtil : ProgressResponseBody.ProgressListener {
    var listener:DownloadListener?= null
    var progressDownloader: ProgressDownloader? =null
    var mStarted = false
    //已经下载的长度
    internal var breakPoints:Long = 0
    internal var contentLength:Long = 0
    internal var currentBytes:Long = 0
    fun downloadStarted():Boolean {
        return mStarted
    }

    fun getDownLoadFile():File? {
        return progressDownloader?.file
    }
    fun initDownload(targetFile:File,
                             downloadUrl:String,listener:DownloadListener) {
        progressDownloader = ProgressDownloader(targetFile, downloadUrl, this)
        this.listener = listener
    }

    fun startDownLoad() {
        mStarted = true
        breakPoints = 0
        contentLength = 0
        progressDownloader?.download(breakPoints)
    }

    fun pause() {
        listener?.onDownloadPause()
        // The offset is saved here so a later resume passes the same starting byte.
        breakPoints = currentBytes
        progressDownloader?.pause()
    }

    public fun resume() {
        progressDownloader?.download(breakPoints)
    }

    override fun onPreExecute(contentLength: Long) {
        // Only the first length after startDownLoad is kept. Later calls, such as after resume,
        // leave the maximum unchanged.
        if (DownloadUtil.contentLength == 0L) {
            DownloadUtil.contentLength = contentLength
            listener?.setMaxProgress((contentLength/1024).toInt())
        }
    }

    override fun update(totalBytes: Long, done: Boolean) {
        currentBytes = breakPoints+totalBytes
        // Example: an offset of 400 plus 100 new bytes of a 1000-byte total gives 50.
        val progress = (currentBytes /contentLength.toDouble()* 100).toInt()
        listener?.onProgress(progress)
        if (done) {
            listener?.downloadSuccess(progressDownloader!!.file)
        }
    }
    interface DownloadListener {
         fun setMaxProgress(progress:Int)
         fun onProgress(progress:Int)
         fun onDownloadPause()
         fun downloadSuccess(file:File)
      }
}
