/*
 * Wraps an OkHttp response body so that every read reports the running byte count to a listener.
 * The constructor reports the content length, or 0 when no body is given, through onPreExecute.
 * source() wraps the inner body's source in a counting ForwardingSource once and caches the
 * buffered result, so repeated calls share one stream and one counter.
 */
package cn.zenviro.android.corehttp.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer
import java.io.IOException

class ProgressResponseBody(
    private val responseBody: ResponseBody? = null,
    private val progressListener: ProgressListener?) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    init {
        progressListener?.onPreExecute(contentLength())
    }

    override fun contentType(): MediaType? {
        return responseBody?.contentType()
    }

    override fun contentLength(): Long {
        return responseBody?.contentLength() ?: 0
    }

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            bufferedSource = responseBody!!.source().source().buffer()
        }
        return bufferedSource!!
    }

    private fun Source.source(): Source {
        return object : ForwardingSource(this) {
            internal var totalBytes: Long = 0

            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // End of stream returns -1, which adds nothing, so the last update repeats the
                // total with done true; reads of 8192 and 100, then -1, give updates (8192,false),
                // (8292,false), (8292,true).
                totalBytes += if (bytesRead != -1L) bytesRead else 0
                progressListener?.update(totalBytes, bytesRead == -1L)
                return bytesRead
            }
        }
    }

    interface ProgressListener {
        fun update(totalBytes: Long, done: Boolean)
        fun onPreExecute(contentLength: Long)
        fun onFailure(msg: String) {}
    }

}
