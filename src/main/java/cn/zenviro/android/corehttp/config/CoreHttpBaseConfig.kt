/*
 * Abstract connection settings a subclass fills in: base URL, a timeout in seconds that the write
 * and read timeouts reuse unless overridden, and logging and certificate trust, both true by
 * default.
 */
package cn.zenviro.android.corehttp.config

abstract class CoreHttpBaseConfig {

    abstract val baseUrl: String
    abstract val timeoutBySeconds: Long
    open val wirteTimeoutBySeconds: Long
        get() = timeoutBySeconds
    open val readTimeoutBySeconds: Long
        get() = timeoutBySeconds
    val contentType = "application/octet-stream"

    open fun enableLog(): Boolean {
        return true
    }

    open fun trustCertificate(): Boolean {
        return true
    }
}
