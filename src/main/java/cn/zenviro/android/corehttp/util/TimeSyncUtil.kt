package cn.zenviro.android.corehttp.util

/**
 * Keeps the difference between the server clock ("now" of each response, in ms) and the device
 * clock, so request timestamps follow the server.
 */
class TimeSyncUtil private constructor() {

    /**
     * Server time minus device time, in ms; 0 until the first sync.
     */
    @Volatile
    private var offset: Long = 0L

    /**
     * Current time corrected by the last server time, in ms.
     */
    val timeStamp: Long
        get() = System.currentTimeMillis() + offset

    fun syncTimeStamp(serverTime: Long) {
        offset = serverTime - System.currentTimeMillis()
    }

    companion object {
        private val instance = TimeSyncUtil()

        @JvmStatic
        fun getDefault(): TimeSyncUtil = instance
    }
}
