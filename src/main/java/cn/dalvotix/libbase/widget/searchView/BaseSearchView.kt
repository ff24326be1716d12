/*
 * Search box made of an autocomplete text field and an icon. The field receives the items through
 * setData, and any item it reports back is passed on to the listener set by setDataBackListener. A
 * text watcher shows a close icon while there is input and a down arrow when the field is empty.
 * Tapping the icon clears the field only while it shows the close icon. The hint comes from the
 * search_hint attribute only in the two-argument constructor.
 */
package cn.dalvotix.libbase.widget.searchView

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.widget.IconFont
import cn.zenviro.android.sutils.extensions.click

/**
 * 此控件的功能为：模糊匹配中文搜索。
 */
class BaseSearchView : RelativeLayout {

  private var mAutoCompleteTextView: WmsAutoCompleteTextView? = null
  private var mSearchViewIcon: IconFont? = null
  private var mHint = ""

  /**
   * Read when the field reports an item, so setting it after inflation still takes effect.
   */
  private var mSearchDataBack: ((BaseSearchBean) -> Unit)? = null

  constructor(context: Context) : super(context) {
    initView()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    val tp = context.obtainStyledAttributes(attrs, R.styleable.BaseSearchView, 0, 0)
    if (tp.hasValue(R.styleable.BaseSearchView_search_hint)) {
      mHint = tp.getString(R.styleable.BaseSearchView_search_hint) ?: ""
    }
    tp.recycle()
    initView()
  }

  constructor(context: Context, attrs: AttributeSet?, difStyle: Int) : super(context, attrs, difStyle) {
    initView()
  }

  fun setDataBackListener(callBack: (BaseSearchBean) -> Unit) {
    mSearchDataBack = callBack
  }

  private fun initView() {
    View.inflate(context, R.layout.view_base_search, this)
    mAutoCompleteTextView = findViewById(R.id.mAutoSearchView)
    mSearchViewIcon = findViewById(R.id.mSearchViewIcon)
    mAutoCompleteTextView?.setSingleLine()
    mAutoCompleteTextView?.hint = mHint
    mAutoCompleteTextView?.addTextChangedListener(object : TextWatcher{
      override fun afterTextChanged(s: Editable?) {
        if (!TextUtils.isEmpty(s.toString())) {
          mSearchViewIcon?.setText(R.string.icon_close)
          mSearchViewIcon?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.5f)
        } else {
          mSearchViewIcon?.setText(R.string.icon_arrow_down)
          mSearchViewIcon?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        }
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

    })
    mAutoCompleteTextView?.setDataBackListener {
      mSearchDataBack?.invoke(it)
    }
    mSearchViewIcon?.click {
      val str = mSearchViewIcon?.text?.toString()
      // The check compares the icon's current text to the close icon. For example, after typing
      // "a" the icon shows icon_close, and a tap clears the field. The watcher then switches the
      // icon back to the arrow at 15 dip.
      if (str == context.getString(R.string.icon_close)) {
        mAutoCompleteTextView?.setText("")
      }
    }
  }

  /**
   * 设置输入框的搜索数据
   */
  fun setData(list: List<BaseSearchBean>) {
    mAutoCompleteTextView?.setData(list)
  }

}
