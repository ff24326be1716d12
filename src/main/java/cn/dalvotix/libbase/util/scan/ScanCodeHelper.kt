/*
 * Turns key events from a scanner that acts as a keyboard into a barcode string. handleScanEvent
 * tracks the shift state and appends one character per key-down via getScanCode. On Enter it posts
 * the trimmed buffer as a ScanResult on the bus and clears the buffer. The buffer and the shift
 * flag persist between calls, so events must arrive in order through one instance. reset discards
 * a partly read code.
 */
package cn.dalvotix.libbase.util.scan

import android.view.KeyEvent
import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.util.YHLog

class ScanCodeHelper {

    private val resultBuffer = StringBuilder()
    private var isShift = false
    fun handleScanEvent(event: KeyEvent) {
        if (event.keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || event.keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            // Shift counts as held only between its down and up events; other keys read this flag
            // when they are mapped.
            isShift = event.action == KeyEvent.ACTION_DOWN
            return
        }
        // Only key-down events are taken, so each keypress adds exactly one character.
        if (event.action != KeyEvent.ACTION_DOWN) {
            return //只处理一次
        }
        val keycode = event.keyCode
        if (keycode == KeyEvent.KEYCODE_ENTER) {
            // An Enter with nothing buffered is ignored, so a stray Enter never posts an empty
            // result.
            if (resultBuffer.isEmpty()) {
                return
            }
            YHLog.i("SCAN_CODE", "scan result code = ${resultBuffer.toString().trim()}")
            // Trimming removes spaces from unmapped keys at either end of the code, but not those
            // inside it.
            BusUtil.post(ScanResult(resultBuffer.toString().trim()))
            resultBuffer.setLength(0)
        } else {
            resultBuffer.append(getScanCode(keycode).toString())
        }
    }

    private fun getScanCode(keycode: Int): Char? {
        YHLog.i("SCAN_CODE", "key code = ${keycode}")
        // Any key not mapped below yields a space; shift keys never get here.
        var result: Char? = ' '
        val isCapital = isShift
        if (KeyEvent.KEYCODE_A <= keycode && KeyEvent.KEYCODE_Z >= keycode) {
            // Example: KEYCODE_C is two past KEYCODE_A, so with shift held it gives 'A' plus 2,
            // which is 'C', and without shift it gives 'c'. Digits map the same way from '0'.
            result = (keycode - KeyEvent.KEYCODE_A + (if (isCapital) 'A' else 'a').toInt()).toChar()
        } else if (keycode >= KeyEvent.KEYCODE_0 && keycode <= KeyEvent.KEYCODE_9) {
            result = (keycode - KeyEvent.KEYCODE_0 + '0'.toInt()).toChar()
        } else if (keycode == KeyEvent.KEYCODE_PERIOD) {
            result = '.'
        } else if (keycode == KeyEvent.KEYCODE_MINUS) {
            result = if (isCapital) '_' else '-'
        } else if (keycode == KeyEvent.KEYCODE_SLASH) {
            result = '/'
        } else if (keycode == KeyEvent.KEYCODE_BACKSLASH) {
            result = if (isCapital) '|' else '\\'
        } else if (keycode == KeyEvent.KEYCODE_EQUALS) {
            result = '='
        }
        return result
    }

    fun reset() {
        resultBuffer.setLength(0)
    }

    companion object {
        var inst: ScanCodeHelper? = null

        /**
         * Creates the instance on the first call and returns that same one afterwards. Because
         * inst is a public var, it can also be replaced from outside.
         */
        fun getInstance(): ScanCodeHelper? {
            if (inst == null) {
                inst = ScanCodeHelper()
            }
            return inst
        }
    }
}
