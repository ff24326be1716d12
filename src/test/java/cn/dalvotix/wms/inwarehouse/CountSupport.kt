package cn.dalvotix.wms.inwarehouse

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import standin.wms.WmsServer

/**
 * Runs the block (a click) and what it posted to the main thread (e.g. removing a closed dialog) while
 * the stand-in server holds its answers back, as a real network would: the answer arrives after that.
 */
fun WmsServer.answerAfter(block: () -> Unit) = synchronized(state()) {
    block()
    shadowOf(Looper.getMainLooper()).idle()
}
