/*
 * Shows a title and takes one value, either by tapping a chooser (type 1) or by typing or scanning
 * into an input field (type 2). curType is the shared state: the toggle label's click handler and
 * setType both decide which child is visible, and getContent reads from the child that matches it.
 * Each toggle click also saves the new type in shared preferences, keyed by the title string. When
 * the input field reports completion, up to four callbacks run in a fixed order, and the last one
 * receives the entered text.
 */
package cn.dalvotix.libbase.widget.choose

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.zenviro.android.sutils.extensions.click

/**
 * @description ：基础条件选择View，支持切换选择和扫描条码
 */
class ChangeChooseView : ConstraintLayout {

    private var titleContent: String = ""
    /**
     * Starts at 1, so chooser mode holds until setType or a toggle click changes it; only the
     * values 1 and 2 are acted on.
     */
    private var curType: Int = 1
    /**
     * Set from XML only in the two-argument constructor; the one-argument constructor leaves the
     * toggle hidden.
     */
    private var typeVisibility = false

    private lateinit var mRootView: View
    private lateinit var mChooseView: BaseChooseView
    private lateinit var chooseTitle: TextView
    private lateinit var changeType: TextView
    private lateinit var mInputView: WmsInputView
    // 选择监听
    private var mChooseListener: (() -> Unit)? = null
    // 扫描监听
    private var mScanChooseListener: (() -> Unit)? = null
    // 改变状态监听
    private var mChangeTypeListener: (() -> Unit)? = null
    // 改变状态监听2
    private var mChangeTypeTwoListener: (() -> Unit)? = null

    // 改变状态图标点击监听
    private var mChangeIconClickListener: (() -> Unit)? = null
    // 回车键监听
    private var mCompleteListener: ((String) -> Unit)? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * The attributes must be read before initView, because initView applies titleContent and
     * typeVisibility only once; without a title attribute the layout's own title text stays.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ChangeChooseView, 0, 0)
        if (ta.hasValue(R.styleable.ChangeChooseView_title)) {
            titleContent = ta.getString(R.styleable.ChangeChooseView_title) ?: ""
        }
        if (ta.hasValue(R.styleable.ChangeChooseView_type_visible)) {
            typeVisibility = ta.getBoolean(R.styleable.ChangeChooseView_type_visible, false)
        }
        ta.recycle()
        initView()
    }

    fun setChooseListener(listener: (() -> Unit)) {
        mChooseListener = listener
    }

    fun setScanChooseListener(listener: (() -> Unit)) {
        mScanChooseListener = listener
    }

    fun setChangeTypeListener(listener: (() -> Unit)) {
        mChangeTypeListener = listener
    }

    fun setChangeTypeTwoListener(listener: (() -> Unit)) {
        mChangeTypeTwoListener = listener
    }

    fun setChangeIconClickListener(listener: (() -> Unit)) {
        mChangeIconClickListener = listener
    }

    public fun getMCompleteListener(): ((String) -> Unit)? {
        return mCompleteListener
    }


    /**
     * Writes the same field as setOnCompleteListener, so whichever of the two is called last wins;
     * passing null removes the callback.
     */
    public fun setMCompleteListener(mCompleteListener: ((String) -> Unit)?) {
        this.mCompleteListener = mCompleteListener
    }

    fun setOnCompleteListener(listener: ((String) -> Unit)) {
        this.mCompleteListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param dpValue （DisplayMetrics类中属性density）
     */
    private fun dip2px(dpValue: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    private fun initView() {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // lookups below find them.
        mRootView = View.inflate(context, R.layout.wms_change_choose_view, this)
        chooseTitle = mRootView.findViewById(R.id.chooseTitle)
        changeType = mRootView.findViewById(R.id.changeType)
        mChooseView = mRootView.findViewById(R.id.mChooseView)
        mInputView = mRootView.findViewById(R.id.mInputView)

        if (!TextUtils.isEmpty(titleContent)) {
            chooseTitle.text = titleContent
        }

        if (typeVisibility) {
            changeType.visibility = View.VISIBLE
        } else {
            changeType.visibility = View.GONE
        }

        mChooseView.click {
            mChooseListener?.invoke()
        }
        // Each mode switch clears the newly shown child (the input text, or the chooser content),
        // so a value is not carried from one mode to the other.
        changeType.click {
            if (curType == 1) {
                curType = 2
                changeType.text = "切换选择"
                mChooseView.visibility = View.GONE
                mInputView.visibility = View.VISIBLE
                mInputView.setInputState(WmsInputView.State_INIT)
                mInputView.setText("")
            } else if (curType == 2) {
                curType = 1
                changeType.text = "切换扫描"
                mChooseView.visibility = View.VISIBLE
                mInputView.visibility = View.GONE
                mChooseView.setContent("")
            }
            // commit writes synchronously, so the saved type is already stored when the icon
            // listener runs; if no preferences are available, saving is skipped but the listener
            // still runs.
            val mSharedPreferences = WmsPreference.instance().sharedPreferences
            val editor = mSharedPreferences?.edit()
            editor?.putString(titleContent, curType.toString())
            editor?.commit()
            mChangeIconClickListener?.invoke()
        }

        // Runs change-type, change-type-two, scan and then complete with the text; a callback that
        // was never set is skipped.
        mInputView.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(text: String) {
                mChangeTypeListener?.invoke()
                mChangeTypeTwoListener?.invoke()
                mScanChooseListener?.invoke()
                mCompleteListener?.invoke(text)
            }
        })
    }

    fun setSingleLine() {
        mChooseView.setSingleLine()
    }

    /**
     * Unlike the toggle click, this neither clears content nor saves the preference; any value
     * other than 1 or 2 changes nothing.
     */
    fun setType(type: Int) {
        if (type == 1) {
            curType = 1
            changeType.text = "切换扫描"
            mChooseView.visibility = View.VISIBLE
            mInputView.visibility = View.GONE
        } else if (type == 2) {
            curType = 2
            changeType.text = "切换选择"
            mChooseView.visibility = View.GONE
            mInputView.visibility = View.VISIBLE
            mInputView.setInputState(WmsInputView.State_INIT)
        }
    }

    /**
     * Also sets the toggle, so passing VISIBLE shows it even when type_visible was false.
     */
    fun setTitleVisibility(visibility: Int) {
        chooseTitle.visibility = visibility
        changeType.visibility = visibility
    }


    fun setContent(content: String) {
        mChooseView.setContent(content)
    }

    fun setEditText(content: String) {
        mInputView.setText(content)

    }

    /**
     * Any curType other than 1 reads the input field.
     */
    fun getContent(): String {
        return if (curType == 1) {
            mChooseView.getContent()
        } else {
            mInputView.getInputText().toString()
        }
    }

    fun getTitle(): String {
        return titleContent
    }

    fun getCurrentType(): Int {
        return curType
    }


    fun setInputState(state: Int) {
        mInputView.setInputState(state)
    }


    fun getInputState(): Int {
        return mInputView.getInputState()
    }

}
