/*
 * Trims a decimal amount as it is typed: it drops a leading zero before another digit, a leading
 * dot, and any digit beyond `length` places after the dot.
 */
package cn.dalvotix.outbound.pickGoods.util

import android.text.Editable
import android.text.TextUtils
import cn.dalvotix.libbase.util.TextWatcherImpl

class TextChangePriceWatcher(private val length: Int) : TextWatcherImpl() {
    override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        var posDot: Int = text.indexOf(".")
        // posDot is read before any edit; "05" becomes "5", while "0.5" is kept.
        if (posDot == -1 && text.length > 1 && text.startsWith("0")) {
            s.replace(0, 1, "")
        }
        if (posDot == 0) {
            s.delete(0, 1)
        }
        else if (posDot > 0) {
            if (text.length - posDot - 1 > length) {
                // Removes one character per call: with length 2, "1.234" has posDot 1, so index 4
                // goes, leaving "1.23".
                s.delete(posDot + length + 1, posDot + length + 2)
            }

            if (!TextUtils.isEmpty(s)) {
                if (s.toString().trim().contains(".")) {
                    val split = s.toString().trim().split(".".toRegex()).toTypedArray()
                    if (split.size > 1 && split[1].length > 2) {
                        s.subSequence(0, split[0].length + 1)
                    }
                } else {
                    return
                }
            } else {
                return
            }
        }
    }
}
