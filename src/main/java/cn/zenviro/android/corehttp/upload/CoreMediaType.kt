/*
 * Wraps a media type string, and lists the octet-stream and multipart form types treated as
 * uploads.
 */
package cn.zenviro.android.corehttp.upload

@JvmInline
value class CoreMediaType(val value:String) {
    companion object{
        val STEAM = "application/octet-stream"
        val FROM = "multipart/form-data"

        val list = mutableListOf(
            CoreMediaType(STEAM),
            CoreMediaType(FROM)
        )
    }
}
