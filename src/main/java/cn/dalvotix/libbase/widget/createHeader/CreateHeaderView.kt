/*
 * Header row that inflates a fixed layout with a create button and a hint label, and forwards a
 * tap anywhere on the inflated layout to the listener given to setCreateListener. The hint comes
 * from the header_hint attribute only in the two-argument constructor. The listener is read at tap
 * time, so it can be set before or after inflation. initLayoutById swaps in a caller's layout,
 * after which setCreateIcon and setHint find no views and do nothing.
 */
package cn.dalvotix.libbase.widget.createHeader

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.widget.IconFont
import cn.zenviro.android.sutils.extensions.click

/**
 * 配置一个时的header
 */
class CreateHeaderView : LinearLayout {

  private var mRootView: View? = null
  private var mCreateBtn: IconFont? = null
  private var mHint = ""

  constructor(context: Context) : super(context) {
    initView()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    // mHint must be read before initView, because initView copies it into the label only once.
    val arrayTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CreateHeaderView)
    if (arrayTypedArray.hasValue(R.styleable.CreateHeaderView_header_hint)) {
      mHint = arrayTypedArray.getString(R.styleable.CreateHeaderView_header_hint) ?: ""
    }
    arrayTypedArray.recycle()
    initView()
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    initView()
  }

  private var mCreateListener: (() -> Unit)? = null

  fun setCreateListener(listener: () -> Unit) {
    mCreateListener = listener
  }

  private var mHintTextView: TextView? = null

  private fun initView() {
    mRootView = View.inflate(context, R.layout.view_create_header, this)
    mCreateBtn = mRootView?.findViewById(R.id.mBtnCreateHeader)
    mHintTextView = mRootView?.findViewById(R.id.mHintCreateHeader)
    mHintTextView?.setText(mHint)
    mRootView?.click {
      mCreateListener?.invoke()
    }
  }

  /**
   * 根据自定义的布局id初始化view
   */
  fun initLayoutById(layoutId: Int) {
    mRootView = null
    mCreateBtn = null
    mHintTextView = null
    // Dropping the default children leaves the caller's layout as the only content.
    removeAllViews()
    mRootView = View.inflate(context, layoutId, this)
    mRootView?.click {
      mCreateListener?.invoke()
    }
  }

  fun setCreateIcon(icon: String) {
    mCreateBtn?.text = icon
  }

  fun setHint(hint: String) {
    mHintTextView?.setText(hint)
  }

  fun setHint(strId: Int) {
    mHintTextView?.setText(context.getString(strId))
  }
}
