package cn.dalvotix.libbase.base

/**
 * Dialog item. Only getShowContent must be implemented, and the other two default to empty
 * strings.
 */
abstract class BaseCheckDialogData {

    open fun getContent(): String {
        return ""
    }

    open fun getDescContent(): String {
        return ""
    }

    abstract fun getShowContent(): String

    // Kotlin callers read these as properties; subclasses override the functions.
    val showContent: String @JvmName("showContentValue") get() = getShowContent()
    val descContent: String @JvmName("descContentValue") get() = getDescContent()
}
