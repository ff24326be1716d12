/*
 * Trims price text in an Editable as the user types. length is the largest number of digits
 * allowed after the decimal point. The watcher drops a leading zero from whole numbers and drops a
 * leading dot. It also removes the first digit past that limit.
 */
package cn.dalvotix.store.fastmove.widget.util

import android.text.Editable
import android.text.TextUtils

import cn.dalvotix.libbase.util.TextWatcherImpl

class TextChangePriceWatcher(private val length: Int) : TextWatcherImpl() {

    override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        val position = text.indexOf(".")
        // Drop a leading zero from an integer value
        if (position == -1 && text.length > 1 && text.startsWith("0")) {
            s.replace(0, 1, "")
        }
        // Text that starts with "." loses the dot, so ".5" becomes "5".
        if (position == 0) {
            s.delete(0, 1)
        } else if (position > 0) {
            // Example with length 2 and "1.234": position 1 gives 5 - 1 - 1 = 3 digits after the
            // dot, which is over 2. delete(4, 5) then removes the "4", leaving "1.23". Only one
            // character is removed per call.
            if (text.length - position - 1 > length)
                s.delete(length + position + 1, length + position + 2)
            if (!TextUtils.isEmpty(s)) {
                if (s.toString().trim { it <= ' ' }.contains(".")) {
                    val parts: Array<String> = s.toString().trim { it <= ' ' }.split(Regex(".")).toTypedArray()
                    if (parts.size > 1) {
                        val decimalLen = parts[1].length
                        if (decimalLen > 2)
                            s.subSequence(0, parts[0].length + 1)
                    } else {
                        return
                    }
                } else {
                    return
                }
            }
        }
    }
}
