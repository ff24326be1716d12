/*
 * Gives every TextWatcher callback an empty body, so subclasses override only what they need.
 */
package cn.dalvotix.libbase.util

import android.text.Editable
import android.text.TextWatcher

/**
 * 只需重写用到的方法的 TextWatcher.
 */
open class TextWatcherImpl : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
    }
}
