/*
 * Callbacks for a download's lifecycle; start, pause and whole-size notices have empty defaults,
 * so implementers must supply only success, progress and failure.
 */
package cn.zenviro.android.corehttp.download

import java.io.File

interface CoreDownloadListener {
    fun onDownLoadStarted() {}
    fun downloadSuccess(file: File)
    fun onProgress(progress: Int)
    fun onDownloadPause() {}
    fun onDownLoadFailed(msg: String)
    fun wholeFileSize(size: Float) {}
}
