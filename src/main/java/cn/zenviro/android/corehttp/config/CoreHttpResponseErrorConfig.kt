/*
 * Decides which response codes count as errors, and can supply a listener that receives error logs
 * and caught codes with their request, response text and sign.
 */
package cn.zenviro.android.corehttp.config

import cn.zenviro.android.corehttp.util.CoreHttpThrowable
import okhttp3.Request

abstract class CoreHttpResponseErrorConfig {


    /**
     * Rebuilt as a fresh copy of ErrorCode.errorCodes on every read, so changes made to the
     * returned list do not last.
     */
    private val errorCodeList: MutableList<Int>
        get() {
            val errorCodes = ArrayList<Int>()
            for (error_code in ErrorCode.errorCodes) {
                errorCodes.add(error_code)
            }
            return errorCodes
        }
    open fun getCustomErrorCode():MutableList<Int>{
        return mutableListOf()
    }

    /**
     * Linear scan of the copied list; for example, 404 gives true, while 0 and 200 give false.
     */
    open fun isError(code: Int): Boolean {
        for (listedCode in errorCodeList) {
            if (listedCode == code) return true
        }
        return false
    }

    /**
     * Null by default, so no listener is installed unless a subclass overrides this.
     */
    open fun getCatchErrorListener(): CoreHttpCatchErrorListener? {
        return null
    }

    interface CoreHttpCatchErrorListener {
        fun errorLog(error: CoreHttpThrowable)
        fun catchErrorCode(code: Int, request: Request?, response: String?, sign: String)

    }

}
