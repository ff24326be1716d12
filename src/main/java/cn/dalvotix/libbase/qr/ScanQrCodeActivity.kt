/*
 * Builds its layout in code: a black full-screen frame with QRshoppingCoverView filling it and a
 * single-line input pinned to the bottom with 24dp margins. The input gets focus at start, so a
 * scanner that types like a keyboard writes into it directly. The Done action or an Enter key-down
 * passes the trimmed text to onCodeResult, which posts it and closes the screen.
 */
package cn.dalvotix.libbase.qr

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.bus.event.QrResultEvent
import cn.dalvotix.libbase.util.UiUtil

/**
 * 扫码: shows the scan cover over a code field. The code typed there, or entered by a
 * keyboard-style scanner ending with Enter, is posted as a QrResultEvent and the screen closes.
 */
class ScanQrCodeActivity : AppCompatActivity() {

    private lateinit var mCodeInput: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        root.addView(QRshoppingCoverView(this), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        mCodeInput = EditText(this)
        mCodeInput.setSingleLine(true)
        mCodeInput.hint = "请输入或扫描条码"
        mCodeInput.setTextColor(Color.WHITE)
        mCodeInput.setHintTextColor(Color.GRAY)
        mCodeInput.imeOptions = EditorInfo.IME_ACTION_DONE
        // An Enter from a hardware keyboard or scanner can arrive with an actionId other than
        // Done, so the key event is checked too. Only ACTION_DOWN counts, so the key-up does not
        // submit a second time.
        mCodeInput.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                onCodeResult(mCodeInput.text.toString().trim())
                // Returning true consumes the action, so the default editor handling does not also
                // run.
                true
            } else {
                false
            }
        }
        // Converts 24dp to pixels for the current screen density. The same value is used for all
        // four margins.
        val margin = UiUtil.dip2px(this, 24f)
        val inputParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        inputParams.setMargins(margin, margin, margin, margin)
        root.addView(mCodeInput, inputParams)
        setContentView(root)
        // Focus at start lets scanner input land in the field without a tap.
        mCodeInput.requestFocus()
    }

    /**
     * An empty code keeps the screen open.
     */
    private fun onCodeResult(code: String) {
        if (code.isEmpty()) {
            return
        }
        // The code is posted before finish, so receivers on BusUtil get it while this screen
        // closes.
        BusUtil.post(QrResultEvent(code))
        finish()
    }
}
