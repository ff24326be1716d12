/*
 * Downloads one URL into a file and supports resume by requesting a byte range from a given
 * offset. Its client wraps each response body in ProgressResponseBody, which is given
 * progressListener, so reads pass through it. download enqueues the call asynchronously and
 * rejects a resumed response that is not 206. save then writes the stream into the file at the
 * offset. pause cancels the current call, which ends the transfer without a failure report.
 */
package cn.zenviro.android.corehttp.download

import cn.zenviro.android.corehttp.util.CoreHttpLog
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class ProgressDownloader(
    val file: File,
    private val url: String,
    private val progressListener: ProgressResponseBody.ProgressListener
) {
    
    /**
     * Built once at construction; the interceptor captures progressListener.
     */
    private val client: OkHttpClient = getProgressClient()
    private var call: Call? = null

    fun getProgressClient(): OkHttpClient {
        // Runs for every response, so save always reads from the wrapped body.
        val interceptor = Interceptor { chain ->
            val originalResponse: Response = chain.proceed(chain.request())
            originalResponse.newBuilder().body(
                ProgressResponseBody(
                    originalResponse.body,
                    progressListener
                )
            )
                .build()
        }

        val builder = OkHttpClient.Builder()
        builder.addInterceptor(interceptor)
        return builder.build()
    }

    private fun newCall(startPoints: Long): Call {
        val request = Request.Builder()
            .url(url)
            .header("RANGE", "bytes=$startPoints-")//Breakpoint resume transmission
            .build()
        return client.newCall(request)
    }

    fun download(startsPoint: Long) {
        // Kept so pause can cancel it; each download call replaces the previous one.
        call = newCall(startsPoint)
        call!!.enqueue(object : Callback {
            // Failures are logged and passed to progressListener; a call cancelled by pause is
            // not a failure.
            override fun onFailure(call: Call, e: IOException) {
                CoreHttpLog.e("下载失败$e")
                if (!call.isCanceled()) progressListener.onFailure("下载失败$e")
            }
            override fun onResponse(call: Call, response: Response) {
                // A resumed request needs 206 Partial Content. A full 200 body would be written
                // starting at the offset, so it is rejected; for example, startsPoint 4096 with a
                // 200 response fails.
                if (!response.isSuccessful || (startsPoint > 0 && response.code != 206)) {
                    CoreHttpLog.e("下载失败${response.code}")
                    progressListener.onFailure("下载失败${response.code}")
                    response.close()
                    return
                }
                // Runs on OkHttp's callback thread, not the caller's thread.
                save(response, startsPoint)
            }
        })
    }

    fun pause() {
        if (call != null) call!!.cancel()
    }

    private fun save(response: Response, startsPoint: Long) {
        val body: ResponseBody? = response.body
        var inputStream: InputStream? = null

        // Creates missing parent directories and the file. An error here is only logged and leaves
        // inputStream null.
        try {
            if (!file.parentFile!!.exists())
                file.parentFile!!.mkdirs()
            if (!file.exists())
                file.createNewFile()

            inputStream = body!!.byteStream()

        } catch (e: Exception) {
            CoreHttpLog.e("Save_Error$e")
        }

        var channelOut: FileChannel? = null
        var randomAccessFile: RandomAccessFile? = null
        try {
            // "rwd" mode writes content changes synchronously to the storage device.
            randomAccessFile = RandomAccessFile(file, "rwd")
            channelOut = randomAccessFile.channel
            // contentLength covers only this response, so it is mapped at startsPoint. For
            // example, offset 4096 with 6000 bytes maps bytes 4096 to 10095. An unknown length is
            // written from startsPoint as it arrives; a zero length writes nothing.
            if (body != null && body.contentLength() > 0) {
                val mappedBuffer =
                    channelOut!!.map(
                        FileChannel.MapMode.READ_WRITE, startsPoint,
                        body.contentLength()
                    )
                val buffer = ByteArray(1024)
                while (true) {
                    // A null inputStream gives a null len, which then throws at len!! and is
                    // handled by the catch below.
                    val len = inputStream?.read(buffer)
                    if (len == -1) {
                        break
                    }
                    mappedBuffer.put(buffer, 0, len!!)
                }
            } else if (body != null && body.contentLength() < 0) {
                randomAccessFile.seek(startsPoint)
                val buffer = ByteArray(1024)
                while (true) {
                    // A null inputStream ends the loop at once, so nothing is written.
                    val len = inputStream?.read(buffer) ?: break
                    if (len == -1) {
                        break
                    }
                    randomAccessFile.write(buffer, 0, len)
                }
            }
        } catch (e: Exception) {
            CoreHttpLog.e("CreateFile$e")
            e.printStackTrace()
            // A failed write is reported; a stream cut by pause() is not.
            if (call?.isCanceled() != true) progressListener.onFailure("下载失败$e")
        } finally {
            // The three closes share one try, so an IOException from one of them skips the closes
            // after it.
            try {
                inputStream?.close()
                channelOut?.close()
                randomAccessFile?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
