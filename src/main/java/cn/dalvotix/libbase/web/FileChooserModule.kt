package cn.dalvotix.libbase.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * 网页选择文件: opens the system file picker for a file input of the page and hands the picked
 * files back to the page. The activity passes its onActivityResult on to this module.
 */
class FileChooserModule(private val mActivity: Activity) {

    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    private var mUploadMessage: ValueCallback<Uri>? = null

    fun onShowFileChooser(webView: WebView?,
                          filePathCallback: ValueCallback<Array<Uri>>?,
                          fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        // A request still waiting is answered with nothing, so the page can choose again.
        mFilePathCallback?.onReceiveValue(null)
        mFilePathCallback = filePathCallback
        val multiple = fileChooserParams?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        if (!startChooser(fileChooserParams?.acceptTypes?.joinToString(","), multiple)) {
            // Returning false tells the WebView the callback will not be called.
            mFilePathCallback = null
            return false
        }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    fun openFileChooser(valueCallback: ValueCallback<*>?, acceptType: String?) {
        mUploadMessage?.onReceiveValue(null)
        mUploadMessage = valueCallback as ValueCallback<Uri>?
        if (!startChooser(acceptType, false)) {
            mUploadMessage?.onReceiveValue(null)
            mUploadMessage = null
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER) {
            return
        }
        val uris = if (resultCode == Activity.RESULT_OK) parseResult(data) else null
        mFilePathCallback?.onReceiveValue(uris)
        mFilePathCallback = null
        mUploadMessage?.onReceiveValue(uris?.firstOrNull())
        mUploadMessage = null
    }

    /**
     * Picks files of the first MIME type in the accept list (a list of "image/png" and ".pdf"
     * gives "image/png"); any file when the list has none.
     */
    private fun startChooser(acceptType: String?, multiple: Boolean): Boolean {
        val mimeType = acceptType?.split(",")?.map { it.trim() }?.firstOrNull { it.contains("/") } ?: "*/*"
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = mimeType
        if (multiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        return try {
            mActivity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_CHOOSER)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    private fun parseResult(data: Intent?): Array<Uri>? {
        data ?: return null
        val clipData = data.clipData
        if (clipData != null && clipData.itemCount > 0) {
            return Array(clipData.itemCount) { clipData.getItemAt(it).uri }
        }
        return data.data?.let { arrayOf(it) }
    }

    companion object {
        const val REQUEST_CODE_FILE_CHOOSER = 0x2001
    }
}
