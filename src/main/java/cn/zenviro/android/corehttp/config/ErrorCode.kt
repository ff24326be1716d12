/*
 * Holds named integer codes for server responses and for network exceptions. Any code can read
 * them, but only this object can set them. It also holds errorCodes, the list that the response
 * error config scans.
 */
package cn.zenviro.android.corehttp.config

object ErrorCode {
    var ERROR_500 = 500
        private set
    var ERROR_400 = 400
        private set
    var ERROR_404 = 404
        private set
    var ERROR_SIGN = 10004
        private set
    var ERROR_PARAMS_ERROR = 40001
        private set
    var ERROR_DATANULL = 100397
        private set
    var ERROR_UNKNOW = 12306
        private set
    var ERROR_SIGN_TIMEOUT = 10005
        private set
    var ERRORCODE_INVALID_ADAPTERREST_TOKEN = 10002
        private set
    var ERRORCODE_INVALID_SYSTEM_PARAMETER = 10003
        private set
    var ERRORCODE_INVALID_REQUEST = 10001
        private set
    var ERRORCODE_SERVER_BUSY = 501
        private set
    /**
     * Same value as ERROR_PARAMS_ERROR, so 40001 appears twice in errorCodes.
     */
    var BAD_PARAMETER_CODE = 40001
        private set

    //Exception with network
    var CONNECTEXCEPTION = 707
        private set

    var SOCKETTIMEOUTEXCEPTION = 703
        private set

    var SOCKETEXCEPTION = 706
        private set

    var UNKNOWNHOSTEXCEPTION = 701
        private set

    var SSLEXCEPTION = 704
        private set

    var IOEXCEPTION = 705
        private set

    var UNKNOW_EXCEPTION = 700
        private set

    /**
     * Built once from the values present when the object initialises. The 70x network-exception
     * codes are left out, so isError returns false for them.
     */
    val errorCodes = mutableListOf(
        ERROR_500,
        ERROR_400,
        ERROR_404,
        ERROR_SIGN,
        ERROR_PARAMS_ERROR,
        ERROR_DATANULL,
        ERROR_UNKNOW,
        ERROR_SIGN_TIMEOUT,
        ERRORCODE_INVALID_ADAPTERREST_TOKEN,
        ERRORCODE_INVALID_SYSTEM_PARAMETER,
        ERRORCODE_INVALID_REQUEST,
        ERRORCODE_SERVER_BUSY,
        BAD_PARAMETER_CODE
    )
}
