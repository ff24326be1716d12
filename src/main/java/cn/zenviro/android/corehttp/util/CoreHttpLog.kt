package cn.zenviro.android.corehttp.util

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

object CoreHttpLog {

    /**
     * Setting this to false silences d, json, i and e.
     */
    var print = true

    /**
     * Runs once, on first access of the object, so the adapter is added only once per process and
     * every line is tagged CoreHttp.
     */
    init {
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(1)         // (Optional) How many method line to show
            .methodOffset(1)        // (Optional) Hides internal method calls up to offset
            .tag("CoreHttp")   // (Optional) Global tag for every log
            .build()

        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
        print = true
    }



    fun d(msg: String) {
        if (print) {
            Logger.d(msg)
        }
    }

    fun json(msg: String) {
        if (print) {
            Logger.json(msg)
        }
    }

    fun i(msg: String) {
        if (print) {
            Logger.i(msg)
        }
    }

    fun e(msg: String) {
        if (print) {
            Logger.e(msg)
        }
    }

}
