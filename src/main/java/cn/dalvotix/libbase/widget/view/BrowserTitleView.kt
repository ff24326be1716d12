/*
 * A title bar built by inflating view_browser_title into this ConstraintLayout. The view offers a
 * back button, a right-hand image button and a title TextView. Button clicks go to lambdas that
 * callers register after construction, and setTitle writes the title text.
 */
package cn.dalvotix.libbase.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.widget.IconFont

class BrowserTitleView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    /**
     * Stays null until a listener is set, and clicks before that are ignored.
     */
    private var mOnBackBtnClickListener: (()->Unit)? = null

    private var mOnRefreshBtnClickListener: (()->Unit)? = null

    init {
        initLayout()
    }

    /**
     *  Init layout
     */
    private fun initLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_browser_title, this)
        // Each click handler reads the listener field when it fires, so a listener registered
        // after inflation still takes effect.
        findViewById<IconFont>(R.id.backBtn).setOnClickListener { mOnBackBtnClickListener?.invoke() }
        findViewById<AppCompatImageView>(R.id.rightBtn).setOnClickListener { mOnRefreshBtnClickListener?.invoke() }
    }

    /**
     * Set on back btn click listener
     */
    fun setOnBackBtnClickListener(listener:()->Unit) {
        this.mOnBackBtnClickListener = listener
    }

    /**
     * Set on refresh btn click listener
     */
    fun setOnRefreshBtnClickListener(listener:()->Unit) {
        this.mOnRefreshBtnClickListener = listener
    }

    /**
     * Set title
     */
    fun setTitle(title :String) {
        // titleTv is looked up again on every call instead of being cached.
        val view = findViewById<TextView>(R.id.titleTv)
        view.text = title
    }
}
